/*
 * Stand-in for com.fortysevendeg.swipelistview.BaseSwipeListViewListener, which no registry
 * serves: the callbacks of the stand-in SwipeListView, each doing nothing until overridden.
 */
package com.fortysevendeg.swipelistview;

public class BaseSwipeListViewListener {

	/** A row's back view is now shown. toRight is false: rows open by a swipe to the left. */
	public void onOpened(int position, boolean toRight) {
	}

	/** A row's front view is shown again. */
	public void onClosed(int position, boolean fromRight) {
	}

	/** The list was given a new adapter. */
	public void onListChanged() {
	}

	/** The front view of a row being swiped has moved to x (pixels, 0 or less). */
	public void onMove(int position, float x) {
	}

	/** A row starts to open with the given swipe action. */
	public void onStartOpen(int position, int action, boolean right) {
	}

	/** An open row starts to close. */
	public void onStartClose(int position, boolean right) {
	}

	/** A closed row was tapped. */
	public void onClickFrontView(int position) {
	}

	/** An open row was tapped outside the views on its back that take taps themselves. */
	public void onClickBackView(int position) {
	}

	/** The stand-in removes no rows itself, so it never calls this. */
	public void onDismiss(int[] reverseSortedPositions) {
	}
}
