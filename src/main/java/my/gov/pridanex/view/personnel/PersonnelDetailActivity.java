/*
 * Shows one personnel record passed in by startActivity, with name, picture and optional distance
 * in header views and the record's detail rows as key/value lines in a list. The record travels as
 * a Parcelable extra under the key "personnel", which onCreate reads back with the same key.
 */
package my.gov.pridanex.view.personnel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;

public class PersonnelDetailActivity extends NavActivity {

	private TextView name,distance;
	private ImageView image;
	private Personnel personnel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personnel_detail);
		ListView listView = (ListView) findViewById(R.id.listView1);
		name = (TextView) findViewById(R.id.textView1);
		distance = (TextView) findViewById(R.id.textView3);
		// Requires the "personnel" extra set by startActivity, since every view below is filled
		// from it.
		personnel = getIntent().getParcelableExtra("personnel");
		image = (ImageView) findViewById(R.id.imageView1);
		name.setText(personnel.name);
		Picasso.with(this).load(personnel.pictureUrl).fit().into(image);
		// With no distance, both the value and the textView2 view are hidden; otherwise the value
		// is shown.
		if(personnel.distance==null){
			distance.setVisibility(View.GONE);
			findViewById(R.id.textView2).setVisibility(View.GONE);
		}
		else
			distance.setText(personnel.distance);
				
		// Each Pair from getPersonnelDetailRows becomes one row, in list order, with its key and
		// value in the row's two text views.
		List<Pair> rows = personnel.getPersonnelDetailRows();
		PersonnelDetailAdapter adapter = new PersonnelDetailAdapter(this, rows);
		listView.setAdapter(adapter);
		
	}
	
	/**
	 * Recycles row views through a ViewHolder kept in the view's tag, so view lookups run only
	 * when a row is first inflated.
	 */
	public static class PersonnelDetailAdapter extends ArrayAdapter<Pair> {
		private static final int RESOURCE = R.layout.row_personnel_detail;

		public PersonnelDetailAdapter(Context context, List<Pair> objects) {
			super(context, RESOURCE, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder holder;
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(RESOURCE, parent, false);
				holder = new ViewHolder();

				holder.keyText = (TextView) v.findViewById(R.id.key);
				holder.valueText = (TextView) v.findViewById(R.id.value);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();

			}
			holder.keyText.setText(getItem(position).key);
			holder.valueText.setText(getItem(position).value);

			return v;
		}

		static class ViewHolder {

			public TextView keyText, valueText;
			
		}

	}

	/**
	 * The item is sent whole in the intent, so the detail screen needs no further request to show
	 * it.
	 */
	public static void startActivity(Activity activity, Personnel item) {
		Intent myIntent = new Intent(activity, PersonnelDetailActivity.class);
		myIntent.putExtra("personnel", item);
		activity.startActivity(myIntent);
		
	}

	
		

	
}
