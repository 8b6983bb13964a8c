/*
 * Builds the form parameters of each web-service call and sends them through one shared
 * asynchronous client, so results reach the caller only through the handler passed in. Every call
 * except the company-name download starts from udidParams, adds its own fields and posts to the
 * base URL plus a path. greenCardRenewalPost also compresses the renewal's pictures on the calling
 * thread and records the copies on the GreenCardRenewal before posting. Requests are tagged with
 * the calling context, which cancelRequests matches.
 */
package my.gov.pridanex.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import my.gov.pridanex.Comboobject;
import my.gov.pridanex.R;
import my.gov.pridanex.view.greencardstatus.renew.GreenCardRenewal;
import my.gov.pridanex.view.utils.BitmapUtils;

/**
 * The web service of the board. Every call is a form POST to the base URL (a string resource)
 * plus a path; the context that makes a call is its tag, so its calls can be cancelled together.
 */
public class CidbHttpClient {

	/**
	 * One static client serves all calls, so cancelRequests can reach only requests sent through
	 * this instance.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient();

	private static String getAbsoluteUrl(Context context, String path) {
		// Nothing adds a separator, so the base URL resource must end with a slash: ".../api/"
		// plus "general/state_list" gives ".../api/general/state_list".
		return context.getString(R.string.cidb_base_url) + path;
	}

	public static void post(Context context, String path, RequestParams params,
			AsyncHttpResponseHandler handler) {
		// The context passed here is the tag that cancelRequests later matches.
		client.post(context, getAbsoluteUrl(context, path), params, handler);
	}

	public static void cancelRequests(Context context) {
		// With true, requests already running may be interrupted, not only those still queued.
		client.cancelRequests(context, true);
	}

	private static RequestParams udidParams(String udid) {
		// Every call that goes through this helper carries the installation id under "udid" before
		// its own fields are added.
		RequestParams params = new RequestParams();
		params.add("udid", udid);
		return params;
	}

	public static void checkVersion(Context context, String versionName, String gcmRegId,
			String udid, AsyncHttpResponseHandler handler) {
		RequestParams params = udidParams(udid);
		params.add("version", versionName);
		params.add("gcm_id", gcmRegId);
		// Sends version, gcm_id and udid; the handler decides what the answer means.
		post(context, "general/check_version", params, handler);
	}

	public static void getCategoryList(Context context, String udid, AsyncHttpResponseHandler handler) {
		// These pick-list lookups send only udid and differ only in their path.
		post(context, "general/category_list", udidParams(udid), handler);
	}

	public static void getGradeList(Context context, String udid, AsyncHttpResponseHandler handler) {
		post(context, "general/grade_list", udidParams(udid), handler);
	}

	public static void getTradeList(Context context, String udid, AsyncHttpResponseHandler handler) {
		post(context, "general/trade_list", udidParams(udid), handler);
	}

	public static void getCountry(Context context, String udid, AsyncHttpResponseHandler handler) {
		post(context, "general/country_list", udidParams(udid), handler);
	}

	public static void getState(Context context, String udid, AsyncHttpResponseHandler handler) {
		post(context, "general/state_list", udidParams(udid), handler);
	}

	public static void getTypeOfCompany(Context context, String udid, AsyncHttpResponseHandler handler) {
		post(context, "general/type_of_company", udidParams(udid), handler);
	}

	public static void getCity(Context context, String stateId, String udid,
			AsyncHttpResponseHandler handler) {
		RequestParams params = udidParams(udid);
		// The city list depends on the state code sent as "state_code".
		params.add("state_code", stateId);
		post(context, "general/city_list", params, handler);
	}

	public static void getAcademicField(Context context, String acadsts, String udid,
			AsyncHttpResponseHandler handler) {
		RequestParams params = udidParams(udid);
		// acadsts is sent unchanged, so the fields listed depend on the academic status code
		// given.
		params.add("acadsts", acadsts);
		post(context, "general/academic_field", params, handler);
	}

	public static void contractorLogin(Context context, String username, String password,
			String udid, String deviceId, AsyncHttpResponseHandler handler) {
		RequestParams params = udidParams(udid);
		// Username and password go as plain form fields in the POST body, next to udid and
		// device_id.
		params.add("username", username);
		params.add("password", password);
		params.add("device_id", deviceId);
		post(context, "contractor/login", params, handler);
	}

	public static void contractorRenewal(Context context, String contId, String udid,
			AsyncHttpResponseHandler handler) {
		RequestParams params = udidParams(udid);
		params.add("cont_id", contId);
		post(context, "contractor/renewal", params, handler);
	}

	public static void searchGreenCardStatus(Context context, String idNo, String idTypeCode,
			String udid, AsyncHttpResponseHandler handler) {
		RequestParams params = udidParams(udid);
		// The person is found by id number plus id-type code; the renewal lookup below adds gcm_id
		// as well.
		params.add("id_no", idNo);
		params.add("id_type", idTypeCode);
		post(context, "green_card/status", params, handler);
	}

	public static void greenCardRenewal(Context context, String idNo, String idTypeCode,
			String udid, String gcmRegId, AsyncHttpResponseHandler handler) {
		RequestParams params = udidParams(udid);
		params.add("id_no", idNo);
		params.add("id_type", idTypeCode);
		params.add("gcm_id", gcmRegId);
		post(context, "green_card/renewal", params, handler);
	}

	/**
	 * Sends the renewal form with its documents, each compressed first; the compressed copies are
	 * kept on the renewal so they can be deleted once sent.
	 */
	public static void greenCardRenewalPost(Context context, GreenCardRenewal gcr, String udid,
			String gcmRegId, AsyncHttpResponseHandler handler) throws FileNotFoundException {
		// The text fields go first, each getter's value under the server's field name.
		RequestParams params = udidParams(udid);
		params.add("gcm_id", gcmRegId);
		params.add("id_no", gcr.get_user_profile_id_no());
		params.add("id_type", gcr.get_user_profile_id_type());
		params.add("address", gcr.get_address_address());
		params.add("state_id", gcr.get_address_state_id());
		params.add("city_id", gcr.get_address_city_id());
		params.add("district", gcr.get_address_district());
		params.add("postcode", gcr.get_address_postcode());
		params.add("home_phone_no", gcr.get_address_home_phone_no());
		params.add("mobile_phone_no", gcr.get_address_mobile_phone_no());
		params.add("fax_no", gcr.get_address_fax_no());
		params.add("designation_id", gcr.get_job_desc_designation_id());
		params.add("income_id", gcr.get_job_desc_income_id());
		List<Comboobject> trades = gcr.get_job_desc_trade_code();
		if (trades != null) {
			for (Comboobject trade : trades) {
				// Each trade is sent under the repeated "trade_code[]" key, so two chosen trades
				// give trade_code[]=A&trade_code[]=B; a null list sends none.
				params.add("trade_code[]", trade.get_code());
			}
		}
		params.add("highest_academic_status_id", gcr.get_academic_highest_academic_status_id());
		params.add("academic_fields_id", gcr.get_academic_fields_id());
		params.add("heir_name", gcr.get_heir_name());
		params.add("heir_gender", gcr.get_heir_gender());
		params.add("heir_id_type", gcr.get_heir_id_type());
		params.add("heir_id_no", gcr.get_heir_id_no());
		params.add("heir_dob", gcr.get_heir_dob());
		params.add("heir_nationality_id", gcr.get_heir_nationality_id());
		params.add("heir_race", gcr.get_heir_race());
		params.add("heir_relationship_id", gcr.get_heir_relationship_id());
		params.add("heir_address", gcr.get_heir_address());
		params.add("heir_state", gcr.get_heir_state());
		params.add("heir_city", gcr.get_heir_city());
		params.add("heir_district", gcr.get_heir_district());
		params.add("heir_postcode", gcr.get_heir_postcode());
		params.add("heir_home_phone_no", gcr.get_heir_home_phone_no());
		params.add("heir_mobile_phone_no", gcr.get_heir_mobile_phone_no());
		params.add("heir_email_address", gcr.get_heir_email_address());
		params.add("emp_self_employed_code", gcr.get_emp_self_employed_code());
		params.add("emp_join_date", gcr.get_emp_pretty_join_date());
		params.add("emp_employer_name", gcr.get_emp_employer_name());
		params.add("emp_reg_no", gcr.get_emp_reg_no());
		params.add("emp_address", gcr.get_emp_address());
		params.add("emp_state_id", gcr.get_emp_state_id());
		params.add("emp_city_id", gcr.get_emp_city_id());
		params.add("emp_district", gcr.get_emp_district());
		params.add("emp_postcode", gcr.get_emp_postcode());
		params.add("emp_office_phone_no", gcr.get_emp_office_phone_no());
		params.add("emp_mobile_phone_no", gcr.get_emp_mobile_phone_no());
		params.add("emp_fax_no", gcr.get_emp_fax_no());
		params.add("branch_card_collection_code", gcr.get_branch_card_collection_code());
		params.add("branch_ref_id", gcr.get_branch_ref_id());

		// All pictures are compressed before any are attached; compress leaves out files for which
		// compress2 returns null.
		List<File> academic = compress(context, gcr.getAcademicFiles());
		List<File> trade = compress(context, gcr.getTradeFiles());
		// There is at most one NIOSH picture; a null source skips both its compression and its
		// part.
		File niosh = gcr.getNioshFile() == null ? null : BitmapUtils.compress2(context, gcr.getNioshFile());
		// The copies are stored before the post is made, so the renewal knows them whether the
		// request later succeeds or fails.
		gcr.setCompressedAcademicFiles(academic);
		gcr.setCompressedTradeFiles(trade);
		gcr.setCompressedNioshFile(niosh);
		// Parts are numbered from 0 within each kind, following the compressed list: three
		// academic pictures become academic_0, academic_1 and academic_2, and a dropped picture
		// shifts the later ones down.
		for (int i = 0; i < academic.size(); i++) {
			// put opens the file and throws FileNotFoundException if a copy is gone; the exception
			// reaches the caller before anything is posted.
			params.put("academic_" + i, academic.get(i), "image/jpeg");
		}
		for (int i = 0; i < trade.size(); i++) {
			params.put("trade_" + i, trade.get(i), "image/jpeg");
		}
		if (niosh != null) {
			params.put("niosh", niosh, "image/jpeg");
		}
		post(context, "green_card/renewal_submit", params, handler);
	}

	/**
	 * Returns an empty list, never null, for null or empty input, so the attach loops above need
	 * no check.
	 */
	private static List<File> compress(Context context, List<File> files) {
		List<File> compressed = new ArrayList<File>();
		if (files != null) {
			for (File file : files) {
				File copy = BitmapUtils.compress2(context, file);
				if (copy != null) {
					compressed.add(copy);
				}
			}
		}
		return compressed;
	}

	public static void downloadCompanyNameFile(Context context, FileAsyncHttpResponseHandler handler) {
		// This is the only GET and the only call without udid; the file handler writes the zip it
		// receives to a file.
		client.get(context, getAbsoluteUrl(context, "contractor/company_name.zip"), handler);
	}
}
