/*
 * Draws the scanner overlay over the camera preview. It paints a mask around the framing rectangle
 * from CameraManager, white corner brackets, a scan line that steps down on each draw, and dots
 * for candidate result points, all shifted up by frameOffset. While no result bitmap is set, each
 * onDraw schedules a redraw of the frame area after ANIMATION_DELAY, so the animation runs by
 * repeated invalidation. Setting a result bitmap stops that and shows the bitmap in the frame.
 */
package com.galtevik.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import com.calberio.portal.R;
import com.galtevik.camera.CameraManager;
import com.utils.CommonUtils;

import java.util.Collection;
import java.util.HashSet;

@SuppressLint("DrawAllocation")
public final class ViewfinderView extends View {
	private Paint paint;
	/**
	 * Y of the scan line in view coordinates: placed at the shifted frame top on the first draw,
	 * then advanced by SCANNER_LINE_WIDTH on each draw.
	 */
	private int scannerLineY;
	private final int maskColor;
	private final int resultColor;
	private final int resultPointColor;
	/**
	 * Upward shift in pixels applied to every frame-based coordinate; set to 70 dp in the
	 * constructor.
	 */
	private int frameOffset = 0;

	/**
	 * Points reported since the last draw; each draw that finds some hands them to
	 * previousResultPoints and starts a new empty set.
	 */
	private Collection<ResultPoint> possibleResultPoints;
	/**
	 * Points drawn full-size in the last draw, drawn again faded and half-sized on the next one;
	 * null if that draw had none.
	 */
	private Collection<ResultPoint> previousResultPoints;

	boolean initialized;

	private Bitmap resultBitmap;
	private static final long ANIMATION_DELAY = 10L;
	private final static int SCANNER_LINE_WIDTH = 5;
	private final static int CORNER_WIDTH = 5;
	private final static int FRAME_PADDING = 30;
	private final static int CORNER_THICKNESS = 5;

	private final static int CORNER_PADDING = 16;

	private final static int FRAME_CORNER_LENGTH = 30;

	private static final int MAX_ALPHA = 255;

	private static float density;

	private static final int RESULT_POINT_RADIUS = 6;
	private Context context;
	private int cornerLength = 0;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		frameOffset = CommonUtils.dpToPx(context, 70);

