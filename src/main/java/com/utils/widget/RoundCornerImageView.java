/*
 * ImageView whose chosen corners are cut to transparency. onDraw renders the image into an
 * offscreen bitmap, erases each enabled corner there with a path filled by cornerPaint, then
 * copies the bitmap onto the view's canvas. Corners are picked with the four setters, all off by
 * default, and share one radius of 10 px unless setRounds changes it. Setters only store values,
 * so they show on the next draw.
 */
package com.utils.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundCornerImageView extends ImageView {

    /**
     * Per-corner flags read on each draw; a false flag leaves that corner square.
     */
    private boolean rightDownRound; //need round
    private boolean leftDownRound;
    private boolean rightUpRound;
    private boolean leftUpRound;
    private int cornerRadiusY = 10;
    private int cornerRadiusX = 10;
    private Paint clearPaint;

    public RoundCornerImageView(Context context) {
        super(context);
        initPaints();
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private Paint cornerPaint;

    private void initPaints() {
        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        // DST_OUT keeps the destination only where the source is transparent, so the opaque path
        // erases the image under it; the colour itself never shows, and anti-aliasing softens the
        // arc's edge.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        clearPaint = new Paint();
        // Plain source-over paint used only to copy the finished bitmap onto the view.
        clearPaint.setXfermode(null);
    }

    /**
     * One radius for both axes, so corner arcs are quarter circles.
     */
    public void setRounds(int round) {
        cornerRadiusY = round;
        cornerRadiusX = round;
    }

    public void setLeftUp(boolean leftUp) {
        leftUpRound = leftUp;
    }

    public void setLeftDown(boolean leftDown) {
        leftDownRound = leftDown;
    }

    public void setRightUp(boolean rightUp) {
        rightUpRound = rightUp;
    }

    public void setRightDown(boolean rightDown) {
        rightDownRound = rightDown;
    }

    /**
     * The path is the corner square minus the quarter circle. Example with radius 10: it runs from
     * (0,10) to (0,0) to (10,0), then the arc on oval (0,0,20,20) from the top point sweeps back
     * to (0,10), so only the area outside the curve is erased.
     */
    private void drawLeftUpCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, cornerRadiusY);
        path.lineTo(0, 0);
        path.lineTo(cornerRadiusX, 0);
        path.arcTo(new RectF(0, 0, cornerRadiusX * 2, cornerRadiusY * 2), -90, -90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void drawLeftDownCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, getHeight() - cornerRadiusY);
        path.lineTo(0, getHeight());
        path.lineTo(cornerRadiusX, getHeight());
        path.arcTo(new RectF(0, getHeight() - cornerRadiusY * 2, cornerRadiusX * 2 + 0, getHeight()), 90, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void drawRightUpCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth(), cornerRadiusY);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - cornerRadiusX, 0);
        path.arcTo(new RectF(getWidth() - cornerRadiusX * 2, 0, getWidth(), cornerRadiusY * 2 + 0), -90, 90);

        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void drawRightDownCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth() - cornerRadiusX, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - cornerRadiusY);
        path.arcTo(new RectF(getWidth() - cornerRadiusX * 2, getHeight() - cornerRadiusY * 2, getWidth(), getHeight()), 0, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }


    @Override
    public void onDraw(Canvas canvas) {
        // The offscreen bitmap gives the erase mode its own pixels to work on, so the corners
        // become transparent instead of cutting into what lies behind the view; createBitmap
        // rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tmpcanvas = new Canvas(bitmap);
        super.onDraw(tmpcanvas);
        if (leftUpRound) {
            drawLeftUpCorner(tmpcanvas);
        }
        if (rightUpRound) {
            drawRightUpCorner(tmpcanvas);
        }
        if (leftDownRound) {
            drawLeftDownCorner(tmpcanvas);
        }
        if (rightDownRound) {
            drawRightDownCorner(tmpcanvas);
        }

        canvas.drawBitmap(bitmap, 0, 0, clearPaint);
        bitmap.recycle();
    }
}
