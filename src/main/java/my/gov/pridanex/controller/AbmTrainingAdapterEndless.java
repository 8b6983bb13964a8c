/*
 * Endless wrapper for AbmTrainingAdapter that asks the RequestABMList for its next page when the
 * loading footer is reached.
 */
package my.gov.pridanex.controller;

import android.content.Context;

import my.gov.pridanex.R;
import my.gov.pridanex.libs.commonsware.cwac.endless.EndlessAdapter;

public class AbmTrainingAdapterEndless extends EndlessAdapter {

    private final RequestABMList request;

    public AbmTrainingAdapterEndless(AbmTrainingAdapter wrapped, Context context, RequestABMList request, boolean hasNextPage) {
        super(context, wrapped, R.layout.footer_loading, hasNextPage);
        this.request = request;
    }

    /**
     * Empty because new rows reach RequestABMList's list through its response callback, not
     * through this method.
     */
    @Override
    protected void appendCachedData() {
    }

    @Override
    protected boolean cacheInBackground() throws Exception {
        // next only starts an HTTP post and returns at once; returning true keeps the footer in
        // place for further pages.
        request.next(getContext());
        return true;
    }
}
