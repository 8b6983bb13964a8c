/*
 * Lists PLBK trainings fetched for a chosen state, a chosen month and the device's location, and
 * lets the user open registration for one row. onCreate wires two picker listeners whose selected
 * indices feed searchTraining. searchTraining shows a progress dialog, blanks the list and calls
 * RequestPLBKList.create with the handler. The handler's create callbacks dismiss the dialog and
 * install a PlbkTrainingAdapter, and its next callbacks switch that adapter's appending on and
 * off. The request field holds the current result so RegisterPlbkCourse can look up a row by its
 * position.
 */
package my.gov.pridanex.view.eventstraining;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;

import my.gov.pridanex.R;
import my.gov.pridanex.controller.PlbkTrainingAdapter;
import my.gov.pridanex.controller.RequestPLBKList;
import my.gov.pridanex.http.CidbException;
import my.gov.pridanex.http.DeviceUtils;
import my.gov.pridanex.http.RequestHandler;
import my.gov.pridanex.model.LocationProvider;
import my.gov.pridanex.model.PlbkTraining;
import my.gov.pridanex.model.State;
import my.gov.pridanex.model.StaticLists;
import my.gov.pridanex.view.utils.DialogUtils;

public class TrainingPLBKActivity extends Activity {
    private RequestPLBKList request;
    private PlbkTrainingAdapter adapter;
    private ArrayList<PlbkTraining> data;
    private ProgressDialog progressDialog;

