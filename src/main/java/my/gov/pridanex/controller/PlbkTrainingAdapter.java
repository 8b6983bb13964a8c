/*
 * Lists PLBK training events and pages through more of them with an inner endless adapter. Each
 * row has a register button that opens TrainingPLBKRegistrationActivity for that row's event. The
 * rows come from the list the RequestPLBKList holds when the adapter is built. The endless class
 * is an inner (non-static) class, so it can use the outer activity and request when it loads the
 * next page.
 */
package my.gov.pridanex.controller;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import my.gov.pridanex.R;
import my.gov.pridanex.libs.commonsware.cwac.endless.EndlessAdapter;
import my.gov.pridanex.model.PlbkTraining;
import my.gov.pridanex.view.eventstraining.TrainingPLBKRegistrationActivity;

public class PlbkTrainingAdapter extends ArrayAdapter<PlbkTraining> {

    public PlbkTrainingAdapterEndless endlessAdapter;
    private static final int resource = R.layout.row_plbk_training;
    /**
     * Used both to launch registration from a row and as the Context passed to request.next.
     */
    private final Activity activity;
    private final RequestPLBKList request;

    public PlbkTrainingAdapter(Context context, Activity activity, RequestPLBKList request) {
        super(context, resource, request.getList());
        this.activity = activity;
        this.request = request;
        // hasNext is read once here, so the wrapper starts with or without its footer based on the
        // value at construction.
        endlessAdapter = new PlbkTrainingAdapterEndless(this, context, request.hasNext());
        endlessAdapter.setRunInBackground(false);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_plbk_training, parent, false);

            holder = new ViewHolder();
            holder.courseName = (TextView) convertView.findViewById(R.id.tvPLBKTrainingsCourseName);
            holder.date = (TextView) convertView.findViewById(R.id.tvPLBKTrainingsDate);
            holder.location = (TextView) convertView.findViewById(R.id.tvPLBKTrainingsLocation);
            holder.trainer = (TextView) convertView.findViewById(R.id.tvPLBKTrainingsTrainer);
            holder.registerButton = (Button) convertView.findViewById(R.id.btnPLBKTrainingRegister);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PlbkTraining trainingEvent = getItem(position);

        holder.courseName.setText(trainingEvent.courseName);
        holder.date.setText(trainingEvent.date);
        holder.location.setText(trainingEvent.location);
        holder.trainer.setText(trainingEvent.trainer);
        // A new listener is set on every bind and replaces the one left from the row's previous
        // use, so a recycled row's button registers the event at its current position.
        holder.registerButton.setTag(position);
        holder.registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up at click time from the captured position, not taken from
                // trainingEvent.
                TrainingPLBKRegistrationActivity.Start(activity, getItem(position));
            }
        });

        return convertView;
    }

    public void stopAppending() {
        endlessAdapter.stopAppending();
    }

    /**
     * Unlike AbmTrainingAdapter's callEndlessDataReady, this only reports the pending page as done
     * and does not stop appending.
     */
    public void onDataReady() {
        endlessAdapter.onDataReady();
    }

    public void restartAppending() {
        endlessAdapter.restartAppending();
    }

    /**
     * Inner rather than static so that cacheInBackground can reach the outer adapter's request and
     * activity fields.
     */
    public class PlbkTrainingAdapterEndless extends EndlessAdapter {

        public PlbkTrainingAdapterEndless(PlbkTrainingAdapter wrapped, Context context, boolean hasNextPage) {
            super(context, wrapped, R.layout.footer_loading, hasNextPage);
        }

        @Override
        protected void appendCachedData() {
        }

        @Override
        protected boolean cacheInBackground() throws Exception {
            // Passes the activity rather than the endless adapter's own context; the call only
            // starts the post, and returning true keeps the footer.
            request.next(activity);
            return true;
        }
    }

    static class ViewHolder {
        public TextView courseName;
        public TextView date;
        public TextView location;
        public TextView trainer;
        public Button registerButton;
    }
}
