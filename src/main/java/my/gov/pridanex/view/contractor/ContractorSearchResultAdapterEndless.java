/*
 * Endless wrapper for the contractor result adapter: it shows the loading footer and, on each
 * background load, asks the shared request for its next page. Appending starts only if the request
 * already has a next page.
 */
package my.gov.pridanex.view.contractor;

import android.content.Context;

import my.gov.pridanex.R;
import my.gov.pridanex.controller.RequestContractorList;
import my.gov.pridanex.libs.commonsware.cwac.endless.EndlessAdapter;
import my.gov.pridanex.model.ContractorSearchResultAdapter;

public class ContractorSearchResultAdapterEndless extends EndlessAdapter {
	private final RequestContractorList request;

	public ContractorSearchResultAdapterEndless(
			ContractorSearchResultAdapter adapter, Context context,
			RequestContractorList request) {
		super(context, adapter, R.layout.footer_loading, request.hasNext());
		this.request = request;
	}

	@Override
	protected boolean cacheInBackground() throws Exception {
		try {
			request.next(getContext());
		} catch (Exception e) {
			throw e;
		}
		// True tells the wrapper that more may follow; the activity's handler then stops appending
		// and restarts it only when the request has another page.
		return true;
	}

	@Override
	protected void appendCachedData() {
		// Nothing is copied here because rows are read from the request's own list.
		return;
	}
}
