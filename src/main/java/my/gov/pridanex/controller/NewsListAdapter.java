/*
 * Shows news items with their title and timestamp, backed by the list the RequestNewsList holds
 * when the adapter is built. The adapter is paired with a NewsListAdapterEndless that loads
 * further pages when its footer comes into view. Each row caches its two TextViews in a ViewHolder
 * tag for reuse.
 */
package my.gov.pridanex.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import my.gov.pridanex.R;
import my.gov.pridanex.model.News;

public class NewsListAdapter extends ArrayAdapter<News> {


    public final static int resource = R.layout.row_news;
    /**
     * Public because this adapter has no forwarding methods, so paging calls such as onDataReady
     * and stopAppending have to go through the wrapper directly.
     */
    public NewsListAdapterEndless endless;

    public NewsListAdapter(Context context, RequestNewsList request) {
        super(context, resource, request.getList());

        endless = new NewsListAdapterEndless(this, context, request);
        // With background running off, the wrapper calls cacheInBackground directly and waits for
        // onDataReady before it refreshes.
        endless.setRunInBackground(false);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {


        ViewHolder holder;
        if (view == null) {
            view = ((LayoutInflater) getContext().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(resource, parent, false);

            holder = new ViewHolder();
            holder.newsTitle = (TextView) view.findViewById(R.id.tvNewsTitle);
            holder.newsTimestamp = (TextView) view.findViewById(R.id.tvNewsTimestamp);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        News news = getItem(position);
        holder.newsTitle.setText(news.title);
        holder.newsTimestamp.setText(news.timestamp);

        return view;
    }

    static class ViewHolder {
        public TextView newsTitle;
        public TextView newsTimestamp;
    }
}
