/*
 * Pages through application status records from "contractor/application_list", searched by
 * application number, registration number and company name, and gathers every page into one list.
 * create posts page 1, and next raises the stored page number and posts the same params again. The
 * shared call callback chooses the create or next path by whether baseResponse is still null, adds
 * each parsed record to the request's list, and calls the matching success or failure method on
 * the handler. next depends on a first call having stored params and handler, which happens only
 * when a response body arrives.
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
import my.gov.pridanex.view.applicationstatus.AppStatus;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestAppStatusList extends BaseListRequest<AppStatus> {
    /**
     * Protected; assigned from the first response and reused by next.
     */
    protected RequestHandler<RequestAppStatusList> handler;

    public static void create(final Context context, String app_no, String oth_no, String com_name, String udid, final RequestHandler<RequestAppStatusList> handler){
        RequestParams params = new RequestParams();
        params.add("application_no", app_no);
        params.add("ssm_koperasi_ros_no", oth_no);
        params.add("company_name", com_name);
        params.add("udid", udid);
        // Added last among the params; next replaces only this value.
        params.add("page", Integer.toString(1));

        call(context, params, handler, new RequestAppStatusList());
    }

    private static void call(final Context context, final RequestParams params, final RequestHandler<RequestAppStatusList> handler, final RequestAppStatusList request){
        CidbHttpClient.post(context, "contractor/application_list", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // Read before parsing so that a malformed first reply is still reported as a
                // create failure.
                boolean creating = request.baseResponse == null;
                try {
                    JSONObject json = new JSONObject(new String(responseBody));
                    if (creating) {
                        request.baseResponse = new BasePaginatedResponse(json);
                        request.params = params;
                        request.handler = handler;
                        request.currentPage = 1;
                    } else
                        request.baseResponse.setValues(json);

                    // Only 200 means success; any other status is wrapped in a CidbException that
                    // holds the response.
                    if (request.baseResponse.getStatusCode() == 200) {
                        JSONArray array = json.getJSONArray("cidb");

                        List<AppStatus> list;
                        // Built once and appended to afterwards; for example, 10 records on page 1
                        // and 10 on page 2 leave 20 entries, with page 2's records after page 1's.
                        if (request.list == null) {
                            list = new LinkedList<AppStatus>();
                            request.setList(list);
                        } else
                            list = request.getList();

                        for (int i = 0; i < array.length(); i++)
                            list.add(new AppStatus(array.getJSONObject(i)));

                        if (creating)
                            handler.onCreateSuccess(request);
                        else
                            handler.onNextSuccess(request);

                    } else {
                        if (creating)
                            handler.onCreateFailure(new CidbException(request.baseResponse));
                        else {
                            // Reverses next's increment so a retry asks for the same page: if page
                            // 3 fails, currentPage returns to 2 and the next call tries page 3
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
                // No earlier parsed response means the first call failed, which is reported as a
                // create failure; otherwise the page counter is rolled back as on the success
                // path.
                if (request.baseResponse == null) {
                    handler.onCreateFailure(new Exception(throwable));
                } else {
                    request.currentPage--;
                    handler.onNextFailure(new Exception(throwable));
                }
            }
        });
    }

    /**
     * Call only after create's response has arrived, because params and handler are stored only at
     * that point.
     */
    public void next(Context context) {
        currentPage++;
        // Removing first makes sure only the new page number is sent.
        params.remove("page");
        params.add("page", Integer.toString(currentPage));
        call(context, params, handler, this);
    }

}
