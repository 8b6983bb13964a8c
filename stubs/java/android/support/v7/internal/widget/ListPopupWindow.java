/*
 * Stand-in for the support-v7 internal class android.support.v7.internal.widget.ListPopupWindow,
 * which no served artifact holds. It is the platform's android.widget.ListPopupWindow under the
 * name the app imports: the keyword history popup of the simple contractor search (a list anchored
 * under a view, with its adapter, item clicks, show, isShowing and dismiss) works as the
 * platform's does.
 */
package android.support.v7.internal.widget;

import android.content.Context;

public class ListPopupWindow extends android.widget.ListPopupWindow {

	public ListPopupWindow(Context context) {
		super(context);
	}
}
