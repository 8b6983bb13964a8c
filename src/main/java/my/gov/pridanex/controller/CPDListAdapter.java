/*
 * Turns a list of CPD entries into rows that show only each entry's title, using the
 * row_training_cpd layout. A ViewHolder stored in each row's tag lets recycled rows skip the
 * findViewById lookup.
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
import my.gov.pridanex.model.CPD;

public class CPDListAdapter extends ArrayAdapter<CPD> {

    /**
     * Public so other code can refer to the same row layout this adapter inflates.
     */
    public final static int resource = R.layout.row_training_cpd;

    public CPDListAdapter(Context context, List<CPD> objects) {
        super(context, resource, objects);

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = ((LayoutInflater) getContext().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(resource, parent, false);

            holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.tvCPDTrainingTitle);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        // Takes the entry at this position from the list given to the constructor.
        CPD cpd = getItem(position);
        holder.title.setText(cpd.title);

        return view;
    }


    static class ViewHolder {
        public TextView title;
    }
}
