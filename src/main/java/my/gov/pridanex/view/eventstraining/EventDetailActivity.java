/*
 * Shows one Event on a detail screen. EventsActivity supplies the event through the static
 * startActivity here, which puts it into the "event" extra. onCreate binds the views with init,
 * reads the extra and fills the text fields. It then sets up the call and email buttons, or hides
 * either one when its value is empty, "null" or "-".
 */
package my.gov.pridanex.view.eventstraining;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.http.DeviceUtils;
import my.gov.pridanex.model.DateUtils;

public class EventDetailActivity extends NavActivity {
	private TextView title;
	
	private TextView ccdPoints;
	
	private TextView duration;
	
	private TextView date;
	
	private TextView fee;
	
	private TextView location;
	
	private TextView contactLabel;
	
	private TextView contact;
	
	private Button telNo;
	
	private Button email;
	
	private Event event;
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_detail);
		
		// The view fields must be bound before onCreate fills them. Otherwise the setText calls
		// below would run on null fields.
		init();
		
		// set event data
		event = getIntent().getParcelableExtra("event");
		
		title.setText(event.title);
		ccdPoints.setText(event.ccdPoints);
		duration.setText(event.duration);
		date.setText(DateUtils.getPrettyDate(event.date));
		fee.setText(event.fee);
		location.setText(event.venue);
		
		contact.setText(event.contactName);
		// A number that is blank, "null" or "-" hides the button. On a device without telephony
		// the button stays visible, but it keeps its layout text and gets no click listener.
		if(TextUtils.isEmpty(event.contactTel) || event.contactTel.equalsIgnoreCase("null") || event.contactTel.equalsIgnoreCase("-")) {
			telNo.setVisibility(View.GONE);
		} else if(DeviceUtils.checkTelephony(this)) {
			telNo.setText(event.contactTel);
			telNo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(DeviceUtils.checkTelephony(EventDetailActivity.this)) {
						final Intent callIntent = new Intent(Intent.ACTION_DIAL);
	       		        // Dashes are removed before dialling, so "12-345" becomes "tel:12345".
	       		        // ACTION_DIAL opens the dialler without placing the call.
	       		        callIntent.setData(Uri.parse("tel:" + event.contactTel.replaceAll("-", "")));
	       		        startActivity(callIntent);
					}
				}
			});
		}
		
		if(TextUtils.isEmpty(event.contactEmail) || event.contactEmail.equalsIgnoreCase("null") || event.contactEmail.equalsIgnoreCase("-")) {
			email.setVisibility(View.GONE);
		} else {
			email.setText(event.contactEmail);
			email.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// ACTION_SENDTO with a mailto URI limits the chooser to email apps, and the
					// recipient is already filled in.
					Intent emailintent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",event.contactEmail, null));
					startActivity(Intent.createChooser(emailintent, "Send email..."));
				}
			});
		}
	}
	
	private void init() {
		title = (TextView) findViewById(R.id.textView2);
		ccdPoints = (TextView) findViewById(R.id.textView4);
		duration = (TextView) findViewById(R.id.textView6) ;
		date = (TextView) findViewById(R.id.textView8) ;
		fee = (TextView) findViewById(R.id.textView10) ;
		location = (TextView) findViewById(R.id.textView12) ;
		contactLabel = (TextView) findViewById(R.id.textView13) ;
		contact = (TextView) findViewById(R.id.textView14) ;
		telNo = (Button) findViewById(R.id.cidbButton1);
		email = (Button) findViewById(R.id.cidbButton2);
	}
	

	

	
	/**
	 * This is the entry point callers use, so the "event" key stays in step with the read in
	 * onCreate.
	 */
	public static void startActivity(Activity activity, Event event) {
		Intent intent = new Intent(activity, EventDetailActivity.class);
		intent.putExtra("event", event);
		activity.startActivity(intent);
	}
}
