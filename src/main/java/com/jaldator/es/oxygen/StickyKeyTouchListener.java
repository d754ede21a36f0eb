/*
 * Turns touches on a view into a held key press: the first or an added finger down starts the
 * shared StickyKeyPress, and up, cancel or outside ends it.
 */
package com.jaldator.es.oxygen;

import android.view.MotionEvent;
import android.view.View;

import com.jaldator.axs.StickyKeyPress;

final class StickyKeyTouchListener implements View.OnTouchListener {
	
	final StickyKeyPress presser;
	
	StickyKeyTouchListener(StickyKeyPress presser) {
		this.presser = presser;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_DOWN:
			presser.start();
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_OUTSIDE:
		// Lifting any one finger cancels, even while others stay down.
		case MotionEvent.ACTION_POINTER_UP:
			presser.cancel();
			break;
		default:
			// Moves and other actions are not consumed.
			return false;
		}
		return true;
	}
}
