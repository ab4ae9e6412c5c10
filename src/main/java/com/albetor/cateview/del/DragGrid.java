package com.albetor.cateview.del;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * GridView of DragAdapter items. A long press enters delete mode (the items show their delete
 * button); in delete mode an item dragged onto another takes its place (DragAdapter.exchange).
 */
public class DragGrid extends GridView {

	/**
	 * Position under the finger at ACTION_DOWN; INVALID_POSITION when it landed between items.
	 */
	private int from = INVALID_POSITION;

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				setIsdel(true);
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
	}

	/**
	 * The adapter must be a DragAdapter, or this cast throws.
	 */
	public boolean isIsdel() {
		return ((DragAdapter) getAdapter()).isIsdel();
	}

	public void setIsdel(boolean isdel) {
		((DragAdapter) getAdapter()).setIsdel(isdel);
		((DragAdapter) getAdapter()).notifyDataSetChanged();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int at = pointToPosition((int) ev.getX(), (int) ev.getY());
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			from = at;
		} else if (isIsdel() && ev.getActionMasked() == MotionEvent.ACTION_UP && from != INVALID_POSITION
				&& at != INVALID_POSITION && at != from) {
			((DragAdapter) getAdapter()).exchange(from, at);
			// Turned into a cancel so the grid does not also take the release as a click.
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.onTouchEvent(ev);
	}
}