		density = context.getResources().getDisplayMetrics().density;
		// Arm length of the corner brackets in pixels; at density 3.0 this is 90.
		cornerLength = (int) (density * FRAME_CORNER_LENGTH);
		paint = new Paint();
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		resultPointColor = resources.getColor(R.color.possible_result_points);
		possibleResultPoints = new HashSet<ResultPoint>(5);
	}

	public void clearResultBitmap() {
		resultBitmap = null;
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		Rect frame = CameraManager.getInstance().getFramingRect();
		if (frame == null) {
			return;
		}

		if (!initialized) {
			initialized = true;
			scannerLineY = frame.top - frameOffset;
		}

		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// The mask uses resultColor instead of maskColor while a result bitmap is shown.
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		// Four bands cover everything outside the shifted frame: a top band, a left strip, a right
		// strip from one pixel past frame.right, and a bottom band from one pixel below the frame.
		canvas.drawRect(0, 0, width, frame.top - frameOffset, paint);

		canvas.drawRect(0, frame.top - frameOffset, frame.left, frame.bottom - frameOffset + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top - frameOffset, width, frame.bottom - frameOffset + 1, paint);
		canvas.drawRect(0, frame.bottom - frameOffset + 1, width,height, paint);

		if (resultBitmap != null) {
			// Draw the opaque result bitmap over the scanning rectangle
			paint.setAlpha(MAX_ALPHA);
			canvas.drawBitmap(resultBitmap, frame.left, frame.top - frameOffset, paint);
		} else {
			// Each corner is two white bars 5 pixels thick and cornerLength long, one horizontal
			// and one vertical.
			paint.setColor(Color.WHITE);

			// left top
			canvas.drawRect( frame.left, frame.top - frameOffset,
					frame.left + cornerLength,
					frame.top - frameOffset + CORNER_WIDTH, paint);
			canvas.drawRect(frame.left, frame.top - frameOffset,
					frame.left + SCANNER_LINE_WIDTH, frame.top - frameOffset
							+ cornerLength, paint);

			// right top
			canvas.drawRect( frame.right - cornerLength,
					frame.top - frameOffset, frame.right,
					frame.top - frameOffset + CORNER_WIDTH, paint);
			canvas.drawRect(frame.right - SCANNER_LINE_WIDTH,
					frame.top - frameOffset, frame.right, frame.top
							- frameOffset + cornerLength, paint);

			// left buttom
			canvas.drawRect(frame.left, frame.bottom - frameOffset
					- SCANNER_LINE_WIDTH, frame.left + cornerLength,
					frame.bottom - frameOffset, paint);
			canvas.drawRect(frame.left, frame.bottom - frameOffset
					- cornerLength, frame.left + SCANNER_LINE_WIDTH,
					frame.bottom - frameOffset, paint);

			// right buttom
			canvas.drawRect( frame.right - cornerLength,
					frame.bottom - frameOffset - SCANNER_LINE_WIDTH,
					frame.right, frame.bottom - frameOffset, paint);
			canvas.drawRect(frame.right - SCANNER_LINE_WIDTH, frame.bottom
					- frameOffset - cornerLength, frame.right, frame.bottom
					- frameOffset, paint);

			// 绘制移动扫描线
			scannerLineY = scannerLineY + SCANNER_LINE_WIDTH;
			// Wraps the line back to the top once it reaches the bottom; with a frame 300 pixels
			// tall, it wraps after 60 draws.
			if (scannerLineY >= frame.bottom - frameOffset) {
				scannerLineY = frame.top - frameOffset;
			}
			// The line is 2 pixels tall and inset by SCANNER_LINE_WIDTH on each side.
			canvas.drawRect(frame.left + SCANNER_LINE_WIDTH, scannerLineY - 1,
					frame.right - SCANNER_LINE_WIDTH, scannerLineY + 1, paint);

			paint.setTypeface(Typeface.create("System", Typeface.BOLD));
			Collection<ResultPoint> currentPossible = possibleResultPoints;
			Collection<ResultPoint> currentLast = previousResultPoints;
			// Moving the current points to previousResultPoints and replacing them with an empty
			// set means each point is drawn full-size once and faded once.
			if (currentPossible.isEmpty()) {
				previousResultPoints = null;
			} else {
				possibleResultPoints = new HashSet<ResultPoint>(5);
				previousResultPoints = currentPossible;
				paint.setAlpha(MAX_ALPHA);
				paint.setColor(resultPointColor);
				for (ResultPoint point : currentPossible) {
					// Point coordinates are taken relative to the shifted frame's top-left corner.
					canvas.drawCircle(frame.left + point.getX(), frame.top - frameOffset
							+ point.getY(), RESULT_POINT_RADIUS, paint);
				}
			}
			if (currentLast != null) {
				// Earlier points use half alpha and a radius of 3, since 6/2 is integer division.
				paint.setAlpha(MAX_ALPHA / 2);
				paint.setColor(resultPointColor);
				for (ResultPoint point : currentLast) {
					canvas.drawCircle(frame.left + point.getX(), frame.top - frameOffset
							+ point.getY(), RESULT_POINT_RADIUS / 2, paint);
				}
			}
			// Request another update at the animation interval, but only
			// repaint the framing rectangle, not the entire viewfinder mask.
			postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top - frameOffset, frame.right,
					frame.bottom -frameOffset);
		}

	}

	public void setResultBitmap(Bitmap barcode) {
		this.resultBitmap = barcode;
		invalidate();
	}

	public void addPossibleResultPoint(ResultPoint point) {
		possibleResultPoints.add(point);
	}

}
