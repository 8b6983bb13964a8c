/*
 * Fetches the ABM training list page by page from the "event/abm_training_list" endpoint and
 * gathers every page into one growing list. create posts page 1 with the month, location and
 * device id, and next posts the stored params again with the page number raised by one. Both go
 * through call, whose callback tells a first load from a later one by whether baseResponse is
 * still null, and then calls either the onCreate or the onNext method on the handler. next needs
 * an earlier create call that got a response body, because params and handler are stored only at
 * that point.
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
import my.gov.pridanex.http.RequestHandler;
import my.gov.pridanex.model.ABMTraining;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestABMList extends BaseListRequest<ABMTraining> {

    /**
     * Assigned from the first response and reused by next for every later page.
     */
    public RequestHandler<RequestABMList> handler;

    public static void create(final Context context, final RequestHandler<RequestABMList> handler, String udid, String month, String location) {

        RequestParams params = new RequestParams();
        params.add("page", Integer.toString(1));
        params.add("month_code", month);
        params.add("abm_location_code", location);
        params.add("udid", udid);

        call(context, params, handler, new RequestABMList());

    }

    private static void call(final Context context, final RequestParams params, final RequestHandler<RequestABMList> handler, final RequestABMList request) {
        CidbHttpClient.post(context, "event/abm_training_list", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // creating is read before parsing, so a JSON error on the first load is still
                // reported through onCreateFailure.
                boolean creating = request.baseResponse == null;
                try {
                    JSONObject json = new JSONObject(new String(responseBody));
                    if (creating) {
                        request.baseResponse = new BasePaginatedResponse(json);
                        request.params = params;
                        request.handler = handler;
                        // Page 1 is the page create asked for, and next counts up from here.
                        request.currentPage = 1;
                    } else
                        request.baseResponse.setValues(json);

                    // Only status 200 counts as success; any other status becomes a CidbException
                    // built from that response.
                    if (request.baseResponse.getStatusCode() == 200) {
                        JSONArray array = json.getJSONArray("cidb");

                        List<ABMTraining> list;
                        // The list is created on the first success and then reused, so each later
                        // page appends after the rows already there; for example, 20 rows from
                        // page 1 and 20 from page 2 leave 40 in the list.
                        if (request.list == null) {
                            list = new LinkedList<ABMTraining>();
                            request.setList(list);
                        } else
                            list = request.getList();

                        for (int i = 0; i < array.length(); i++)
                            list.add(new ABMTraining(array.getJSONObject(i)));

                        if (creating)
                            handler.onCreateSuccess(request);
                        else
                            handler.onNextSuccess(request);

                    } else {
                        if (creating)
                            handler.onCreateFailure(new CidbException(request.baseResponse));
                        else {
                            // Undoes next's increment so a retry asks for the same page: if page 2
                            // fails, currentPage drops back to 1 and the next call requests page 2
                            // again.
                            request.currentPage--;
                            handler.onNextFailure(new CidbException(request.baseResponse));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (creating)
                        handler.onCreateFailure(e);
                    else {
                        request.currentPage--;
                        handler.onNextFailure(e);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                // A transport failure on the first call leaves baseResponse null, so it is
                // reported as a create failure. Once any response has been parsed, failures take
                // the next path and roll the page back.
                if (request.baseResponse == null) {
                    handler.onCreateFailure(new Exception(throwable));
                } else {
                    request.currentPage--;
                    handler.onNextFailure(new Exception(throwable));
                }
            }
        });
    }

    public void next(final Context context){
        // Starting from page 1, this sends page 2.
        currentPage++;
        // Removing first stops the old page number from staying in the params next to the new one.
        params.remove("page");
        params.add("page", Integer.toString(currentPage));
        call(context, params, handler, this);
    }

}
