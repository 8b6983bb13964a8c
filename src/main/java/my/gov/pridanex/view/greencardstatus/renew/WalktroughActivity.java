/*
 * Shows a five-page image walkthrough in a ViewPager with previous and next buttons and a back
 * button that closes the screen. The buttons move one page at a time with a smooth scroll and do
 * nothing at either end. A page-change listener hides the previous button on the first page and
 * the next button on the last. Pages are fragments that the adapter creates on demand from a fixed
 * array of drawable ids.
 */
package my.gov.pridanex.view.greencardstatus.renew;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import my.gov.pridanex.R;
import my.gov.pridanex.view.utils.Log;

public class WalktroughActivity extends FragmentActivity 
{

    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    private ImageButton prev,next;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_green_card_renewal_walktrough);
        
        TextView title = (TextView)findViewById(R.id.pageTitleText);
        title.setText("Green Card Application");
        
        // Back button closes the walkthrough
        ImageView back = (ImageView)findViewById(R.id.backButton);
        back.setOnClickListener(new View.OnClickListener() {
 			public void onClick(View v) {
 				 finish();
 			}
 		});
       
        prev = (ImageButton)findViewById(R.id.imageButton2);
        next =(ImageButton) findViewById(R.id.imageButton1);
        prev.setOnClickListener(prevListener);
        next.setOnClickListener(nextListener);
        
        // Instantiate a ViewPager and a PagerAdapter.
        mPager = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // Registered after setAdapter, so it is not called for the first page. Until the first
        // page change, both buttons keep the visibility set in the layout.
        mPager.setOnPageChangeListener(pageListener);
    }
	
	private View.OnClickListener prevListener = new View.OnClickListener()
    {
    	public void onClick(View v)
    	{
    		// Only moves back while not on page 0.
    		if(mPager.getCurrentItem()>0)
    			mPager.setCurrentItem(mPager.getCurrentItem()-1,true);
    	}
    };
    
    private View.OnClickListener nextListener = new View.OnClickListener()
    {
    	public void onClick(View v)
    	{
    		// With 5 images the last index is 4, so from page 4 the next button does not move.
    		if(mPager.getCurrentItem()<(mPagerAdapter.getCount()-1) )
    			mPager.setCurrentItem(mPager.getCurrentItem()+1,true);
    	}
    };
    
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener()
    {
		@Override
		public void onPageScrollStateChanged(int state) 
		{
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
		{
			
		}

		@Override
		public void onPageSelected(int position) 
		{
			Log.i("Walkthrough","position 1: "+position);
			if(position==0)
				prev.setVisibility(View.GONE);
			else
			{
				Log.i("Walkthrough","position 2: "+position);
				prev.setVisibility(View.VISIBLE);
	
			}
			
			// Compares against the adapter's count, so adding images to the array moves the point
			// where the next button hides.
			if(position==(mPagerAdapter.getCount()-1))
				next.setVisibility(View.GONE);
			else
				next.setVisibility(View.VISIBLE);
		}
    	
    };

    /**
     * A pager adapter that shows the walkthrough images as WalktroughSlideFragment
     * pages, in sequence.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter 
    {
    	/**
    	 * The order of this array is the page order, and its length is the page count.
    	 */
    	private int[] images = {R.drawable.walkthrough_1,R.drawable.walkthrough_2,
    			R.drawable.walkthrough_3,R.drawable.walkthrough_4,R.drawable.walkthrough_5};
    	
        public ScreenSlidePagerAdapter(FragmentManager fm) 
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) 
        {
            // Creates a new fragment for each requested position. The state adapter may destroy
            // fragments that are off screen and ask for them again later.
            return new WalktroughSlideFragment(images[position]);
        }

        @Override
        public int getCount() 
        {
            return images.length;
        }
    }

	

}
