/*
 * Searches personnel through "contractor/personnel_list" and pages through the results, collecting
 * Personnel entries in one list. create builds the filters, sends nearby as "1" or "0" and adds
 * lat and lon only when given, then posts page 1 through call. In the async callback a null
 * baseResponse marks the first page, whose success stores params, handler and currentPage 1 on the
 * request. next raises currentPage, replaces the "page" parameter and posts again with the same
 * request, so later entries are added to the same list, and a later-page failure undoes the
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
import my.gov.pridanex.view.personnel.Personnel;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to get the list of personnel.
 */
public class RequestPersonnelList extends BaseListRequest<Personnel> {

	/**
	 * The web service handler.
	 */
	protected RequestHandler<RequestPersonnelList> handler;

	/**
	 * Creates a new request object.
	 * 
	 * @param idNo The id number.
	 * @param idTypeCode The id type code.
	 * @param tradeCode The trade code.
	 * @param stateCode The state code.
	 * @param nearby The nearby flag, sent as 1 or 0.
	 * @param deviceId The device id.
	 * @param handler The event listener.
	 */
	public static void create(Context context, String idNo, String idTypeCode,
			String tradeCode, String stateCode, boolean nearby, String lat,
			String lon, String deviceId,
			RequestHandler<RequestPersonnelList> handler) {

		RequestParams params = new CidbRequestParams();
		params.add("id_no", idNo);
		params.add("id_type_code", idTypeCode);
		params.add("trade_code", tradeCode);
		params.add("state_code", stateCode);
		// The boolean is sent as a number: true gives "1", false gives "0".
		params.add("nearby", Integer.toString(nearby ? 1 : 0));
		params.add("udid", deviceId);
		params.add("page", Integer.toString(1));

		// lat and lon are each added only when non-null, so passing just one sends just that one.
		if (lat != null) {
			params.add("lat", lat);
		}
		
		if (lon != null) {
			params.add("lon", lon);
		}
		
		call(context, params, handler, new RequestPersonnelList());
	}

	private static void call(Context context, final RequestParams params,
			final RequestHandler<RequestPersonnelList> handler,
			final RequestPersonnelList request) {

		CidbHttpClient.post(context, "contractor/personnel_list", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						// A null baseResponse means nothing has loaded yet, so this is a
						// first-call failure; otherwise the increment from next is undone.
						if (request.baseResponse == null) {
							handler.onCreateFailure(new Exception(error));
						} else {
							request.currentPage--;
							handler.onNextFailure(new Exception(error));
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] response) {

						// Taken before parsing because the first-page branch assigns baseResponse.
						boolean isFirstTime = request.baseResponse == null;

						try {
							JSONObject jResponse = new JSONObject(new String(
									response));

							if (isFirstTime) {
								request.baseResponse = new BasePaginatedResponse(
										jResponse);

								request.params = params;
								request.handler = handler;
								// Page 1 is recorded only after a first success; next counts up
								// from here.
								request.currentPage = 1;
							} else {
								request.baseResponse.setValues(jResponse);
							}

							// The status code parsed from the body decides success, not the HTTP
							// status.
							if (request.baseResponse.getStatusCode() == 200) {
								JSONArray jsonArray = jResponse.getJSONArray("cidb");
								List<Personnel> list;
								// Created on the first page and reused afterwards, so each page's
								// entries are added after the earlier ones.
								if (request.list == null) {
									list = new LinkedList<Personnel>();
									request.setList(list);
								} else {
									list = request.getList();
								}

								for (int i = 0; i < jsonArray.length(); i++) {
									list.add(new Personnel(jsonArray.getJSONObject(i)));
								}

								if (isFirstTime) {
									handler.onCreateSuccess(request);
								} else {
									handler.onNextSuccess(request);
								}

							} else {
								if (isFirstTime) {
									handler.onCreateFailure(new CidbException(request.baseResponse));
								} else {
									request.currentPage--;
									handler.onNextFailure(new CidbException(request.baseResponse));
								}
							}

						} catch (JSONException e1) {
							// Reached on invalid JSON or a missing "cidb" array; later pages also
							// roll back currentPage.
							e1.printStackTrace();

							if (isFirstTime) {
								handler.onCreateFailure(e1);
							} else {
								request.currentPage--;
								handler.onNextFailure(e1);
							}
						}
					}
				});
	}

	public void next(Context context) {
		// Raised before posting so "page" is the page wanted: from page 1 it sends page=2, and any
		// failure sets currentPage back to 1.
		currentPage++;

		// add appends a value rather than replacing it, so the previous page is removed first.
		params.remove("page");
		params.add("page", Integer.toString(currentPage));

		call(context, params, handler, this);
	}
}
