/*
 * Shows one green card training entry, passed in the intent extra "greenCard", with its place,
 * date, address and contact numbers. Tapping the address opens TrainingGreenCardMap for the same
 * entry. Tapping the registration line opens EmbeddedBrowserActivity at trainingUrl plus the
 * entry's training code, and tapping a number opens the dialer. startActivity packs the entry
 * under that key, and onCreate reads it back.
 */
package my.gov.pridanex.view.eventstraining;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.http.DeviceUtils;
import my.gov.pridanex.model.DateUtils;
import my.gov.pridanex.view.EmbeddedBrowserActivity;

public class TrainingGreenCardDetailActivity extends NavActivity implements
		AdapterView.OnItemClickListener {

	private TextView placeText;
	private TextView dateText;
	private TextView addressText;
	private ImageView placeButton;
	private ListView contactList;
	private GreenCard greenCard;
	private TextView registerText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_training_green_card_detail_activity);
		// This must be set before init, which reads its coordinates and captures it in the click
		// listeners.
		greenCard = getIntent().getParcelableExtra("greenCard");
		setTitle(greenCard.place);
		init();
		setData();
	}

	private void setData() {
		placeText.setText(greenCard.place);
		dateText.setText(DateUtils.getPrettyDate(greenCard.date));
		addressText.setText(greenCard.location);
		ContactNoAdapter adapter = new ContactNoAdapter(this, greenCard.contactNo);
		contactList.setAdapter(adapter);
		contactList.setOnItemClickListener(this);
	}

	private void init() {
		placeText = (TextView) findViewById(R.id.textView2);
		dateText = (TextView) findViewById(R.id.textView4);
		addressText = (TextView) findViewById(R.id.textView9);
		contactList = (ListView) findViewById(R.id.listView1);
		placeButton = (ImageView) findViewById(R.id.imageView1);
		// Coordinates that are empty or the literal text "null" hide the map icon, but the address
		// row stays tappable either way.
		if (TextUtils.isEmpty(greenCard.lat)
				|| greenCard.lat.equalsIgnoreCase("null")
				|| TextUtils.isEmpty(greenCard.lon)
				|| greenCard.lon.equalsIgnoreCase("null")) {
			placeButton.setVisibility(View.GONE);
		}
		findViewById(R.id.addressContainer).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						TrainingGreenCardMap.startActivity(
								TrainingGreenCardDetailActivity.this,
								greenCard);
					}
				});
		registerText = (TextView) findViewById(R.id.registerText);
		// Built from HTML so that "here" shows underlined and tinted as a link.
		registerText
				.setText(Html
						.fromHtml("To register for green card training please tap "
								+ "<font color=\"#4baaa5\"><u>here</u></font>."));
		registerText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The registration address is trainingUrl with the entry's training code appended.
				EmbeddedBrowserActivity.start(
						TrainingGreenCardDetailActivity.this, trainingUrl
								+ greenCard.trainingCode);
			}
		});
	}

	final private String trainingUrl = "http://portal.example/personnel/"
			+ "application/preupp1/";

	public static void startActivity(Activity activity, GreenCard greenCard) {
		Intent intent = new Intent(activity,
				TrainingGreenCardDetailActivity.class);
		// This key must match the one onCreate reads; GreenCard travels as a Parcelable.
		intent.putExtra("greenCard", greenCard);
		activity.startActivity(intent);
	}

	class ContactNoAdapter extends ArrayAdapter<String> {

		public ContactNoAdapter(Context context, List<String> objects) {
			super(context, R.layout.row_contact, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder = null;
			if (view == null) {
				// Uses the activity's inflater, which is why this adapter is an inner, non-static
				// class.
				view = getLayoutInflater().inflate(R.layout.row_contact,
						parent, false);

				holder = new ViewHolder();
				holder.contactNo = (TextView) view.findViewById(R.id.textView1);
				view.setTag(holder);
			} else
				holder = (ViewHolder) view.getTag();

			holder.contactNo.setText(getItem(position));
			return view;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Hyphens are removed before dialing, so "03-1234" becomes "031234".
		String phoneNo = greenCard.contactNo.get(position).replace("-", "");
		// ACTION_DIAL only opens the dialer with the number filled in. On devices without
		// telephony, the tap does nothing.
		if (DeviceUtils.checkTelephony(this)) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ phoneNo));
			startActivity(intent);
		}
	}

	/**
	 * Caches the single number view of a contact row between recycles.
	 */
	static class ViewHolder {
		public TextView contactNo;
	}
}
