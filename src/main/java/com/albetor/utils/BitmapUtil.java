package com.albetor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.albetor.model.BitmapParam;

public class BitmapUtil {

	/**
	 * Decodes a resource, subsampled by a power of two while it stays at least the size in param
	 * (the whole image when param is null or has no size).
	 */
	public static Bitmap getSampleBitmap(Context context, Integer resId, BitmapParam param) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		if (param != null && param.getDesWidth() > 0 && param.getDesHeight() > 0) {
			// Reads only outWidth and outHeight; no pixels are allocated.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(context.getResources(), resId, opts);
			opts.inSampleSize = sampleSize(opts, param);
			// Must be reset, or the second decode would return null.
			opts.inJustDecodeBounds = false;
		}
		return BitmapFactory.decodeResource(context.getResources(), resId, opts);
	}

	public static int sampleSize(BitmapFactory.Options opts, BitmapParam param) {
		int size = 1;
		// 1000x800 with a size of 200x200 gives 4 (250x200). 8 would give 125x100, below the size.
		while (opts.outWidth / (size * 2) >= param.getDesWidth()
				&& opts.outHeight / (size * 2) >= param.getDesHeight()) {
			size *= 2;
		}
		return size;
	}

	/**
	 * Scaled to w x h, and cut to the inscribed circle or ellipse when r > 0 (the round icons).
	 */
	public static Bitmap zoomDrawable(Bitmap bitmap, int w, int h, int r) {
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
		// r is used only as a switch. When w and h differ, the cut is an ellipse.
		return r > 0 ? clip(scaled, w / 2f, h / 2f) : scaled;
	}

	/**
	 * Scaled to w x h, with corners rounded to radius r.
	 */
	public static Bitmap zoomDrawableRoundCocer(Bitmap bitmap, int w, int h, int r) {
		return clip(Bitmap.createScaledBitmap(bitmap, w, h, true), r, r);
	}

	private static Bitmap clip(Bitmap src, float rx, float ry) {
		// ARGB_8888 so the cut-off corners stay transparent.
		Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawRoundRect(new RectF(0, 0, src.getWidth(), src.getHeight()), rx, ry, paint);
		// SRC_IN keeps the bitmap's pixels only where the shape was drawn.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(src, 0, 0, paint);
		return out;
	}
}
