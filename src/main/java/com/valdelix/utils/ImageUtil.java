package com.valdelix.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap helpers for captured photos.
 */
public class ImageUtil
{
	/**
	 * Rotates src by degrees, then scales it so its longer side is at most maxSize, keeping the
	 * aspect ratio.
	 */
	public static Bitmap rotateAndCompress(Bitmap src, int degrees, int maxSize)
	{
		Bitmap rotated = src;
		if (degrees % 360 != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degrees);
			rotated = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
		}
		int width = rotated.getWidth();
		int height = rotated.getHeight();
		int longer = Math.max(width, height);
		if (maxSize <= 0 || longer <= maxSize) {
			return rotated;
		}
		float scale = (float) maxSize / longer;
		int newWidth = Math.max(1, Math.round(width * scale));
		int newHeight = Math.max(1, Math.round(height * scale));
		return Bitmap.createScaledBitmap(rotated, newWidth, newHeight, true);
	}
}
