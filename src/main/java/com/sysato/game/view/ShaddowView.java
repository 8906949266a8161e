/*
 * Draws a bitmap with a flipped, fading reflection below it. setImage wraps the bitmap and asks
 * for a new layout; onMeasure then derives the image size, the reflection height and the gradient
 * paint from the measure spec; onDraw draws the image, then draws it again through a flipping
 * matrix and masks that copy with the gradient. onDraw relies on the sizes and paint that
 * onMeasure sets after each setImage.
 */
package com.sysato.game.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 有倒影效果的图层显示
 */
public class ShaddowView extends View {

	private Drawable image;

	private int reflectionHeight;

	private int shadowHeight;

	private int shadowWidth;

	private Matrix m = new Matrix();

	private Paint p;

	public ShaddowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until an image is set, as onMeasure sizes the view 0 x 0 until then.
		if (image == null)
			return;
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		image.draw(canvas);
		canvas.restore();

		float src[] = new float[] { 0, shadowHeight, shadowWidth, shadowHeight,
				shadowWidth, 0, 0, 0 };
		float dst[] = new float[] { 0, shadowHeight, shadowWidth, shadowHeight,
				shadowWidth, shadowHeight + reflectionHeight, 0,
				shadowHeight + reflectionHeight };

		canvas.save();
		// The four point pairs keep the image's bottom edge in place and move its top edge to
		// shadowHeight + reflectionHeight, so the copy is mirrored and squashed to half height
		// under the image.
		m.setPolyToPoly(src, 0, dst, 0, src.length >> 1);
		canvas.concat(m);
		image.draw(canvas);
		// Drawn in the mirrored space, the gradient is transparent at the reflection's far edge,
		// and MULTIPLY there leaves no alpha, so the reflection fades out away from the image.
		canvas.drawRect(0, 0, shadowWidth, shadowHeight, this.p);
		canvas.restore();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (image == null) {
			setMeasuredDimension(0, 0);
			return;
		}
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int width = image.getIntrinsicWidth();
		int height = image.getIntrinsicHeight();

		float ratio = 1.5f;
		if (widthMode == MeasureSpec.UNSPECIFIED
				&& heightMode == MeasureSpec.UNSPECIFIED) {
			height = (int) (height * ratio);
		} else if (widthMode == MeasureSpec.UNSPECIFIED) {
			height = heightSize;
			width = heightSize / 2;
		} else if (heightMode == MeasureSpec.UNSPECIFIED) {
			height = widthSize * 2;
			width = widthSize;
		} else {
			height = heightSize;
			width = widthSize;
		}

		// Keeps a 1:2 width-to-height box and takes the smaller fit: an exact 200 x 400 spec gives
		// shadowWidth 200, shadowHeight 266 and reflection 133, measuring 200 x 399, with the
		// image stretched to 200 x 266.
		if ((width * 2) < height) {
			shadowWidth = width;
			shadowHeight = (int) ((width * 2) / ratio);
		} else {
			shadowWidth = height / 2;
			shadowHeight = (int) (height / ratio);
		}

		reflectionHeight = shadowHeight / 2;

		// 定义遮罩
		this.p = new Paint();
		LinearGradient shader = new LinearGradient(0, 0, 0, shadowHeight,
				0x00000000, 0xb0ffffff, Shader.TileMode.CLAMP);
		p.setShader(shader);
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

		image.setBounds(0, 0, shadowWidth, shadowHeight);

		setMeasuredDimension(shadowWidth, shadowHeight + reflectionHeight);
	}

	public void setImage(Bitmap image) {
		this.image = new BitmapDrawable(image);

		this.m.reset();

		this.requestLayout();
	}
}
