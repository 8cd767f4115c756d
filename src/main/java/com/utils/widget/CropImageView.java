/*
 * Shows an image behind a dimmed mask with a centered cutout, lets the user drag it with one
 * finger and pinch it with two, and exports the part under the cutout. A setBitmap or setDrawable
 * call stores the image and output size and marks the bounds dirty. The next onDraw rebuilds the
 * clip path and the centered output rect, and updateBounds fits the image into the view. Touch
 * handling moves or resizes cropRect, the image's on-screen bounds, while fitRect keeps the fitted
 * size that zoom limits are measured against. getCropImage redraws the clipped image off screen
 * and cuts out imageRect at the output size.
 */
package com.utils.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

@SuppressLint("NewApi")
public class CropImageView extends View {
	protected Context context;							
	protected Drawable drawable;						/** 被裁减的原始图片*/
	public final static int SHAPE_CIRCLE = 0;			//圆形图片
	private int shape;									//图片形状
	private Path clipPath;								/**裁剪框形状*/
	protected int radius;								/**	裁剪框半径*/
	/**
	 * lastX/lastY hold the previous point of a one-finger drag; firstX to secondY hold the two
	 * fingers of the previous pinch step.
	 */
	private float lastX = 0, lastY = 0, firstX =0 , firstY = 0, secondX = 0, secondY =0;
	
	private final int STATUS_SINGLE = 1;
	private final int STATUS_MULTI_START = 2;
	private final int STATUS_MULTI_TOUCHING = 3;
	/**
	 * Goes from single to multi-start on the first event with two or more pointers, to
	 * multi-touching on the next one, and back to single when one pointer remains.
	 */
	private int touchStatus = STATUS_SINGLE;
	
	/**
	 * Image width over height, set in updateBounds and used to keep that ratio while pinching.
	 */
	protected float aspectRatio = 0;
	protected int outputWidth;
	protected int outputHeight;
	protected Rect imageRect;							/** 需要裁剪输出的数据，固定的大小*/
	/**
	 * Zoom limits relative to the fitRect width: from a third of the fitted size up to five times
	 * it.
	 */
	protected final float MAX_SCALE = 5.0f;
	protected final float MIN_SCALE = 0.333333f;
	protected Rect fitRect = new Rect();
	protected Rect cropRect = new Rect();
	/**
	 * Set by every image setter so the next draw refits the image and rebuilds the mask and output
	 * rect; cleared in updateBounds.
	 */
	protected boolean boundsDirty = true;

	public CropImageView(Context context) {
		super(context);
		init(context);
	}

