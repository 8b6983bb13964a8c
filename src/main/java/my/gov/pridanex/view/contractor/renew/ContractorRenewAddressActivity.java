/*
 * Displays two contractor addresses for renewal: the first entry of get_step_three_reg_address
 * fills the upper section, and the first entry of get_step_three_cor_address fills the lower one.
 * Tapping a section's header expands or collapses it. Country and state pickers offer lists that
 * onCreate builds once from the contractor's combobox data, and both sections share them. Picking
 * a state calls getCity with that state's code and a flag naming the section, and that section's
 * town picker later offers the list getCity stored. Choices change only the on-screen fields;
 * nothing in this class writes them back into cr.
 */
package my.gov.pridanex.view.contractor.renew;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Iterator;

import my.gov.pridanex.Comboobject;
import my.gov.pridanex.GlobalObject;
import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.http.BaseResponse;
import my.gov.pridanex.http.CidbHttpClient;
import my.gov.pridanex.http.DeviceUtils;
import my.gov.pridanex.model.City;
import my.gov.pridanex.model.ContractorAddress;
import my.gov.pridanex.view.utils.DialogUtils;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

public class ContractorRenewAddressActivity extends NavActivity {
    /**
     * Contractor renewal data taken from the application object in onCreate; every field on this
     * screen is filled from it, and it is not reassigned afterwards.
     */
    ContractorRenewal cr;
    /**
     * Titles and index passed in as extras; the screen title is titles[position], so position 2
     * shows the third title.
     */
    String[] titles;
    int position = 0;
    String[] list;
    /**
     * Progress dialog of the latest getCity call; each call replaces it, and the callbacks dismiss
     * whichever dialog the field holds when they run.
     */
    private ProgressDialog loading;
    /**
     * Parallel arrays: stateList[i] is the name shown in the picker and stateCodeList[i] is the
     * code sent to getCity for that same entry.
     */
    String[] stateList,stateList2;
    String[] stateCodeList,stateCodeList2;
    /**
     * townList holds the towns of the state picked in the first address section, townList2 those
     * of the second. Each is filled only by getCity and is null until its first successful lookup.
     */
    String[] townList,townList2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contractor_renew_address);
        // Fallback title, kept when the activity is started with no extras at all.
        String titlestring = "Title";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            titles = extras.getStringArray("titles");
            position = extras.getInt("position");
            titlestring = titles[position];
        }
        GlobalObject g = (GlobalObject) getApplication();
        // The same object is read again by the other renewal screens through the application, so
        // all of them see one contractor.
        cr = g.getContractor();

        TextView title = (TextView)findViewById(R.id.titleText);
        title.setText(titlestring);

        final LinearLayout layout1 = (LinearLayout)findViewById(R.id.layout1);
        // Each section starts collapsed; exp1 is 0 while hidden and 1 while shown, and every tap
        // on the header flips both the visibility and the flag.
        layout1.setVisibility(View.GONE);
        exp1=0;
        CheckedTextView expand1=(CheckedTextView)findViewById(R.id.expand1);
        expand1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(exp1==0) {
                    layout1.setVisibility(View.VISIBLE);
                    exp1=1;
                }else{
                    layout1.setVisibility(View.GONE);
                    exp1=0;
                }
            }
        });

        final LinearLayout layout2 = (LinearLayout)findViewById(R.id.layout2);
        // Same toggle as the first section, driven by exp2.
        layout2.setVisibility(View.GONE);
        exp2=0;
        CheckedTextView expand2=(CheckedTextView)findViewById(R.id.expand2);
        expand2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(exp2==0) {
                    layout2.setVisibility(View.VISIBLE);
                    exp2=1;
                }else{
                    layout2.setVisibility(View.GONE);
                    exp2=0;
                }
            }
        });

        TextView address = (TextView)findViewById(R.id.valueAddress);
        // Requires the address list to hold at least one entry, since only get(0) is read for
        // every field of this section.
        address.setText(cr.get_step_three_reg_address().get(0).reg_address());

        final TextView country = (TextView)findViewById(R.id.valueCountry);
        country.setText(cr.get_step_three_reg_address().get(0).reg_country());
        // A value whose text is the word "null" is replaced by the placeholder "Please Select",
        // which the city listener tests for.
        if(country.getText().toString().equals("null"))
            country.setText("Please Select");
        // Built once and shared by both country pickers; the dialog's index which maps straight
        // into it, so the order follows getComboboxCountry.
        final String[]  countryList = new String[cr.getComboboxCountry().size()];
        int i =0;
        for (Comboobject s : cr.getComboboxCountry()) {
            countryList[i] = s.get_desc();
            i++;
        }
        country.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogUtils.showDialog(ContractorRenewAddressActivity.this,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                country.setText(countryList[which]);
                                dialog.dismiss();
                            }
                        }, 0,
                        countryList, "Select Country");
            }
        });

        final TextView state = (TextView)findViewById(R.id.valueState);
        state.setText(cr.get_step_three_reg_address().get(0).reg_state());
        if(state.getText().toString().equals("null"))
            state.setText("Please Select");
        // Both arrays are filled in one loop, so they stay aligned: if the user picks entry 3 in
        // the dialog, stateList[3] is shown and stateCodeList[3] is looked up.
        stateList = new String[cr.getComboboxState().size()];
        stateCodeList = new String[cr.getComboboxState().size()];
        i =0;
        for (Comboobject s : cr.getComboboxState()) {
            stateList[i] = s.get_desc();
            stateCodeList[i] = s.get_code();
            i++;
        }
        state.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogUtils.showDialog(ContractorRenewAddressActivity.this,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                state.setText(stateList[which]);
                                dialog.dismiss();
                                // The dialog is closed first and then the town lookup starts;
                                // false stores the result in townList. The city text is not
                                // cleared, so it keeps its old value until a town is picked.
                                getCity(stateCodeList[which], false);
                            }
                        }, 0,
                        stateList, "Select State");
            }
        });

        final TextView city = (TextView)findViewById(R.id.valueCity);
        // Unlike country and state, the city text gets no "null" replacement.
        city.setText(cr.get_step_three_reg_address().get(0).reg_city());
        city.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both checks are needed: a state loaded from the contractor data sets the text
                // but not townList, so the town picker stays blocked until a state is picked on
                // this screen and its lookup succeeds.
                if(state.getText().toString().equals("Please Select") || townList == null) {
                    DialogUtils.quickAlert("", "Please Select State First", ContractorRenewAddressActivity.this);
                }else {
                    // Shows whatever towns the last completed getCity call for this section loaded.
                    DialogUtils.showDialog(ContractorRenewAddressActivity.this,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    city.setText(townList[which]);
                                    dialog.dismiss();
                                }
                            }, 0,
                            townList, "Select Town");
                }
            }
        });

        TextView postcode = (TextView)findViewById(R.id.valuePostCode);
        postcode.setText(cr.get_step_three_reg_address().get(0).reg_postcode());

        TextView email = (TextView)findViewById(R.id.valueEmail);
        email.setText(cr.get_step_three_reg_address().get(0).reg_email());

        TextView phoneNo = (TextView)findViewById(R.id.valueOfficialPhoneNo);
        phoneNo.setText(cr.get_step_three_reg_address().get(0).reg_office_phone_no());

        TextView mobileNo = (TextView)findViewById(R.id.valueMobilePhoneNo);
        mobileNo.setText(cr.get_step_three_reg_address().get(0).reg_mobile_phone_no());

        TextView faxNo = (TextView)findViewById(R.id.valueFaxNo);
        faxNo.setText(cr.get_step_three_reg_address().get(0).reg_fax_no());

        TextView address2 = (TextView)findViewById(R.id.valueAddress2);
        // The lower section repeats the fields of the upper one, reading the first entry of
        // get_step_three_cor_address.
        address2.setText(cr.get_step_three_cor_address().get(0).reg_address());

        final TextView country2 = (TextView)findViewById(R.id.valueCountry2);
        country2.setText(cr.get_step_three_cor_address().get(0).reg_country());
        // Reuses countryList from the upper section, so both country pickers offer the same
        // entries in the same order.
        country2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogUtils.showDialog(ContractorRenewAddressActivity.this,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                country2.setText(countryList[which]);
                                dialog.dismiss();
                            }
                        }, 0,
                        countryList, "Select Country");
            }
        });

        final TextView state2 = (TextView)findViewById(R.id.valueState2);
        state2.setText(cr.get_step_three_cor_address().get(0).reg_state());
        if(state2.getText().toString().equals("null"))
            state2.setText("Please Select");
        // Shares stateList and stateCodeList with the upper section; passing true makes getCity
        // store its towns in townList2.
        state2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogUtils.showDialog(ContractorRenewAddressActivity.this,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                state2.setText(stateList[which]);
                                dialog.dismiss();
                                getCity(stateCodeList[which], true);
                            }
                        }, 0,
                        stateList, "Select State");
            }
        });

        final TextView city2 = (TextView)findViewById(R.id.valueCity2);
        city2.setText(cr.get_step_three_cor_address().get(0).reg_city());
        city2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same guard as the upper section, applied to state2 and townList2.
                if(state2.getText().toString().equals("Please Select") || townList2 == null) {
                    DialogUtils.quickAlert("", "Please Select State First", ContractorRenewAddressActivity.this);
                }else {
                    DialogUtils.showDialog(ContractorRenewAddressActivity.this,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    city2.setText(townList2[which]);
                                    dialog.dismiss();
                                }
                            }, 0,
                            townList2, "Select Town");
                }
            }
        });

        TextView postcode2 = (TextView)findViewById(R.id.valuePostCode2);
        postcode2.setText(cr.get_step_three_cor_address().get(0).reg_postcode());

        TextView email2 = (TextView)findViewById(R.id.valueEmail2);
        email2.setText(cr.get_step_three_cor_address().get(0).reg_email());

        TextView phoneNo2 = (TextView)findViewById(R.id.valueOfficialPhoneNo2);
        phoneNo2.setText(cr.get_step_three_cor_address().get(0).reg_office_phone_no());

        TextView mobileNo2 = (TextView)findViewById(R.id.valueMobilePhoneNo2);
        mobileNo2.setText(cr.get_step_three_cor_address().get(0).reg_mobile_phone_no());

        TextView faxNo2 = (TextView)findViewById(R.id.valueFaxNo2);
        faxNo2.setText(cr.get_step_three_cor_address().get(0).reg_fax_no());
    }
    /**
     * Expand flags for the two sections; they are set and read only by onCreate and its header
     * listeners.
     */
    int exp1,exp2;

    /**
     * Loads the towns for a state code and replaces townList, or townList2 for the second section,
     * with their descriptions. A progress dialog stays up until the request ends either way.
     */
    public void getCity(String stateid, final boolean second) {
        // The dialog goes up before the request starts, and each callback dismisses it as its
        // first step.
        loading = DialogUtils.getProgressDialog(this, true);
        loading.show();

        CidbHttpClient.getCity(this, stateid, DeviceUtils.getDeviceId(this), new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Dismissed before parsing, so the dialog also closes when the body fails to
                // parse.
                loading.dismiss();
                try {
                    // The body is decoded with the platform default charset and parsed as JSON;
                    // the status tested below comes from the body through BaseResponse, not from
                    // the HTTP statusCode argument.
                    JSONObject json = new JSONObject(new String(responseBody));
                    BaseResponse baseResponse = new BaseResponse(json);
                    // A status of 200 fills the list, 300 is ignored without an alert and leaves
                    // the list as it was, and any other value shows the reason carried in the
                    // body.
                    if (baseResponse.getStatusCode() == HttpStatus.SC_OK) {
                        City city = new City(json);
                        // The array has the same length and order as city.get_city(), so the index
                        // the town dialog returns maps to the same entry.
                        String[] towns = new String[city.get_city().size()];
                        int i =0;
                        for (Comboobject s : city.get_city()) {
                            towns[i] = s.get_desc();
                            i++;
                        }
                        // The flag picks the section, and the whole array is replaced rather than
                        // merged, so a newly picked state drops the previous state's towns.
                        if (second) {
                            townList2 = towns;
                        } else {
                            townList = towns;
                        }
                    } else if(baseResponse.getStatusCode() != HttpStatus.SC_MULTIPLE_CHOICES){
                        DialogUtils.quickAlert("", baseResponse.getStatusReason(), ContractorRenewAddressActivity.this);
                    }
                } catch (JSONException je) {
                    // Reports the parse error to the user; the town list keeps its previous value.
                    je.printStackTrace();
                    // A malformed body is reported to the user, and the town list keeps its
                    // previous value.
                    DialogUtils.quickAlert("", je.getMessage(), ContractorRenewAddressActivity.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loading.dismiss();
                // Transport failures leave the town list unchanged.
                DialogUtils.quickAlert("Connection Failure. Please try again.", "Please ensure your connectivity to the Internet is established", ContractorRenewAddressActivity.this);
            }
        });
    }
}
