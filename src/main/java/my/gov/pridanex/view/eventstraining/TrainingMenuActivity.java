/*
 * Builds the training screen as a TabHost whose tabs each run one training category's activity,
 * with every tab sharing the same widget layout.
 */
package my.gov.pridanex.view.eventstraining;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import my.gov.pridanex.R;
import my.gov.pridanex.TabbedNavActivity;

/**
 * Hosts five tabs, each running its own activity. Tabs appear in the order setupTab is called.
 */
public class TrainingMenuActivity extends TabbedNavActivity {

	@Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_training_menu);
		TabHost tabhost=(TabHost)findViewById(R.id.TabHost2);
		// Setting up with the local activity manager is needed before the tabs can take intents as
		// their content.
		tabhost.setup(getLocalActivityManager());
		
		Intent greenCardIntent = new Intent().setClass(this, TrainingGreenCardActivity.class);
		// Green Card is added first, so it is the tab shown when the screen opens.
		setupTab(tabhost, "Green Card", greenCardIntent, R.layout.training_tab_widget);
		
		Intent abmIntent = new Intent().setClass(this, TrainingABMActivity.class);
		setupTab(tabhost, "ABM", abmIntent, R.layout.training_tab_widget);
		
		Intent ccdIntent = new Intent().setClass(this,TrainingCCDActivity.class);
		setupTab(tabhost, "CCD", ccdIntent, R.layout.training_tab_widget);
		
		Intent cpdIntent = new Intent().setClass(this, TrainingCPDActivity.class);
		setupTab(tabhost, "CPD", cpdIntent, R.layout.training_tab_widget);
		
		Intent plbkIntent = new Intent().setClass(this, TrainingPLBKActivity.class);
		setupTab(tabhost, "PLBK", plbkIntent, R.layout.training_tab_widget);
	}
}