	public CropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// Any exception while setting the layer type is printed and ignored.
		try{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {   // 关闭硬件加速
				setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Precondition: drawable is set and has a nonzero intrinsic height, which onDraw checks first.
	 * Fitting happens only while bounds are dirty; afterwards each call just reapplies cropRect,
	 * which drags and pinches change.
	 */
	protected void updateBounds() {
		if (boundsDirty) {
			aspectRatio = (float) drawable.getIntrinsicWidth()
					/ drawable.getIntrinsicHeight();
			// This is float division: a 1080x1920 view gives 0.5625. A 2000x1000 image, ratio 2.0,
			// then gets w 1080 and h 540, centered at top (1920-540)/2 = 690.
			float nominalRatio = (float) getWidth() / getHeight();
			int w, h;
			// Whichever side fits tighter is filled. Example: a 500x1000 image, ratio 0.5, in a
			// 1080x1920 view fills the height 1920, gets width 960 and is placed at left
			// (1080-960)/2 = 60.
			if (aspectRatio > 1) {
				if (aspectRatio > nominalRatio) {
					w = getWidth();
					h = (int) (w / aspectRatio);
				} else {
					h = getHeight();
					w = (int) (h * aspectRatio);
				}
			} else {
				if (aspectRatio > nominalRatio) {
					w = getWidth();
					h = (int) (w / aspectRatio);
				} else {
					h = getHeight();
					w = (int) (h * aspectRatio);
				}
			}
			int l = (getWidth() - w) / 2;
			int t = (getHeight() - h) / 2;
			fitRect.set(l, t, l + w, t + h);
			// Dragging and zooming start from the fitted rect.
			cropRect.set(fitRect);
			boundsDirty = false;
		}
		drawable.setBounds(cropRect);
	}

	/**
	 * 获取裁剪后的图片
	 */
	public Bitmap getCropImage() {
		// Renders at view size so the clip path and imageRect, both in view coordinates, line up
		// with this bitmap.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(),
				getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		c.clipPath(clipPath, Region.Op.INTERSECT);
		// Parts of the cutout not covered by the image get this solid fill.
		c.drawColor(Color.parseColor("#B067AA"));
		drawable.draw(c);
		drawable.setBounds(cropRect);
		Matrix matrix = new Matrix();
		// Current zoom against the fitted size. Example: a cropRect 1620 wide over a fitRect 1080
		// wide gives 1.5, so the cut region is enlarged 1.5 times before it is scaled to the
		// output size.
		float scale = (float)cropRect.width()/fitRect.width();
		matrix.postScale(scale, scale);
		// Each intermediate bitmap is recycled once copied, so only the returned one stays usable.
		Bitmap cropped = Bitmap.createBitmap(bitmap, imageRect.left, imageRect.top, imageRect.width(), imageRect.height(), matrix, true);
		bitmap.recycle();
		
		bitmap = Bitmap.createScaledBitmap(cropped, outputWidth, outputHeight, false);
		cropped.recycle();
		
		return bitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is built from the view size at the first draw after an image is set, so shape
		// must be set before that. Only the circle shape builds a path, and 6 sides draws a hexagon.
		if (clipPath == null || boundsDirty) {
			if(shape == SHAPE_CIRCLE)
				clipPath = new CirclePathBuilder(getWidth()/2, getHeight()/2, radius, 6).toPath();
		}
		// Example: in a 1080x1920 view with radius 300 the output is 600x600, so imageRect spans
		// from left 240, top 660 to right 840, bottom 1260.
		if(imageRect == null || boundsDirty)
		{
			imageRect = new Rect();
			imageRect.left = (getWidth() - outputWidth) / 2;
			imageRect.top = (getHeight() - outputHeight) / 2;
			imageRect.right = imageRect.left + outputWidth;
			imageRect.bottom = imageRect.top + outputHeight;
		}
		// The mask path and output rect are prepared before these checks, so they exist even while
		// no usable image is set.
		if (drawable == null)
			return;
		if (drawable.getIntrinsicWidth() == 0
				|| drawable.getIntrinsicHeight() == 0) {
			return;
		}
		updateBounds();
		
		drawable.draw(canvas);
		
		// Save and restore keep the difference clip from affecting later drawing; everything
		// outside the path is dimmed with translucent black.
		canvas.save();
		canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
		canvas.drawColor(Color.parseColor("#a0000000"));
		
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// The first multi-pointer event only records the two finger positions and the next enables
		// pinching, so scaling starts from the second such event.
		if(event.getPointerCount() > 1)		//多点触摸，记录初始距离 状态多点触摸，开始。
		{
			if(touchStatus == STATUS_SINGLE)
			{
				touchStatus = STATUS_MULTI_START;
				firstX = event.getX(0);
				firstY = event.getY(0);
				secondX = event.getX(1);
				secondY = event.getY(1);
			}
			else if(touchStatus == STATUS_MULTI_START)
			{
				touchStatus = STATUS_MULTI_TOUCHING;
			}
		}else
		{	//单点触摸，状态为单点触摸。
			// Going back to one finger resets the drag origin so the remaining finger does not
			// make the image jump.
			if(touchStatus == STATUS_MULTI_START || touchStatus == STATUS_MULTI_TOUCHING)
			{
				firstX = 0f;firstY = 0f;secondX = 0f;secondY = 0f;
				lastX = event.getX();
				lastY = event.getY();
			}
			touchStatus = STATUS_SINGLE;
		}
		
		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if(touchStatus == STATUS_MULTI_TOUCHING)
			{
				float tempFirstX = event.getX(0);
				float tempFirstY = event.getY(0);
				float tempSecondX = event.getX(1);
				float tempSecondY = event.getY(1);
				
				float oldDx = Math.abs(secondX - firstX);
				float oldDy = Math.abs(secondY - firstY);
				float newDx = Math.abs(tempSecondX - tempFirstX);
				float newDy = Math.abs(tempSecondY - tempFirstY);
				// 按变化较大的方向计算缩放比例
				float scale = Math.abs(newDy - oldDy) > Math.abs(newDx - oldDx) ? newDy / oldDy : newDx / oldDx;
				int centerX = cropRect.centerX();
				int centerY = cropRect.centerY();
				// Example: fingers going from 100 to 150 apart horizontally while the vertical gap
				// barely changes give scale 1.5, so a 1080-wide cropRect becomes 1620, within the
				// limits; the height follows aspectRatio and the rect stays centered.
				int newWidth = (int) (cropRect.width() * scale);
				int newHeight = (int) (newWidth / aspectRatio);
				float scaleTime = newWidth / (float)fitRect.width();
				// Past either limit the width is set to the limit itself rather than the pinched
				// size.
				if(scaleTime >= MAX_SCALE)
				{
					newWidth = (int) (fitRect.width() * MAX_SCALE);
					newHeight = (int) (newWidth / aspectRatio);
				}
				else if(scaleTime <= MIN_SCALE)
				{
					newWidth = (int) (fitRect.width() * MIN_SCALE);
					newHeight = (int) (newWidth / aspectRatio);
				}
				cropRect.set(centerX - newWidth / 2, centerY - newHeight / 2,
						centerX + newWidth/2, centerY + newHeight/2);
				invalidate();
				// The current finger positions become the base of the next step, so each move
				// scales by its own change.
				firstX = tempFirstX;
				firstY = tempFirstY;
				secondX = tempSecondX;
				secondY = tempSecondY;
				System.out.println("===>>>STATUS_TOUCH_MULTI_TOUCHING");
			}else if(touchStatus == STATUS_SINGLE)
			{
				System.out.println("===>>>STATUS_Touch_SINGLE");
				
				// Deltas are cut to whole pixels, and lastX/lastY move on with each event.
				int x = (int) (event.getX() - lastX);
				int y = (int) (event.getY() - lastY);
				lastX = event.getX();
				lastY = event.getY();
				if (x == 0 && y == 0) {
					break;
				}
				cropRect.offset(x, y);
				invalidate();
			}
			
			break;
			
		case MotionEvent.ACTION_UP:
			
			// Position is clamped only when the finger lifts, so during a drag the image can go
			// off screen.
			clampCropRect();
			break;
		}
		return true;
	}

	/**
	 * Keeps the rect from running far off the view: left ends between -width and the view width,
	 * top between -height and the view height. Example: an 800-wide rect at left -900 moves to
	 * -800 and keeps its size.
	 */
	protected void clampCropRect() {
		boolean dirty = false;
		int l = cropRect.left;
		int t = cropRect.top;
		if (cropRect.left < -cropRect.width()) {
			l = -cropRect.width();
			dirty = true;
		}
		if (cropRect.top < -cropRect.height()) {
			t = -cropRect.height();
			dirty = true;
		}
		if (cropRect.left > getWidth()) {
			l = getWidth();
			dirty = true;
		}
		if (cropRect.top > getHeight()) {
			t = getHeight();
			dirty = true;
		}
		cropRect.offsetTo(l, t);
		if (dirty) {
			invalidate();
		}
	}

	/**
	 * 设置图片形状
	 */
	public void setShape(int shape)
	{
		this.shape = shape;
	}
	/**
	 * The bitmap is wrapped as a drawable; width and height set the exported size and the centered
	 * rect it is cut from.
	 */
	public void setBitmap(Bitmap b, int width , int height) {
		drawable = new BitmapDrawable(getResources(), b);
		outputWidth = width;
		outputHeight = height;
		boundsDirty = true;
		invalidate();
	}
	

	public void setDrawable(Drawable d,int width, int height) {
		drawable = d;
		outputWidth = width;
		outputHeight = height;
		boundsDirty = true;
		invalidate();
	}
	/**
	 * 设置圆形图片
	 */
	public void setBitmapRadius(Bitmap b, int radius) {
		drawable = new BitmapDrawable(getResources(), b);
		this.radius = radius;
		// The output is a square whose side is the cutout's diameter; radius 300 gives 600x600.
		outputWidth = this.radius*2;
		outputHeight = this.radius*2;
		boundsDirty = true;
		invalidate();
	}
	
	public void setDrawableRadius(Drawable d,int radius) {
		drawable = d;
		this.radius = radius;
		outputWidth = this.radius*2;
		outputHeight = this.radius*2;
		boundsDirty = true;
		invalidate();
	}


	/**
	 * Computes evenly spaced points on a circle once, and toPath joins them into a polygon.
	 */
	class CirclePathBuilder {
		private int[] xs;
		private int[] ys;
		Path path;
		int sides;

		
		public CirclePathBuilder(int centerX, int centerY, int radius, int sides) {
			this.sides = sides;
			this.xs = new int[sides];
			this.ys = new int[sides];

			for (int side = 0; side < sides; ++side) {
				// Each vertex lies 2π/sides further round; with 6 sides the step is 60 degrees.
				// Coordinates are truncated to ints.
				double angle = (((Math.PI * 2) / sides) * side)
						+ (Math.PI / 2); // Start from bottom
				xs[side] = (int) (centerX + (radius * Math.cos(angle)));
				ys[side] = (int) (centerY + (radius * Math.sin(angle)));
			}

		}

		/**
		 * The first vertex starts the path and the rest are joined by lines in order; when used as
		 * a clip or fill the outline is treated as closed.
		 */
		public Path toPath() {
			if (path == null)
				path = new Path();
			for (int side = 0; side < sides; ++side) {
				if (side != 0) {
					path.lineTo(xs[side], ys[side]);
				} else {
					path.moveTo(xs[side], ys[side]);
				}

			}
			return path;
		}

	}

}
