/*
 * Fetches the CCD training list from "event/get_training_list_ccd" one page at a time and collects
 * every page's entries in a single request object. create sets up the page-1 parameters and passes
 * a new request to call. In the success callback, a null baseResponse marks the first page: the
 * params and handler are stored there and the page counter starts at 1. Each success appends the
 * "cidb" array to the shared list. next increments currentPage, rewrites "page" and reuses the
 * same request and params. A failure on a later page decrements currentPage, so calling next again
 * asks for the same page.
 */
package my.gov.pridanex.controller;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.LinkedList;
import java.util.List;

import my.gov.pridanex.http.BaseListRequest;
import my.gov.pridanex.http.BasePaginatedResponse;
import my.gov.pridanex.http.CidbException;
import my.gov.pridanex.http.CidbHttpClient;
import my.gov.pridanex.http.RequestHandler;
import my.gov.pridanex.model.CCD;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json Request for CCD
 * 
 */
public class RequestCCD extends BaseListRequest<CCD> {

	protected RequestHandler<RequestCCD> handler;
	
	public static void create(Context context, final RequestHandler<RequestCCD> handler, String udid, String monthCode, String stateCode) {

		RequestParams params = new RequestParams();
		params.add("udid", udid);
		params.add("page", Integer.toString(1));
		params.add("month_code", monthCode);
		params.add("state_code", stateCode);
		
		call(context, params, handler, new RequestCCD());
	
	}
	
	public static void call(Context context, final RequestParams params, final RequestHandler<RequestCCD> handler, final RequestCCD request) {
		
		final String apiUrl = "event/get_training_list_ccd";
		
		CidbHttpClient.post(context, apiUrl, params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				
				// baseResponse stays null until the first reply is parsed, so its presence tells a
				// later page from the first. The handler callbacks are split on this flag.
				boolean firstRequest = request.baseResponse == null;
				
				BasePaginatedResponse baseResponse = request.baseResponse;
				
				try {
					
					JSONObject json = new JSONObject(new String(response));
					
					// The whole reply body is logged at info level under the tag "ccd response",
					// on every page.
					Log.i("ccd response", json.toString());
					
					// Params and handler are stored only here, so next() cannot resend anything
					// until a first reply has arrived.
					if(firstRequest) {
						
						baseResponse = new BasePaginatedResponse(json);
						
						request.baseResponse = baseResponse;
						request.params = params;
						request.handler = handler;
						
						request.currentPage = 1;
						
					}
					else
						baseResponse.setValues(json);
					
					// The status comes from the JSON body, not from HTTP, so a 200 HTTP reply can
					// still fail here. Undoing the increment keeps currentPage equal to the last
					// page that loaded.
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
					
					List<CCD> list;
					
					// Example: page 1 with 10 entries creates the list, and page 2 with 10 more
					// appends to it, giving 20.
					if(request.list == null) {
						list = new LinkedList<CCD>();
						request.setList(list);
					}
					else
						list = request.getList();
					
					for(int i = 0; i < cidbArray.length(); i++) {
						
						list.add(new CCD(cidbArray.getJSONObject(i)));
						
					}
					
					if(firstRequest)
						handler.onCreateSuccess(request);
					else
						handler.onNextSuccess(request);
					
				}
				catch(JSONException e) {
					
					e.printStackTrace();
					
					// A malformed body or a missing "cidb" key ends up here and follows the same
					// first-page and later-page split as a bad status.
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
				
				// Transport failures use the same null test as onSuccess, because no reply was
				// parsed.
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
	 * Example: after page 1, currentPage is 1. next makes it 2, sends "page"=2, and on failure the
	 * callback sets it back to 1.
	 */
	public void next(Context context) {
		
		currentPage++;
		
		// RequestParams.add can hold several values under one key, so the old page value is
		// removed first.
		params.remove("page");
		params.add("page", Integer.toString(currentPage));
		
		call(context, params, handler, this);
		
	}

}
