/*
 * Searches contractors through "contractor/contractor_list" page by page, and the request can be
 * saved and restored as a Parcelable. create turns the filters into page-1 parameters. call posts
 * them and on each reply either sets up the request (first page, found by a null baseResponse) or
 * updates the stored response. It then appends the "cidb" entries to one shared list. next
 * advances currentPage and reposts the same params through the same request. writeToParcel and the
 * Parcel constructor must keep the same field order: response, params string, list, then page
 * number.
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
import my.gov.pridanex.http.CidbRequestParams;
import my.gov.pridanex.http.RequestHandler;
import my.gov.pridanex.model.Contractor;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json Request Contractor List
 * 
 */
public class RequestContractorList extends BaseListRequest<Contractor> implements Parcelable{

	/**
	 * The handler is not written to the parcel, so a restored request has a null handler until one
	 * is assigned.
	 */
	public RequestHandler<RequestContractorList> handler;
	
	public RequestContractorList(){}
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them; changing the order on
	 * either side shifts every later value.
	 */
	public RequestContractorList(Parcel in) {
		
		this.baseResponse = in.readParcelable(BasePaginatedResponse.class.getClassLoader());
		// Params travel as a string and are rebuilt by getRequestParamsFromString, so that
		// conversion must reverse the params' toString form.
		this.params = getRequestParamsFromString(in.readString());
		
		// readList fills an existing list instead of returning one, so the list is allocated
		// before reading.
		this.list = new LinkedList<Contractor>();
		in.readList(list, Contractor.class.getClassLoader());
		
		this.currentPage = in.readInt();
		
	}
	
	/**
	 * Builds the contractor search parameters and requests the first page.
	 * 
	 * nearBy is sent as 1 (true) or 0 (false); a null districtCode is sent as an empty string.
	 */
	public static void create(Context context, String companyName, String categoryCode, String subCategoryCode,
			String gradeCode, String stateCode, boolean nearBy, String latitude, String longitude, String udid,
			String districtCode, String rating, final RequestHandler<RequestContractorList> handler) {
		
		RequestParams params = new CidbRequestParams();
		params.add("company_name", companyName);
		params.add("category_code", categoryCode);
		params.add("subcategory_code", subCategoryCode);
		params.add("grade_code", gradeCode);
		params.add("state_code", stateCode);
		params.add("score", rating);
		params.add("nearby", Integer.toString(nearBy ? 1 : 0));
		params.add("lat", latitude);
		params.add("lon", longitude);
		params.add("udid", udid);
		params.add("page", Integer.toString(1));
		
		//district code might be null
		if(districtCode != null)
			params.add("district_code", districtCode);
		else
			params.add("district_code", "");
		
		call(context, params, handler, new RequestContractorList());
		
	}
	
	/**
	 * call is private, so requests start only through create and continue only through next.
	 */
	private static void call(Context context, final RequestParams params, final RequestHandler<RequestContractorList> handler, final RequestContractorList request) {
		
		final String apiUrl = "contractor/contractor_list";
		
		CidbHttpClient.post(context, apiUrl, params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				
				// A null baseResponse marks the first reply. A restored request carries its
				// baseResponse across, so its next call counts as a later page.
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
					
					// The body status decides success. On a later page the increment is undone, so
					// currentPage keeps naming the last page that loaded.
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
					
					List<Contractor> list;
					
					if(request.list == null) {
						list = new LinkedList<Contractor>();
						request.setList(list);
					}
					else
						list = request.getList();
					
					// Each page's entries are added after earlier pages, so the list keeps server
					// order across pages.
					for(int i = 0; i < cidbArray.length(); i++) {
						
						list.add(new Contractor(cidbArray.getJSONObject(i)));
						
					}
					
					if(firstRequest)
						handler.onCreateSuccess(request);
					else
						handler.onNextSuccess(request);
					
				}
				catch(JSONException e) {
					
					e.printStackTrace();
					
					// The first-page and later-page split matches the bad-status branch above.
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
	 * Example: with currentPage at 2, next sends page 3, and a failed reply returns currentPage to
	 * 2.
	 */
	public void next(Context context) {
		
		currentPage++;
		
		params.remove("page");
		params.add("page", Integer.toString(currentPage));
		
		call(context, params, handler, this);
		
	}

	/**
	 * Android builds restored instances through this creator, which hands the Parcel to the
	 * matching constructor.
	 */
	public static final Parcelable.Creator<RequestContractorList> CREATOR = new Parcelable.Creator<RequestContractorList>() {
        
		public RequestContractorList createFromParcel(Parcel in) {
            return new RequestContractorList(in); 
        }

        public RequestContractorList[] newArray(int size) {
            return new RequestContractorList[size];
        }
        
    };

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {
		
		// Write order here must match the read order in the Parcel constructor.
		dest.writeParcelable(baseResponse, flag);
		dest.writeString(params.toString());
		
		dest.writeList(list);
		dest.writeInt(currentPage);
		
	}
	
}
