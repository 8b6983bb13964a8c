/*
 * Activity group with the same back and home actions as NavActivity, plus helpers that build tabs
 * from an inflated indicator layout. Its layout must have a pageTitleText view, because setTitle
 * uses that view on start with no null check.
 */
package my.gov.pridanex;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import my.gov.pridanex.view.MainActivity;

public class TabbedNavActivity extends ActivityGroup {
	public void goBack(View v){
		finish();
	}
	
	public void goHome(View v){
		Intent i = new Intent(this.getApplicationContext(), MainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		
		setTitle();
	}
	
	public void setTitle(){
		((TextView)findViewById(R.id.pageTitleText)).setText(getTitle());
	}
	
	/**
	 * The tag is used both as the indicator label text and as the tab spec tag, and the tab
	 * content is the activity started by the intent. tabLayout must contain a TextView with the id
	 * tabWidgetText.
	 */
	public void setupTab(final TabHost tab_host, final String tag, final Intent intent, int tabLayout) {  
	    final View tab_view = createTabView(tab_host.getContext(), tag, tabLayout);  
	    tab_host.addTab(tab_host.newTabSpec(tag).setIndicator(tab_view).setContent(intent));
	} 
	
	private static View createTabView(final Context context, final String text, int tabLayout) {  
	    // The view is inflated with no parent, so it stays detached until the tab host adds it as
	    // an indicator.
	    final View view = LayoutInflater.from(context).inflate(tabLayout, null);  
	    final TextView tv = (TextView) view.findViewById(R.id.tabWidgetText);  
	    tv.setText(text);  
	    
	    return view;  
	 } 
	
	/**
	 * Public wrapper that returns findViewById for the given id, or null when no view has that id.
	 */
	public View getViewById(int id)
	{
		return(findViewById(id));
	}
}
