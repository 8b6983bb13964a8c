/*
 * Posts an academic status code and device id to "general/academic_field" and turns the reply into
 * an AcademicFields item. There is no paging, so every outcome goes to the handler's
 * onCreateSuccess or onCreateFailure, and HTTP errors, non-200 statuses and parse errors are all
 * failures. baseResponse and the item are set on the request object before the handler is called.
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
import my.gov.pridanex.model.AcademicFields;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestAcademicField extends BaseRequest<AcademicFields> {
    /**
     * Package-private and assigned only when a response body arrives, so it stays unset if the
     * post fails at the HTTP level.
     */
    RequestHandler<RequestAcademicField> handler;

    public static void create(final Context context, final RequestHandler<RequestAcademicField> handler, String acadsts, String udid) {

        RequestParams params = new RequestParams();
        params.add("acadsts", acadsts);
        params.add("udid", udid);

        call(context, params, handler, new RequestAcademicField());

    }

    /**
     * Each reply builds a fresh BaseResponse, so calling this again with the same request object
     * replaces the earlier status instead of merging into it.
     */
    public static void call(final Context context, final RequestParams params, final RequestHandler<RequestAcademicField> handler, final RequestAcademicField request){
        CidbHttpClient.post(context, "general/academic_field", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject json = new JSONObject(new String(responseBody));
                    request.baseResponse = new BaseResponse(json);
                    request.handler = handler;

                    // Any status other than 200 is reported as a CidbException built from that
                    // response, and no item is set.
                    if (request.baseResponse.getStatusCode() != 200) {
                            handler.onCreateFailure(new CidbException(request.baseResponse));
                    } else {
                        // Throws if the "cidb" object of codes and labels is missing
                        request.setItem(new AcademicFields(json));

                        handler.onCreateSuccess(request);
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing "cidb" object ends up here as a create failure.
                    e.printStackTrace();
                    handler.onCreateFailure(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                // Transport failures are wrapped in a plain Exception, and the status code and
                // body are not passed on.
                handler.onCreateFailure(new Exception(throwable));
            }
        });
    }
}
