/*
 * Shows ABM training rows and wraps this adapter in an AbmTrainingAdapterEndless that adds a
 * loading footer and asks the RequestABMList for more pages. The wrapper is built in the
 * constructor from the request's hasNext value, so whether the footer appears at first depends on
 * the request's state at that moment. Screens control paging through the three public methods,
 * which only forward to the wrapper.
 */
package my.gov.pridanex.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import my.gov.pridanex.R;
import my.gov.pridanex.model.ABMTraining;

public class AbmTrainingAdapter extends ArrayAdapter<ABMTraining> {

    /**
     * Public so the owning screen can reach the wrapper, which is the object that carries the
     * loading footer and drives paging.
     */
    public AbmTrainingAdapterEndless endlessAdapter;
    private static final int resource = R.layout.row_abm_training;

    public AbmTrainingAdapter(Context context, List<ABMTraining> list, RequestABMList request) {
        super(context, resource, list);
        endlessAdapter = new AbmTrainingAdapterEndless(this, context, request, request.hasNext());
        // With background running off, the wrapper calls cacheInBackground directly and then waits
        // for onDataReady before it refreshes, which matches the request's asynchronous next call.
        endlessAdapter.setRunInBackground(false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The ViewHolder kept in each row's tag lets a recycled row reuse its five TextView
        // lookups instead of repeating findViewById.
        ViewHolder holder;
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(resource, parent, false);
            holder = new ViewHolder();
            holder.courseName = (TextView) convertView.findViewById(R.id.tvAbmTrainingName);
            holder.code = (TextView) convertView.findViewById(R.id.tvAbmTrainingCode);
            holder.type = (TextView) convertView.findViewById(R.id.tvAbmTrainingType);
            holder.duration = (TextView) convertView.findViewById(R.id.tvAbmTrainingDuration);
            holder.location = (TextView) convertView.findViewById(R.id.tvAbmTrainingLocation);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Get the data item for this position
        ABMTraining training = getItem(position);
        // Populate the data into the template view using the data object
        holder.courseName.setText(training.courseName);
        holder.code.setText(training.code);
        holder.type.setText(training.type);
        holder.duration.setText(training.duration);
        holder.location.setText(training.location);
        // Return the completed view to render on screen
        return convertView;
    }

    public void stopEndlessAppending() {
        endlessAdapter.stopAppending();
    }

    /**
     * Unlike stopEndlessAppending, this first reports the pending page as delivered and then
     * stops, so the footer stays gone until restartEndlessAppending is called.
     */
    public void callEndlessDataReady() {
        endlessAdapter.onDataReady();
        endlessAdapter.stopAppending();
    }

    /**
     * Resumes footer-driven loading after either of the stop methods.
     */
    public void restartEndlessAppending() {
        endlessAdapter.restartAppending();
    }

    static class ViewHolder {
        public TextView courseName;
        public TextView code;
        public TextView type;
        public TextView duration;
        public TextView location;
    }
}
