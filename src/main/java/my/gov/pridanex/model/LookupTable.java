/*
 * Fetches and caches three lookup lists, categories, grades and trades, in static fields shared
 * across the process. Each set method hands an already cached list straight to the handler.
 * Otherwise it issues the matching CidbHttpClient request and parses the "cidb" array when the
 * body status is 200, then stores the list and reports it, or reports a failure. The
 * description-list helpers read the cached fields directly, so the matching set call must have
 * succeeded first.
 */
package my.gov.pridanex.model;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import my.gov.pridanex.http.BaseResponse;
import my.gov.pridanex.http.CidbException;
import my.gov.pridanex.http.CidbHttpClient;
import my.gov.pridanex.http.RequestHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LookupTable {

    /**
     * A null field means the list is not loaded yet or the last parse failed.
     */
    public static List<Category> categorylist;
    public static List<Grade> gradeList;
    public static List<Trade> tradeList;

    /**
     * When the list is already cached, the handler is called before this method returns. Otherwise
     * it is called later from the HTTP callback.
     */
    public static void setCategory(Context context, String udid, final RequestHandler<List<Category>> handler){
        if (categorylist != null) {
            handler.onCreateSuccess(categorylist);
            return;
        }

        CidbHttpClient.getCategoryList(context, udid, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // Transport failures are wrapped in a plain Exception and the cache stays null.
                handler.onCreateFailure(new Exception(error));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject response = new JSONObject(new String(responseBody));
                    BaseResponse baseResponse = new BaseResponse(response);
                    // A successful HTTP call can still carry an error in its body. Only a body
                    // status of 200 is accepted; anything else becomes a CidbException carrying
                    // the base response.
                    if (baseResponse.getStatusCode() == 200) {
                        JSONArray arr = response.getJSONArray("cidb");
                        // The static field is assigned before parsing finishes. If a row then
                        // fails, the catch below must reset it to null, or later calls would be
                        // served a partial list from the cache.
                        categorylist = new LinkedList<Category>();
                        HashMap<String, Category> mapCat = new HashMap<String, Category>();

                        // rows sharing a category code are merged as specializations of that category
                        for (int i=0; i<arr.length(); i++) {
                            JSONObject json = arr.getJSONObject(i);

                            String code = json.getString("category_code");
                            // Example: rows with category codes B, B, CE give two categories. The
                            // first B row creates its Category, the second B row is added to it
                            // through addSpecialization, and CE creates a new one.
                            Category category = mapCat.get(code);
                            if (category == null) {
                                category = new Category(json);
                                mapCat.put(code, category);
                                categorylist.add(category);
                            } else {
                                category.addSpecialization(json);
                            }
                        }
                        handler.onCreateSuccess(categorylist);
                    } else {
                        handler.onCreateFailure(new CidbException(baseResponse));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    categorylist = null;
                    handler.onCreateFailure(e);
                }
            }
        });
    }

    /**
     * Follows the same pattern as setCategory, except that each row becomes its own Grade and
     * nothing is merged.
     */
    public static void setGrade(Context context, String udid, final RequestHandler<List<Grade>> handler){
        if (gradeList != null) {
            handler.onCreateSuccess(gradeList);
            return;
        }

        CidbHttpClient.getGradeList(context, udid, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                handler.onCreateFailure(new Exception(error));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject response = new JSONObject(new String(responseBody));
                    BaseResponse baseResponse = new BaseResponse(response);
                    if (baseResponse.getStatusCode() == 200) {
                        JSONArray arr = response.getJSONArray("cidb");
                        gradeList = new LinkedList<Grade>();

                        for (int i=0; i<arr.length(); i++) {
                            Grade grade = new Grade(arr.getJSONObject(i));
                            gradeList.add(grade);
                        }
                        handler.onCreateSuccess(gradeList);
                    } else {
                        handler.onCreateFailure(new CidbException(baseResponse));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Drops the partly filled list so that the next setGrade call requests it
                    // again.
                    gradeList = null;
                    handler.onCreateFailure(e);
                }
            }
        });
    }

    /**
     * Follows the same pattern as setGrade, with each row of "cidb" becoming one Trade.
     */
    public static void setTradeList(Context context, String udid, final RequestHandler<List<Trade>> handler){
        if (tradeList != null) {
            handler.onCreateSuccess(tradeList);
            return;
        }

        CidbHttpClient.getTradeList(context, udid, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                handler.onCreateFailure(new Exception(error));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject response = new JSONObject(new String(responseBody));
                    BaseResponse baseResponse = new BaseResponse(response);
                    if (baseResponse.getStatusCode() == 200) {
                        JSONArray arr = response.getJSONArray("cidb");
                        tradeList = new LinkedList<Trade>();

                        for (int i=0; i<arr.length(); i++) {
                            Trade trade = new Trade(arr.getJSONObject(i));
                            tradeList.add(trade);
                        }
                        handler.onCreateSuccess(tradeList);
                    } else {
                        handler.onCreateFailure(new CidbException(baseResponse));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Drops the partly filled list so that the next setTradeList call requests it
                    // again.
                    tradeList = null;
                    handler.onCreateFailure(e);
                }
            }
        });
    }

    /**
     * Throws NullPointerException if setGrade has not succeeded yet. Position i in the result is
     * the description of gradeList entry i.
     */
    public static List<String> getGradeDescList(){
        List<String> list = new LinkedList<String>();
        for (Grade grade : gradeList){
            list.add(grade.gradeDesc);
        }

        return list;
    }

    /**
     * Throws NullPointerException if setCategory has not succeeded yet. The order follows
     * categorylist, which keeps each category code in the order it first appeared.
     */
    public static List<String> getCategoryDescList(){
        List<String> list = new LinkedList<String>();
        for (Category category : categorylist){
            list.add(category.categoryDesc);
        }

        return list;
    }

    /**
     * categoryIndex is a position in categorylist, matching an index from getCategoryDescList. An
     * out-of-range index throws IndexOutOfBoundsException.
     */
    public static List<String> getSpecializationDescListByCategory(int categoryIndex){
        List<String> list = new LinkedList<String>();

        Category cat = categorylist.get(categoryIndex);
        for (Specialization specialization : cat.specialList) {
            list.add(specialization.specialDesc);
        }

        return list;
    }

}
