/*
 * Draws a row of six square boxes and puts dots in the first ones to show how many PIN characters
 * are held, without drawing the characters themselves. Callers feed input with appendDigit,
 * deleteLast and setText, each of which redraws, and read the result with getText.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

/*
 * PIN
 */
public final class PinInputView extends View {
	private int maxLength = 6;
	private int digitCount = 0;
	private float offset = 0f;
	private int strokeColor = 0xFF999999;
	// must be set before the scaled sizes below are computed
	private int screenSize = Math.min(getResources().getDisplayMetrics().widthPixels,
			getResources().getDisplayMetrics().heightPixels);
	/**
	 * Sizes scale with the shorter screen side. On a 1080 side, boxSize is 120, boxGap 20, dotSize
	 * 30 and strokeWidth 1 (1.5 truncated); on a 720 side, boxSize is 80 and boxGap 13.
	 */
	private int boxSize = scale1080(120);
	private int boxGap = scale1080(20);
	private int fillColor = 0xFFFFFFFF;
	private int dotColor = 0xFF666666;
	private int dotSize = scale720(20);
	private int strokeWidth = scale720(1);
	private Paint paint;
	private RectF rect;
	private StringBuilder text;

	private int scale720(int pixel) {
		return screenSize == 720 ? pixel : (int) (screenSize * ((float) pixel / 720f));
	}

	private int scale1080(int pixel) {
		return screenSize == 1080 ? pixel : (int) (screenSize * ((float) pixel / 1080f));
	}

	public PinInputView(Context ctx) {
		super(ctx);
		this.text = new StringBuilder();
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.rect = new RectF();
		setBackgroundColor(0xFFF5F5F5);
	}

	public void deleteLast() {
		if (digitCount != 0) {
			text.deleteCharAt(text.length() - 1);
			digitCount--;
			invalidate();
		}
	}

	public void appendDigit(char arg) {
		// Characters past the six-character limit are dropped, and any char is accepted, digit or
		// not.
		if (digitCount != maxLength) {
			text.append(arg);
			digitCount++;
			invalidate();
		}
	}

	public void setText(String arg) {
		text = new StringBuilder();
		// Empty text, or text longer than six characters, clears the view rather than being cut
		// short.
		if (TextUtils.isEmpty(arg) || arg.length() > maxLength) {
			digitCount = 0;
			invalidate();
			return;
		}
		text.append(arg);
		digitCount = arg.length();
		invalidate();
	}

	public String getText() {
		return text.toString();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The vertical centre comes from the layout params height, not the measured height, so the
		// view needs an exact pixel height.
		final int centerHeight = this.getLayoutParams().height / 2;
		// Centres the row across the width. For example, width 1000 with box 120 and gap 20 gives
		// (1000 - 720 - 100) / 2 = 90.
		int startLeft = (canvas.getWidth() - maxLength * boxSize - (maxLength - 1) * boxGap - 0) / 2;

		// draw the boxes
		for (int i = 0; i < maxLength; i++) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			paint.setColor(strokeColor);
			int leftEdge = startLeft + i * boxSize + i * boxGap;
			rect.left = leftEdge;
			rect.right = rect.left + boxSize;
			rect.top = centerHeight - boxSize / 2;
			rect.bottom = rect.top + boxSize;
			canvas.drawRoundRect(rect, 0, 0, paint);

			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(strokeWidth);
			paint.setColor(fillColor);
			// The fill rectangle is inset by strokeWidth on every side, so it covers the box
			// interior without hiding the outline.
			rect.left = startLeft + i * boxSize + i * boxGap + strokeWidth;
			rect.right = rect.left + boxSize - (strokeWidth << 1);
			rect.top = centerHeight - boxSize / 2 + strokeWidth;
			rect.bottom = rect.top + boxSize - (strokeWidth << 1);
			canvas.drawRoundRect(rect, 0, 0, paint);

			// draw dot
			if (i < digitCount) {
				paint.setColor(dotColor);
				canvas.drawCircle(leftEdge + boxSize / 2, centerHeight, dotSize / 2, paint);
			}

		}
	}
}
