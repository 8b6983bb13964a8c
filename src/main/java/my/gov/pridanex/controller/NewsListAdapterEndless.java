/*
 * Endless wrapper for NewsListAdapter that asks RequestNewsList for the next page when the footer
 * is reached. Whether the footer shows at first is taken from the request's hasNext value at
 * construction.
 */
package my.gov.pridanex.controller;

import android.content.Context;

import my.gov.pridanex.R;
import my.gov.pridanex.libs.commonsware.cwac.endless.EndlessAdapter;

public class NewsListAdapterEndless extends EndlessAdapter {

    private final RequestNewsList request;

    public NewsListAdapterEndless(NewsListAdapter wrapped, Context context, RequestNewsList request) {
        super(context, wrapped, R.layout.footer_loading, request.hasNext());
        this.request = request;
    }

    /**
     * Nothing is copied here; cacheInBackground only starts the request.
     */
    @Override
    protected void appendCachedData() {
    }

    @Override
    protected boolean cacheInBackground() throws Exception {
        // Returning true keeps the footer for further pages.
        request.next(getContext());
        return true;
    }
}
