/*
 * Shows one ownership entry and its paired shareholder entry as read-only text in two collapsible
 * sections. Both entries arrive as Parcelable extras. Each section starts hidden, and its header
 * toggles it through a 0/1 flag. Started without extras, as from the list screen's add button,
 * both objects stay null and the text views keep whatever the layout holds.
 */
package my.gov.pridanex.view.contractor.renew;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.model.ContractorOwnership;
import my.gov.pridanex.model.ContractorShareholder;

public class ContractorRenewOwnershipShareholderDetailsActivity extends NavActivity {

	String[] titles;
	/**
	 * Expansion flags for the two sections, where 0 means hidden and 1 means shown. They must
	 * match the layouts' visibility, which is why onCreate sets each to 0 right after hiding its
	 * layout.
	 */
	int exp1, exp2;
	int position = 0;
	ContractorOwnership co; 
	ContractorShareholder cs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contractor_renew_ownership_shareholder_detail);

		// The title is fixed here. Unlike the list screens, this one reads no title from its
		// extras.
		String titlestring = "Step 6 - Ownership & Shareholder";

        Bundle extras = getIntent().getExtras();
        if(extras!=null)
        {
        	// Either key may be absent, leaving that object null. Each section below checks its
        	// own object, so one section can be filled while the other stays blank.
        	co = extras.getParcelable("ownership");
        	cs = extras.getParcelable("shareholder");
        }
		        
		TextView title = (TextView) findViewById(R.id.titleText);
		title.setText(titlestring);
		
		// Final so the click listener can reach it.
		final LinearLayout layout1 = (LinearLayout) findViewById (R.id.layout1);
		layout1.setVisibility(View.GONE);
		exp1 = 0;
		
		CheckedTextView expand1 = (CheckedTextView) findViewById (R.id.expand1);
		expand1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The first tap shows the section, the next hides it, and so on. The flag decides
				// which, not the view's current visibility.
				if(exp1 == 0){
					layout1.setVisibility(View.VISIBLE);
					exp1 = 1;
				}else{
					layout1.setVisibility(View.GONE);
					exp1 = 0;
				}
				
			}
		});
		
		final LinearLayout layout2 = (LinearLayout) findViewById (R.id.layout2);
		layout2.setVisibility(View.GONE);
		exp2 = 0;
		
		CheckedTextView expand2 = (CheckedTextView) findViewById (R.id.expand2);
		expand2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(exp2 == 0){
					layout2.setVisibility(View.VISIBLE);
					exp2 = 1;
				}else{
					layout2.setVisibility(View.GONE);
					exp2 = 0;
				}
				
			}
		});
		
		
		// Ownership Info
		TextView valueTypeOfShare = (TextView) findViewById (R.id.valueTypeOfShare);
		TextView valueIDType = (TextView) findViewById (R.id.valueIDType);
		TextView valueIDNumber = (TextView) findViewById (R.id.valueIDNumber);
		TextView valueName = (TextView) findViewById (R.id.valueName);
		TextView valueNationality = (TextView) findViewById (R.id.valueNationality);
		TextView valueRace = (TextView) findViewById (R.id.valueRace);
		TextView valueAddress = (TextView) findViewById (R.id.valueAddress);
		TextView valueCountry = (TextView) findViewById (R.id.valueCountry);
		TextView valueState = (TextView) findViewById (R.id.valueState);
		TextView valueCity = (TextView) findViewById (R.id.valueCity);
		TextView valuePostCode = (TextView) findViewById (R.id.valuePostCode);
		TextView valueEmail = (TextView) findViewById (R.id.valueEmail);
		TextView valueOfficePhoneNo = (TextView) findViewById (R.id.valueOfficePhoneNo);
		TextView valueMobilePhoneNo = (TextView) findViewById (R.id.valueMobilePhoneNo);
		TextView valueFaxNo = (TextView) findViewById (R.id.valueFaxNo);
		
		// Each value goes to its text view unformatted. The view lookups above run even when co is
		// null.
		if (co != null)
		{
			valueTypeOfShare.setText(co.type_of_shareholder());
			valueIDType.setText(co.id_type());
			valueIDNumber.setText(co.id_no());
			valueName.setText(co.name());
			valueNationality.setText(co.nationality());
			valueRace.setText(co.race());
			valueAddress.setText(co.address());
			valueCountry.setText(co.country());
			valueState.setText(co.state());
			valueCity.setText(co.city());
			valuePostCode.setText(co.postcode());
			valueEmail.setText(co.email());
			valueOfficePhoneNo.setText(co.official_phone_no());
			valueMobilePhoneNo.setText(co.mobile_phone_no());
			valueFaxNo.setText(co.fax_no());
		}
		
		// Shareholder Info
		TextView valueNumOfShare = (TextView) findViewById (R.id.valueNumOfShare);
		TextView valuePricePerUnit = (TextView) findViewById (R.id.valuePricePerUnit);
		TextView valueAmount = (TextView) findViewById (R.id.valueAmount);
		TextView valuePercentage = (TextView) findViewById (R.id.valuePercentage);
		TextView valueKWSPNo = (TextView) findViewById (R.id.valueKWSPNo);
		TextView valueStartDate = (TextView) findViewById (R.id.valueStartDate);
		TextView valueAttentIntegrityCourse = (TextView) findViewById (R.id.valueAttentIntegrityCourse);
		TextView valueCertNoAttn = (TextView) findViewById (R.id.valueCertNoAttn);
		TextView valueIntegrityCourseOrganizer = (TextView) findViewById (R.id.valueIntegrityCourseOrganizer);
		TextView valueBusinessAdminCourse = (TextView) findViewById (R.id.valueBusinessAdminCourse);
		TextView valueCertNoBusi = (TextView) findViewById (R.id.valueCertNoBusi);
		TextView valueDate = (TextView) findViewById (R.id.valueDate);
		TextView valueTBCert = (TextView) findViewById (R.id.valueTBCert);
		
		if (cs != null)
		{
			// Each accessor's result is shown exactly as the shareholder object returns it.
			valueNumOfShare.setText(cs.no_of_share());
			valuePricePerUnit.setText(cs.price_per_unit());
			valueAmount.setText(cs.amount());
			valuePercentage.setText(cs.percentage());
			valueKWSPNo.setText(cs.kwsp_no());
			valueStartDate.setText(cs.start_date_in_office());
			valueAttentIntegrityCourse.setText(cs.attend_integrity_course());
			valueCertNoAttn.setText(cs.integrity_cert_no());
			valueIntegrityCourseOrganizer.setText(cs.integrity_course_organizer());
			valueBusinessAdminCourse.setText(cs.biz_admin_course());
			valueCertNoBusi.setText(cs.biz_admin_cert_no());
			// These two fields get fixed text whenever a shareholder is present, since no accessor
			// feeds them.
			valueDate.setText("No Data In API");
			valueTBCert.setText("No Data In API");
			
		}
		
	}
}
