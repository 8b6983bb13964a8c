package my.gov.pridanex.view.contractor;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;

import my.gov.pridanex.model.CompanyNameDatasource;

/**
 * Suggestions for the company-name autocomplete. Each filter pass queries the unzipped company
 * names in CompanyNameDatasource for names starting with the typed text, at most five rows.
 */
public class CompanyNameCursorAdapter extends SimpleCursorAdapter {
	private static final int LIMIT_ROW = 5;

	public CompanyNameCursorAdapter(Context context, int layout, Cursor c,
			String[] from, int[] to) {
		// No auto-requery: a new cursor comes from every filter pass instead.
		super(context, layout, c, from, to, 0);
	}

	/**
	 * Runs on the filter's worker thread. The cursor it returns replaces the current one, which is
	 * then closed.
	 */
	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		// No text (e.g. the filter is cleared) gives the first names, as the initial cursor does.
		if (constraint == null) {
			return CompanyNameDatasource.getInstance(mContext).getCursor(LIMIT_ROW);
		}

		return CompanyNameDatasource.getInstance(mContext).getCursor(
				constraint.toString(), LIMIT_ROW);
	}
}
