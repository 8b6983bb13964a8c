/*
 * Fills each row of a list with three text lines taken at the row's position from parallel arrays:
 * name, number and issuer. The row count comes from the title array handed to ArrayAdapter, so the
 * number and issuer arrays must be at least as long as it.
 */
package my.gov.pridanex.view.contractor.renew;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import my.gov.pridanex.R;

public class TreeSwipeItemAdapter extends ArrayAdapter<String>  {
	Context context; 
	int layoutResID;
	String[] name;
	String[] number;
	String[] issuer;

	public TreeSwipeItemAdapter(Context context, int layoutResourceId, String[] title, String[] number, String[] issuer) { 
		super(context, layoutResourceId, title); 
		this.name = title; 
		this.number = number; 
		this.issuer = issuer; 
		this.context = context; 
		this.layoutResID = layoutResourceId; 
	} 

	/**
	 * Reuses convertView when given and inflates layoutResID only for new rows. The context must
	 * be an Activity, because it is cast to reach the layout inflater.
	 */
	@Override 
	public View getView(int position, View convertView, ViewGroup parent) { 
		View rowView = convertView; 
		if (rowView == null) { 
			LayoutInflater inflater = ((Activity) context).getLayoutInflater(); 
			rowView = inflater.inflate(layoutResID, parent, false); 
		} 
		TextView firstLine = (TextView) rowView.findViewById(R.id.textView1); 
		firstLine.setText(name[position]);

		TextView secondLine = (TextView) rowView.findViewById(R.id.textView2); 
		secondLine.setText(number[position]);
		
		TextView threeLine = (TextView) rowView.findViewById(R.id.textView3); 
		threeLine.setText(issuer[position]);

		Button button3 = (Button) rowView.findViewById(R.id.swipe_button3);
		button3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		
				
			}
		});
		return rowView; 
	}
	
	
}
