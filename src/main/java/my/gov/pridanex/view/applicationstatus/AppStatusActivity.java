/*
 * Searches application status records by application number, a second registration number or
 * company name, then shows the results. A search clears the old result and calls
 * RequestAppStatusList.create, and the shared requestHandler receives the reply. One match fills
 * the inline detail panel, while several fill a paged list whose rows open
 * AppStatusDetailActivity. The current request is kept in the request field, and the endless
 * adapter, the item click handler and the scroll listener all read it, so setData has to run
 * before any of them.
 */
package my.gov.pridanex.view.applicationstatus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.controller.RequestAppStatusList;
import my.gov.pridanex.http.CidbException;
import my.gov.pridanex.http.DeviceUtils;
import my.gov.pridanex.http.RequestHandler;
import my.gov.pridanex.libs.commonsware.cwac.endless.EndlessAdapter;
import my.gov.pridanex.model.DateUtils;
import my.gov.pridanex.view.utils.DialogUtils;

public class AppStatusActivity extends NavActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	private TextView appNoDetailText;
	private TextView cidbNoDetailText;
	private TextView companyNameDetailText;
	
	private TextView approvalDateDetailText;
	private TextView statusDetailText;
	private TextView durationDetailText;
	private TextView gradeDetailText;
	private TextView paymentIncuredDetailText;
	private TextView remarksDetailText;

	private EditText appNoText;
	private EditText otherNoText;
	private EditText companyNameText;
	
	private Button search;
	private ListView listView;
	private View appStatusDetail;
	
	private ProgressDialog progressDialog;
	/**
	 * Holds the latest search result, and is null from the start of a new search until its reply.
	 * Its list backs both the adapter and onItemClick.
	 */
	private RequestAppStatusList request;
	private AppStatusEndlessAdapter endlessAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_status);
		
		listView = (ListView) findViewById(R.id.listView1);
		appStatusDetail = findViewById(R.id.appStatusDetail);
		search = (Button) findViewById(R.id.searchAppStatus);
		appNoText = (EditText) findViewById(R.id.editText1);
		otherNoText = (EditText) findViewById(R.id.editText2);
		companyNameText = (EditText) findViewById(R.id.editText3);
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (checkInputs()) {
					// Clears the old result first, so a search that returns no records leaves both
					// the list and the detail panel hidden.
					setData(null);
					getData();
				}
			}
		});
	}
	
	// At least one of the search fields must be filled in
	private boolean checkInputs() {
		// Counts the empty fields. The search is refused only when all three are empty (check ==
		// 3).
		int check = 0;
		
		String appNo = appNoText.getText().toString();
		if (TextUtils.isEmpty(appNo)) {
			check = check + 1;
		}
		
		String otherNo = otherNoText.getText().toString();
		if (TextUtils.isEmpty(otherNo)) {
			check = check + 1;
		}
		
		String companyName = companyNameText.getText().toString();
		if (TextUtils.isEmpty(companyName)) {
			check = check + 1;
		}
		
		if (check == 3) {
			DialogUtils.quickAlert("", "Please enter Company Name or Application Number or ROB/ROC/SSM/Koperasi/ROS Number", this);
			return false;
		}
		
		return true;
	}

	private void getData() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Passes null when no view has focus, so getWindowToken is never called on a null view.
		imm.hideSoftInputFromWindow(getCurrentFocus() == null? null : getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	
		if (progressDialog == null) {
			progressDialog = DialogUtils.getProgressDialog(this, true);
		}
		progressDialog.show();
		
		// Sends the fields as typed, empty ones included. The result arrives through
		// requestHandler, not as a return value.
		RequestAppStatusList.create(this, appNoText.getText().toString(), otherNoText.getText().toString(), 
				companyNameText.getText().toString(),
				DeviceUtils.getDeviceId(this), requestHandler);
	}
	
	/**
	 * Chooses what to show from the result size. Null hides everything, more than one record shows
	 * the list, and exactly one fills the inline panel. An empty list changes nothing, so the
	 * visibility set earlier stays.
	 */
	private void setData(RequestAppStatusList request) {
		this.request = request;
		
		if (this.request == null) {
			listView.setVisibility(View.GONE);
			appStatusDetail.setVisibility(View.GONE);
		} else if (request.getList().size() > 1) {
			listView.setVisibility(View.VISIBLE);
			appStatusDetail.setVisibility(View.GONE);
			AppStatusAdapter adapter = new AppStatusAdapter(this, request.getList());
			
			// request.hasNext() decides whether the loading footer starts active, so a single page
			// shows no footer.
			endlessAdapter = new AppStatusEndlessAdapter(adapter, request.hasNext());
			endlessAdapter.setRunInBackground(false);
			listView.setAdapter(endlessAdapter);
			listView.setOnItemClickListener(this);
			listView.setOnScrollListener(this);
		} else if (request.getList().size() == 1) {
			listView.setVisibility(View.GONE);
			appStatusDetail.setVisibility(View.VISIBLE);
			// These views are bound here, not in onCreate, so they are only looked up once a
			// single result arrives.
			cidbNoDetailText = (TextView) findViewById(R.id.cidbNo);
			appNoDetailText = (TextView) findViewById(R.id.applicationNo);
			companyNameDetailText = (TextView) findViewById(R.id.companyName);
			
			approvalDateDetailText = (TextView) findViewById(R.id.approvalDate);
			statusDetailText = (TextView) findViewById(R.id.status);
			durationDetailText = (TextView) findViewById(R.id.duration);
			gradeDetailText = (TextView) findViewById(R.id.grade);
			paymentIncuredDetailText = (TextView) findViewById(R.id.paymentIncured);
			remarksDetailText = (TextView) findViewById(R.id.remarks);
			
			AppStatus status = request.getList().get(0);
			
			cidbNoDetailText.setText(status.cidbNo);
			appNoDetailText.setText(status.applicationNo);
			
			// approvalDate can be "-" when the server sent none, and it is passed to
			// DateUtils.getPrettyDate as it is.
			approvalDateDetailText.setText(DateUtils.getPrettyDate(status.approvalDate));
			
			statusDetailText.setText(status.status);
			durationDetailText.setText(status.duration);
			gradeDetailText.setText(status.grade);
			paymentIncuredDetailText.setText(status.payment);
			remarksDetailText.setText(status.remark);
			companyNameDetailText.setText(status.companyName);
		}
	}
	
	/**
	 * The Create callbacks handle the first page, and the Next callbacks handle later pages
	 * requested by the endless adapter. A CidbException shows its own message, and any other
	 * exception shows a connectivity alert.
	 */
	private final RequestHandler<RequestAppStatusList> requestHandler = new RequestHandler<RequestAppStatusList>() {

		@Override
		public void onCreateFailure(Exception exception) {
			progressDialog.dismiss();
			
			if (exception instanceof CidbException) {
				DialogUtils.quickAlert("", exception.getMessage(), AppStatusActivity.this);
			} else {
				DialogUtils.quickAlert("Connection Failure. Please try again.", "Please ensure your connectivity to the Internet is established", AppStatusActivity.this);
			}
		}
		
		@Override
		public void onNextFailure(Exception exception) {
			// Stops the footer so a failing page is not requested again straight away. A later
			// scroll can restart it through onScroll while more pages remain.
			endlessAdapter.stopAppending();
			
			if (exception instanceof CidbException) {
				DialogUtils.quickAlert("", exception.getMessage(), AppStatusActivity.this);
			} else {
				DialogUtils.quickAlert("Connection Failure. Please try again.", "Please ensure your connectivity to the Internet is established", AppStatusActivity.this);
			}
		}
		
		@Override
		public void onCreateSuccess(RequestAppStatusList obj) {
			progressDialog.dismiss();
			setData(obj);
		}

		@Override
		public void onNextSuccess(RequestAppStatusList obj) {
			// Lets the adapter refresh and stops appending, then turns appending back on only if
			// another page is reported.
			endlessAdapter.onDataReady();
			endlessAdapter.stopAppending();

			if (obj.hasNext()) {
				endlessAdapter.restartAppending();
			}
			
			// The page has already been handled, so a non-200 reply still ends the loading state
			// and only adds an alert.
			if (obj.getBasePaginatedResponse().getStatusCode() != 200) {
				DialogUtils.quickAlert("", obj.getBasePaginatedResponse().getStatusReason(), AppStatusActivity.this);
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the request's list, the same list the AppStatusAdapter was built
		// on.
		AppStatusDetailActivity.start(this, request.getList().get(position));
	}
	
	public static void startActivity(Activity activity) {
		Intent intent = new Intent(activity, AppStatusActivity.class);
		activity.startActivity(intent);
	}

	public static class AppStatusAdapter extends ArrayAdapter<AppStatus> {
		public List<AppStatus> objects;
		public AppStatusAdapter(Context context, List<AppStatus> objects) {
			super(context, R.layout.row_app_status, objects);
			this.objects = objects;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			
			// Inflates a row only when no recycled view is available, and caches its three
			// TextViews in the tag so recycled rows skip findViewById.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.row_app_status, parent, false);
				
				holder = new ViewHolder();
				holder.cidbNoText = (TextView) convertView.findViewById(R.id.textView4);
				holder.applicationNoText = (TextView) convertView.findViewById(R.id.textView5);
				holder.statusText = (TextView) convertView.findViewById(R.id.textView6);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.cidbNoText.setText(getItem(position).cidbNo);
			holder.applicationNoText.setText(getItem(position).applicationNo);
			holder.statusText.setText(getItem(position).status);

			return convertView;
		}

		public static class ViewHolder {
			public TextView cidbNoText;
			public TextView applicationNoText;
			public TextView statusText;
		}
	}
	
	/**
	 * This is an inner class so that cacheInBackground can reach the activity's current request.
	 */
	public class AppStatusEndlessAdapter extends EndlessAdapter {

		public AppStatusEndlessAdapter(AppStatusAdapter adapter, boolean startAppending) {
			super(AppStatusActivity.this, adapter, R.layout.footer_loading, startAppending);
		}
		
		@Override
		protected boolean cacheInBackground() throws Exception {
			// Only asks for the next page. The result comes back in requestHandler.onNextSuccess
			// or onNextFailure, and returning true keeps appending on.
			request.next(AppStatusActivity.this);
			return true;
		}

		@Override
		protected void appendCachedData() {
			
		}
		
		@Override
		protected boolean onException(View pendingView, Exception e) {
			// Returning false stops further appending after an exception.
			return false;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Any scroll turns loading back on while more pages remain. endlessAdapter is set whenever
		// this runs, because setData registers this listener only in the branch that creates it.
		if (request != null) {
			if (request.hasNext()) {
				endlessAdapter.restartAppending();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
}
