/*
 * Renders subsidiary companies as read-only rows showing name, address and phone, plus website and
 * email when they are present. isEnabled returns false for every position, so no row can be
 * selected or clicked. Each row keeps a ViewHolder in its tag so that recycled rows reuse their
 * TextView lookups.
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
import my.gov.pridanex.model.Subsidiary;

public class CorporateSubsidiaryAdapter extends ArrayAdapter<Subsidiary> {

    private static final int resource = R.layout.row_subsidiary;

    public CorporateSubsidiaryAdapter(Context context, List<Subsidiary> list) {
        super(context, resource, list);
    }

    /**
     * Returning false for every position makes the list treat all rows as disabled, so item clicks
     * are never delivered.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_subsidiary, parent, false);

            holder = new ViewHolder();
            holder.companyName = (TextView) convertView.findViewById(R.id.tvSubsidiaryCompanyName);
            holder.address = (TextView) convertView.findViewById(R.id.tvSubsidiaryAddress);
            holder.phone = (TextView) convertView.findViewById(R.id.tvSubsidiaryPhone);
            holder.website = (TextView) convertView.findViewById(R.id.tvSubsidiaryWebsite);
            holder.email = (TextView) convertView.findViewById(R.id.tvSubsidiaryEmail);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        holder.companyName.setText(getItem(position).companyName);
        holder.address.setText(getItem(position).address);
        holder.phone.setText(getItem(position).phone);

        // Visibility is set in both branches because rows are recycled: otherwise a row first used
        // for a company with a website would keep showing that field, or keep it hidden, for the
        // next company. Only null hides the field, so an empty string still shows an empty line.
        if (getItem(position).website != null) {
            holder.website.setVisibility(View.VISIBLE);
            holder.website.setText(getItem(position).website);
        } else
            holder.website.setVisibility(View.GONE);

        // Follows the same rule as the website: null hides the email line, and any other value,
        // even an empty one, shows it.
        if (getItem(position).email != null) {
            holder.email.setVisibility(View.VISIBLE);
            holder.email.setText(getItem(position).email);
        } else
            holder.email.setVisibility(View.GONE);


        return convertView;
    }

    static class ViewHolder {
        public TextView companyName;
        public TextView address;
        public TextView phone;
        public TextView website;
        public TextView email;
    }


}
