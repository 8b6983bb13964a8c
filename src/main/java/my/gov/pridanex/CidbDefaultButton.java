/*
 * Plain button that uses the shared app fonts, with no pressed overlay unlike CidbButton. Each
 * constructor calls initFont, which loads the shared fonts once and picks bold or default from the
 * inflated typeface, except in the layout editor.
 */
package my.gov.pridanex;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class CidbDefaultButton extends Button {

	public CidbDefaultButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initFont(context);
	}
	
	public CidbDefaultButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initFont(context);
	}
	
	public CidbDefaultButton(Context context) {
		super(context);
		
		initFont(context);
	}
	
	private void initFont(Context context){
		if(isInEditMode()){
	   		return;
	   	}
	   	
	   	CidbFont.setTypeface(context);
	   	
	   	Typeface original = getTypeface();
	   	
	   	// Whether the inflated typeface is bold decides which shared font is used; a null typeface
	   	// falls back to the default font.
	   	if(original != null && original.isBold()){
	   		setTypeface(CidbFont.tfBold, Typeface.BOLD);
	   	}
	   	else{
	   		setTypeface(CidbFont.tfDefault);
	   	}
	}

	/**
	 * Only the style argument counts here: Typeface.BOLD gives tfBold, any other style gives
	 * tfDefault, and the passed typeface is ignored.
	 */
	@Override
    public void setTypeface(Typeface tf, int style) {
        super.setTypeface(style == Typeface.BOLD ? CidbFont.tfBold : CidbFont.tfDefault, style);
    }
}
