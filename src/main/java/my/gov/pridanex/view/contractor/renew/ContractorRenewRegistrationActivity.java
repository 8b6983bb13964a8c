/*
 * Shows the renewal registration form, filling fields from the contractor held by the application
 * object and letting the user pick period, grade, category and specialization from dialogs. Each
 * picker's options are copied into a String array of descriptions in source order, so the dialog's
 * chosen index maps straight back to the source list. Choosing a category rebuilds
 * specializationList, which the specialization dialog reads, so specializations appear only after
 * a category is chosen. Selections here only change the displayed text. Two collapsible sections
 * start hidden and toggle through exp1 and exp2.
 */
package my.gov.pridanex.view.contractor.renew;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Iterator;

import my.gov.pridanex.Comboobject;
import my.gov.pridanex.GlobalObject;
import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.model.Category;
import my.gov.pridanex.model.Specialization;
import my.gov.pridanex.view.utils.DialogUtils;

public class ContractorRenewRegistrationActivity extends NavActivity {
	/**
	 * Filled from the intent's extras; position selects the heading from titles.
	 */
	String[] titles;
	int position=0;
	/**
	 * Period descriptions in the order of get_step_two_combobox_reg_period, so a dialog index
	 * picks the matching option.
	 */
	String[] list;
	ContractorRenewal cr;
	/**
	 * Starts empty, so the specialization dialog offers nothing until a category is chosen;
	 * replaced on each category choice.
	 */
	String[] specializationList = {};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contractor_renew_registration);
		
		String titlestring="Title";
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
		    titles = extras.getStringArray("titles");
		    position = extras.getInt("position");
		    titlestring=titles[position];
		    
		}
		
		// The contractor must already be stored in the application object; every field below reads
		// from it.
		GlobalObject g = (GlobalObject) getApplication();
        cr = g.getContractor();
		
		TextView title = (TextView)findViewById(R.id.titleText);
		title.setText(titlestring);
		
		final TextView regPeriod = (TextView)findViewById(R.id.valueRegPeriod);
		regPeriod.setText(cr.get_step_two_reg_period());  
		
		 list = new String[cr.get_step_two_combobox_reg_period().size()];

        // Shared counter, reset before each of the later copy loops.
        int i=0;
        
		for (Comboobject period : cr.get_step_two_combobox_reg_period()) {
			list[i]=period.get_desc();
			i++;
		
		}
		
		 regPeriod.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					DialogUtils.showDialog(ContractorRenewRegistrationActivity.this, new DialogInterface.OnClickListener() { 
						
						public void onClick(DialogInterface dialog, int which)
						{
							// which is the index of the tapped option within list.
							regPeriod.setText(list[which]);
							dialog.dismiss();
						}
						} , 0, list, "Select");
				}
			});
		
		
       
		 TextView expiryDate = (TextView)findViewById(R.id.valueExpiryDate);
		 expiryDate.setText(cr.get_step_two_expiry_date());
		 
		 		 
		 final TextView grade = (TextView)findViewById(R.id.valueGrade);
		 grade.setText(cr.get_step_two_expiry_grade());  
		 
		 // Declared final so the dialog listener below can capture it.
		 final String[] gradelist = new String[cr.getComboboxGrade().size()];

	        i=0;
	        
			for (Comboobject gradeOption : cr.getComboboxGrade()) {
				gradelist[i]=gradeOption.get_desc();
				i++;
			
			}
			
		 
		 grade.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					DialogUtils.showDialog(ContractorRenewRegistrationActivity.this, new DialogInterface.OnClickListener() { 
						
						public void onClick(DialogInterface dialog, int which)
						{
							grade.setText(gradelist[which]);
							dialog.dismiss();
						}
						} , 0, gradelist, "Select");
				}
			});
		
		 final TextView category = (TextView)findViewById(R.id.valueCategory);
		 // This text stays until the user picks a category; no initial value is read from the
		 // contractor.
		 category.setText("No data in API");  
		 
		 
		 final String[] categorylist = new String[cr.getComboboxCatgeory().size()];

	        i=0;
	        
			for (Category categoryOption : cr.getComboboxCatgeory()) {
				categorylist[i]=categoryOption.categoryDesc;
				i++;
			
			}
			
			
		 category.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					DialogUtils.showDialog(ContractorRenewRegistrationActivity.this, new DialogInterface.OnClickListener() { 
						
						public void onClick(DialogInterface dialog, int which)
						{
							category.setText(categorylist[which]);
							
							// which indexes categorylist and getComboboxCatgeory() alike because
							// both share one order; e.g. picking the third entry reads get(2).
							Category cat = cr.getComboboxCatgeory().get(which);
							
							int i=0;
							 // Assigns the field, not a local, so the specialization listener,
							 // which reads the field at click time, sees the new list; the
							 // specialization text already shown is not cleared.
							 specializationList = new String[cat.specialList.size()];
						     
							for (Specialization spe : cat.specialList) {
								specializationList[i] = spe.specialDesc;
								i++;
							
							}
							
							
							
							dialog.dismiss();
						}
						} , 0, categorylist, "Select");
				}
			});
			
		 final TextView specialization = (TextView)findViewById(R.id.valueSpecialization);
		 specialization.setText("No data in API");  
		 
		 
		 
			
		 // specializationList is read when clicked, so it reflects the most recent category
		 // choice.
		 specialization.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					DialogUtils.showDialog(ContractorRenewRegistrationActivity.this, new DialogInterface.OnClickListener() { 
						
						public void onClick(DialogInterface dialog, int which)
						{
							specialization.setText(specializationList[which]);
							dialog.dismiss();
						}
						} , 0, specializationList, "Select");
				}
			});
		
	        
		final LinearLayout layout1 = (LinearLayout)findViewById(R.id.layout1);
		// Section one starts hidden, matching exp1 being 0.
		layout1.setVisibility(View.GONE);
		
		
		exp1=0;
		final CheckedTextView expand1 = (CheckedTextView)findViewById(R.id.expand1);

		// An event listener on clicking on checked text view 
    	expand1.setOnClickListener(new View.OnClickListener() {
    		// An event handler on clicking
    		public void onClick(View v) {
    			// Toggle the section's visibility
    			 
    			if(exp1==0)
    			{
    				layout1.setVisibility(View.VISIBLE);
    				exp1=1;
    				
    			}
    			else
    			{
    				layout1.setVisibility(View.GONE);
    				exp1=0;
    			
    			}
    		
    		}
    	});
    	
		final LinearLayout layout2 = (LinearLayout)findViewById(R.id.layout2);
		layout2.setVisibility(View.GONE);
		
		
		// Same scheme as exp1: 0 hidden, 1 shown.
		exp2=0;
		final CheckedTextView expand2 = (CheckedTextView)findViewById(R.id.expand2);

		// An event listener on clicking on checked text view 
    	expand2.setOnClickListener(new View.OnClickListener() {
    		// An event handler on clicking
    		public void onClick(View v) {
    			// Toggle the section's visibility
    			 
    			if(exp2==0)
    			{
    				layout2.setVisibility(View.VISIBLE);
    				exp2=1;
    				
    			}
    			else
    			{
    				layout2.setVisibility(View.GONE);
    				exp2=0;
    			
    			}
    		
    		}
    	});
		
	}
	
	/**
	 * Section visibility flags, 0 for hidden and 1 for shown; kept as fields so the click
	 * listeners can change them.
	 */
	int exp1;
	int exp2;
}
