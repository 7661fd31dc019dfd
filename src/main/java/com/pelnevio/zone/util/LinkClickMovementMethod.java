/*
 * A TextView movement method that acts only on touch down and touch up. On down it selects the
 * ClickableSpan under the finger so it shows as pressed, and on up it calls that span's onClick. A
 * touch that lands on no span clears the selection and returns false, so the event is not
 * consumed. Every other action goes to LinkMovementMethod. hasClickableSpanAt runs the same hit
 * test with no side effects. getInstance lazily creates one shared instance.
 */
package com.pelnevio.zone.util;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public final class LinkClickMovementMethod extends LinkMovementMethod
{
	private static LinkClickMovementMethod instance;


	public static MovementMethod getInstance()
	{
		// The instance is created on first use and reused afterwards.
		if (instance == null)
			instance = new LinkClickMovementMethod();
		return instance;
	}


	public static boolean hasClickableSpanAt(TextView dv, Spannable text,
			MotionEvent event)
	{
		// Do all the stuff to find the URLSpan just like the super class does.
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_DOWN)
		{
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Converts view coordinates to layout coordinates. For example, a touch at x=50 with
			// 10 px total left padding and scrollX 30 becomes 50-10+30=70 within the text layout.
			x -= dv.getTotalPaddingLeft();
			y -= dv.getTotalPaddingTop();

			x += dv.getScrollX();
			y += dv.getScrollY();

			Layout layout = dv.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			// A zero-length range at off returns every ClickableSpan that covers that character
			// offset.
			ClickableSpan[] link = text.getSpans(off, off, ClickableSpan.class);
			if (link.length != 0)
			{
				return true;
			}
		}
		return false;
	}


	@Override
	public final boolean onTouchEvent(TextView dv, Spannable text,
			MotionEvent event)
	{
		// Do all the stuff to find the URLSpan just like the super class does.
		int action = event.getAction();
		// Stays true for a hit on a span; only a miss on down or up sets it false, and other
		// actions take the superclass's answer.
		boolean avail = true;
		if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_DOWN)
		{
			int x = (int) event.getX();
			int y = (int) event.getY();

			x -= dv.getTotalPaddingLeft();
			y -= dv.getTotalPaddingTop();

			x += dv.getScrollX();
			y += dv.getScrollY();

			Layout layout = dv.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			ClickableSpan[] link = text.getSpans(off, off, ClickableSpan.class);
			if (link.length != 0)
			{
				// Click it, or keep it lit up to look clicked
				if (action == MotionEvent.ACTION_UP)
				{
					// Only the first span found is clicked when several overlap at that offset.
					link[0].onClick((TextView) dv);
				}
				else if (action == MotionEvent.ACTION_DOWN)
				{
					Selection.setSelection(text,
						        text.getSpanStart(link[0]), text.getSpanEnd(link[0]));
				}
			}
			else
			{
				// Missing a span clears any highlight left from an earlier down event.
				Selection.removeSelection(text);

				avail = false;
			}
		}
		else
		{
			// Moves, cancels and other actions get LinkMovementMethod's default handling.
			avail = super.onTouchEvent(dv, text, event);
		}
		return avail;
	}

}
