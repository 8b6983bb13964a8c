/*
 * Sends a star rating and a comment with the device udid to "feedback/feedback_list" and keeps the
 * integer "feedback_status" from the first "cidb" entry as the request's item. create builds the
 * parameters and passes a new request to call. The success callback stores the response, params
 * and handler, treats a non-200 body status as failure, and then reads the status value. JSON
 * errors, including an empty "cidb" array, go to onCreateFailure.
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

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json Request for Feedback
 * 
 */
public class RequestFeedback extends BaseRequest<Integer> {

	/**
	 * Package-private, unlike the handler fields of the other requests.
	 */
	RequestHandler<RequestFeedback> handler;
	
	public static void create(Context context, final RequestHandler<RequestFeedback> handler, String comment, String stars, String udid) {
		
		RequestParams params = new RequestParams();
		params.add("rate", stars);
		params.add("comment", comment);
		params.add("udid", udid);
		
		call(context, params, handler, new RequestFeedback());
		
	}
	
	public static void call(Context context, final RequestParams params, final RequestHandler<RequestFeedback> handler, final RequestFeedback request) {
		
		final String apiUrl = "feedback/feedback_list";
		
		CidbHttpClient.post(context, apiUrl, params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,	byte[] response) {
				
				try {
					
					JSONObject json = new JSONObject(new String(response));
					
					// The response is rebuilt from each reply, so its status always reflects the
					// latest post.
					request.baseResponse = new BaseResponse(json);
					request.params = params;
					request.handler = handler;
					
					if(request.baseResponse.getStatusCode() != 200) {
						
						handler.onCreateFailure(new CidbException(request.baseResponse));
						return;
						
					}
					
					//retrieve the first cidb entry
					JSONArray cidbArray = json.getJSONArray("cidb");
					
					// getJSONObject(0) throws JSONException on an empty array, which sends the
					// call to onCreateFailure.
					JSONObject cidbData = cidbArray.getJSONObject(0);
					
					// feedback_status is read only while no item is stored; a request that already
					// holds an item keeps it.
					if(request.item == null) {
						
						int data = cidbData.getInt("feedback_status");
						request.setItem(data);
						
					}
					else {
						int data = request.getItem();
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
				// The transport Throwable is wrapped in a plain Exception before it is reported.
				handler.onCreateFailure(new Exception(e));
			}
			
		});
		
	}
	

}
