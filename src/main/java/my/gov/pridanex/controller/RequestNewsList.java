/*
 * Fetches the news list from the "news/news_list" endpoint a page at a time and keeps every page
 * loaded so far in one request object, which can also be written to and restored from a Parcel.
 * create posts the first call with only the device id, and call's async callback tells a first
 * page from a later one by whether baseResponse is still null. A first success stores params,
 * handler and page 1 on the request. next then raises currentPage, replaces the "page" parameter
 * and posts again with the same object, so new News items are added to the same list.
 */
package my.gov.pridanex.controller;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.LinkedList;
import java.util.List;

import my.gov.pridanex.http.BaseListRequest;
import my.gov.pridanex.http.BasePaginatedResponse;
import my.gov.pridanex.http.CidbException;
import my.gov.pridanex.http.CidbHttpClient;
import my.gov.pridanex.http.RequestHandler;
import my.gov.pridanex.model.News;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to retrieve the news list.
 */
public class RequestNewsList extends BaseListRequest<News> implements Parcelable {

	/**
	 * The request handler.
	 */
	public RequestHandler<RequestNewsList> handler;

	/**
	 * Creates an empty request.
	 */
	public RequestNewsList() {
	}

	/**
	 * Restores a request from a Parcel.
	 * 
	 * @param in The Parcel.
	 */
	public RequestNewsList(Parcel in) {
		super();
		// Fields are read in the order writeToParcel writes them: response, params as a string,
		// list, then page; changing one order without the other breaks restoring.
		baseResponse = in.readParcelable(BasePaginatedResponse.class.getClassLoader());
		// Params travel through the Parcel as a string and are rebuilt here from what
		// writeToParcel stored.
		params = getRequestParamsFromString(in.readString());
		list = new LinkedList<News>();
		in.readList(list, News.class.getClassLoader());
		currentPage = in.readInt();
	}

	/**
	 * Creates a new news list request.
	 * 
	 * @param context The Context.
	 * @param handler The RequestHandler.
	 * @param deviceId The device id.
	 */
	public static void create(Context context,
			final RequestHandler<RequestNewsList> handler, String deviceId) {

		RequestParams params = new RequestParams();
		// The first call sends no "page" value; next adds one from page 2 on.
		params.add("udid", deviceId);

		call(context, params, handler, new RequestNewsList());
	}

	/**
	 * Calls the web service.
	 * 
	 * @param context The Context.
	 * @param params The RequestParams.
	 * @param handler The RequestHandler.
	 * @param request The RequestNewsList.
	 */
	private static void call(Context context, final RequestParams params,
			final RequestHandler<RequestNewsList> handler,
			final RequestNewsList request) {

		CidbHttpClient.post(context, "news/news_list", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						// baseResponse stays null until a first response parses, so null here
						// means the first page failed; otherwise a next call failed and its page
						// increment is undone.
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

						// Captured before parsing because the first-page branch below sets
						// baseResponse, which would change the answer.
						boolean isFirstTime = request.baseResponse == null;

						try {
							JSONObject jResponse = new JSONObject(new String(
									response));

							if (isFirstTime) {
								request.baseResponse = new BasePaginatedResponse(
										jResponse);

								// Params and handler are stored only once the first page succeeds;
								// next reuses them for every later page.
								request.params = params;
								request.handler = handler;
								request.currentPage = 1;
							} else {
								// Later pages update the same response object in place rather than
								// replacing it.
								request.baseResponse.setValues(jResponse);
							}

							// This checks the status code inside the JSON body, not the HTTP
							// statusCode argument.
							if (request.baseResponse.getStatusCode() == 200) {
								JSONArray jsonArray = jResponse.getJSONArray("cidb");
								List<News> list;
								// Items are added to any existing list, so two pages of 10 items
								// leave 20 in the list.
								if (request.list == null) {
									list = new LinkedList<News>();
									request.setList(list);
								} else {
									list = request.getList();
								}

								for (int i = 0; i < jsonArray.length(); i++) {
									list.add(new News(jsonArray.getJSONObject(i)));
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
							// Reached when the body is not valid JSON or has no "cidb" array; a
							// later page also rolls back its increment.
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

	/**
	 * Calls the next page.
	 * 
	 * @param context The Context.
	 */
	public void next(Context context) {

		// Raised before the call so "page" names the page being asked for: from page 1 this sends
		// page=2, and a failure sets currentPage back to 1.
		currentPage++;

		// RequestParams.add appends a value instead of replacing it, so the old page is removed
		// first to send a single value.
		params.remove("page");
		params.add("page", Integer.toString(currentPage));

		call(context, params, handler, this);
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Parcelable needs this static CREATOR; it rebuilds each request through the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<RequestNewsList> CREATOR
		= new Parcelable.Creator<RequestNewsList>() {
	    public RequestNewsList createFromParcel(Parcel in) {
	        return new RequestNewsList(in);
	    }

	    public RequestNewsList[] newArray(int size) {
	        return new RequestNewsList[size];
	    }
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the read order in the Parcel constructor.
		dest.writeParcelable(baseResponse, flags);
		dest.writeString(params.toString());
		dest.writeList(list);
		dest.writeInt(currentPage);
		
	}
}
