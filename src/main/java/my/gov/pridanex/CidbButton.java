/*
 * Button that uses the shared app fonts and draws a translucent dark rounded overlay while a
 * finger is down on it. onTouchEvent sets or clears the pressed flag and requests a redraw. draw
 * paints the normal button first and then the overlay over its full bounds. The font is picked by
 * the same bold-or-default rule as the other Cidb views.
 */
package my.gov.pridanex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class CidbButton extends Button {
	/**
	 * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; move events leave it as it is.
	 */
	private boolean isCurrentlyTouched = false;
	private final Paint paint = new Paint();
	
	public CidbButton(Context context) {
		super(context);
		
		init(context);
	}
	
	public CidbButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
	}
	
	public CidbButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init(context);
	}
	
	private void init(Context context){
		// Black at alpha 100 of 255, about 39 percent opaque, so the button still shows through
		// the overlay.
		paint.setARGB(100, 0, 0, 0);
		
		initFont(context);
	}
	
	private void initFont(Context context){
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
	
	@Override
    public void setTypeface(Typeface tf, int style) {
        super.setTypeface(style == Typeface.BOLD ? CidbFont.tfBold : CidbFont.tfDefault, style);
    }
	
	public void draw(Canvas canvas){
		super.draw(canvas);
			
		if(isCurrentlyTouched){
			// The overlay covers the whole view with 16-pixel corner radii and is drawn after
			// super.draw so it sits on top of the button.
			RectF rect = new RectF(0, 0, getWidth(), getHeight());
			canvas.drawRoundRect(rect, 16, 16, paint);
		}
		else{
			// drawColor with a transparent colour blends in the default source-over mode, so the
			// pixels stay unchanged.
			canvas.drawColor(Color.TRANSPARENT);
		}
    }
	
    public boolean onTouchEvent(MotionEvent event) {
	    
		// when the user finishes touching the button, or a parent takes the gesture
		if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
			isCurrentlyTouched = false;
		}
		
		// when the user first touches the button
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			isCurrentlyTouched = true;
		}
		
		// A redraw is requested on every event, not only on state changes, so the overlay follows
		// the flag at once.
		invalidate();

        // Clicks are still handled by the base class, and its result is returned unchanged.
        return super.onTouchEvent(event);
    }
}
