package my.gov.pridanex.libs.commonsware.cwac.endless;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * Wraps a list adapter and adds a pending row at its end while more data may come. When the
 * pending row is first shown, cacheInBackground fetches more: on a background thread, after which
 * appendCachedData runs; or, with setRunInBackground(false), on the UI thread, and the pending row
 * stays until onDataReady is called.
 */
public abstract class EndlessAdapter extends BaseAdapter {

	private final Context context;
	private final ListAdapter wrapped;
	private final int pendingResource;
	private boolean keepOnAppending;
	private boolean runInBackground = true;
	private View pendingView;

	public EndlessAdapter(Context context, ListAdapter wrapped, int pendingResource,
			boolean keepOnAppending) {
		this.context = context;
		this.wrapped = wrapped;
		this.pendingResource = pendingResource;
		this.keepOnAppending = keepOnAppending;
		wrapped.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	/**
	 * Fetches more data; returns whether still more may come.
	 */
	protected abstract boolean cacheInBackground() throws Exception;

	/**
	 * Adds the fetched data to the wrapped adapter.
	 */
	protected abstract void appendCachedData();

	/**
	 * Returns whether to keep appending after cacheInBackground failed.
	 */
	protected boolean onException(View pendingView, Exception e) {
		return false;
	}

	protected Context getContext() {
		return context;
	}

	public void setRunInBackground(boolean runInBackground) {
		this.runInBackground = runInBackground;
	}

	/**
	 * Ends the pending fetch: the data is appended and the list shown again.
	 */
	public void onDataReady() {
		pendingView = null;
		appendCachedData();
		notifyDataSetChanged();
	}

	public void stopAppending() {
		pendingView = null;
		if (keepOnAppending) {
			keepOnAppending = false;
			notifyDataSetChanged();
		}
	}

	public void restartAppending() {
		if (!keepOnAppending) {
			keepOnAppending = true;
			notifyDataSetChanged();
		}
	}

	private boolean isPending(int position) {
		return keepOnAppending && position == wrapped.getCount();
	}

	@Override
	public int getCount() {
		return wrapped.getCount() + (keepOnAppending ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		return isPending(position) ? null : wrapped.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return isPending(position) ? -1 : wrapped.getItemId(position);
	}

	@Override
	public int getViewTypeCount() {
		return wrapped.getViewTypeCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		return isPending(position) ? IGNORE_ITEM_VIEW_TYPE : wrapped.getItemViewType(position);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return !isPending(position) && wrapped.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (!isPending(position)) {
			return wrapped.getView(position, convertView, parent);
		}
		if (pendingView == null) {
			pendingView = LayoutInflater.from(context).inflate(pendingResource, parent, false);
			if (runInBackground) {
				new AppendTask(pendingView).execute();
			} else {
				try {
					keepOnAppending = cacheInBackground();
				} catch (Exception e) {
					keepOnAppending = onException(pendingView, e);
				}
			}
		}
		return pendingView;
	}

	private class AppendTask extends AsyncTask<Void, Void, Exception> {
		private final View view;
		private boolean more;

		AppendTask(View view) {
			this.view = view;
		}

		@Override
		protected Exception doInBackground(Void... params) {
			try {
				more = cacheInBackground();
				return null;
			} catch (Exception e) {
				return e;
			}
		}

		@Override
		protected void onPostExecute(Exception e) {
			keepOnAppending = e == null ? more : onException(view, e);
			onDataReady();
		}
	}
}
