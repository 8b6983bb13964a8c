/*
 * Loads PLBK training items page by page from "event/plbk_training_list", filtered by state code,
 * month code and device id. create sends page 1 through call, and the async callback treats a null
 * baseResponse as the first page, then stores params, handler and currentPage on the request. next
 * raises currentPage, replaces the "page" parameter and posts again with the same object, so later
 * items are added to the same list. The handler hears onCreateSuccess or onCreateFailure for the
 * first page and onNextSuccess or onNextFailure for later ones, and a failed later page restores
 * currentPage.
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
import my.gov.pridanex.model.PlbkTraining;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to get the list of PLBK trainings.
 */
public class RequestPLBKList extends BaseListRequest<PlbkTraining> {

	/**
	 * The web service handler.
	 */
	RequestHandler<RequestPLBKList> handler;

	/**
	 * Creates a request to retrieve a list of PLBK trainings matching the
	 * specified state and month.
	 * 
	 * @param context The context on which the method is run.
	 * @param handler The listener for the web service.
	 * @param stateCode The state code.
	 * @param monthCode The month code.
	 * @param deviceId The device Id.
	 * @param lat The latitude.
	 * @param lon The longitude.
	 */
	public static void create(final Context context,
			final RequestHandler<RequestPLBKList> handler, String stateCode,
			String monthCode, String deviceId, String lat, String lon) {

		RequestParams params = new CidbRequestParams();
		params.add("state_code", stateCode);
		params.add("month_code", monthCode);
		params.add("udid", deviceId);
		// Page 1 is asked for explicitly, matching the currentPage of 1 set on first success.
		params.add("page", Integer.toString(1));

		call(context, params, handler, new RequestPLBKList());
	}

	private static void call(final Context context, final RequestParams params,
			final RequestHandler<RequestPLBKList> handler,
			final RequestPLBKList request) {

		CidbHttpClient.post(context, "event/plbk_training_list", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						// A null baseResponse means no page has loaded yet, so the failure belongs
						// to the first call; otherwise the increment made by next is undone.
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

						// Read before parsing, since the first-page branch sets baseResponse.
						boolean isFirstTime = request.baseResponse == null;

						try {
							JSONObject jResponse = new JSONObject(new String(
									response));

							if (isFirstTime) {
								request.baseResponse = new BasePaginatedResponse(
										jResponse);

								request.params = params;
								request.handler = handler;
								// Set only on the first success; later pages keep the value next
								// set.
								request.currentPage = 1;
							} else {
								request.baseResponse.setValues(jResponse);
							}

							// The body's own status code decides success, not the HTTP status.
							if (request.baseResponse.getStatusCode() == 200) {
								JSONArray jsonArray = jResponse.getJSONArray("cidb");

								List<PlbkTraining> list;
								// The list is created once and then added to, so it holds every
								// page loaded so far.
								if (request.list == null) {
									list = new LinkedList<PlbkTraining>();
									request.setList(list);
								} else {
									list = request.getList();
								}

								for (int i = 0; i < jsonArray.length(); i++) {
									list.add(new PlbkTraining(jsonArray.getJSONObject(i)));
								}

								if (isFirstTime) {
									handler.onCreateSuccess(request);
								} else {
									handler.onNextSuccess(request);
								}

							} else {
								if (isFirstTime) {
									handler.onCreateFailure(new CidbException(
											request.baseResponse));
								} else {
									request.currentPage--;
									handler.onNextFailure(new CidbException(
											request.baseResponse));
								}
							}

						} catch (JSONException e1) {
							// Covers invalid JSON and a missing "cidb" array; for a later page
							// currentPage goes back so the same page can be asked for again.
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

		// From page 1 this asks for page 2; any failure in call returns currentPage to 1.
		currentPage++;

		// add appends rather than replaces, so the old "page" value is removed first.
		params.remove("page");
		params.add("page", Integer.toString(currentPage));

		call(context, params, handler, this);
	}
}
