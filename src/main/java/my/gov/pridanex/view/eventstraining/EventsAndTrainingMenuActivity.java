/*
 * Presents a two-button menu. Events opens EventsActivity through its static starter, and Training
 * opens TrainingMenuActivity with a plain Intent.
 */
package my.gov.pridanex.view.eventstraining;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import my.gov.pridanex.NavActivity;
import my.gov.pridanex.R;

public class EventsAndTrainingMenuActivity extends NavActivity {
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_events_and_training_menu);
		
		findViewById(R.id.btnEvents).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EventsActivity.startActivity(EventsAndTrainingMenuActivity.this);
				
			}
		});
		
		findViewById(R.id.btnTraining).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EventsAndTrainingMenuActivity.this.startActivity(new Intent(EventsAndTrainingMenuActivity.this, TrainingMenuActivity.class));
				
			}
		});
		
		
		
	}

}
