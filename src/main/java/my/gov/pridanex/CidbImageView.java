/*
 * Clickable image view that draws a translucent dark rounded overlay while pressed, giving the
 * same touch feedback as CidbButton but with no font handling. The three setImage overrides only
 * pass their arguments through to ImageView. onTouchEvent sets or clears the pressed flag, and
 * draw paints the overlay over the image.
 */
package my.gov.pridanex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CidbImageView extends ImageView {
	private boolean isCurrentlyTouched = false;
	private final Paint paint = new Paint();
	
	public CidbImageView(Context context) {
		super(context);
		
		init();
	}
	
	public CidbImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}
	
	public CidbImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init();
	}
	
	@Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
    }
	
	private void init(){
		// Black at alpha 100 of 255, so the image still shows through the overlay.
		paint.setARGB(100, 0, 0, 0);
		
		// Being clickable makes the base onTouchEvent consume the gesture. Otherwise it returns
		// false on ACTION_DOWN, the later up event is never delivered, and the overlay would stay
		// drawn.
		setClickable(true);
	}
	
	@Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }
	
	@Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }
	
	@Override
    public void draw(Canvas canvas){
		super.draw(canvas);
			
		if(isCurrentlyTouched){
			// The rounded overlay with 16-pixel radii covers the full bounds and is painted after
			// super.draw so it sits above the image.
			RectF rect = new RectF(0, 0, getWidth(), getHeight());
			canvas.drawRoundRect(rect, 16, 16, paint);
		}
		else{
			// A transparent colour in the default source-over mode changes nothing, so an
			// untouched view looks as ImageView drew it.
			canvas.drawColor(Color.TRANSPARENT);
		}
    }
	
    public boolean onTouchEvent(MotionEvent event) {
	    
		// when the user finishes touching the image, or a parent takes the gesture
		if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
			isCurrentlyTouched = false;
		}
		
		// when the user first touches the image
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			isCurrentlyTouched = true;
		}
		
		// A redraw is requested on every touch event so the overlay appears or disappears as soon
		// as the flag changes.
		invalidate();

        return super.onTouchEvent(event);
    }
}
