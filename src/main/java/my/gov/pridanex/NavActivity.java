/*
 * Base activity that gives screens back, home and feedback actions and writes the activity title
 * into a pageTitleText view each time it starts. Because these methods take a View, layout click
 * handlers can name them.
 */
package my.gov.pridanex;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import my.gov.pridanex.view.FeedbackActivity;
import my.gov.pridanex.view.MainActivity;

public abstract class NavActivity extends Activity{
	public void goBack(View v){
		finish();
	}
	
	public void goHome(View v){
		Intent i = new Intent(this.getApplicationContext(), MainActivity.class);
		// CLEAR_TOP finishes any activities above an existing MainActivity, and finish then closes
		// this one as well.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}
	
	public void giveFeedback(View v) {
		startActivity(new Intent(this, FeedbackActivity.class));
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		
		setTitle();
	}
	
	public void setTitle(){
		setTitle(getTitle());
	}
	
	@Override
	public void setTitle(CharSequence title){
		// Layouts without a pageTitleText view simply show no title.
		View v = findViewById(R.id.pageTitleText);
		
		if(v != null){
			((TextView)v).setText(title);
		}
	}
}
