/*
 * Loads the event list from "event/event_list" page by page for a state and position, and keeps
 * all pages' events in one request object. create fills CidbRequestParams for page 1 and calls
 * call with a new request. The first successful reply, found by a null baseResponse, stores the
 * response, params and handler and sets currentPage to 1. Later replies update that response in
 * place. Each success appends the reply's "cidb" events to the shared list. next advances the page
 * on the same request, and any later-page failure undoes the advance.
 */
package my.gov.pridanex.controller;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.LinkedList;
import java.util.List;

import my.gov.pridanex.http.BaseListRequest;
import my.gov.pridanex.http.BasePaginatedResponse;
import my.gov.pridanex.http.CidbException;
import my.gov.pridanex.http.CidbHttpClient;
import my.gov.pridanex.http.CidbRequestParams;
import my.gov.pridanex.http.RequestHandler;
import my.gov.pridanex.view.eventstraining.Event;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json Request Event List
 * 
 */
public class RequestEventList extends BaseListRequest<Event> {

	/**
	 * This is set only inside the first successful reply, so next() has no handler before then.
	 */
	protected RequestHandler<RequestEventList> handler;
	
	public static void create(Context context, String stateCode, String latitude, String longitude, String udid, final RequestHandler<RequestEventList> handler) {
		
		RequestParams params = new CidbRequestParams();
		params.add("state_code", stateCode);
		params.add("lat", latitude);
		params.add("lon", longitude);
		params.add("page", Integer.toString(1));
		params.add("udid", udid);
		
		call(context, params, handler, new RequestEventList());
		
	}
	
	private static void call(Context context, final RequestParams params, final RequestHandler<RequestEventList> handler, final RequestEventList request) {
		
		final String apiUrl = "event/event_list";
		
		CidbHttpClient.post(context, apiUrl, params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				
				// The stored response doubles as the marker telling the first page from later
				// ones.
				boolean firstRequest = request.baseResponse == null;
				
				BasePaginatedResponse baseResponse = request.baseResponse;
				
				try {
					
					JSONObject json = new JSONObject(new String(response));
					
					if(firstRequest) {
						
						baseResponse = new BasePaginatedResponse(json);
						
						request.baseResponse = baseResponse;
						request.params = params;
						request.handler = handler;
						
						request.currentPage = 1;
						
					}
					else
						baseResponse.setValues(json);
					
					// A non-200 body status is a failure even when HTTP succeeded. For later pages
					// the page counter is stepped back before notifying.
					if(baseResponse.getStatusCode() != 200) {
						
						if(firstRequest)
							handler.onCreateFailure(new CidbException(request.baseResponse));
						else {
							request.currentPage--;
							handler.onNextFailure(new CidbException(request.baseResponse));
						}
						
						return;
					}
					
					//retrieve cidb data and add to list
					JSONArray cidbArray = json.getJSONArray("cidb");
					
					List<Event> list;
					
					// Example: two pages of 15 events each leave 30 events in the list.
					if(request.list == null) {
						list = new LinkedList<Event>();
						request.setList(list);
					}
					else
						list = request.getList();
					
					for(int i = 0; i < cidbArray.length(); i++) {
						
						list.add(new Event(cidbArray.getJSONObject(i)));
						
					}
					
					// The first page reports through onCreateSuccess and later pages through
					// onNextSuccess, each with the same request object.
					if(firstRequest)
						handler.onCreateSuccess(request);
					else
						handler.onNextSuccess(request);
					
				}
				catch(JSONException e) {
					
					e.printStackTrace();
					
					if(firstRequest)
						handler.onCreateFailure(e);
					else {
						request.currentPage--;
						handler.onNextFailure(e);
					}
					
				}
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
				
				// Transport failures follow the same first-page test, since no reply was parsed.
				if(request.baseResponse == null)
					handler.onCreateFailure(new Exception(e));
				else {
					request.currentPage--;
					handler.onNextFailure(new Exception(e));
				}
				
			}
			
		});
		
	}

	/**
	 * Example: currentPage 1 becomes 2 and the "page" value is replaced, not added, before
	 * reposting with the stored params.
	 */
	public void next(Context context) {
		
		currentPage++;
		
		params.remove("page");
		params.add("page", Integer.toString(currentPage));
		
		call(context, params, handler, this);
		
	}

}
