/*
 * Draws the letter column with equal rows in its height and maps touches back to a letter using
 * the same division. dispatchTouchEvent keeps the chosen index in choose, which onDraw highlights.
 * The listener and the dialog are updated only when that index changes, so a drag within one
 * letter reports it once. Lifting or cancelling clears the highlight, the background and the
 * dialog.
 */
package com.belsavex.ehome.ui.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical letter index (A to Z, then #) beside a pinyin-sorted list. Touching or dragging over a
 * letter reports it to the OnTouchingLetterChangedListener and shows it in the TextView given to
 * setTextView, which is hidden again when the finger lifts.
 */
public class SideBar extends View {

	/**
	 * Static, so shared by every SideBar; drawing and hit-testing both divide by its length.
	 */
	public static String[] b = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z", "#"};

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * Index into b of the highlighted letter, or -1 when none is highlighted.
	 */
	private int choose = -1;
	private final Paint paint = new Paint();
	private TextView mTextDialog;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The view (usually a large centred TextView) that shows the touched letter.
	 */
	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		if (height <= 0) {
			return;
		}
		// Integer division: a height of 540 over 27 letters gives 20 px rows, and leftover pixels
		// stay below the last letter.
		int singleHeight = height / b.length;
		// The text is 70 percent of a row, but never larger than 12 sp.
		float textSize = Math.min(singleHeight * 0.7f,
				12 * getResources().getDisplayMetrics().scaledDensity);
		for (int i = 0; i < b.length; i++) {
			paint.setColor(Color.rgb(33, 65, 98));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			if (i == choose) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			}
			float xPos = width / 2f - paint.measureText(b[i]) / 2f;
			// y is the text baseline, so letter i sits at the bottom of row i; row 0 has its
			// baseline at 20 px.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(b[i], xPos, yPos, paint);
			// reset clears the highlight colour and fake bold, so the next letter starts plain
			// before its settings are applied again.
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		// The letter under the finger, by its share of the bar's height.
		final int c = (int) (y / getHeight() * b.length);

		switch (action) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A transparent background replaces the dim shade shown while touching.
				setBackgroundDrawable(new ColorDrawable(0x00000000));
				choose = -1;
				invalidate();
				if (mTextDialog != null) {
					mTextDialog.setVisibility(View.INVISIBLE);
				}
				break;
			default:
				setBackgroundDrawable(new ColorDrawable(0x22000000));
				// A drag can leave the bar vertically, giving c below 0 or 27 and above, and those
				// values are ignored. For example, y = 270 on a 540 px bar gives c = 13, which is
				// "N".
				if (oldChoose != c && c >= 0 && c < b.length) {
					if (listener != null) {
						listener.onTouchingLetterChanged(b[c]);
					}
					if (mTextDialog != null) {
						mTextDialog.setText(b[c]);
						mTextDialog.setVisibility(View.VISIBLE);
					}
					choose = c;
					invalidate();
				}
				break;
		}
		// Always consuming the event keeps the whole gesture on this view, so the moves and the
		// final up arrive here.
		return true;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
