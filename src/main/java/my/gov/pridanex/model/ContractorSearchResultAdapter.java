/*
 * Binds the contractor list held by a RequestContractorList to search-result rows, and wraps
 * itself in a ContractorSearchResultAdapterEndless that shares the same request. The list from
 * request.getList() is handed to ArrayAdapter, so contractors added to that list show up here once
 * the adapter is notified.
 */
package my.gov.pridanex.model;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import my.gov.pridanex.R;
import my.gov.pridanex.controller.RequestContractorList;
import my.gov.pridanex.view.contractor.ContractorSearchResultAdapterEndless;

public class ContractorSearchResultAdapter
        extends ArrayAdapter<Contractor>
{
    public ContractorSearchResultAdapterEndless endlessAdapter;
    private static final int resource = R.layout.row_contractor_search_result;

    public ContractorSearchResultAdapter(Context context,
                                         RequestContractorList request)
    {
        super(context, R.layout.row_contractor_search_result, request.getList());

        endlessAdapter = new ContractorSearchResultAdapterEndless(
                this,
                context,
                request);
        endlessAdapter.setRunInBackground(false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        View vi = convertView;

        // A row is inflated only when no recycled view is passed in. Storing the ViewHolder as the
        // view's tag avoids the five findViewById lookups when a row is reused.
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(resource, parent, false);

            holder = new ViewHolder();
            holder.companyName = (TextView) vi.findViewById(
                    R.id.tvSearchResultCompanyName);
            holder.specialization = (TextView) vi.findViewById(
                    R.id.tvSearchResultSpecialization);
            holder.expiryDate = (TextView) vi.findViewById(
                    R.id.tvSearchResultExpiryDate);
            holder.location = (TextView) vi.findViewById(
                    R.id.tvSearchResultLocation);
            holder.distance = (TextView) vi.findViewById(
                    R.id.tvSearchResultDistance);
            vi.setTag(holder);
        } else
        {
            holder = (ViewHolder) vi.getTag();
        }

        Contractor current = getItem(position);

        holder.companyName.setText(current.companyName);
        holder.specialization.setText(current.regNumber);
        holder.location.setText(current.location);

        holder.expiryDate.setText(DateUtils.getPrettyDate(current.expiryDate));
        // Only a status of "Valid" or "Active", in any letter case, colours the date green (rgb
        // 0,200,0), and any other status, such as "Expired", turns it red. Both branches set a
        // colour, because a recycled row would otherwise keep the previous row's colour.
        if (current.expiryStatus.equalsIgnoreCase("Valid") || current.expiryStatus
                .equalsIgnoreCase("Active"))
        {
            holder.expiryDate.setTextColor(Color.rgb(0, 200, 0));
        } else
        {
            holder.expiryDate.setTextColor(Color.RED);
        }

        // Distance is shown only when it is non-empty and not the placeholder "-". Otherwise GONE
        // hides it and takes no space, and setting VISIBLE in the other branch brings it back on
        // recycled rows.
        if (!TextUtils.isEmpty(current.distance) && !current.distance
                .equalsIgnoreCase("-"))
        {
            holder.distance.setVisibility(View.VISIBLE);
            holder.distance.setText(current.distance);
        } else
        {
            holder.distance.setVisibility(View.GONE);
        }

        return vi;
    }

    /**
     * Static, so it holds no reference to the adapter. Each inflated row gets one instance that
     * caches its five TextViews.
     */
    static class ViewHolder
    {
        public TextView companyName;
        public TextView specialization;
        public TextView location;
        public TextView expiryDate;
        public TextView distance;
    }
}
