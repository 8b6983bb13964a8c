/*
 * Posts the device udid once to "event/cpd_training_list" and turns the reply's "cidb" array into
 * a list of CPD entries, held as the request's item. create builds the parameters and hands a new
 * request to call. The success callback stores the response, params and handler on the request. A
 * non-200 body status or a JSON error goes to onCreateFailure; otherwise the list is filled and
 * onCreateSuccess is called. There is no paging here, so only the handler's create callbacks are
 * used.
 */
package my.gov.pridanex.controller;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.LinkedList;
import java.util.List;

import my.gov.pridanex.http.BaseRequest;
import my.gov.pridanex.http.BaseResponse;
import my.gov.pridanex.http.CidbException;
import my.gov.pridanex.http.CidbHttpClient;
import my.gov.pridanex.http.RequestHandler;
import my.gov.pridanex.model.CPD;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json Request for CPD
 * 
 */
public class RequestCPD extends BaseRequest<List<CPD>> {

	protected RequestHandler<RequestCPD> handler;
	
	public static void create(Context context, final RequestHandler<RequestCPD> handler, String udid) {

		RequestParams params = new RequestParams();
		params.add("udid", udid);
		
		call(context, params, handler, new RequestCPD());
	
	}
	
	public static void call(Context context, final RequestParams params, final RequestHandler<RequestCPD> handler, final RequestCPD request) {
		
		final String apiUrl = "event/cpd_training_list";
		
		CidbHttpClient.post(context, apiUrl, params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				
				try {
					
					JSONObject json = new JSONObject(new String(response));
					
					// The response object is replaced on every reply, unlike the paginated
					// requests, which update theirs in place.
					request.baseResponse = new BaseResponse(json);
					request.params = params;
					request.handler = handler;
					
					// The status is read from the JSON body, so an HTTP-level success can still be
					// reported as a failure.
					if(request.baseResponse.getStatusCode() != 200) {
						
						handler.onCreateFailure(new CidbException(request.baseResponse));
						return;
					}
					
					//retrieve cidb data and add to list
					JSONArray cidbArray = json.getJSONArray("cidb");
					
					List<CPD> list;
					
					// If the same request object goes through call again, new entries are appended
					// to the existing list rather than replacing it.
					if(request.item == null) {
						list = new LinkedList<CPD>();
						request.setItem(list);
					}
					else
						list = request.getItem();
					
					for(int i = 0; i < cidbArray.length(); i++) {
						
						list.add(new CPD(cidbArray.getJSONObject(i)));
						
					}
					
					handler.onCreateSuccess(request);
					
				}
				catch(JSONException e) {
					
					e.printStackTrace();
					handler.onCreateFailure(e);
					
				}
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
				// The transport Throwable is wrapped in a plain Exception before it reaches the
				// handler.
				handler.onCreateFailure(new Exception(e));
			}

		});
		
	}

}
