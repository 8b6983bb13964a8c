/*
 * Sends a PLBK course registration form to "event/plbk_training_register" and turns the reply into
 * one PlbkRegistrationStatus item. create maps each form argument onto a named POST parameter and
 * hands it to call, which posts asynchronously. The callback parses the body, stores response,
 * params and handler on the request, and calls onCreateSuccess only when the body's status code is
 * 200. HTTP failures, other body status codes and JSON errors all go to onCreateFailure, and with
 * no paging the onNext callbacks are never used.
 */
package my.gov.pridanex.controller;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import my.gov.pridanex.http.BaseRequest;
import my.gov.pridanex.http.BaseResponse;
import my.gov.pridanex.http.CidbException;
import my.gov.pridanex.http.CidbHttpClient;
import my.gov.pridanex.http.CidbRequestParams;
import my.gov.pridanex.http.RequestHandler;
import my.gov.pridanex.model.PlbkRegistrationStatus;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to register for a PLBK course.
 */
public class RequestPLBKRegistration extends BaseRequest<PlbkRegistrationStatus> {

	/**
	 * The request handler.
	 */
	protected RequestHandler<RequestPLBKRegistration> handler;

	/**
	 * Creates a new registration request.
	 * 
	 * @param handler The listener.
	 */
	public static void create(
			Context context,
			final RequestHandler<RequestPLBKRegistration> handler,
			String icNumber, String name, String dob, String stateCode,
			String cityCode, String email, String homePhone,
			String mobilePhone, String age, String position,
			String companyName, String addressLine1, String addressLine2,
			String postCode, String deviceId, String eventId) {

		RequestParams params = new CidbRequestParams();
		params.add("id_no", icNumber);
		params.add("name", name);
		params.add("dob", dob);
		params.add("state_code", stateCode);
		params.add("city_code", cityCode);
		params.add("email", email);
		params.add("home_phone_no", homePhone);
		params.add("mobile_phone_no", mobilePhone);
		params.add("age", age);
		params.add("position", position);
		params.add("company_name", companyName);
		params.add("address_line_1", addressLine1);
		params.add("address_line_2", addressLine2);
		params.add("postcode", postCode);
		params.add("udid", deviceId);
		params.add("course_id", eventId);

		call(context, params, handler, new RequestPLBKRegistration());
	}

	public static void call(Context context, final RequestParams params,
			final RequestHandler<RequestPLBKRegistration> handler,
			final RequestPLBKRegistration request) {

		CidbHttpClient.post(context, "event/plbk_training_register", params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

				// Only the Throwable is passed on; the HTTP status code and response body are
				// dropped.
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

					// Success depends on the status code inside the JSON body, not on the HTTP
					// status.
					if (request.baseResponse.getStatusCode() == 200) {
						JSONArray jsonArray = jResponse.getJSONArray("cidb");
						
						// Only the first element of "cidb" is read; an empty array throws
						// JSONException and ends in onCreateFailure.
						JSONObject jItem = jsonArray.getJSONObject(0);

						PlbkRegistrationStatus item;
						// A freshly created request has no item, so the status is built from
						// jItem; an item already set is kept and jItem is not applied.
						if (request.item == null) {
							item = new PlbkRegistrationStatus(jItem);
							request.setItem(item);
						} else {
							item = request.getItem();
						}

						handler.onCreateSuccess(request);

					} else {
						handler.onCreateFailure(new CidbException(
								request.baseResponse));
					}

				} catch (JSONException e1) {
					// Reached on invalid JSON, a missing "cidb" array or an empty one, each
					// reported as a create failure.
					e1.printStackTrace();
					handler.onCreateFailure(e1);
				}
			}
		});
	}
}
