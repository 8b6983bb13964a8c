package my.gov.pridanex.view.greencardstatus.renew;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import my.gov.pridanex.R;

/**
 * One walkthrough page showing a single image. The constructor argument is used as a drawable
 * resource id and is kept in the arguments, so the system can recreate the page through the empty
 * constructor.
 */
public class WalktroughSlideFragment extends Fragment 
{
	int imageresource;
	ImageView image;
	ViewGroup rootView;
	
	public WalktroughSlideFragment()
	{
	}

	public WalktroughSlideFragment(int imageResource)
	{
		imageresource = imageResource;
		Bundle args = new Bundle();
		args.putInt("imageresource", imageResource);
		setArguments(args);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, 
                             ViewGroup container, Bundle savedInstanceState) 
    {

        rootView = (ViewGroup) inflater.inflate(
                R.layout.walktrough_fragment, container, false);
        image = (ImageView)rootView.findViewById(R.id.slideImage);
        imageresource = getArguments().getInt("imageresource");
        image.setImageResource(imageresource);
        return rootView;
    }
}
