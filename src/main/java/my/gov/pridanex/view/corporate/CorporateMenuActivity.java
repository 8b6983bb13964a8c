/*
 * Builds the corporate section as a tab host with three tabs: Head Office, State Offices and
 * Subsidiary, each backed by its own activity. setup with the local activity manager must run
 * before any tab is added. A tab change listener shows the host's Facebook button on every tab
 * except Subsidiary.
 */
package my.gov.pridanex.view.corporate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import my.gov.pridanex.R;
import my.gov.pridanex.TabbedNavActivity;

/**
 * The Class CorporateMenuActivity.
 */
public class CorporateMenuActivity extends TabbedNavActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_corporate_menu);

		TabHost mTabhost = (TabHost) findViewById(R.id.TabHost1);
		// Intent-based tabs need the local activity manager; without it adding them fails.
		mTabhost.setup(this.getLocalActivityManager());

		Intent intent;
		
		intent = new Intent().setClass(this,
				CorporateHeadOfficeActvity.class);
		setupTab(mTabhost, "Head Office", intent, R.layout.tab_widget);

		intent = new Intent().setClass(this,
				CorporateStateOfficesActivity.class);
		setupTab(mTabhost, "State Offices", intent, R.layout.tab_widget);

		intent = new Intent().setClass(this, CorporateSubsidiaryActivity.class);
		setupTab(mTabhost, "Subsidiary", intent, R.layout.tab_widget);

		mTabhost.getTabWidget().setDividerDrawable(
				getResources().getDrawable(R.drawable.tab_divider));

		mTabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// The Head Office tab wires this host button to its own Facebook link; the
				// Subsidiary tab has no such link, so the button is hidden there.
				if (tabId.equalsIgnoreCase("Subsidiary")) {
					findViewById(R.id.btnMainCidbFacebook).setVisibility(View.GONE);
				} else {
					findViewById(R.id.btnMainCidbFacebook).setVisibility(View.VISIBLE);
				}
			}
		});
	}
}
