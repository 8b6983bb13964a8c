/*
 * Holds the data of a multi-step contractor renewal form, parsed in one pass from a server JSON
 * reply, together with the lookup lists that feed its dropdowns. The JSON constructor reads the
 * reply envelope into baseResponse, then walks steps one to eleven of the first "cidb" entry.
 * Scalar values from steps one and two are copied into strings, and each step array is turned into
 * a list of model objects. Country, state, city, company-type, grade and category lookups are
 * supplied afterwards through setters. The add and delete methods edit the step lists in place, so
 * they rely on the JSON constructor having created those lists.
 */
package my.gov.pridanex.view.contractor.renew;

import java.util.ArrayList;
import java.util.List;

import my.gov.pridanex.Comboobject;
import my.gov.pridanex.SpecialObject;
import my.gov.pridanex.http.BaseResponse;
import my.gov.pridanex.model.Category;
import my.gov.pridanex.model.ContractorAddress;
import my.gov.pridanex.model.ContractorAgency;
import my.gov.pridanex.model.ContractorCert;
import my.gov.pridanex.model.ContractorClient;
import my.gov.pridanex.model.ContractorEmployee;
import my.gov.pridanex.model.ContractorFinancial;
import my.gov.pridanex.model.ContractorOwnership;
import my.gov.pridanex.model.ContractorPartnership;
import my.gov.pridanex.model.ContractorProject;
import my.gov.pridanex.model.ContractorShareholder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContractorRenewal {

	/**
	 * This field and the next three are filled only through their setters, never from the renewal
	 * JSON, so they stay null until a caller supplies them.
	 */
	private List<Comboobject> combobox_city;
	private List<Comboobject>combobox_country;
	private List<Comboobject> combobox_state;
	private List<Comboobject> combobox_type_of_company;
	/**
	 * Set only by setComboboxCategory.
	 */
	private List<Category> step_two_combobox_category;
	/**
	 * Built by setComboboxGradeJSON from a separate reply, not from the renewal JSON.
	 */
	private List<Comboobject> step_two_combobox_grade;


	/**
	 * Built from the whole reply object, not from the "cidb" entry the other fields come from.
	 */
	public BaseResponse baseResponse;

	private String step_one_cont_name;
	private String step_one_type_of_co;
	private String step_one_app_no;
	private String step_one_reg_no;
	private String step_one_file_no;
	private String step_one_app_type;
	private String step_one_app_detail;
	private String step_one_app_status;
	private String step_one_type_of_co_id;

	private String step_two_reg_period;
	private String step_two_expiry_date;
	private String step_two_expiry_grade;
	private List<Comboobject> step_two_combobox_reg_period;
	private List<SpecialObject> step_two_combobox_specialization;
	private List<ContractorAddress> step_three_reg_address;
	private List<ContractorAddress> step_three_cor_address;
	private List<ContractorCert> step_four_cert;
	private List<ContractorFinancial> step_five_financial;
	/**
	 * Ownership and shareholder lists are kept paired by index through addOwnershipShareholder and
	 * deleteOwnershipShareholder.
	 */
	private List<ContractorOwnership> step_six_ownership;
	private List<ContractorShareholder> step_six_shareholder;
	private List<ContractorEmployee> step_seven_employee;
	private List<ContractorProject> step_eight_prj;
	private List<ContractorClient> step_nine_client;
	private List<ContractorAgency> step_ten_agency;
	private List<ContractorPartnership> step_eleven_partnership;

	/**
	 * Every key read here is fetched with a get method, so a missing key or a value of the wrong
	 * kind throws JSONException and no object is built; an empty JSON array simply yields an empty
	 * list.
	 */
	public ContractorRenewal(JSONObject jsonObject) throws JSONException {
		// Must run before the next line, which rebinds jsonObject to the inner entry.
		baseResponse = new BaseResponse(jsonObject);
		// Only the first element of "cidb" is read; an empty array makes this throw.
		jsonObject = jsonObject.getJSONArray("cidb").getJSONObject(0);

		JSONObject json_step_one = jsonObject.getJSONObject("step_one");

		step_one_cont_name = json_step_one.getString("cont_name");
		step_one_type_of_co = json_step_one.getString("type_of_co");
		step_one_app_no = json_step_one.getString("app_no");
		step_one_reg_no = json_step_one.getString("reg_no");
		step_one_file_no = json_step_one.getString("file_no");
		step_one_app_type = json_step_one.getString("app_type");
		step_one_app_detail = json_step_one.getString("app_detail");
		step_one_app_status = json_step_one.getString("approval_status");
		step_one_type_of_co_id = json_step_one.getString("type_of_co_id");

		JSONObject json_step_two = jsonObject.getJSONObject("step_two");
		// reg_period, expiry_date and the period choices sit in the nested "period" object, while
		// grade is read directly from step_two below.
		JSONObject json_step_two_period = json_step_two.getJSONObject("period");

		step_two_reg_period = json_step_two_period.getString("reg_period");
		step_two_expiry_date = json_step_two_period.getString("expiry_date");
		step_two_expiry_grade = json_step_two.getString("grade");

		// Each choice becomes a Comboobject built from its reg_period_code and reg_period_desc, in
		// array order.
		JSONArray temp_array = json_step_two_period.getJSONArray("combobox_reg_period");
		step_two_combobox_reg_period = new ArrayList<Comboobject>();
		for(int i = 0; i < temp_array.length(); i++) {
			step_two_combobox_reg_period.add(new Comboobject(temp_array.getJSONObject(i).getString("reg_period_code"), temp_array.getJSONObject(i).getString("reg_period_desc")));
		}


		// "combobox_specialization" is an array of arrays; only the first inner array is read, and
		// each of its objects supplies grade, category and specialization.
		temp_array = json_step_two.getJSONArray("combobox_specialization").getJSONArray(0);
		step_two_combobox_specialization = new ArrayList<SpecialObject>();
		for(int i = 0; i < temp_array.length(); i++) {
			step_two_combobox_specialization.add(new SpecialObject(temp_array.getJSONObject(i).getString("grade"), 
					temp_array.getJSONObject(i).getString("category"), temp_array.getJSONObject(i).getString("specialization")));
		}


		JSONObject json_step_three = jsonObject.getJSONObject("step_three");
		// Registered and correspondence addresses come from two separate arrays, and each element
		// is parsed into its own ContractorAddress.
		temp_array = json_step_three.getJSONArray("reg_address");
		step_three_reg_address = new ArrayList<ContractorAddress>();
		for(int i = 0; i < temp_array.length(); i++) {
			step_three_reg_address.add(new ContractorAddress(temp_array.getJSONObject(i)));
		}
		temp_array = json_step_three.getJSONArray("cor_address");
		step_three_cor_address = new ArrayList<ContractorAddress>();
		for(int i = 0; i < temp_array.length(); i++) {
			step_three_cor_address.add(new ContractorAddress(temp_array.getJSONObject(i)));
		}

		JSONObject json_step_four = jsonObject.getJSONObject("step_four");
		temp_array = json_step_four.getJSONArray("cert");
		step_four_cert = new ArrayList<ContractorCert>();

		for(int i = 0; i < temp_array.length(); i++) {
			step_four_cert.add(new ContractorCert(temp_array.getJSONObject(i)));
		}


		JSONObject json_step_five = jsonObject.getJSONObject("step_five");
		temp_array = json_step_five.getJSONArray("financial");
		step_five_financial = new ArrayList<ContractorFinancial>();

		for(int i = 0; i < temp_array.length(); i++) {
			step_five_financial.add(new ContractorFinancial(temp_array.getJSONObject(i)));
		}

		JSONObject json_step_six = jsonObject.getJSONObject("step_six");
		// Ownership and shareholder entries are read from separate arrays, and nothing here checks
		// that the two have the same length.
		temp_array = json_step_six.getJSONArray("ownership");
		step_six_ownership = new ArrayList<ContractorOwnership>();

		for(int i = 0; i < temp_array.length(); i++) {
			step_six_ownership.add(new ContractorOwnership(temp_array.getJSONObject(i)));
		}

		temp_array = json_step_six.getJSONArray("shareholder");
		step_six_shareholder = new ArrayList<ContractorShareholder>();

		for(int i = 0; i < temp_array.length(); i++) {
			step_six_shareholder.add(new ContractorShareholder(temp_array.getJSONObject(i)));
		}


		JSONObject json_step_seven = jsonObject.getJSONObject("step_seven");
		temp_array = json_step_seven.getJSONArray("employee");
		step_seven_employee = new ArrayList<ContractorEmployee>();

		for(int i = 0; i < temp_array.length(); i++) {
			step_seven_employee.add(new ContractorEmployee(temp_array.getJSONObject(i)));
		}


		JSONObject json_step_eight = jsonObject.getJSONObject("step_eight");
		temp_array = json_step_eight.getJSONArray("prj");
		step_eight_prj = new ArrayList<ContractorProject>();

		for(int i = 0; i < temp_array.length(); i++) {
			step_eight_prj.add(new ContractorProject(temp_array.getJSONObject(i)));
		}

		JSONObject json_step_nine = jsonObject.getJSONObject("step_nine");
		temp_array = json_step_nine.getJSONArray("client");
		step_nine_client = new ArrayList<ContractorClient>();

		for(int i = 0; i < temp_array.length(); i++) {
			step_nine_client.add(new ContractorClient(temp_array.getJSONObject(i)));
		}


		JSONObject json_step_ten = jsonObject.getJSONObject("step_ten");
		temp_array = json_step_ten.getJSONArray("agency");
		step_ten_agency = new ArrayList<ContractorAgency>();

		for(int i = 0; i < temp_array.length(); i++) {
			step_ten_agency.add(new ContractorAgency(temp_array.getJSONObject(i)));
		}


		JSONObject json_step_eleven = jsonObject.getJSONObject("step_eleven");
		temp_array = json_step_eleven.getJSONArray("partnership");
		step_eleven_partnership = new ArrayList<ContractorPartnership>();

		for(int i = 0; i < temp_array.length(); i++) {
			step_eleven_partnership.add(new ContractorPartnership(temp_array.getJSONObject(i)));
		}
	}

	/**
	 * Getters for step one return the strings parsed in the constructor, or whatever a setter
	 * stored since.
	 */
	public String get_step_one_cont_name() {
		return step_one_cont_name;
	}

	public String get_step_one_type_of_co() {
		return step_one_type_of_co;
	}

	public String get_step_one_app_no() {
		return step_one_app_no;
	}

	public String get_step_one_reg_no() {
		return step_one_reg_no;
	}

	public String get_step_one_file_no() {
		return step_one_file_no;
	}

	public String get_step_one_app_type() {
		return step_one_app_type;
	}

	public String get_step_one_app_detail() {
		return step_one_app_detail;
	}

	public String get_step_one_app_status() {
		return step_one_app_status;
	}

	public String get_step_one_type_of_co_id() {
		return step_one_type_of_co_id;
	}

	/**
	 * Only the step-one values have setters; step-two values can be changed only by building a new
	 * object.
	 */
	public void set_step_one_cont_name(String string) {
		step_one_cont_name = string;
	}	

	public void set_step_one_type_of_co(String string) {
		step_one_type_of_co = string;
	}

	public void set_step_one_app_no(String string) {
		step_one_app_no = string;
	}	

	public void set_step_one_reg_no(String string) {
		step_one_reg_no = string;
	}	

	public void set_step_one_file_no(String string) {
		step_one_file_no = string;	
	}	

	public void set_step_one_app_type(String string) {
		step_one_app_type = string;	
	}	

	public void set_step_one_app_detail(String string) {
		step_one_app_detail = string;	
	}	

	public void set_step_one_app_status(String string) {
		step_one_app_status = string;	
	}	

	public void set_step_one_type_of_co_id(String string) {
		step_one_type_of_co_id = string;	
	}	




	public String get_step_two_reg_period() {
		return step_two_reg_period;
	}

	public String get_step_two_expiry_date() {
		return step_two_expiry_date;
	}

	public String get_step_two_expiry_grade() {
		return step_two_expiry_grade;
	}

	/**
	 * Each list getter returns the field itself, so changes made through the returned list show up
	 * in this object.
	 */
	public List<Comboobject> get_step_two_combobox_reg_period() {
		return step_two_combobox_reg_period;
	}

	public List<ContractorAddress> get_step_three_reg_address() {
		return step_three_reg_address;
	}

	public List<ContractorAddress> get_step_three_cor_address() {
		return step_three_cor_address;
	}

	public List<ContractorCert> get_step_four_cert() {
		return step_four_cert;
	}

	public List<ContractorFinancial> get_step_five_financial() {
		return step_five_financial;
	}

	public List<ContractorOwnership> get_step_six_ownership() {
		return step_six_ownership;
	}

	public List<ContractorShareholder> get_step_six_shareholder() {
		return step_six_shareholder;
	}

	public List<ContractorEmployee> get_step_seven_employee() {
		return step_seven_employee;
	}

	public List<ContractorProject> get_step_eight_prj() {
		return step_eight_prj;
	}

	public List<ContractorClient> get_step_nine_client() {
		return step_nine_client;
	}

	public List<ContractorAgency> get_step_ten_agency() {
		return step_ten_agency;
	}

	public List<ContractorPartnership> get_step_eleven_partnership() {
		return step_eleven_partnership;
	}

	/**
	 * Leaves every field null, so the add and delete methods below cannot be used on an object
	 * made this way until the lists exist.
	 */
	public ContractorRenewal() {}


	public void setComboboxCountry(List<Comboobject> countries) {
		combobox_country = countries;
	}

	public void setComboboxState(List<Comboobject> states) {
		combobox_state = states;
	}

	public void setComboboxCity(List<Comboobject> cities) {
		combobox_city = cities;
	}

	public void setComboboxTypeOfCompany(List<Comboobject> companyTypes) {
		combobox_type_of_company = companyTypes;
	}

	public List<Comboobject> getComboboxCountry() {
		return combobox_country;

	}	

	public List<Comboobject> getComboboxState() {
		return combobox_state;
	}

	public List<Comboobject> getComboboxCity() {
		return combobox_city;
	}

	public List<Comboobject> getComboboxTypeOfCompany() {
		return combobox_type_of_company;
	}

	/**
	 * Expects a top-level "cidb" array whose objects carry grade_code and grade_desc. Each call
	 * replaces the earlier grade list; if an entry throws part way, the field keeps the entries
	 * already added.
	 */
	public void setComboboxGradeJSON(JSONObject json) throws JSONException {

		JSONArray temp_json = json.getJSONArray("cidb");

		step_two_combobox_grade = new ArrayList<Comboobject>();

		for(int i = 0; i < temp_json.length(); i++) {
			step_two_combobox_grade.add(new Comboobject(temp_json.getJSONObject(i).getString("grade_code"), temp_json.getJSONObject(i).getString("grade_desc")));
		}
	}

	public void setComboboxCategory(List<Category> categories) {
		step_two_combobox_category = categories;
	}

	public List<Comboobject> getComboboxGrade() {
		return step_two_combobox_grade;
	}

	/**
	 * Returns the list passed to setComboboxCategory, or null if none was set.
	 */
	public List<Category> getComboboxCatgeory() {
		return step_two_combobox_category;
	}

	/**
	 * Unlike the other lookups, this one comes from the renewal JSON itself.
	 */
	public List<SpecialObject> getComboboxSpecialization() {
		return step_two_combobox_specialization;
	}

	/**
	 * Appends to the step-four certificate list.
	 */
	public void addAward(ContractorCert ca) {
		step_four_cert.add(ca);
	}

	/**
	 * List.remove(int) removes by index: later entries shift down by one, and an index outside the
	 * list throws IndexOutOfBoundsException.
	 */
	public void deleteAward(int pos) {
		step_four_cert.remove(pos);
	}

	public void addFinancial(ContractorFinancial cf) {
		step_five_financial.add(cf);
	}

	public void deleteFinancial(int pos) {
		step_five_financial.remove(pos);
	}

	/**
	 * Appends both entries together, so index i in the ownership list and index i in the
	 * shareholder list describe the same entry.
	 */
	public void addOwnershipShareholder(ContractorOwnership co, ContractorShareholder cs) {
		step_six_ownership.add(co);
		step_six_shareholder.add(cs);
	}

	/**
	 * Removes the same index from both lists to keep them paired; for example pos 1 drops the
	 * second ownership and the second shareholder.
	 */
	public void deleteOwnershipShareholder(int pos) {
		step_six_ownership.remove(pos);
		step_six_shareholder.remove(pos);
	}

	public void addEmployee(ContractorEmployee ce) {
		step_seven_employee.add(ce);
	}

	public void deleteEmployee(int pos) {
		step_seven_employee.remove(pos);
	}

	public void addProject(ContractorProject cp) {
		step_eight_prj.add(cp);
	}

	public void deleteProject(int pos) {
		step_eight_prj.remove(pos);
	}

	public void addClient(ContractorClient cc) {
		step_nine_client.add(cc);
	}

	public void deleteClient(int pos) {
		step_nine_client.remove(pos);
	}

	/**
	 * The partnership list has no add or delete method here and changes only through the list
	 * returned by its getter.
	 */
	public void addAgency(ContractorAgency ca) {
		step_ten_agency.add(ca);
	}

	public void deleteAgency(int pos) {
		step_ten_agency.remove(pos);
	}
}
