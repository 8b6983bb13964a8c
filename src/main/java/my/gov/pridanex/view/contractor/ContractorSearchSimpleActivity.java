/*
 * Simple keyword search screen. On creation it downloads a zipped list of company names, hands the
 * file to an unzip service and, when a broadcast reports success, feeds a cursor over the names to
 * the keyword field as suggestions. While the field is empty and first gains focus, a popup lists
 * up to five earlier keywords kept in shared preferences. A search hides the keyboard, shows a
 * loading dialog, records the keyword and creates a contractor list request; that request's
 * handler opens the result screen or shows an alert. One loading dialog field is shared by the
 * download, unzip and search steps, and the download and unzip callbacks act only while it is
 * showing.
 */
package my.gov.pridanex.view.contractor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.internal.widget.ListPopupWindow;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import my.gov.pridanex.CidbAutoCompleteTextView;
import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.controller.RequestContractorList;
import my.gov.pridanex.http.CidbException;
import my.gov.pridanex.http.CidbHttpClient;
import my.gov.pridanex.http.DeviceUtils;
import my.gov.pridanex.http.RequestHandler;
import my.gov.pridanex.model.CompanyNameDatasource;
import my.gov.pridanex.view.utils.DialogUtils;
import my.gov.pridanex.view.utils.Log;
import my.gov.pridanex.view.utils.UnzipService;

import org.apache.http.Header;

public class ContractorSearchSimpleActivity extends NavActivity {
	private static final String TAG = "ContractorSearchSimpleActivity";
	
	/**
	 * The preferences file is named after this class, so the history is kept apart from other
	 * preference files.
	 */
	private final static String SEARCH_HISTORY_PREFS = ContractorSearchSimpleActivity.class.getName();
	private Activity activity;
	private CidbAutoCompleteTextView keyword;
	private ProgressBar keywordProgress;
	private ProgressDialog loadingDialog;
	private SimpleCursorAdapter cursorAdapter;
	private BroadcastReceiver unzipServiceReceiver;
	/**
	 * Kept so onResume can see whether the cursor was closed while the screen was away and rebuild
	 * the suggestions.
	 */
	private Cursor cursor;

	private List<String> historyList;
	/**
	 * Only the values 0, 1 and 2 are set. 0 means the history popup has not been offered yet, 1
	 * means it was offered on focus, and 2 means text was typed. Focus shows the popup only while
	 * the value is 0.
	 */
	private int keywordAdapterType = 0;
	private android.widget.ArrayAdapter<String> historyAdapter;
	private android.support.v7.internal.widget.ListPopupWindow historyListPopup;

