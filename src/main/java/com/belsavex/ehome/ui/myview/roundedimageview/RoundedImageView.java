package com.belsavex.ehome.ui.myview.roundedimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belsavex.ehome.R;

/**
 * ImageView that draws its image with rounded corners or as an oval, with an optional border.
 * <p>
 * XML attributes (see values/views_adapters.xml): riv_corner_radius, riv_border_width,
 * riv_border_color, riv_oval. With none of them set it draws like a plain ImageView.
 * Bitmap images are drawn through a BitmapShader (anti-aliased edges); any other drawable is
 * clipped to the same shape.
 */
public class RoundedImageView extends ImageView {

	public static final int DEFAULT_BORDER_COLOR = Color.BLACK;

	private float mCornerRadius = 0f;
	private float mBorderWidth = 0f;
	private int mBorderColor = DEFAULT_BORDER_COLOR;
	private boolean mOval = false;

	private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mDrawRect = new RectF();
	private final RectF mBorderRect = new RectF();
	private final Matrix mShaderMatrix = new Matrix();
	private final Path mClipPath = new Path();

	public RoundedImageView(Context context) {
		super(context);
		init();
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView,
				defStyle, 0);
		mCornerRadius = a.getDimension(R.styleable.RoundedImageView_riv_corner_radius, 0f);
		mBorderWidth = a.getDimension(R.styleable.RoundedImageView_riv_border_width, 0f);
		mBorderColor = a.getColor(R.styleable.RoundedImageView_riv_border_color,
				DEFAULT_BORDER_COLOR);
		mOval = a.getBoolean(R.styleable.RoundedImageView_riv_oval, false);
		a.recycle();
		if (mCornerRadius < 0) {
			mCornerRadius = 0;
		}
		if (mBorderWidth < 0) {
			mBorderWidth = 0;
		}
		init();
	}

	private void init() {
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(mBorderColor);
		mBorderPaint.setStrokeWidth(mBorderWidth);
	}

	private boolean isShaped() {
		return mOval || mCornerRadius > 0 || mBorderWidth > 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable == null || !isShaped()) {
			super.onDraw(canvas);
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (width <= 0 || height <= 0) {
			return;
		}
		mDrawRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width,
				getPaddingTop() + height);
		// The image stays inside the border.
		float inset = mBorderWidth;
		RectF imageRect = new RectF(mDrawRect);
		imageRect.inset(inset, inset);

		Bitmap bitmap = null;
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		}
		if (bitmap != null && !bitmap.isRecycled()) {
			drawBitmap(canvas, bitmap, drawable, imageRect);
		} else {
			// Other drawables (colours, shapes, transitions): clip the normal drawing.
			mClipPath.reset();
			addShape(mClipPath, imageRect, mCornerRadius - inset);
			int save = canvas.save();
			canvas.clipPath(mClipPath);
			super.onDraw(canvas);
			canvas.restoreToCount(save);
		}

		if (mBorderWidth > 0) {
			mBorderRect.set(mDrawRect);
			mBorderRect.inset(mBorderWidth / 2, mBorderWidth / 2);
			if (mOval) {
				canvas.drawOval(mBorderRect, mBorderPaint);
			} else {
				float r = Math.max(0, mCornerRadius - mBorderWidth / 2);
				canvas.drawRoundRect(mBorderRect, r, r, mBorderPaint);
			}
		}
	}

	/**
	 * Draws the bitmap with the view's image matrix (so scaleType still applies), filled into the
	 * rounded or oval shape.
	 */
	private void drawBitmap(Canvas canvas, Bitmap bitmap, Drawable drawable, RectF imageRect) {
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		mShaderMatrix.reset();
		int dw = drawable.getIntrinsicWidth();
		int dh = drawable.getIntrinsicHeight();
		// Bitmap pixels may differ from the drawable's intrinsic (density-scaled) size.
		if (dw > 0 && dh > 0) {
			mShaderMatrix.setScale((float) dw / bitmap.getWidth(), (float) dh / bitmap.getHeight());
		}
		Matrix imageMatrix = getImageMatrix();
		if (imageMatrix != null && !imageMatrix.isIdentity()) {
			mShaderMatrix.postConcat(imageMatrix);
		} else if (getScaleType() == ScaleType.FIT_XY && dw > 0 && dh > 0) {
			// FIT_XY draws through the drawable bounds instead of the image matrix.
			int w = getWidth() - getPaddingLeft() - getPaddingRight();
			int h = getHeight() - getPaddingTop() - getPaddingBottom();
			mShaderMatrix.postScale((float) w / dw, (float) h / dh);
		}
		mShaderMatrix.postTranslate(getPaddingLeft(), getPaddingTop());
		shader.setLocalMatrix(mShaderMatrix);
		mBitmapPaint.setShader(shader);
		mBitmapPaint.setColorFilter(getColorFilter());

		if (mOval) {
			canvas.drawOval(imageRect, mBitmapPaint);
		} else {
			float r = Math.max(0, mCornerRadius - mBorderWidth);
			canvas.drawRoundRect(imageRect, r, r, mBitmapPaint);
		}
	}

	private void addShape(Path path, RectF rect, float radius) {
		if (mOval) {
			path.addOval(rect, Path.Direction.CW);
		} else {
			float r = Math.max(0, radius);
			path.addRoundRect(rect, r, r, Path.Direction.CW);
		}
	}
}
