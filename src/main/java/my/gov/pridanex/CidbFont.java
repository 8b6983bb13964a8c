/*
 * Holds the two shared typefaces that the Cidb views draw with, loaded from the app assets on
 * first use. setTypeface must run before the fields are read, because they stay null until then.
 */
package my.gov.pridanex;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class CidbFont {
   	public static Typeface tfDefault;
   	public static Typeface tfBold;
   	
	public static void setTypeface(Context context){
		// Each face is loaded only once, and later calls reuse the cached object.
		if(tfDefault == null){
			tfDefault = Typeface.createFromAsset(context.getAssets(), "fonts/PTS55F.ttf");
		}
		
		if(tfBold == null){
			tfBold = Typeface.createFromAsset(context.getAssets(), "fonts/PTC75F.ttf");
		}
   	}
	
	public static void setTypefaceOnTextView(TextView tv) {
		Typeface original = tv.getTypeface();

		if (original != null && original.isBold()) {
			tv.setTypeface(CidbFont.tfBold, original.getStyle());
		} else {
			// When the original typeface is null, NORMAL style is used.
			tv.setTypeface(CidbFont.tfDefault, original != null ? original.getStyle() : Typeface.NORMAL);
		}
	}
}
