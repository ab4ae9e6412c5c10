package com.albetor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * GridView of DragAdapter items. A long press enters move mode (the items show their cancel badge);
 * in move mode an item dragged onto another takes its place (DragAdapter.exchange). The last item
 * is the fixed end item and does not move.
 */
public class DragGrid extends GridView {

	/**
	 * move is edit mode. wobble matters only while move is on.
	 */
	private boolean move, wobble;
	/**
	 * The item under the last ACTION_DOWN, INVALID_POSITION when the touch hit none.
	 */
	private int from = INVALID_POSITION;

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				setMove(true);
				// true consumes the long press, so no item click follows it.
				return true;
			}
		});
	}

	public boolean isMove() {
		return move;
	}

	public void setMove(boolean move) {
		// The adapter must be a DragAdapter, or these casts throw.
		this.move = move;
		((DragAdapter) getAdapter()).setIsCancel(move);
		((DragAdapter) getAdapter()).notifyDataSetChanged();
	}

	public void stopEditMode() {
		setMove(false);
	}

	/** Whether the items wobble while in move mode. */
	public void setWobbleInEditMode(boolean wobble) {
		this.wobble = wobble;
		invalidate();
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		if (!move || !wobble) return super.drawChild(canvas, child, drawingTime);
		canvas.save();
		// Flips between +2 and -2 degrees about the child's centre every 100 ms of drawing time.
		canvas.rotate(drawingTime / 100 % 2 == 0 ? 2 : -2, child.getLeft() + child.getWidth() / 2f, child.getTop() + child.getHeight() / 2f);
		boolean more = super.drawChild(canvas, child, drawingTime);
		canvas.restore();
		// Redraws every 100 ms keep the wobble going while move and wobble stay on.
		postInvalidateDelayed(100);
		return more;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int at = pointToPosition((int) ev.getX(), (int) ev.getY());
		// UP on another item in move mode swaps the two. Neither may be the last, fixed item.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			from = at;
		} else if (move && ev.getActionMasked() == MotionEvent.ACTION_UP && from != INVALID_POSITION && at != INVALID_POSITION
				&& at != from && Math.max(at, from) < getCount() - 1) {
			((DragAdapter) getAdapter()).exchange(from, at);
			// Turned into a cancel, so the list does not also take the release as an item click.
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.onTouchEvent(ev);
	}
}