    private TextView state, month;
    private ImageView search;
    private OnClickStateListener stateListener;
    private OnClickMonthListener monthListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_training_plbk);

        this.state = (TextView) findViewById(R.id.tvPLBKTrainingState);
        this.month = (TextView) findViewById(R.id.tvPLBKTrainingMonth);

        this.stateListener = new OnClickStateListener();
        this.monthListener = new OnClickMonthListener();

        this.state.setOnClickListener(stateListener);
        this.month.setOnClickListener(monthListener);

        // Calendar.MONTH is zero-based, but the picker index is one higher because slot 0 is
        // "Please Select". For example, March gives 2, so selected becomes 3 and getCode returns
        // monthCodes[2], while the label uses months[2] directly.
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        this.monthListener.selected = currentMonth;
        this.monthListener.selected++;
        this.month.setText(StaticLists.months[currentMonth]);

        // The first search runs with the current month preset and no state, because the state
        // listener still holds -1 and so returns a null code.
        searchTraining();

        search = (ImageView) findViewById(R.id.btnPLBKTrainingSearch);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTraining();
            }
        });


    }

    /**
     * Picker index 0 is the placeholder, so index i maps to states[i - 1]. A selected value of -1
     * means nothing is chosen.
     */
    class OnClickStateListener implements View.OnClickListener {
        public int selected = -1;
        /**
         * Field initializers run in order, so states is loaded before selections is sized to hold
         * one more entry than it.
         */
        public State[] states = State.getStateList(TrainingPLBKActivity.this);
        public String[] selections = new String[states.length + 1];

        public OnClickStateListener() {
            selections[0] = "Please Select";
            for (int i = 1; i < selections.length; i++) {
                this.selections[i] = this.states[i - 1].name;
            }
        }

        public String getSelectedCode() {
            // Returns null for -1 or the placeholder, which leaves the state out of the search.
            return selected > 0 ? this.states[selected - 1].code : null;
        }

        @Override
        public void onClick(final View v) {
            DialogUtils.showDialog(TrainingPLBKActivity.this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A non-positive which, such as the placeholder, resets the choice instead of
                    // storing it.
                    if (which > 0) {
                        selected = which;
                        TextView text = (TextView) v;
                        text.setText(selections[selected]);
                    } else {
                        clear();
                    }
                    dialog.dismiss();
                }
            }, this.selected, this.selections, "Select State");
        }

        protected void clear() {
            selected = -1;
            state.setText("");
        }

    }

    /**
     * Mirrors the state listener but maps its index into StaticLists.monthCodes, with slot 0 again
     * the placeholder.
     */
    class OnClickMonthListener implements View.OnClickListener {

        public int selected = -1;
        private final String[] selections = new String[StaticLists.months.length + 1];

        public OnClickMonthListener() {
            this.selections[0] = "Please Select";
            for (int i = 1; i < this.selections.length; i++) {
                this.selections[i] = StaticLists.months[i - 1];
            }
        }

        public String getCode() {
            return this.selected > 0 ? StaticLists.monthCodes[selected - 1] : null;
        }

        @Override
        public void onClick(final View v) {
            DialogUtils.showDialog(TrainingPLBKActivity.this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which > 0) {
                        selected = which;
                        TextView text = (TextView) v;
                        text.setText(selections[selected]);
                    } else {
                        clear();
                    }
                    dialog.dismiss();
                }
            }, this.selected, this.selections, "Select month");
        }

        protected void clear() {
            this.selected = -1;
            month.setText("");
        }
    }

    /**
     * The clicked view's tag must hold the row position as a numeric string. That position indexes
     * the list of the result installed by setAdapter.
     */
    public void RegisterPlbkCourse(View v) {
        int pos = Integer.parseInt(v.getTag().toString());
        TrainingPLBKRegistrationActivity.Start(this, request.getList().get(pos));
    }


    RequestHandler<RequestPLBKList> handler = new RequestHandler<RequestPLBKList>() {

        @Override
        public void onCreateSuccess(RequestPLBKList request) {
            // The dialog is dismissed before the list is rebuilt from the first page.
            progressDialog.dismiss();
            setAdapter(request);
        }

        @Override
        public void onCreateFailure(Exception e) {
            progressDialog.dismiss();
            // A CidbException carries a message that can be shown to the user. Any other exception
            // is treated as a connectivity problem.
            if (e instanceof CidbException)
                DialogUtils.quickAlert("", e.getMessage(), TrainingPLBKActivity.this);
            else
                DialogUtils.quickAlert("Connection Failure. Please try again.", "Please ensure your connectivity to the Internet is established", TrainingPLBKActivity.this);
        }

        @Override
        public void onNextFailure(Exception e) {
            // Appending is stopped and not restarted, so the list stops loading further pages
            // after a failed page.
            adapter.stopAppending();
            if (e instanceof CidbException)
                DialogUtils.quickAlert("", e.getMessage(), TrainingPLBKActivity.this);
            else
                DialogUtils.quickAlert("Connection Failure. Please try again.", "Please ensure your connectivity to the Internet is established", TrainingPLBKActivity.this);
        }

        @Override
        public void onNextSuccess(RequestPLBKList request) {
            // Appending is stopped, then restarted only when the request reports another page.
            // This keeps the endless list from asking beyond the last page.
            adapter.onDataReady();
            adapter.stopAppending();

            if (request.hasNext()) {
                adapter.restartAppending();
            }
        }

    };


    private void searchTraining() {
        // The progress dialog is created once and reused by later searches.
        if (progressDialog == null)
            progressDialog = DialogUtils.getProgressDialog(this, true);

        progressDialog.show();
        // Blanking the list and clearing request first means neither the list nor
        // RegisterPlbkCourse uses the previous result while the new one loads.
        setAdapter(null);
        // Coordinates stay empty strings when no location is available. The settings alert is
        // shown, but the search still goes ahead.
        String latitude = "";
        String longtitude = "";

        LocationProvider provider = new LocationProvider(this);
        if (provider.canGetLocation()) {
            latitude = Double.toString(provider.getLatitude());
            longtitude = Double.toString(provider.getLongitude());
        } else {
            provider.showSettingsAlert();
        }

        // Results arrive through the handler's callbacks rather than a return value.
        RequestPLBKList.create(
                this,
                handler,
                this.stateListener.getSelectedCode(),
                this.monthListener.getCode(),
                DeviceUtils.getDeviceId(this),
                latitude,
                longtitude
        );

    }

    private void setAdapter(RequestPLBKList request) {
        this.request = request;
        // A null request installs an empty ArrayAdapter to blank the list. Otherwise a new
        // PlbkTrainingAdapter is built, and its endlessAdapter becomes the list's adapter.
        if (request == null) {
            ListView list = (ListView) findViewById(R.id.lvPLBKTrainingList);
            list.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, new LinkedList()));
        } else {
            adapter = new PlbkTrainingAdapter(this, this, request);
            ListView list = (ListView) findViewById(R.id.lvPLBKTrainingList);
            list.setAdapter(adapter.endlessAdapter);
        }
    }


}
