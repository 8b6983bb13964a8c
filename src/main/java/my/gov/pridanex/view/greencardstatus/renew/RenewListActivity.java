/*
 * Hub screen of the renewal: it lists a walkthrough entry and eight numbered steps, and opens the
 * matching screen when a row is tapped. Every launched screen receives the full titles array and
 * its own position. Only the applicant step also gets the image URL received in this activity's
 * intent. Creating the activity also opens the walkthrough straight away on top of the list.
 */
package my.gov.pridanex.view.greencardstatus.renew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import my.gov.pridanex.GlobalObject;
import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;

public class RenewListActivity extends NavActivity {
	
    GreenCardRenewal gcr;
    
    String[]titles;
    String imageUrl;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_green_card_renewal_list);
        
        GlobalObject g = (GlobalObject) getApplication();
    	gcr = g.getGreenCard();
        
        imageUrl = this.getIntent().getStringExtra("imageUrl");

        ListView listview= (ListView)this.findViewById(R.id.renewListView);
       
        // Row order must match the position cases in the click switch: index 0 is the walkthrough
        // and index n is step n.
        titles=new String[]{
        		"Walktrough",
        	"Step 1 - Applicant Information", 
        	"Step 2 - Occupation Information", 
        	"Step 3 - Academic Information",
        	"Step 4 - Contact Information", 
        	"Step 5 - Beneficiary Information",
        	"Step 6 - Employer Information",
        	"Step 7 - Supporting Documents", 
        	"Step 8 - Branch"};

        RenewArrayAdapter adapter = new RenewArrayAdapter(this, R.layout.renew_list_view, titles);
        listview.setAdapter(adapter);
        
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, final View view,
            int position, long id) {
        	 
          view.setSelected(true);
          // Acts as the default, so a position with no case still opens the walkthrough.
          Class nextClass = WalktroughActivity.class;
          Bundle b=new Bundle();
          
          switch(position)
          {
          case 0:
        	  nextClass = WalktroughActivity.class;
        	  break;
          case 1:
        	  nextClass = ApplicantInfoActivity.class;
        	  // The image URL read in onCreate is forwarded only to the applicant step.
        	  b.putString("imageUrl", imageUrl);
        	  break;
          case 2:
        	  nextClass = OccupationInfoActivity.class;
        	  break;
          case 3:
        	  nextClass = AcademicInfoActivity.class;
        	  break;
          case 4:
        	  nextClass = ContactInfoActivity.class;
        	  break;
          case 5:
        	  nextClass = BeneficiaryInfoActivity.class;
        	  break;
          case 6:
        	  nextClass = EmployerInfoActivity.class;
        	  break;
          case 7:
        	  nextClass = DocumentUploadActivity.class;
        	  break;
          case 8:
        	  nextClass = BranchActivity.class;
        	  break;
          }
          
          Intent i = new Intent(RenewListActivity.this,nextClass);
          // Added after the switch so every target gets the titles and its own position, for
          // example position 3 for the academic step.
          b.putStringArray("titles", titles);
          b.putInt("position",position);
          i.putExtras(b);
          RenewListActivity.this.startActivity(i);
         }

        });
        
        // Runs on every creation of this activity, not on resume, so the walkthrough is shown once
        // each time the list is created.
        Intent i = new Intent(this,WalktroughActivity.class);
        Bundle b=new Bundle();
        b.putStringArray("titles", titles);
        b.putInt("position",0);
        i.putExtras(b);
        this.startActivity(i);

	}
	
	@Override
	protected void onResume() 
	{
	    super.onResume();
	}
	
	/**
	 * Draws each row from the given titles array.
	 */
	private class RenewArrayAdapter extends ArrayAdapter<String> {
    	
    	
    	Activity ctx;
	    String []objects;

    	public RenewArrayAdapter(Activity context, int textViewResourceId,
    			String[] objects) 
    	{
    		super(context, textViewResourceId, objects);
    		this.ctx = context;
    		this.objects = objects;
    	}
    	
	      @Override
	      public View getView(int position, View convertView, ViewGroup parent)
	      {
	    	  View rowView = convertView;

	    	  // Reuses the recycled row when there is one and inflates a new one only when there
	    	  // is none, then sets its text to the title at that position.
	    	  if (rowView == null) {
	    		    LayoutInflater inflater = ctx.getLayoutInflater();
	    		    rowView = inflater.inflate(R.layout.renew_list_view, null);	
	    		  }
	          TextView firstLine = (TextView) rowView.findViewById(R.id.theText);
	          firstLine.setText(objects[position]);
				
	          return rowView;
	      }
    	
    }



}
