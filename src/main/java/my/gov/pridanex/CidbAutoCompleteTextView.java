/*
 * Autocomplete text field that draws with the shared app fonts and tells one optional listener
 * when filtering starts and finishes. Each constructor loads the shared fonts through CidbFont and
 * then picks bold or default based on the typeface it was inflated with. A history flag lets the
 * dropdown filter even when too few characters are typed.
 */
package my.gov.pridanex;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class CidbAutoCompleteTextView extends AutoCompleteTextView {
    private Listeners listener;
    private boolean isHistory = false;

    @Override
    public boolean enoughToFilter(){
        // With the history flag set, any input is enough to filter, an empty one included, so
        // suggestions can show before the usual character threshold is reached.
        if(isHistory){
            return true;
        }
        else {
            return super.enoughToFilter();
        }
    }

    public CidbAutoCompleteTextView(Context context){
        super(context);
        initFont(context);
    }

    public CidbAutoCompleteTextView(Context context, AttributeSet attrs){
        super(context, attrs);
        
        initFont(context);
    }
    
    @Override
    public void setTypeface(Typeface tf, int style) {
        // The passed typeface is ignored and only the style chooses between the two shared fonts:
        // Typeface.BOLD gives tfBold and every other style gives tfDefault.
        super.setTypeface(style == Typeface.BOLD ? CidbFont.tfBold : CidbFont.tfDefault, style);
    }
    	
	public CidbAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initFont(context);
	}

    private void initFont(Context context){
        // In the layout editor preview no shared font is loaded and the view keeps its own
        // typeface.
        if(isInEditMode()){
            return;
        }

        CidbFont.setTypeface(context);

        Typeface original = getTypeface();

        if(original != null && original.isBold()){
            setTypeface(CidbFont.tfBold, Typeface.BOLD);
        }
        else{
            setTypeface(CidbFont.tfDefault);
        }
    }

    protected void performFiltering(java.lang.CharSequence text, int keyCode) {
        // The listener is notified before the base class starts filtering, and in onFilterComplete
        // it is likewise notified before the base class handles the result count.
        if (listener != null) {
            listener.performFiltering();
        }
        super.performFiltering(text, keyCode);
    }

    public void onFilterComplete(int count) {
        if (listener != null) {
            listener.onFilterComplete();
        }
        super.onFilterComplete(count);
    }
    
    public interface Listeners {
        void performFiltering();

        void onFilterComplete();
    }

    public void setListener(Listeners listener) {
        this.listener = listener;
    }

    public void setHistory(boolean isHistory){
        this.isHistory = isHistory;
    }
}
