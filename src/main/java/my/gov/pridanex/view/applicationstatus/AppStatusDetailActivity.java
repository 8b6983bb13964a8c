/*
 * Shows every field of one AppStatus record on its own screen. The record arrives as a Parcelable
 * extra added by start(), which AppStatusActivity calls when a list row is clicked. onCreate reads
 * it back under the same "appstatus" key and copies each field into its TextView.
 */
package my.gov.pridanex.view.applicationstatus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.model.DateUtils;

public class AppStatusDetailActivity extends NavActivity {

	private AppStatus appStatus;

	private TextView cidbNoText;
	private TextView appNoText;
	private TextView approvalDateText;
	private TextView statusText;
	private TextView durationText;
	private TextView gradeText;
	private TextView paymentIncuredText;
	private TextView remarksText;
	private TextView companyNameText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_status_detail);

		// The key must match the one used in start(). Without that extra, appStatus is null and
		// the setText calls below throw.
		appStatus = getIntent().getParcelableExtra("appstatus");
		
		cidbNoText = (TextView) findViewById(R.id.cidbNo);
		appNoText = (TextView) findViewById(R.id.applicationNo);
		companyNameText = (TextView) findViewById(R.id.companyName);
		approvalDateText = (TextView) findViewById(R.id.approvalDate);
		statusText = (TextView) findViewById(R.id.status);
		durationText = (TextView) findViewById(R.id.duration);
		gradeText = (TextView) findViewById(R.id.grade);
		paymentIncuredText = (TextView) findViewById(R.id.paymentIncured);
		remarksText = (TextView) findViewById(R.id.remarks);
		
		cidbNoText.setText(appStatus.cidbNo);
		appNoText.setText(appStatus.applicationNo);
		companyNameText.setText(appStatus.companyName);
		// Only the approval date is reformatted; the other fields are shown as stored, "-"
		// included.
		approvalDateText.setText(DateUtils.getPrettyDate(appStatus.approvalDate));
		statusText.setText(appStatus.status);
		durationText.setText(appStatus.duration);
		gradeText.setText(appStatus.grade);
		paymentIncuredText.setText(appStatus.payment);
		remarksText.setText(appStatus.remark);
	}
	
	/**
	 * Puts the record into the Intent as a Parcelable, so it reaches onCreate through
	 * AppStatus.writeToParcel and CREATOR.
	 */
	public static void start(Activity activity, AppStatus appStatus) {		
		Intent intent = new Intent(activity, AppStatusDetailActivity.class);
		intent.putExtra("appstatus", appStatus);
		activity.startActivity(intent);
	}
}
