/*
 * Fetches the details of one state office from "corporate/state_offices" by state code and device
 * id. create builds the params and call posts them asynchronously. The callback parses the body,
 * stores response, params and handler on the request, and, when the body's status is 200, builds a
 * StateOfficeDetail from the first element of "cidb". Transport errors, other body status codes
 * and JSON errors all go to onCreateFailure.
 */
package my.gov.pridanex.controller;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import my.gov.pridanex.http.BaseRequest;
import my.gov.pridanex.http.BaseResponse;
import my.gov.pridanex.http.CidbException;
import my.gov.pridanex.http.CidbHttpClient;
import my.gov.pridanex.http.RequestHandler;
import my.gov.pridanex.model.StateOfficeDetail;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to fetch the state office info.
 */
public class RequestStateOffice extends BaseRequest<StateOfficeDetail> {

	/**
	 * The web service handler.
	 */
	RequestHandler<RequestStateOffice> handler;

	/**
	 * Creates a request to fetch a state office's info.
	 * 
	 * @param context The Context.
	 * @param handler The listener for the web service.
	 * @param stateCode The state code.
	 * @param deviceId The device ID.
	 */
	public static void create(final Context context,
			final RequestHandler<RequestStateOffice> handler, String stateCode,
			String deviceId) {
		
		RequestParams params = new RequestParams();
		params.add("state_code", stateCode);
		params.add("udid", deviceId);

		call(context, params, handler, new RequestStateOffice());
	}

	public static void call(Context context, final RequestParams params,
			final RequestHandler<RequestStateOffice> handler,
			final RequestStateOffice request) {

		CidbHttpClient.post(context, "corporate/state_offices", params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				
				// Only the Throwable is passed on; the HTTP status code and body are dropped.
				handler.onCreateFailure(new Exception(error));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] response) {
				
				try {
					JSONObject jResponse = new JSONObject(new String(response));

					// Stored before the status check so a CidbException below can carry the parsed
					// response.
					request.baseResponse = new BaseResponse(jResponse);
					request.params = params;
					request.handler = handler;

					// This is the status code from the JSON body, not the HTTP status.
					if (request.baseResponse.getStatusCode() == 200) {
						JSONArray jsonArray = jResponse.getJSONArray("cidb");
						// Only the first element is used; an empty "cidb" array throws
						// JSONException and ends in onCreateFailure.
						JSONObject jItem = jsonArray.getJSONObject(0);
						
						StateOfficeDetail item;
						// A new request has no item, so the detail is built from jItem; an item
						// already set is kept unchanged.
						if (request.item == null) {
							item = new StateOfficeDetail(jItem);
							request.setItem(item);
						} else {
							item = request.getItem();
						}
						
						handler.onCreateSuccess(request);

					} else {
						handler.onCreateFailure(new CidbException(request.baseResponse));
					}

				} catch (JSONException e1) {
					// Catches invalid JSON, a missing "cidb" array or an empty one, each reported
					// as a create failure.
					e1.printStackTrace();
					handler.onCreateFailure(e1);

				}
			}
		});
	}
}
