/*
 * Lists the contractor's agencies in a swipe list and opens a details screen, either for a tapped
 * agency or with no agency from the add button. The list is rebuilt from the application's
 * contractor object on every resume, so changes made while another screen was open appear when the
 * user returns. Swiping left or long-pressing a row reveals its back view, whose button deletes
 * the agency at that position and rebuilds the list.
 */
package my.gov.pridanex.view.contractor.renew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.util.List;

import my.gov.pridanex.GlobalObject;
import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.model.ContractorAgency;

public class ContractorRenewAgencyActivity extends NavActivity {

    String[] titles;
    int position = 0;
    SwipeListView swipelistview;
    ContractorRenewal cr;
    String[] code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contractor_renew_agency);
        String titlestring = "Title";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            titles = extras.getStringArray("titles");
            position = extras.getInt("position");
            // The screen title is titles[position], so position 1 shows the second title; without
            // extras the title stays "Title".
            titlestring = titles[position];
        }

        TextView title = (TextView)findViewById(R.id.titleText);
        title.setText(titlestring);

        swipelistview = (SwipeListView) findViewById(R.id.agencyListView);
        // Only front and back clicks act; the start callbacks just log, and the other callbacks
        // are empty.
        swipelistview.setSwipeListViewListener(new BaseSwipeListViewListener() {
            @Override
            public void onOpened(int position, boolean toRight) {
            }

            @Override
            public void onClosed(int position, boolean fromRight) {}

            @Override
            public void onListChanged() {}

            @Override
            public void onMove(int position, float x) {}

            @Override
            public void onStartOpen(int position, int action, boolean right) {
                Log.d("swipe", String.format("onStartOpen %d - action %d", position, action));
            }

            @Override
            public void onStartClose(int position, boolean right) {
                Log.d("swipe", String.format("onStartClose %d", position));
            }

            @Override
            public void onClickFrontView(int position) {
                Log.d("swipe", String.format("onClickFrontView %d", position));

                Intent i = new Intent(ContractorRenewAgencyActivity.this, ContractorRenewAgencyDetailsActivity.class);
                // position indexes the same list that refreshAdapter gave the adapter, and the
                // agency is passed as a Parcelable under "agency", the key the details screen
                // reads.
                i.putExtra("agency", cr.get_step_ten_agency().get(position));
                startActivity(i);
            }

            @Override
            public void onClickBackView(int position) {
                Log.d("swipe", String.format("onClickBackView %d", position));
                swipelistview.closeAnimate(position);
            }

            @Override
            public void onDismiss(int[] reverseSortedPositions){}
        });
        // Rows swipe only to the left and reveal the back view. The left offset is 280dp converted
        // to this screen's pixels, the swipe animation takes 50 ms, and a long press also opens a
        // row.
        swipelistview.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
        swipelistview.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);
        swipelistview.setOffsetLeft(convertDpToPixel(280f));
        swipelistview.setAnimationTime(50);
        swipelistview.setSwipeOpenOnLongPress(true);

        Button addBtn = (Button)findViewById(R.id.addBtn);
        addBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // No extra is added, so the details screen receives no agency.
                Intent i = new Intent(ContractorRenewAgencyActivity.this, ContractorRenewAgencyDetailsActivity.class);
                startActivity(i);
            }
        });
    }

    @Override
    protected void onResume() {
        // onResume also runs after onCreate, so this builds the first adapter as well as every
        // later one; a new adapter is set each time instead of notifying the old one.
        refreshAdapter();
        super.onResume();
    }

    private void refreshAdapter(){
        GlobalObject g = (GlobalObject) getApplication();
        // cr is read again from the application each time, so the list reflects the object's
        // current contents.
        cr = g.getContractor();
        TwoSwipeItemAdapter adapter = new TwoSwipeItemAdapter(this, R.layout.custom_row_two,
                cr.get_step_ten_agency());
        swipelistview.setAdapter(adapter);
    }

    /**
     * Binds each row to one agency: name on the first line, code on the second, and a delete
     * button on the swipe back view.
     */
    public class TwoSwipeItemAdapter extends ArrayAdapter<ContractorAgency> {
        Context context;
        int layoutResID;
        List<ContractorAgency> data = null;
        int pos;

        public TwoSwipeItemAdapter(Context context, int layoutResourceId, List<ContractorAgency> data){
            super(context, layoutResourceId, data);
            this.data = data;
            this.context = context;
            this.layoutResID = layoutResourceId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            // A recycled row is reused as is, and only a null convertView is inflated from
            // layoutResID.
            if (rowView == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                rowView = inflater.inflate(layoutResID, parent, false);
            }

            TextView firstLine = (TextView) rowView.findViewById(R.id.textView1);
            firstLine.setText(data.get(position).agc_name());
            TextView secondLine = (TextView) rowView.findViewById(R.id.textView2);
            secondLine.setText(data.get(position).agc_code());

            Button button3 = (Button) rowView.findViewById(R.id.swipe_button3);
            // A new listener is set on every bind, so a recycled row's button always deletes the
            // position that row now shows.
            button3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GlobalObject g = (GlobalObject) getApplication();
                    cr = g.getContractor();
                    // Deletes by index from the contractor object and then rebuilds the adapter,
                    // so the list renumbers at once.
                    cr.deleteAgency(position);
                    refreshAdapter();
                }
            });

            return rowView;

        }
    }

    public int convertDpToPixel(float dp) {
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Scales dp by densityDpi over the 160 dpi baseline: for example, 280dp on a 480 dpi
        // screen gives 280 × 3 = 840 pixels.
        float px = dp * ((float)metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        // The cast drops any fraction, so 280dp at 240 dpi gives exactly 420 and 10.5 pixels would
        // become 10.
        return (int)px;
    }

}
