/*
 * Collects the occupation step of the green card renewal: designation, income range and up to 8
 * trades, all seeded from the renewal object held by the application. Designation and income are
 * single-choice dialogs that keep a selected index and a code taken from parallel description and
 * code arrays. The trade list arrives from a cached lookup or a network request, and setTradeData
 * then builds the trade arrays and pre-checks saved trades. The next button writes every choice
 * back to the renewal object, saves it and opens the academic step. Trade arrays stay null until
 * setTradeData runs, so the save and list code treat null as "not loaded".
 */
package my.gov.pridanex.view.greencardstatus.renew;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import my.gov.pridanex.Comboobject;
import my.gov.pridanex.GlobalObject;
import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;
import my.gov.pridanex.http.CidbException;
import my.gov.pridanex.http.DeviceUtils;
import my.gov.pridanex.http.RequestHandler;
import my.gov.pridanex.model.LookupTable;
import my.gov.pridanex.model.Trade;
import my.gov.pridanex.view.utils.DialogUtils;
import my.gov.pridanex.view.utils.Log;

public class OccupationInfoActivity extends NavActivity {
	
    ListView listView;
    ProgressDialog loading;
    TextView designation,income,trade;
    /**
     * An index of -1 means nothing is chosen yet, so the matching code field stays null and is not
     * written on save.
     */
    int selectedDesignation=-1;
    int selectedIncome=-1;
    
    String[] designationList;
    String[] incomeList;
    String designationCode;
    String incomeCode;
    String[] designationCodeList;
    String[] incomeCodeList;
    
    String[] tradeDescList;
    boolean[] tradeSelectedList;
    List<String> tradeDescSelectedList;
    List<Trade> tradeList;
    
    GreenCardRenewal gcr;

