/*
 * Stand-in for com.fortysevendeg.swipelistview.SwipeListView, which no registry serves: a ListView
 * whose rows hold a back view (id swipe_back) under a front view (id swipe_front). Swiping a row to
 * the left (or a long press, when set) opens it: its front view is hidden and its back view shown.
 * One row is open at a time; a swipe to the right or closeAnimate closes it. Taps on a row are
 * reported to the listener as taps on its front or back view.
 */
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import my.gov.pridanex.R;

public class SwipeListView extends ListView {

	/** Rows open by a swipe to the left (the only mode this stand-in knows; others swipe nothing). */
	public static final int SWIPE_MODE_LEFT = 3;
	/** Opening a row reveals its back view. */
	public static final int SWIPE_ACTION_REVEAL = 0;

	private BaseSwipeListViewListener listener = new BaseSwipeListViewListener();
	private int swipeMode = SWIPE_MODE_LEFT;
	private int swipeActionLeft = SWIPE_ACTION_REVEAL;
	private float offsetLeft;
	private long animationTime;
	private boolean openOnLongPress;

	private int openPosition = INVALID_POSITION;
	private int swipePosition = INVALID_POSITION;
	private boolean swiping;
	private float downX, downY;
	private final int touchSlop;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == openPosition) {
					listener.onClickBackView(position);
				} else {
					listener.onClickFrontView(position);
				}
			}
		});
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (!openOnLongPress || position == openPosition) {
					return false;
				}
				listener.onStartOpen(position, swipeActionLeft, false);
				open(position);
				return true;
			}
		});
	}

	public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
		this.listener = listener;
	}

	public void setSwipeMode(int swipeMode) {
		this.swipeMode = swipeMode;
	}

	/** The action reported to onStartOpen; revealing the back view is the only one done here. */
	public void setSwipeActionLeft(int swipeActionLeft) {
		this.swipeActionLeft = swipeActionLeft;
	}

	/** How far (pixels) the front view follows a left swipe; half of it opens the row. */
	public void setOffsetLeft(float offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	/** Milliseconds the front view takes to slide back when a row closes. */
	public void setAnimationTime(long animationTime) {
		this.animationTime = animationTime;
	}

	public void setSwipeOpenOnLongPress(boolean openOnLongPress) {
		this.openOnLongPress = openOnLongPress;
	}

	/** A new adapter means new rows: none is open. */
	@Override
	public void setAdapter(ListAdapter adapter) {
		openPosition = INVALID_POSITION;
		super.setAdapter(adapter);
		listener.onListChanged();
	}

	/** Closes the open row at position, sliding its front view back in. */
	public void closeAnimate(int position) {
		if (position != openPosition) {
			return;
		}
		listener.onStartClose(position, false);
		openPosition = INVALID_POSITION;
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row != null) {
			show(row, false);
			View front = row.findViewById(R.id.swipe_front);
			front.setTranslationX(-offsetLeft);
			front.animate().translationX(0).setDuration(animationTime);
		}
		listener.onClosed(position, false);
	}

	private void open(int position) {
		if (openPosition != INVALID_POSITION) {
			closeAnimate(openPosition);
		}
		openPosition = position;
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row != null) {
			show(row, true);
		}
		listener.onOpened(position, false);
	}

	private void show(View row, boolean open) {
		View front = row == null ? null : row.findViewById(R.id.swipe_front);
		if (front == null) {
			return;
		}
		front.setTranslationX(0);
		front.setVisibility(open ? INVISIBLE : VISIBLE);
		row.findViewById(R.id.swipe_back).setVisibility(open ? VISIBLE : INVISIBLE);
	}

	/** Recycled rows take the state of the position they now show. */
	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		if (!swiping) {
			for (int i = 0; i < getChildCount(); i++) {
				show(getChildAt(i), getFirstVisiblePosition() + i == openPosition);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return trackSwipe(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return trackSwipe(ev) || super.onTouchEvent(ev);
	}

	/** Returns true while a horizontal swipe over a row is taken by this list. */
	private boolean trackSwipe(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			swipePosition = swipeMode == SWIPE_MODE_LEFT
					? pointToPosition((int) downX, (int) downY) : INVALID_POSITION;
			return false;

		case MotionEvent.ACTION_MOVE:
			View row = getChildAt(swipePosition - getFirstVisiblePosition());
			if (swipePosition == INVALID_POSITION || row == null) {
				return false;
			}
			float dx = ev.getX() - downX;
			float dy = Math.abs(ev.getY() - downY);
			if (!swiping) {
				if (dy > touchSlop && dy >= Math.abs(dx)) {
					// a scroll, not a swipe
					swipePosition = INVALID_POSITION;
					return false;
				}
				if (Math.abs(dx) <= touchSlop) {
					return false;
				}
				if ((dx < 0) == (swipePosition == openPosition)) {
					// closed rows open to the left, open rows close to the right
					swipePosition = INVALID_POSITION;
					return false;
				}
				swiping = true;
				// the list stops tracking its own tap, long press or scroll
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				if (swipePosition != openPosition) {
					listener.onStartOpen(swipePosition, swipeActionLeft, false);
					row.findViewById(R.id.swipe_back).setVisibility(VISIBLE);
				}
			}
			if (swipePosition != openPosition) {
				float x = Math.max(-offsetLeft, Math.min(0, dx));
				row.findViewById(R.id.swipe_front).setTranslationX(x);
				listener.onMove(swipePosition, x);
			}
			return true;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!swiping) {
				swipePosition = INVALID_POSITION;
				return false;
			}
			swiping = false;
			int position = swipePosition;
			swipePosition = INVALID_POSITION;
			boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
			float moved = ev.getX() - downX;
			if (position == openPosition) {
				if (up) {
					closeAnimate(position);
				}
			} else if (up && -moved >= offsetLeft / 2) {
				open(position);
			} else {
				// not far enough: the row stays closed
				show(getChildAt(position - getFirstVisiblePosition()), false);
				listener.onClosed(position, false);
			}
			return true;
		}
		return false;
	}
}