	private View.OnFocusChangeListener keywordFocusListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				String keywordStr = keyword.getText().toString().trim();
				// The popup is offered only when the trimmed text is empty; text made only of
				// spaces counts as empty.
				if(TextUtils.isEmpty(keywordStr) && keywordAdapterType == 0){
					keywordAdapterType = 1;
					// If no history is saved, setHistoryList leaves both the adapter and the popup
					// null, so the popup check below skips showing it.
					if(historyAdapter == null){
						setHistoryList();
					}
					if(historyListPopup != null)
						historyListPopup.show();
				}
			}
			
		}
	};
	
	private TextWatcher keywordTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			Log.i(TAG, "onTextChanged");
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			Log.i(TAG, "beforeTextChanged");
		}

		@Override
		public void afterTextChanged(Editable s) {
			Log.i(TAG, "afterTextChanged");
			String keywordStr = keyword.getText().toString().trim();
			// Non-empty text hides the history popup; clearing the text again does not bring it
			// back.
			if(!TextUtils.isEmpty(keywordStr)){
				if(historyListPopup != null && historyListPopup.isShowing()){
					historyListPopup.dismiss();
				}
				
				if(keywordAdapterType != 2){
					keywordAdapterType = 2;
				}
			}
		}
	};

	private CidbAutoCompleteTextView.Listeners autoCompleteListeners = new CidbAutoCompleteTextView.Listeners() {
		@Override
		public void performFiltering() {
			// The progress bar is visible only while the auto-complete filter runs.
			keywordProgress.setVisibility(View.VISIBLE);
		}

		@Override
		public void onFilterComplete() {
			keywordProgress.setVisibility(View.GONE);
		}
	};

	private AdapterView.OnItemSelectedListener historySelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			keyword.setText(historyAdapter.getItem(position));
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	private final RequestHandler<RequestContractorList> handler = new RequestHandler<RequestContractorList>() {

		@Override
		public void onCreateSuccess(RequestContractorList request) {
			// Closes the dialog that search() opened before the result screen starts.
			loadingDialog.dismiss();
			ContractorSearchResultActivity.startActivity(
					ContractorSearchSimpleActivity.this, request);
		}

		@Override
		public void onCreateFailure(Exception e) {
			loadingDialog.dismiss();
			// A CidbException has its own message shown as is; any other error gets the generic
			// connectivity alert.
			if (e instanceof CidbException) {
				DialogUtils.quickAlert("", e.getMessage(),
						ContractorSearchSimpleActivity.this);
			} else {
				DialogUtils.quickAlert(
						"Connection Failure. Please try again.",
						"Please ensure your connectivity to the Internet is established",
						ContractorSearchSimpleActivity.this);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contractor_search_simple);
		activity = this;

		findViewById(R.id.btnSearchContractor).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						search();
					}
				});

		findViewById(R.id.advanceBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ContractorSearchActivity
								.startActivity(ContractorSearchSimpleActivity.this);
					}
				});

		keywordProgress = (ProgressBar) findViewById(R.id.progressBar1);
		keyword = (CidbAutoCompleteTextView) findViewById(R.id.txtSearchSimple);
		keyword.addTextChangedListener(keywordTextWatcher);
		keyword.setListener(autoCompleteListeners);
		keyword.setOnFocusChangeListener(keywordFocusListener);
		
		// Runs on every creation, so the name list is fetched again each time the screen is built.
		downloadFile();
		Log.i(TAG, "onCreate");
	}

	private void setHistoryList() {
		historyList = getHistoryList();
		// With no saved entries nothing is built, and any earlier adapter and popup stay as they
		// were.
		if (historyList.size() >= 1) {
			historyAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_dropdown_item_1line, historyList);
			historyListPopup = new ListPopupWindow(this);
			historyListPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_background));
			historyListPopup.setListSelector(getResources().getDrawable(R.drawable.list_selector));
			// The popup width is copied from the keyword field when the popup is built.
			historyListPopup.setWidth(keyword.getWidth());
			historyListPopup.setAnchorView(keyword);
			historyListPopup.setAdapter(historyAdapter);
			historyListPopup
					.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
			historyListPopup
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							keyword.setText(historyAdapter.getItem(position));
						}
					});
			// Non-modal, so the keyword field keeps taking input while the popup is open.
			historyListPopup.setModal(false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(TAG, "onPause");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Kept while the screen is away, so a finish or failure broadcast sent meanwhile still
		// closes the loading dialog. Nulled so setUnzipReceiver registers a new receiver next time
		// instead of skipping.
		if(unzipServiceReceiver != null){
			unregisterReceiver(unzipServiceReceiver);
			unzipServiceReceiver = null;
		}
		// changeCursor closes the old cursor, which releases the name cursor when the screen is
		// destroyed.
		if(cursorAdapter != null)
			cursorAdapter.changeCursor(null);
	}

	private void initCursorAdapter(){
		// The adapter being replaced closes its cursor.
		if(cursorAdapter != null)
			cursorAdapter.changeCursor(null);
		cursor = CompanyNameDatasource.getInstance(this).getCursor(5);
		final int[] to = new int[] { android.R.id.text1 };
		final String[] from = new String[] { "company_name" };
		cursorAdapter = new CompanyNameCursorAdapter(this,
				android.R.layout.simple_dropdown_item_1line, cursor,
				from, to);
		// Picking a suggestion puts its company_name column into the field, not the cursor row's
		// default text.
		cursorAdapter
				.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
					public CharSequence convertToString(
							android.database.Cursor cursor) {
						return cursor.getString(cursor
								.getColumnIndex("company_name"));
					}
				});
		setCursorAdapter();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume");
		// Before the first unzip succeeds, the cursor is null and nothing is rebuilt. Once a
		// cursor exists but has been closed, the suggestions and history popup are rebuilt from
		// it.
		if(cursor != null && cursor.isClosed()){
			Log.i(TAG, "onResume cursor");
			initCursorAdapter();
			setHistoryList();
		}
	}

	private void setCursorAdapter() {
		// With a threshold of 1, suggestions appear after the first typed character.
		keyword.setHistory(false);
		keyword.setThreshold(1);
		keyword.setAdapter(cursorAdapter);
	}

	private void downloadFile() {
		final File tempFile = createTempFile("company_name.zip");
		// createTempFile has already shown an alert when it returns null
		if (tempFile == null)
			return;
		
		if (tempFile.exists())
			tempFile.delete();

		// The response body is written into tempFile; false means the file is overwritten, not
		// appended to.
		CidbHttpClient.downloadCompanyNameFile(this,
				new FileAsyncHttpResponseHandler(tempFile, false) {
					@Override
					public void onStart() {
						// The dialog opens when the download starts; the success and failure
						// callbacks check it is still showing and ignore the result otherwise.
						loadingDialog = DialogUtils.getProgressDialog(activity,
								true);
						loadingDialog.show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							File file) {
						Log.i("downloadCompanyNameFile", "onSuccess");
						if (loadingDialog != null && loadingDialog.isShowing()) {
							if(file.exists()){
								Log.i("downloadCompanyNameFile", "file exist");

								// The dialog stays open during the unzip; the unzip receiver
								// closes it.
								startUnzipService(file);
							}
							else{
								DialogUtils.quickAlert("", "Error: File does not exist!", activity);
								loadingDialog.dismiss();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, File file) {
						if(loadingDialog != null && loadingDialog.isShowing()){
							loadingDialog.dismiss();

							if (error instanceof CidbException) {
								DialogUtils.quickAlert("", error.getMessage(),
										activity);
							} else {
								DialogUtils.quickAlert(
										"Connection Failure. Please try again.",
										"Please ensure your connectivity to the Internet is established",
										activity);
							}
						}
					}
				});
	}
	
	private void setUnzipReceiver(final File file){
		// Only one receiver is registered at a time; later calls are skipped until onDestroy
		// clears the field.
		if (unzipServiceReceiver == null) {
			IntentFilter intentFilter = new IntentFilter(
					"my.gov.pridanex.action.UNZIP_FINISH");
			intentFilter
					.addAction("my.gov.pridanex.action.UNZIP_FAILED");
			intentFilter.addAction("my.gov.pridanex.action.UNZIP_START");
			unzipServiceReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Broadcasts arriving while no loading dialog is showing are ignored.
					if(loadingDialog != null && loadingDialog.isShowing()){
						if ("my.gov.pridanex.action.UNZIP_FINISH".equals(intent.getAction())) {
							// The suggestions and history are built before the dialog closes, so
							// the field is ready when the screen becomes usable.
							initCursorAdapter();
							setHistoryList();
							loadingDialog.dismiss();
						} else if ("my.gov.pridanex.action.UNZIP_FAILED".equals(intent.getAction())) {
							loadingDialog.dismiss();
							String errorMessage = intent
									.getStringExtra("errorMessage");
							
							DialogUtils.quickAlert("", errorMessage, activity);
						} else if ("my.gov.pridanex.action.UNZIP_START".equals(intent.getAction())) {

						}
					}
				}
			};
			
			registerReceiver(unzipServiceReceiver, intentFilter);
		}
	}
	
	private void startUnzipService(File file){
		Intent intent = new Intent(this, UnzipService.class);
		// The service receives the downloaded zip as a file URI under the "uri" extra.
		Uri uri = Uri.fromFile(file);
		intent.putExtra("uri", uri);
		// The receiver is registered before the service starts, so an early finish or failure
		// broadcast is not missed.
		setUnzipReceiver(file);
		startService(intent);
	}
	
	private File createTempFile(String fileName) {
		File file = null;

		file = new File(this.getExternalFilesDir(null) + "/" + fileName);

		// Delete file
		if (file.exists()) {
			file.delete();
		}
		// Creates the app's external files directory if needed, because createNewFile fails when
		// the parent is missing.
		file.getParentFile().mkdirs();
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();

			if (!TextUtils.isEmpty(e.getMessage()))
				DialogUtils.quickAlert("", e.getMessage(), this);
			else
				DialogUtils.quickAlert("", "Failed to create file", this);

			// Null tells downloadFile to stop; the user has already seen the alert.
			file = null;
		}

		return file;
	}
	
	public static void startActivity(Activity a) {
		Intent i = new Intent(a, ContractorSearchSimpleActivity.class);
		a.startActivity(i);
	}

	private void search() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// If nothing has focus, a null token is passed.
		inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? null
				: getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		loadingDialog = DialogUtils.getProgressDialog(this, true);
		loadingDialog.show();

		// A simple search passes no filters: every criterion is null and both coordinates are
		// empty.
		String category = null;
		String specialization = null;
		String grade = null;
		String state = null;
		String district = null;
		String rating_range = null;
		String longitude = "";
		String latitude = "";

		String keywordStr = keyword.getText().toString();
		// The raw, untrimmed text is recorded even when it is empty. getHistoryList skips empty
		// entries when reading, so an empty search never appears in the popup.
		addHistory(keywordStr);
		saveHistoryList(historyList);
		
		RequestContractorList.create(this, keywordStr, category, specialization,
				grade, state, false, longitude, latitude,
				DeviceUtils.getDeviceId(this), district, rating_range, handler);
	}

	private void addHistory(String value) {
		// Before the names are unzipped, setHistoryList has not run yet: the saved history is read
		// here.
		if(historyList == null)
			historyList = getHistoryList();
		// The newest keyword goes first and repeats are not removed. For example, with [a,b,c,d,e]
		// saved, searching f gives [f,a,b,c,d,e], and the last entry is dropped to leave
		// [f,a,b,c,d].
		historyList.add(0, value);
		
		if(historyList.size() > 5){
			historyList.remove(historyList.size() - 1);
		}
	}
	
	private List<String> getHistoryList(){
		List<String> historyList = new ArrayList<String>();
		
		SharedPreferences preferences = getSharedPreferences(SEARCH_HISTORY_PREFS, Context.MODE_PRIVATE);
		int count = preferences.getInt("count", 0);
		
		// Reads hint0 up to hint(count-1) in saved order. With no saved count, the default of 0
		// yields an empty list.
		for(int i = 0; i < count; i++){
			String value  = preferences.getString("hint" + i, "");
			if(!TextUtils.isEmpty(value))
				historyList.add(value);
		}
		
		return historyList;
	}
	
	private void saveHistoryList(List<String> historyList){
		SharedPreferences preferences = getSharedPreferences(SEARCH_HISTORY_PREFS, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = preferences.edit();
		
		// Clearing and committing first means a shorter list leaves no stale hint keys behind. An
		// empty list saves nothing, so the next read finds count 0.
		editor.clear();
		editor.commit();
		
		if(historyList.size() >= 1){
			editor.putInt("count", historyList.size());
			for(int i = 0; i < historyList.size(); i++){
				// Each entry is stored under hint plus its index, matching the keys getHistoryList
				// reads back in the same order.
				editor.putString("hint"+ i, historyList.get(i));
			}
			editor.commit();
		}
	}
	
	static class HistoryAdapter extends ArrayAdapter<String> implements Filterable{		
		private ArrayFilter filter;
		private List<String> fullList;
		private List<String> originalValues;
		
		public HistoryAdapter(Context context, int textViewResourceId, List<String> values) {
			super(context, textViewResourceId, values);
			
			this.fullList = values;
			originalValues = new ArrayList<String>(fullList);
		}

		@Override
		public Filter getFilter() {
			if (filter == null)
                filter = new ArrayFilter();

            return filter;
		}
		
		class ArrayFilter extends Filter {
            private Object lock = new Object();

            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
            	FilterResults results = new FilterResults();

                if (originalValues == null) {
                    synchronized (lock) {
                        originalValues = new ArrayList<String>(fullList);
                    }
                }
                
                synchronized (lock) {
                	ArrayList<String> list = new ArrayList<String>(originalValues);
                	
                	results.values = list;
                	results.count = list.size();
                }

                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
            	if (results.values != null) {
                    fullList = (ArrayList<String>) results.values;
                } else {
                    fullList = new ArrayList<String>();
                }
                
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
	}
}
