/*
 * Fetches the green card training list from "event/green_card_training_list" page by page,
 * filtered by state, month and position. All pages' entries collect in one request object. create
 * fills page-1 parameters and calls call with a new request. The first successful reply, marked by
 * a null baseResponse, stores the response, params and handler and sets currentPage to 1. Later
 * replies update the stored response. Every success appends the reply's "cidb" entries to the
 * shared list. next increments the page and reposts, and a later-page failure undoes the
 * increment.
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
import my.gov.pridanex.view.eventstraining.GreenCard;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json Request For GC Training List
 * 
 */
public class RequestGCTrainingList extends BaseListRequest<GreenCard> {

	/**
	 * This is assigned on the first successful reply and reused by every next() call.
	 */
	protected RequestHandler<RequestGCTrainingList> handler;
	
	public static void create(Context context, String stateCode, String monthCode, String latitude, 
			String longitude, String udid, final RequestHandler<RequestGCTrainingList> handler) {

		// Page starts at 1 here, and next() later replaces it with currentPage.
		RequestParams params = new CidbRequestParams();
		params.add("month_code", monthCode);
		params.add("state_code", stateCode);
		params.add("udid", udid);
		params.add("page", Integer.toString(1));
		params.add("lat", latitude);
		params.add("lon", longitude);
		
		call(context, params, handler, new RequestGCTrainingList());
		
	}
	
	private static void call(Context context, final RequestParams params, final RequestHandler<RequestGCTrainingList> handler, final RequestGCTrainingList request) {
		
		final String apiUrl = "event/green_card_training_list";
		
		CidbHttpClient.post(context, apiUrl, params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				
				// The stored response is null only before the first reply is parsed, which marks
				// the first page.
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
					
					// The body status decides success. On a later page currentPage is decremented
					// so that it still points at the last page loaded.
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
					
					List<GreenCard> list;
					
					// The list is created once and then shared, so page 2 entries follow page 1
					// entries.
					if(request.list == null) {
						list = new LinkedList<GreenCard>();
						request.setList(list);
					}
					else
						list = request.getList();
					
					for(int i = 0; i < cidbArray.length(); i++) {
						
						list.add(new GreenCard(cidbArray.getJSONObject(i)));
						
					}
					
					if(firstRequest)
						handler.onCreateSuccess(request);
					else
						handler.onNextSuccess(request);
					
				}
				catch(JSONException e) {
					
					// A parse error or a missing "cidb" array follows the same first-page and
					// later-page split as a bad status.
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
				
				// The same null test as in onSuccess picks which handler callback gets the
				// transport failure.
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
	 * Example: after page 3 loads, next sends page 4. If that reply fails, currentPage returns to
	 * 3 and calling next again retries page 4.
	 */
	public void next(Context context) {
		
		currentPage++;
		
		params.remove("page");
		params.add("page", Integer.toString(currentPage));
		
		call(context, params, handler, this);
		
	}

}
