/*
 * Shows one contractor's category and subcategory pairs as a list. Another screen calls the static
 * startActivity, which puts the contractor into the intent, and onCreate reads it back and hands
 * its cats list to the nested CategoryAdapter. The adapter inflates row_category rows and caches
 * each row's two text views in a ViewHolder tag, so recycled rows skip the view lookups.
 */
package my.gov.pridanex.view.contractor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.model.Contractor;
import my.gov.pridanex.model.ContractorCategory;

public class ContractorCategoryListActivity extends NavActivity {
	
	private Contractor contractor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contractor_category_list);
		
		// Set object
		contractor = getIntent().getParcelableExtra("contractor");
		
		// Set list
		ListView list = (ListView) findViewById(R.id.listView1);
		CategoryAdapter adapter = new CategoryAdapter(this , contractor.cats);
		list.setAdapter(adapter);
	}
	
	public static void startActivity(Activity activity, Contractor contractor){
		Intent intent = new Intent(activity, ContractorCategoryListActivity.class);
		// This key must match the one read back in onCreate.
		intent.putExtra("contractor", contractor);
		activity.startActivity(intent);
	}
	
	class CategoryAdapter extends ArrayAdapter<ContractorCategory> {
		
		public CategoryAdapter(Context context, List<ContractorCategory> objects) {
			super(context, R.layout.row_category, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			ViewHolder viewHolder;
			
			// A null convertView means the list has no recycled row to reuse, so a new row is
			// inflated; attachToRoot is false because the ListView attaches the returned row
			// itself.
			if (rowView == null) {
				LayoutInflater inflater = getLayoutInflater();
				rowView = inflater.inflate(R.layout.row_category, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.categoryValue = (TextView) rowView.findViewById(R.id.textView2);
				viewHolder.subcategoryValue = (TextView) rowView.findViewById(R.id.textView4);
				
				// The holder is stored as the row's tag so that a recycled row takes the else
				// branch and reuses its cached text views.
				rowView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) rowView.getTag();
			}
			
			// Both fields come from the same item at this position, so each row pairs a category
			// with its own subcategory.
			viewHolder.categoryValue.setText(getItem(position).category);
			viewHolder.subcategoryValue.setText(getItem(position).subcategory);

			return rowView;
		}
	
	}
	
	static class ViewHolder {
		public TextView categoryValue;
		public TextView subcategoryValue;
	}
	
}
