/*
 * Fetches the head office contact details from "corporate/head_office" with the device udid and
 * keeps the first "cidb" entry as a HeadOffice item. create builds the parameters and passes a new
 * request to call. The success callback stores the response, params and handler, reports a non-200
 * body status or JSON error through onCreateFailure, and otherwise builds the item and calls
 * onCreateSuccess. Only the first array entry is read.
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
import my.gov.pridanex.model.HeadOffice;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json Request Contact Head Office
 * 
 */
public class RequestHeadOffice extends BaseRequest<HeadOffice> {

	/**
	 * This is stored on each reply but only the create callbacks are used, since this request has
	 * no paging.
	 */
	protected RequestHandler<RequestHeadOffice> handler;
	
	public static void create(Context context, final RequestHandler<RequestHeadOffice> handler, String udid) {
		
		RequestParams params = new RequestParams();
		params.add("udid", udid);
		
		call(context, params, handler, new RequestHeadOffice());
		
	}
	
	public static void call(Context context, final RequestParams params, final RequestHandler<RequestHeadOffice> handler, final RequestHeadOffice request) {
		
		final String apiUrl = "corporate/head_office";
		
		CidbHttpClient.post(context, apiUrl, params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				
				try {
					
					JSONObject json = new JSONObject(new String(response));
					
					// The status comes from the JSON body, so a reply that succeeded over HTTP can
					// still be reported as a failure.
					request.baseResponse = new BaseResponse(json);
					request.params = params;
					request.handler = handler;
					
					if(request.baseResponse.getStatusCode() != 200) {
						
						handler.onCreateFailure(new CidbException(request.baseResponse));
						return;
						
					}
					
					//retrieve the first cidb entry
					JSONArray cidbArray = json.getJSONArray("cidb");
					
					// An empty "cidb" array makes this throw JSONException, which is reported
					// through onCreateFailure.
					JSONObject cidbData = cidbArray.getJSONObject(0);
					
					HeadOffice headOffice;
					
					// A HeadOffice is built only when no item is stored, so a request reused
					// through call keeps its first item.
					if(request.item == null) {
						headOffice = new HeadOffice(cidbData);
						request.setItem(headOffice);
					}
					else
						headOffice = request.getItem();
						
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