    ArrayAdapter<String> adapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_green_card_renewal_occupation_info);

    	loading = DialogUtils.getProgressDialog(this, true);
    	
    	GlobalObject g = (GlobalObject) getApplication();
    	gcr = g.getGreenCard();
        listView = (ListView) findViewById(R.id.listView1);
        designation = (TextView) findViewById(R.id.valueDesignation);
        
        designation.setText(gcr.get_job_desc_designation());
        // A stored value that is the text "null" is shown as the prompt instead.
        if(designation.getText().toString().equals("null"))
        	designation.setText("Please Select");
        
        designationList = new String[gcr.getComboboxDesignation().size()];
        designationCodeList = new String[gcr.getComboboxDesignation().size()];
        
        // Fills the parallel arrays so index i gives both the text and the code of one option; if
        // several codes match the saved id, the last one wins.
        int i=0;
        for(Comboobject obj : gcr.getComboboxDesignation() )
        {
        	designationList[i] = obj.get_desc();
        	designationCodeList[i] = obj.get_code();
        	
        	if(!TextUtils.isEmpty(gcr.get_job_desc_designation_id()))
        		if(gcr.get_job_desc_designation_id().equals(designationCodeList[i]))
        			selectedDesignation = i;
        	
        	i++;
        }
        // A saved id not in the options leaves the saved text on screen and selectedDesignation at
        // -1.
        if(selectedDesignation > -1)
        {
        	designationCode = designationCodeList[selectedDesignation];
        	designation.setText(designationList[selectedDesignation]);
        }
        
        designation.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The current index is passed in so the dialog opens with the previous choice
                // marked.
                DialogUtils.showDialog(OccupationInfoActivity.this, designationListener, selectedDesignation, designationList, "Select Designation");
            }
        });
        
        income = (TextView) findViewById(R.id.valueIncome);
        income.setText(gcr.get_job_desc_income());
        if(income.getText().toString().equals("null"))
        	income.setText("Please Select");
        
        incomeList = new String[gcr.getComboboxSalaryRange().size()];
        incomeCodeList = new String[gcr.getComboboxSalaryRange().size()];
        i=0;
        for(Comboobject obj : gcr.getComboboxSalaryRange() )
        {
        	incomeList[i] = obj.get_desc();
        	incomeCodeList[i] = obj.get_code();
        	
        	if(!TextUtils.isEmpty(gcr.get_job_desc_income_id()))
        		if(gcr.get_job_desc_income_id().equals(incomeCodeList[i]))
        			selectedIncome = i;
        	
        	i++;
        }
        if(selectedIncome > -1)
        {
        	incomeCode = incomeCodeList[selectedIncome];
        	income.setText(incomeList[selectedIncome]);
        }
        income.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogUtils.showDialog(OccupationInfoActivity.this, incomeListener, selectedIncome, incomeList, "Select Income");
            }
        });
        
        trade = (TextView) findViewById(R.id.valueTrade);
        trade.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	showTradeDialog();
            }
        });
        
        ImageView nextbtn = (ImageView) findViewById(R.id.nextButton);
        nextbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// The shown text is always stored, but the id only when a designation has been
            	// matched or picked, so an unchanged screen keeps the stored id as it was.
            	gcr.set_job_desc_designation(designation.getText().toString());
            	if(selectedDesignation > -1)
            		gcr.set_job_desc_designation_id(designationCode);
            	
            	gcr.set_job_desc_income(income.getText().toString());
            	if(selectedIncome > -1)
            		gcr.set_job_desc_income_id(incomeCode);
          
            	List<Comboobject> selectedTrade = new LinkedList<Comboobject>();
            	// setTradeData fills tradeList and tradeSelectedList, which share indexes one to
            	// one. Until the trade list has loaded, the saved trades are kept as they are.
            	for(int i=0; tradeList != null && i<tradeList.size(); i++){
            		if(tradeSelectedList[i]){
            			Log.i("OccupationInfoActivity","save trade: " + tradeList.get(i).tradeCode + ", "+tradeList.get(i).tradeDesc);
            			selectedTrade.add(
            				new Comboobject(
            						tradeList.get(i).tradeCode,
            						tradeList.get(i).tradeDesc
            				)
            			);
            		}
            	}
            	
            	if(tradeList != null)
            		gcr.set_job_desc_trade_code(selectedTrade);
            	
            	// The renewal object is saved to storage and handed back to the application object
            	// so later steps read the updated copy.
            	gcr.save(getApplicationContext());
            	g.setGreenCard(gcr);
            	
            	Intent i = new Intent(getApplicationContext(),AcademicInfoActivity.class);
    	         //Clear activities above the target if it is already running
    	         i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	         Bundle b=new Bundle();
    	         i.putExtras(b);
    	         OccupationInfoActivity.this.startActivity(i);
            }
        });
        
       
        // Runs last, after all listeners are set, because the trade data may arrive later through
        // a callback.
        getTradeList();
        
    }
    
    /**
     * which indexes both designationList and designationCodeList, so the text and code stay in
     * step.
     */
    private DialogInterface.OnClickListener designationListener = new AlertDialog.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) 
        {
        	selectedDesignation = which;
        	designation.setText(designationList[which]);
    		designationCode = designationCodeList[which];
    		
        	dialog.dismiss();
        }
    };
    
    private DialogInterface.OnClickListener incomeListener = new AlertDialog.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) 
        {
        	selectedIncome = which;
        	income.setText(incomeList[which]);
    		incomeCode = incomeCodeList[which];
        	dialog.dismiss();
        }
    };

    /**
     * The list is cleared and refilled in place rather than replaced, because the adapter built on
     * the first call keeps this same list and only needs notifyDataSetChanged to redraw.
     */
    private void setAdapter(){
    	if(tradeDescSelectedList == null)
			tradeDescSelectedList = new LinkedList<String>();
		
		tradeDescSelectedList.clear();
		
		// Until the trade list has loaded, there is nothing to list.
		for(int i=0; tradeDescList != null && i<tradeDescList.length; i++){
			if(tradeSelectedList[i]){
				tradeDescSelectedList.add(tradeDescList[i]);
			}
		}
		
		if(adapter == null){
    		adapter=new ArrayAdapter<String>(this, R.layout.list_item_1_simple, android.R.id.text1, tradeDescSelectedList);
    		listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
    }
    
    @SuppressLint("NewApi")
	private void showTradeDialog(){
    	
	    AlertDialog.Builder builder;
		// The themed Builder constructor is used only on Honeycomb and later, and the plain one on
		// older versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		    builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
		} else {
		    builder = new AlertDialog.Builder(this);
		}
		
		builder.setTitle("Select Trade");
		    	
		// tradeSelectedList is the array backing the checkboxes, so changes here are what the save
		// reads.
		builder.setMultiChoiceItems(tradeDescList, tradeSelectedList,
		                new DialogInterface.OnMultiChoiceClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, 
	                        int which, boolean isChecked) {
	                    
	                	// Counts every set entry. If more than 8 are set, the clicked trade is
	                	// cleared, the dialog is closed, which refreshes the list through the
	                	// dismiss listener, and an alert is shown.
	                	int count=0;
						for(int i=0; i<tradeSelectedList.length; i++){
							if(tradeSelectedList[i])
								count++;
						}
	                    if (count>8)
	                    {
	                        tradeSelectedList[which] = false;
	                        dialog.dismiss();
	                        
	                        DialogUtils.quickAlert("","You can only select up to 8 trades",OccupationInfoActivity.this);
	                    }
	                    else
	                        tradeSelectedList[which] = isChecked;
	                }
		})
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		    // Nothing to do here: pressing OK closes the dialog, and the dismiss listener then
		    // refreshes the shown list.
		    public void onClick(DialogInterface dialog, int id) {
		       
		    }
		})
		.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Runs however the dialog closes (OK, back or the limit alert), so the list below
				// always matches the checkboxes.
				setAdapter();
			}
		});
		
		AlertDialog dialog = builder.create();
		dialog.show();
    }
    
    private void getTradeList()
    {
    	// A null static lookup means no trades are cached. The progress dialog stays up until one
    	// of the callbacks runs.
    	if(LookupTable.tradeList == null)
    	{
    		loading.show(); 
    		LookupTable.setTradeList(this, DeviceUtils.getDeviceId(this), new RequestHandler<List<Trade>>() {

  				@Override
  				public void onCreateSuccess(List<Trade> obj) {
  					
  					setTradeData(obj);
  					loading.dismiss();
  				}

  				@Override
  				public void onCreateFailure(Exception exception) {
  					//Error handling
  					loading.dismiss();
  					
  					// A CidbException carries a message meant for the user; any other failure gets
  					// a generic connectivity alert. Either way the trade arrays stay null.
  					if (exception instanceof CidbException)
  					{
  						DialogUtils.quickAlert("", exception.getMessage(), OccupationInfoActivity.this);
  					}
  					else
  					{
  						DialogUtils.quickAlert("Connection Failure. Please try again.","Please ensure your connectivity to the Internet is established", OccupationInfoActivity.this);
  					}
  				}
  			});
    	}
    	else
    		setTradeData(LookupTable.tradeList);
    }
    
	/**
	 * Fills arrays indexed like trades and pre-checks trades whose codes appear in the saved
	 * selection. For example, saved codes {A, C} against trade codes A, B, C give tradeSelectedList
	 * [true, false, true]. Saved codes missing from trades are not shown, and the next save rebuilds
	 * the selection from tradeSelectedList alone.
	 */
	private void setTradeData(List<Trade> trades) {
		this.tradeList = trades;
		
		tradeDescList = new String[trades.size()];
		tradeSelectedList = new boolean[trades.size()];
		
		// A set of the saved codes lets each trade be checked in constant time instead of
		// rescanning the saved list.
		HashSet<String> userTrade = new HashSet<String>(gcr.get_job_desc_trade_code().size());
		
		Log.i("setTradeData", "size: "+ gcr.get_job_desc_trade_code().size());
		
		for(Comboobject tradeObj : gcr.get_job_desc_trade_code()){
			userTrade.add(tradeObj.get_code());
			Log.i("setTradeData", "code: " + tradeObj.get_code());
		}
		
		
		for(int i=0; i<trades.size(); i++){
			tradeDescList[i] = trades.get(i).tradeDesc;
			
			if(userTrade.contains(trades.get(i).tradeCode)){
				tradeSelectedList[i] = true;
			}
		}
		
		// Shows the pre-checked trades at once, before the user opens the dialog.
		setAdapter();
	}
    

}
