/*
 * Holds one applicant's green card renewal form. The JSON constructor fills it from the first
 * element of a server response's "cidb" array: profile, address, job, academic, heir, employer and
 * branch values, plus lookup lists of code/description pairs. save() and load() keep an editable
 * subset in a private SharedPreferences file as a draft, and shouldClear() and clear() let a
 * caller drop a draft older than ten days before restoring it. Attachments are tracked twice: the
 * picked files, whose paths are persisted, and compressed copies, which callers set and
 * deleteCompressedFiles() removes from disk.
 */
package my.gov.pridanex.view.greencardstatus.renew;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import my.gov.pridanex.Comboobject;
import my.gov.pridanex.http.BaseResponse;
import my.gov.pridanex.view.utils.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GreenCardRenewal {

	/**
	 * Name of the one preferences file shared by save, load, getSavedIdNo, shouldClear and clear,
	 * so all of them see the same draft.
	 */
	private static final String PREFS = "GreenCardRenewalPrefs";
	/**
	 * The user_profile group is filled only by the JSON constructor and the setters. save()
	 * persists just user_profile_id_no from this group, and load() restores none of it.
	 */
	String user_profile_name;
	String user_profile_id_type;
	String user_profile_id_no;
	String user_profile_dob;
	String user_profile_expiry_green_card;
	String user_profile_expiry_working_permit;
	String user_profile_nationality;
	String user_profile_race;
	String user_profile_religion;
	String user_profile_gender;
	String user_profile_marital_status;
	/**
	 * The _id fields are read from their own JSON keys, next to the matching text fields, and are
	 * stored independently of them.
	 */
	String user_profile_race_id;
	String user_profile_religion_id;
	String user_profile_marital_id;
	String user_image_url;
	String user_profile_gender_id;
	String user_profile_nationality_id;
	String address_address;
	String address_state;
	String address_city;
	String address_district;
	String address_postcode;
	String address_home_phone_no;
	String address_mobile_phone_no;
	String address_fax_no;
	String address_state_id;
	String address_city_id;
	String job_desc_designation;
	String job_desc_income;
	/**
	 * Trade code/description pairs read from the job_desc "trade_code" array. save() writes them
	 * as indexed keys and load() rebuilds them as a LinkedList.
	 */
	List<Comboobject> job_desc_trade_code;
	String job_desc_designation_id;
	String job_desc_income_id;
	String academic_highest_academic_status;
	String academic_fields;
	String academic_highest_academic_status_id;
	String academic_fields_id;
	String heir_name;
	String heir_gender;
	String heir_id_type;
	String heir_id_no;
	String heir_dob;
	String heir_nationality;
	String heir_race;
	String heir_relationship;
	String heir_address;
	String heir_state;
	String heir_city;
	String heir_district;
	String heir_postcode;
	String heir_home_phone_no;
	String heir_mobile_phone_no;
	String heir_email_address;
	String heir_nationality_id;
	String heir_relationship_id;
	/**
	 * Holds the description, not the code: the constructor finds it by matching
	 * emp_self_employed_code against combobox_self_employed, and it stays null when no entry
	 * matches.
	 */
	String emp_self_employed;
	String emp_self_employed_code;
	/**
	 * Null when the JSON date is empty or fails to parse, and also after the no-argument
	 * constructor until load() finds a saved date.
	 */
	Calendar emp_join_date;
	String emp_employer_name;
	String emp_reg_no;
	String emp_address;
	String emp_state;
	/**
	 * emp_state_id and emp_city_id are not read by the JSON constructor; they are set only through
	 * their setters or by load().
	 */
	String emp_state_id;
	String emp_city;
	String emp_city_id;
	String emp_district;
	String emp_postcode;
	String emp_office_phone_no;
	String emp_mobile_phone_no;
	String emp_fax_no;
	String branch_card_collection;
	/**
	 * Not read from JSON either; only the setter and load() assign it, while
	 * branch_card_collection comes from the response.
	 */
	String branch_card_collection_code;
	String branch_ref_id;

	/**
	 * The lookup lists are built only by the JSON constructor and are never saved. An object made
	 * with the empty constructor and then load() keeps them null.
	 */
	List<Comboobject> combobox_id_type;
	List<Comboobject> combobox_country;
	List<Comboobject> combobox_race;
	List<Comboobject> combobox_religion;
	List<Comboobject> combobox_gender;
	List<Comboobject> combobox_marital;
	List<Comboobject> combobox_state;
	List<Comboobject> combobox_designation;
	List<Comboobject> combobox_salary_range;
	List<Comboobject> combobox_academic_status;
	List<Comboobject> combobox_self_employed;
	List<Comboobject> combobox_branch;

	/**
	 * Each combobox getter returns the field itself, so a caller that changes the list changes
	 * this object's list.
	 */
	public List<Comboobject> getComboboxMarital() {
		return combobox_marital;
	}

	public List<Comboobject> getComboboxSalaryRange() {
		return combobox_salary_range;
	}

	public List<Comboobject> getComboboxAcademicStatus() {
		return combobox_academic_status;
	}

	public List<Comboobject> getComboboxBranch() {
		return combobox_branch;
	}

	/**
	 * The attachments the user picked. Their absolute paths are what save() persists and load()
	 * restores.
	 */
	List<File> academicFiles;
	File nioshFile;
	List<File> tradeFiles;

	/**
	 * Compressed copies of the attachments, supplied by callers through the setters. They are not
	 * persisted, and deleteCompressedFiles() deletes them from disk.
	 */
	List<File> compressedAcademicFiles;
	File compressedNioshFile;
	List<File> compressedTradeFiles;

	public List<Comboobject> getComboboxCountry() {
		return combobox_country;
	}

	public List<Comboobject> getComboboxDesignation() {
		return combobox_designation;
	}

	public List<Comboobject> getComboboxGender() {
		return combobox_gender;
	}

	public List<Comboobject> getComboboxIdType() {
		return combobox_id_type;
	}

	public List<Comboobject> getComboboxRace() {
		return combobox_race;
	}

	public List<Comboobject> getComboboxReligion() {
		return combobox_religion;
	}

	public List<Comboobject> getComboboxSelfEmployed() {
		return combobox_self_employed;
	}
	
	public List<Comboobject> getComboboxState() {
		return combobox_state;
	}

	public String get_user_profile_name() {
		return user_profile_name;
	}

	public String get_user_profile_id_type() {
		return user_profile_id_type;
	}

	public String get_user_profile_id_no() {
		return user_profile_id_no;
	}

	public String get_user_profile_dob() {
		return user_profile_dob;
	}

	public String get_user_profile_expiry_green_card() {
		return user_profile_expiry_green_card;
	}

	public String get_user_profile_expiry_working_permit() {
		return user_profile_expiry_working_permit;
	}

	public String get_user_profile_nationality() {
		return user_profile_nationality;
	}

	public String get_user_profile_race() {
		return user_profile_race;
	}

	public String get_user_profile_religion() {
		return user_profile_religion;
	}

	public String get_user_profile_gender() {
		return user_profile_gender;
	}

	public String get_user_profile_marital_status() {
		return user_profile_marital_status;
	}

	public String get_user_profile_race_id() {
		return user_profile_race_id;
	}

	public String get_user_profile_religion_id() {
		return user_profile_religion_id;
	}

	public String get_user_profile_marital_id() {
		return user_profile_marital_id;
	}

	public String get_user_profile_gender_id() {
		return user_profile_gender_id;
	}

	public String get_user_profile_nationality_id() {
		return user_profile_nationality_id;
	}

	public String get_address_address() {
		return address_address;
	}

	public String get_address_state() {
		return address_state;
	}

	public String get_address_city() {
		return address_city;
	}

	public String get_address_district() {
		return address_district;
	}

	public String get_address_postcode() {
		return address_postcode;
	}

	public String get_address_home_phone_no() {
		return address_home_phone_no;
	}

	public String get_address_mobile_phone_no() {
		return address_mobile_phone_no;
	}

	public String get_address_fax_no() {
		return address_fax_no;
	}

	public String get_address_state_id() {
		return address_state_id;
	}

	public String get_address_city_id() {
		return address_city_id;
	}

	public String get_job_desc_designation() {
		return job_desc_designation;
	}

	public String get_job_desc_income() {
		return job_desc_income;
	}

	/**
	 * Returns the live list: a LinkedList after load(), an ArrayList after the JSON constructor.
	 */
	public List<Comboobject> get_job_desc_trade_code() {
		return job_desc_trade_code;
	}
	
	/**
	 * Replaces the whole list; save() writes whatever list is held here at that moment.
	 */
	public void set_job_desc_trade_code(List<Comboobject> value) {
		job_desc_trade_code=value;
	}

	public String get_job_desc_designation_id() {
		return job_desc_designation_id;
	}

	public String get_job_desc_income_id() {
		return job_desc_income_id;
	}

	public String get_academic_highest_academic_status() {
		return academic_highest_academic_status;
	}

	public String get_academic_fields() {
		return academic_fields;
	}

	public String get_academic_highest_academic_status_id() {
		return academic_highest_academic_status_id;
	}

	public String get_academic_fields_id() {
		return academic_fields_id;
	}

	public String get_heir_name() {
		return heir_name;
	}

	public String get_heir_gender() {
		return heir_gender;
	}

	public String get_heir_id_type() {
		return heir_id_type;
	}

	public String get_heir_id_no() {
		return heir_id_no;
	}

	public String get_heir_dob() {
		return heir_dob;
	}

	public String get_heir_nationality() {
		return heir_nationality;
	}

	public String get_heir_race() {
		return heir_race;
	}

	public String get_heir_relationship() {
		return heir_relationship;
	}

	public String get_heir_address() {
		return heir_address;
	}

	public String get_heir_state() {
		return heir_state;
	}

	public String get_heir_city() {
		return heir_city;
	}

	public String get_heir_district() {
		return heir_district;
	}

	public String get_heir_postcode() {
		return heir_postcode;
	}

	public String get_heir_home_phone_no() {
		return heir_home_phone_no;
	}

	public String get_heir_mobile_phone_no() {
		return heir_mobile_phone_no;
	}

	public String get_heir_email_address() {
		return heir_email_address;
	}

	public String get_heir_nationality_id() {
		return heir_nationality_id;
	}

	public String get_heir_relationship_id() {
		return heir_relationship_id;
	}

	public String get_emp_self_employed() {
		return emp_self_employed;
	}

	/**
	 * Builds day-month-year without zero padding. For example, 5 March 2020 gives "5-3-2020".
	 * Returns an empty string when no date is set.
	 */
	public String get_emp_pretty_join_date() {
		// Calendar.MONTH is zero-based
		return emp_join_date == null ? ""
				: new StringBuilder().append(emp_join_date.get(Calendar.DATE))
						.append("-").append(emp_join_date.get(Calendar.MONTH) + 1)
						.append("-").append(emp_join_date.get(Calendar.YEAR))
						.toString();
	}

	/**
	 * Returns the stored Calendar itself, so calling set on it changes the join date held here.
	 */
	public Calendar get_emp_join_date() {
		return emp_join_date;
	}

	public String get_emp_employer_name() {
		return emp_employer_name;
	}

	public String get_emp_reg_no() {
		return emp_reg_no;
	}

	public String get_emp_address() {
		return emp_address;
	}

	public String get_emp_state() {
		return emp_state;
	}

	public String get_emp_city() {
		return emp_city;
	}

	public String get_emp_district() {
		return emp_district;
	}

	public String get_emp_postcode() {
		return emp_postcode;
	}

	public String get_emp_office_phone_no() {
		return emp_office_phone_no;
	}

	public String get_emp_mobile_phone_no() {
		return emp_mobile_phone_no;
	}

	public String get_emp_fax_no() {
		return emp_fax_no;
	}

	public String get_branch_card_collection() {
		return branch_card_collection;
	}
	
	public String get_branch_card_collection_code() {
		return branch_card_collection_code;
	}

	public String get_branch_ref_id() {
		return branch_ref_id;
	}

	public void set_user_profile_name(String v) {
		user_profile_name = v;
	}

	public void set_user_profile_id_type(String v) {
		user_profile_id_type = v;
	}

	public void set_user_profile_id_no(String v) {
		user_profile_id_no = v;
	}

	public void set_user_profile_dob(String v) {
		user_profile_dob = v;
	}

	public void set_user_profile_expiry_green_card(String v) {
		user_profile_expiry_green_card = v;
	}

	public void set_user_profile_expiry_working_permit(String v) {
		user_profile_expiry_working_permit = v;
	}

	public void set_user_profile_nationality(String v) {
		user_profile_nationality = v;
	}

	public void set_user_profile_race(String v) {
		user_profile_race = v;
	}

	public void set_user_profile_religion(String v) {
		user_profile_religion = v;
	}

	public void set_user_profile_gender(String v) {
		user_profile_gender = v;
	}

	public void set_user_profile_marital_status(String v) {
		user_profile_marital_status = v;
	}

	public void set_user_profile_race_id(String v) {
		user_profile_race_id = v;
	}

	public void set_user_profile_religion_id(String v) {
		user_profile_religion_id = v;
	}

	public void set_user_profile_marital_id(String v) {
		user_profile_marital_id = v;
	}

	public void set_address_address(String v) {
		address_address = v;
	}

	public void set_address_state(String v) {
		address_state = v;
	}

	public void set_address_city(String v) {
		address_city = v;
	}

	public void set_address_district(String v) {
		address_district = v;
	}

	public void set_address_postcode(String v) {
		address_postcode = v;
	}

	public void set_address_home_phone_no(String v) {
		address_home_phone_no = v;
	}

	public void set_address_mobile_phone_no(String v) {
		address_mobile_phone_no = v;
	}

	public void set_address_fax_no(String v) {
		address_fax_no = v;
	}

	public void set_address_state_id(String v) {
		address_state_id = v;
	}

	public void set_address_city_id(String v) {
		address_city_id = v;
	}

	public void set_job_desc_designation(String v) {
		job_desc_designation = v;
	}

	public void set_job_desc_income(String v) {
		job_desc_income = v;
	}

	public void set_job_desc_designation_id(String v) {
		job_desc_designation_id = v;
	}

	public void set_job_desc_income_id(String v) {
		job_desc_income_id = v;
	}

	public void set_academic_highest_academic_status(String v) {
		academic_highest_academic_status = v;
	}

	public void set_academic_fields(String v) {
		academic_fields = v;
	}

	public void set_academic_highest_academic_status_id(String v) {
		academic_highest_academic_status_id = v;
	}

	public void set_academic_fields_id(String v) {
		academic_fields_id = v;
	}

	public void set_heir_name(String v) {
		heir_name = v;
	}

	public void set_heir_gender(String v) {
		heir_gender = v;
	}

	public void set_heir_id_type(String v) {
		heir_id_type = v;
	}

	public void set_heir_id_no(String v) {
		heir_id_no = v;
	}

	public void set_heir_dob(String v) {
		heir_dob = v;
	}

	public void set_heir_nationality(String v) {
		heir_nationality = v;
	}

	public void set_heir_race(String v) {
		heir_race = v;
	}

	public void set_heir_relationship(String v) {
		heir_relationship = v;
	}

	public void set_heir_address(String v) {
		heir_address = v;
	}

	public void set_heir_state(String v) {
		heir_state = v;
	}

	public void set_heir_city(String v) {
		heir_city = v;
	}

	public void set_heir_district(String v) {
		heir_district = v;
	}

	public void set_heir_postcode(String v) {
		heir_postcode = v;
	}

	public void set_heir_home_phone_no(String v) {
		heir_home_phone_no = v;
	}

	public void set_heir_mobile_phone_no(String v) {
		heir_mobile_phone_no = v;
	}

	public void set_heir_email_address(String v) {
		heir_email_address = v;
	}

	public void set_heir_nationality_id(String v) {
		heir_nationality_id = v;
	}

	public void set_heir_relationship_id(String v) {
		heir_relationship_id = v;
	}

	public void set_emp_self_employed(String v) {
		emp_self_employed = v;
	}

	public void set_emp_join_date(Calendar v) {
		emp_join_date = v;
	}

	public void set_emp_employer_name(String v) {
		emp_employer_name = v;
	}

	public void set_emp_reg_no(String v) {
		emp_reg_no = v;
	}

	public void set_emp_address(String v) {
		emp_address = v;
	}

	public void set_emp_state(String v) {
		emp_state = v;
	}

	public void set_emp_city(String v) {
		emp_city = v;
	}

	public void set_emp_district(String v) {
		emp_district = v;
	}

	public void set_emp_postcode(String v) {
		emp_postcode = v;
	}

	public void set_emp_office_phone_no(String v) {
		emp_office_phone_no = v;
	}

	public void set_emp_mobile_phone_no(String v) {
		emp_mobile_phone_no = v;
	}

	public void set_emp_fax_no(String v) {
		emp_fax_no = v;
	}

	public void set_branch_card_collection(String v) {
		branch_card_collection = v;
	}
	
	public void set_branch_card_collection_code(String v) {
		branch_card_collection_code = v;
	}

	public void set_branch_ref_id(String v) {
		branch_ref_id = v;
	}

	/**
	 * Every getJSONObject, getJSONArray and getString call throws JSONException when its key is
	 * missing, so one absent key fails the whole construction. Fields are filled in the order the
	 * sections appear below.
	 */
	public GreenCardRenewal(JSONObject json) throws JSONException {
		super();
		// Built from the whole response, while every other field comes from the applicant object
		// inside "cidb".
		baseResponse = new BaseResponse(json);
		// Only the first element of "cidb" is used; an empty array makes getJSONObject(0) throw.
		JSONObject applicant_data = json.getJSONArray("cidb").getJSONObject(0);
		// ----- user_profile ----- //
		JSONObject user_profile = applicant_data.getJSONObject("user_profile");
		user_profile_name = user_profile.getString("name");
		user_profile_id_type = user_profile.getString("id_type");
		user_profile_id_no = user_profile.getString("id_no");
		user_profile_dob = user_profile.getString("dob");
		user_profile_expiry_green_card = user_profile
				.getString("expiry_green_card");
		user_profile_expiry_working_permit = user_profile
				.getString("expiry_working_permit");
		user_profile_nationality = user_profile.getString("nationality");
		user_profile_nationality_id = user_profile
				.getString("nationality_id");
		user_profile_race = user_profile.getString("race");
		user_profile_religion = user_profile.getString("religion");
		user_profile_gender = user_profile.getString("gender");
		user_profile_gender_id = user_profile.getString("gender_id");
		user_profile_marital_status = user_profile.getString("marital_status");
		user_profile_race_id = user_profile.getString("race_id");
		user_profile_religion_id = user_profile.getString("religion_id");
		user_profile_marital_id = user_profile.getString("marital_id");

		// The image URL sits directly on the applicant object, not inside user_profile.
		user_image_url = applicant_data.getString("img_url");

		// ----- address ----- //
		JSONObject address = applicant_data.getJSONObject("address");
		address_address = address.getString("address");
		address_state = address.getString("state");
		address_city = address.getString("city");
		address_district = address.getString("district");
		address_postcode = address.getString("postcode");
		address_home_phone_no = address.getString("home_phone_no");
		address_mobile_phone_no = address.getString("mobile_phone_no");
		address_fax_no = address.getString("fax_no");
		address_state_id = address.getString("state_id");
		address_city_id = address.getString("city_id");

		// ----- job_desc ----- //
		JSONObject job_desc = applicant_data.getJSONObject("job_desc");
		job_desc_designation = job_desc.getString("designation");
		job_desc_income = job_desc.getString("income");
		// Each array element must carry both "trade_code" and "trade_desc"; an element missing
		// either throws.
		JSONArray jarray_trade_code = job_desc.getJSONArray("trade_code");
		job_desc_trade_code = new ArrayList<Comboobject>();
		for (int i = 0; i < jarray_trade_code.length(); i++) {
			job_desc_trade_code.add(new Comboobject(jarray_trade_code
					.getJSONObject(i).getString("trade_code"), jarray_trade_code
					.getJSONObject(i).getString("trade_desc")));
		}
		job_desc_designation_id = job_desc.getString("designation_id");
		job_desc_income_id = job_desc.getString("income_id");

		// ----- academic_info ----- //
		JSONObject academic_info = applicant_data.getJSONObject("academic_info");
		academic_highest_academic_status = academic_info
				.getString("highest_academic_status");
		academic_fields = academic_info.getString("academic_fields");
		academic_highest_academic_status_id = academic_info
				.getString("highest_academic_status_id");
		academic_fields_id = academic_info.getString("academic_fields_id");

		// ----- heir ----- //
		JSONObject heir = applicant_data.getJSONObject("heir_info");
		heir_name = heir.getString("heir_name");
		heir_gender = heir.getString("heir_gender");
		heir_id_type = heir.getString("heir_id_type");
		heir_id_no = heir.getString("heir_id_no");
		heir_dob = heir.getString("heir_dob");
		heir_nationality = heir.getString("heir_nationality");
		heir_race = heir.getString("heir_race");
		heir_relationship = heir.getString("heir_relationship");
		heir_address = heir.getString("heir_address");
		heir_state = heir.getString("heir_state");
		heir_city = heir.getString("heir_city");
		heir_district = heir.getString("heir_district");
		heir_postcode = heir.getString("heir_postcode");
		heir_home_phone_no = heir.getString("heir_home_phone_no");
		heir_mobile_phone_no = heir.getString("heir_mobile_phone_no");
		heir_email_address = heir.getString("heir_email_address");
		heir_nationality_id = heir.getString("heir_nationality_id");
		heir_relationship_id = heir.getString("heir_relationship_id");

		// ----- employer_info ----- //
		JSONObject employer_info = applicant_data
				.getJSONObject("employer_info");
		// The self-employed field holds the code; its description is found in
		// combobox_self_employed below.
		emp_self_employed_code = employer_info.getString("emp_self_employed");
		// The response date is expected as yyyy-MM-dd. For example, "2015-07-01" becomes 1 July
		// 2015 at local midnight. An empty string skips parsing and leaves emp_join_date null.
		String tempDate = employer_info.getString("emp_join_date");
		if (!TextUtils.isEmpty(tempDate)) {
			try {
				final SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd",
						Locale.US);
				// The Calendar is assigned before parsing, so the catch below must reset it to
				// null. Otherwise a failed parse would leave a Calendar holding the current time.
				emp_join_date = Calendar.getInstance(Locale.getDefault());
				emp_join_date.setTime(s.parse(tempDate));
			} catch (ParseException e) {
				e.printStackTrace();
				emp_join_date = null;
			}
		}
		emp_employer_name = employer_info.getString("emp_employer_name");
		emp_reg_no = employer_info.getString("emp_reg_no");
		emp_address = employer_info.getString("emp_address");
		emp_state = employer_info.getString("emp_state");
		emp_city = employer_info.getString("emp_city");
		emp_district = employer_info.getString("emp_district");
		emp_postcode = employer_info.getString("emp_postcode");
		emp_office_phone_no = employer_info.getString("emp_office_phone_no");
		emp_mobile_phone_no = employer_info.getString("emp_mobile_phone_no");
		emp_fax_no = employer_info.getString("emp_fax_no");

		// ----- branch ----- //
		JSONObject branch = applicant_data.getJSONObject("branch");
		// The JSON key is "card_collection_branch"; the branch code is left unset here.
		branch_card_collection = branch.getString("card_collection_branch");
		branch_ref_id = branch.getString("ref_id");

		// Every combobox block follows the same pattern: an array under "combobox_x" whose objects
		// carry "x_code" and "x_desc", each turned into a Comboobject in array order.
		JSONArray jarray_combobox_id_type = applicant_data
				.getJSONArray("combobox_id_type");
		combobox_id_type = new ArrayList<Comboobject>();
		for (int i = 0; i < jarray_combobox_id_type.length(); i++) {
			combobox_id_type
					.add(new Comboobject(jarray_combobox_id_type
							.getJSONObject(i).getString("id_type_code"),
							jarray_combobox_id_type.getJSONObject(i)
									.getString("id_type_desc")));
		}

		JSONArray jarray_combobox_country = applicant_data
				.getJSONArray("combobox_country");
		combobox_country = new ArrayList<Comboobject>();
		for (int i = 0; i < jarray_combobox_country.length(); i++) {
			combobox_country
					.add(new Comboobject(jarray_combobox_country
							.getJSONObject(i).getString("country_code"),
							jarray_combobox_country.getJSONObject(i)
									.getString("country_desc")));
		}

		JSONArray jarray_combobox_race = applicant_data
				.getJSONArray("combobox_race");
		combobox_race = new ArrayList<Comboobject>();
		for (int i = 0; i < jarray_combobox_race.length(); i++) {
			combobox_race
					.add(new Comboobject(jarray_combobox_race.getJSONObject(i)
							.getString("race_code"), jarray_combobox_race
							.getJSONObject(i).getString("race_desc")));
		}

		JSONArray jarray_combobox_religion = applicant_data
				.getJSONArray("combobox_religion");
		combobox_religion = new ArrayList<Comboobject>();
		for (int i = 0; i < jarray_combobox_religion.length(); i++) {
			combobox_religion.add(new Comboobject(jarray_combobox_religion
					.getJSONObject(i).getString("religion_code"),
					jarray_combobox_religion.getJSONObject(i).getString(
							"religion_desc")));
		}

		JSONArray jarray_combobox_gender = applicant_data
				.getJSONArray("combobox_gender");
		combobox_gender = new ArrayList<Comboobject>();
		for (int i = 0; i < jarray_combobox_gender.length(); i++) {
			combobox_gender.add(new Comboobject(jarray_combobox_gender
					.getJSONObject(i).getString("gender_code"),
					jarray_combobox_gender.getJSONObject(i).getString(
							"gender_desc")));
		}

		JSONArray jarray_combobox_marital = applicant_data
				.getJSONArray("combobox_marital");
		combobox_marital = new ArrayList<Comboobject>();
		for (int i = 0; i < jarray_combobox_marital.length(); i++) {
			combobox_marital.add(new Comboobject(jarray_combobox_marital
					.getJSONObject(i).getString("marital_code"),
					jarray_combobox_marital.getJSONObject(i).getString(
							"marital_desc")));
		}

		JSONArray jarray_combobox_state = applicant_data
				.getJSONArray("combobox_state");
		combobox_state = new ArrayList<Comboobject>();
		for (int i = 0; i < jarray_combobox_state.length(); i++) {
			combobox_state.add(new Comboobject(jarray_combobox_state
					.getJSONObject(i).getString("state_code"),
					jarray_combobox_state.getJSONObject(i).getString(
							"state_desc")));
		}

		JSONArray jarray_combobox_designation = applicant_data
				.getJSONArray("combobox_designation");
		combobox_designation = new ArrayList<Comboobject>();
		for (int i = 0; i < jarray_combobox_designation.length(); i++) {
			combobox_designation
					.add(new Comboobject(jarray_combobox_designation
							.getJSONObject(i).getString("designation_code"),
							jarray_combobox_designation.getJSONObject(i)
									.getString("designation_desc")));
		}

		// The JSON keys are abbreviated as "slry_range", unlike the field name.
		JSONArray jarray_combobox_slry_range = applicant_data
				.getJSONArray("combobox_slry_range");
		combobox_salary_range = new ArrayList<Comboobject>();
		for (int i = 0; i < jarray_combobox_slry_range.length(); i++) {
			combobox_salary_range.add(new Comboobject(
					jarray_combobox_slry_range.getJSONObject(i).getString(
							"slry_range_code"), jarray_combobox_slry_range
							.getJSONObject(i).getString("slry_range_desc")));
		}
		
		// The JSON keys are spelled "adacsts_code" and "adacsts_desc" exactly as the response
		// sends them.
		JSONArray jarray_combobox_acad_sts = applicant_data
				.getJSONArray("combobox_acad_sts");
		combobox_academic_status = new ArrayList<Comboobject>();
		for (int i = 0; i < jarray_combobox_acad_sts.length(); i++) {
			combobox_academic_status.add(new Comboobject(
					jarray_combobox_acad_sts.getJSONObject(i).getString(
							"adacsts_code"), jarray_combobox_acad_sts
							.getJSONObject(i).getString("adacsts_desc")));
		}
		
		JSONArray jarray_combobox_self_employed = applicant_data
				.getJSONArray("combobox_self_employed");
		combobox_self_employed = new ArrayList<Comboobject>();
		for (int i = 0; i < jarray_combobox_self_employed.length(); i++) {
			combobox_self_employed.add(new Comboobject(
					jarray_combobox_self_employed.getJSONObject(i).getString(
							"self_employed_code"), jarray_combobox_self_employed
							.getJSONObject(i).getString("self_employed_desc")));
			// The match is checked as each entry is added. If several entries share the code, the
			// last one's description wins; if none match, emp_self_employed keeps its null
			// default.
			if (combobox_self_employed.get(i).get_code().equals(emp_self_employed_code))
				emp_self_employed = combobox_self_employed.get(i).get_desc();
		}

		// Same pattern, using the "branch_code" and "branch_desc" keys.
		JSONArray comboboxBranch = applicant_data
				.getJSONArray("combobox_branch");
		combobox_branch = new ArrayList<Comboobject>();
		for (int i = 0; i < comboboxBranch.length(); i++) {
			combobox_branch.add(new Comboobject(comboboxBranch.getJSONObject(i)
					.getString("branch_code"), comboboxBranch.getJSONObject(i)
					.getString("branch_desc")));
		}

	}

	/**
	 * Set only by the JSON constructor; it stays null for objects made with the empty constructor.
	 */
	public BaseResponse baseResponse;

	/**
	 * Leaves every field null, ready for load() to restore a saved draft.
	 */
	public GreenCardRenewal() {
	}

	/**
	 * The list is created on the first add. Duplicates are accepted. save() writes all entries,
	 * but load() reads back at most ten.
	 */
	public void addAcademicImage(File file) {
		if (academicFiles == null)
			academicFiles = new ArrayList<File>();
		academicFiles.add(file);
	}
	
	/**
	 * Holds a single file; a new call replaces the previous one.
	 */
	public void setNioshFile(File file) {
		nioshFile = file;
	}

	public void addTradeImage(File file) {
		if (tradeFiles == null)
			tradeFiles = new ArrayList<File>();
		tradeFiles.add(file);
	}

	/**
	 * Null until the first addAcademicImage call or a load().
	 */
	public List<File> getAcademicFiles() {
		return academicFiles;
	}

	public File getNioshFile() {
		return nioshFile;
	}

	public List<File> getTradeFiles() {
		return tradeFiles;
	}

	/**
	 * These setters keep the list passed in, and deleteCompressedFiles() later deletes each of its
	 * files.
	 */
	public void setCompressedAcademicFiles(List<File> files){
		compressedAcademicFiles = files;
	}
	
	public void setCompressedTradeFiles(List<File> files){
		compressedTradeFiles = files;
	}
	
	public void setCompressedNioshFile(File file){
		compressedNioshFile = file;
	}
	
	public void set_emp_city_id(String city_id) {
		emp_city_id = city_id;
	}
	
	public String get_emp_city_id() {
		return emp_city_id;
	}
	
	public void set_emp_state_id(String state_id) {
		emp_state_id = state_id;
	}
	
	public String get_emp_state_id() {
		return emp_state_id;
	}
	
	public void set_emp_self_employed_code(String val) {
		emp_self_employed_code = val;
	}
	
	public String get_emp_self_employed_code() {
		return emp_self_employed_code;
	}
	
	/**
	 * Writes a subset of the fields and the attachment paths, then stamps the save time. Heir
	 * data, the user profile apart from its id number, the image URL and the lookup lists are not
	 * written. On Android, putString with a null value removes the key, so null fields come back
	 * as null from load().
	 */
	public void save(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS,
				Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefs.edit();
		Log.i("GreenCardRenewal","user_profile_id_no: "+user_profile_id_no);
		// Only getSavedIdNo reads this key back; load() does not restore it into the field.
		editor.putString("user_profile_id_no", user_profile_id_no);
		editor.putString("address_address", address_address);
		editor.putString("address_state", address_state);
		editor.putString("address_city", address_city);
		editor.putString("address_district", address_district);
		editor.putString("address_postcode", address_postcode);
		editor.putString("address_home_phone_no", address_home_phone_no);
		editor.putString("address_mobile_phone_no", address_mobile_phone_no);
		editor.putString("address_fax_no", address_fax_no);
		editor.putString("address_state_id", address_state_id);
		editor.putString("address_city_id", address_city_id);
		editor.putString("job_desc_designation", job_desc_designation);
		editor.putString("job_desc_income", job_desc_income);
		editor.putString("job_desc_designation_id", job_desc_designation_id);
		editor.putString("job_desc_income_id", job_desc_income_id);
		// Keys of an earlier, longer list are removed first, so load() reads back only this one.
		for (int i = 0; i < 50; i++)
			editor.remove("job_desc_trade_code_list_" + i);
		// Each pair is stored as code, then "<|>", then description. For example, code "X" with
		// description "Y" becomes "X<|>Y", which load() splits on the same marker.
		if(job_desc_trade_code!=null){
			if(job_desc_trade_code.size()>0){
				Log.i("GreenCardRenewal","save trade size: "+job_desc_trade_code.size());
				for(int i=0;i<job_desc_trade_code.size();i++){
					editor.putString("job_desc_trade_code_list_"+i, job_desc_trade_code.get(i).get_code()+"<|>"+job_desc_trade_code.get(i).get_desc());
				}
			}
		}
		
		editor.putString("academic_highest_academic_status",
				academic_highest_academic_status);
		editor.putString("academic_fields", academic_fields);
		editor.putString("academic_highest_academic_status_id",
				academic_highest_academic_status_id);
		editor.putString("academic_fields_id", academic_fields_id);

		editor.putString("emp_self_employed", emp_self_employed);
		editor.putString("emp_self_employed_code", emp_self_employed_code);
		// Stored as epoch milliseconds in string form, which load() turns back with Long.parseLong
		// and setTimeInMillis.
		if (emp_join_date != null)
			editor.putString("emp_join_date",
					Long.toString(emp_join_date.getTimeInMillis()));
		editor.putString("emp_employer_name", emp_employer_name);
		editor.putString("emp_reg_no", emp_reg_no);
		editor.putString("emp_address", emp_address);
		editor.putString("emp_state", emp_state);
		editor.putString("emp_state_id", emp_state_id);
		editor.putString("emp_city", emp_city);
		editor.putString("emp_city_id", emp_city_id);
		editor.putString("emp_district", emp_district);
		editor.putString("emp_postcode", emp_postcode);
		editor.putString("emp_office_phone_no", emp_office_phone_no);
		editor.putString("emp_mobile_phone_no", emp_mobile_phone_no);
		editor.putString("emp_fax_no", emp_fax_no);
		
		editor.putString("branch_card_collection", branch_card_collection);
		editor.putString("branch_card_collection_code", branch_card_collection_code);
		editor.putString("branch_ref_id", branch_ref_id);
		
		// Paths are stored as academicFiles_0 upward. load() reads back at most ten of them. As
		// for the trade codes, the keys of an earlier save are removed first.
		for (int i = 0; i < 10; i++) {
			editor.remove("academicFiles_" + i);
			editor.remove("tradeFiles_" + i);
		}
		// The single NIOSH file uses one fixed key; it is removed first so a draft without that
		// file reloads as none.
		editor.remove("nioshFiles");
		// Keys are written from index 0 with no gaps, which load() depends on because it stops at
		// the first missing index.
		if (academicFiles != null && academicFiles.size() > 0) {
			for (int i = 0; i < academicFiles.size(); i++) {
				editor.putString("academicFiles_" + i, academicFiles.get(i).getAbsolutePath());
			}
		}

		if (nioshFile != null) {
			editor.putString("nioshFiles", nioshFile.getAbsolutePath());
		}
		
		if (tradeFiles != null) {
			if (tradeFiles.size() > 0) {
				for (int i = 0; i < tradeFiles.size(); i++) {
					editor.putString("tradeFiles_" + i, tradeFiles.get(i).getAbsolutePath());
				}
			}
		}

		// This timestamp is the only input shouldClear() uses to judge the draft's age.
		long saveTimestamp = System.currentTimeMillis();
		editor.putLong("saveTimestamp", saveTimestamp);
		// apply() updates the in-memory preferences at once and writes to disk in the background,
		// so a load() right after sees the new values.
		editor.apply();
	}

	/**
	 * Overwrites the draft fields from the preferences, and any missing key yields null. Lookup
	 * lists, heir and profile fields, baseResponse and the compressed files are left untouched.
	 * Callers check shouldClear() and clear() first when a stale draft must be discarded.
	 */
	public void load(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS,
				Context.MODE_PRIVATE);
		address_address = prefs.getString("address_address", null);
		address_state = prefs.getString("address_state", null);
		address_city = prefs.getString("address_city", null);
		address_district = prefs.getString("address_district", null);
		address_postcode = prefs.getString("address_postcode", null);
		address_home_phone_no = prefs.getString("address_home_phone_no", null);
		address_mobile_phone_no = prefs.getString("address_mobile_phone_no",
				null);
		address_fax_no = prefs.getString("address_fax_no",
				null);
		address_state_id = prefs.getString("address_state_id",
				null);
		address_city_id = prefs.getString("address_city_id",
				null);
		job_desc_designation = prefs.getString("job_desc_designation", null);
		job_desc_income = prefs.getString("job_desc_income", null);
		job_desc_designation_id = prefs.getString("job_desc_designation_id",
				null);
		job_desc_income_id = prefs.getString("job_desc_income_id", null);
		// A fresh list replaces any existing one. The loop ends at the first missing or empty
		// index, so only entries numbered contiguously from 0 are read.
		job_desc_trade_code = new LinkedList<Comboobject>();
		for (int i = 0; i < 50; i++) {
			final String str = prefs.getString("job_desc_trade_code_list_" + i, null);
			Log.i("GreenCardRenewal","str: "+str);
			if (TextUtils.isEmpty(str))
				break;
			// Pattern.quote is needed because unquoted "<|>" is a regex meaning "<" or ">", which
			// would split the text at every angle bracket.
			final String[] split = str.split(Pattern.quote("<|>"));
			Log.i("GreenCardRenewal","split size: "+split.length);
			// Malformed entries are skipped without ending the loop. A description containing
			// "<|>" gives three parts. "X<|>" with an empty description gives one part, because
			// split drops trailing empty strings.
			if (split.length != 2)
				continue;
			Log.i("GreenCardRenewal","str add: "+str);
			job_desc_trade_code.add(new Comboobject(split[0], split[1]));
		}
		academic_highest_academic_status = prefs.getString(
				"academic_highest_academic_status", null);
		academic_fields = prefs.getString("academic_fields", null);
		academic_highest_academic_status_id = prefs.getString(
				"academic_highest_academic_status_id", null);
		academic_fields_id = prefs.getString("academic_fields_id", null);

		emp_self_employed = prefs.getString("emp_self_employed", null);
		emp_self_employed_code = prefs.getString("emp_self_employed_code", null);
		final String tempDate = prefs.getString("emp_join_date", null);
		// When no date was saved, emp_join_date is not reset and keeps whatever value it already
		// had.
		if (!TextUtils.isEmpty(tempDate)) {
			emp_join_date = Calendar.getInstance(Locale.getDefault());
			emp_join_date.setTimeInMillis(Long.parseLong(tempDate));
		}
		emp_employer_name = prefs.getString("emp_employer_name", null);
		emp_reg_no = prefs.getString("emp_reg_no", null);
		emp_address = prefs.getString("emp_address", null);
		emp_state = prefs.getString("emp_state", null);
		emp_state_id = prefs.getString("emp_state_id", null);
		emp_city = prefs.getString("emp_city", null);
		emp_city_id = prefs.getString("emp_city_id", null);
		emp_district = prefs.getString("emp_district", null);
		emp_postcode = prefs.getString("emp_postcode", null);
		emp_office_phone_no = prefs.getString("emp_office_phone_no", null);
		emp_mobile_phone_no = prefs.getString("emp_mobile_phone_no", null);
		emp_fax_no = prefs.getString("emp_fax_no", null);

		branch_card_collection = prefs.getString("branch_card_collection", null);
		branch_card_collection_code = prefs.getString("branch_card_collection_code", null);
		branch_ref_id = prefs.getString("branch_ref_id", null);
		
		// At most ten paths are read, and the loop stops at the first missing index. A saved path
		// whose file no longer exists is skipped, while the loop goes on to the next index.
		academicFiles = new LinkedList<File>();
		for (int i = 0; i < 10; i++) {
			final String path = prefs.getString("academicFiles_" + i, null);
			if (TextUtils.isEmpty(path))
				break;
			final File file = new File(path);
			if (file.exists()) {
				academicFiles.add(file);
			}
		}
		
		// The NIOSH file is restored only when the path is saved and the file still exists;
		// otherwise the field keeps its current value.
		final String niosh_pathname = prefs.getString("nioshFiles", null);
		if (!TextUtils.isEmpty(niosh_pathname)) {
			final File nioshFile = new File(niosh_pathname);
			if (nioshFile.exists()) {
				this.nioshFile = nioshFile;
			}
		}
		
		tradeFiles = new LinkedList<File>();
		for (int i = 0; i < 10; i++) {
			final String path = prefs.getString("tradeFiles_" + i, null);
			if (TextUtils.isEmpty(path))
				break;
			final File file = new File(path);
			if (file.exists()) {
				tradeFiles.add(file);
			}
		}
	}

	/**
	 * Lets a caller tell whose draft is stored without loading it. Returns null if nothing was
	 * saved or after clear().
	 */
	public String getSavedIdNo(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS,
				Context.MODE_PRIVATE);
		return prefs.getString("user_profile_id_no", null);
	}

	/**
	 * Returns true when no save timestamp exists or the draft is more than ten days old. For
	 * example, a save 11 days ago is 950,400,000 ms old, which exceeds 864,000,000, so the result
	 * is true. A draft exactly ten days old is not greater than the limit, so it is kept.
	 */
	public boolean shouldClear(Context context) {

		final SharedPreferences prefs = context.getSharedPreferences(PREFS,
				Context.MODE_PRIVATE);
		final long saveTimestamp = prefs.getLong("saveTimestamp", -1);
		boolean shouldClear = true;

		if (saveTimestamp != -1) {
			// must clear if older than TEN DAYS or never saved
			// 864000000 = 10 DAYS X 24 HRS X 60 MIN X 60 SECONDS X 1000
			// milliseconds
			shouldClear = System.currentTimeMillis() - saveTimestamp > 864000000;
		}
		return shouldClear;
	}

	/**
	 * Removes every key in the file, saveTimestamp included, so shouldClear() returns true
	 * afterwards. Files on disk and this object's fields are not affected.
	 */
	public void clear(Context context) {

		final SharedPreferences.Editor editor = context.getSharedPreferences(
				PREFS, Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.apply();
	}
	
	/**
	 * Returns "-" whenever getCalendarFromDatetime cannot build a date. For example, "05-03-2020
	 * 10:00" is reformatted to "05-03-2020".
	 */
	public static String getPrettyDate(final String pk_datetime) {
		final Calendar cal = getCalendarFromDatetime(pk_datetime);
		return cal == null ? "-" : new SimpleDateFormat("dd-MM-yyyy",
				Locale.US).format(cal.getTime());
	}

	/**
	 * Reads the first ten characters as dd-MM-yyyy, split on '-'. For example, "25-12-2019" gives
	 * set(2019, 11, 25), because months are zero-based. The time of day stays at the current time
	 * from getInstance. Non-numeric parts make parseInt throw NumberFormatException.
	 */
	public static Calendar getCalendarFromDatetime(final String pk_datetime) {

		Calendar cal = null;
		// Empty strings, the literal text "null" in any case, and strings shorter than ten
		// characters all yield null.
		if (!TextUtils.isEmpty(pk_datetime)
				&& !pk_datetime.equalsIgnoreCase("null")
				&& pk_datetime.length() >= 10) {
			final String[] strings = pk_datetime.substring(0, 10).split("-");
			// A date part is set only when the prefix splits into exactly three parts; otherwise
			// null is returned.
			if (strings.length == 3) {
				cal = Calendar.getInstance();
				cal.set(Integer.parseInt(strings[2]),
						Integer.parseInt(strings[1]) - 1,
						Integer.parseInt(strings[0]));
			}
		}

		return cal;
	}
	
	/**
	 * Returns null, not an empty list, when there are no academic files.
	 */
	public ArrayList<String> getArrayListAcademic(){
		return getPathList(academicFiles);
	}
	
	public ArrayList<String> getArrayListTrade(){
		return getPathList(tradeFiles);
	}
	
	/**
	 * Gives null for a null or empty list; otherwise it returns the absolute paths in list order.
	 */
	private ArrayList<String> getPathList(List<File> fileList){
		ArrayList<String> list;
		if(fileList==null){
			list = null;
		}else if(fileList.size()<1){
			list = null;
		}else {
			list = new ArrayList<String>(fileList.size());
			for (int i = 0; i < fileList.size(); i++) {
				list.add(fileList.get(i).getAbsolutePath());
			}
		}
		return list;
	}
	
	/**
	 * Deletes each compressed file from disk and ignores the boolean that delete returns. Each
	 * reference is nulled, so a second call deletes nothing. An empty list is left in place as it
	 * is. The original attachments are never touched.
	 */
	public void deleteCompressedFiles(){
		if (compressedTradeFiles != null && compressedTradeFiles.size()>0) {
			for (int i = 0; i < compressedTradeFiles.size(); i++) {
				compressedTradeFiles.get(i).delete();
			}
			compressedTradeFiles = null;
		}
		if (compressedAcademicFiles != null && compressedAcademicFiles.size()>0) {
			for (int i = 0; i < compressedAcademicFiles.size(); i++) {
				compressedAcademicFiles.get(i).delete();
			}
			compressedAcademicFiles = null;
		}
		if (compressedNioshFile != null) {
			compressedNioshFile.delete();
			compressedNioshFile = null;
		}
		
	}

	/**
	 * Set only by the JSON constructor from "img_url"; save() and load() do not carry it.
	 */
	public String get_user_image_url() {
		return user_image_url;
	}

}
