package com.telbero.android.lib.view.custom.container;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.telbero.android.lib.view.SGActivityAbstract;

import java.lang.ref.SoftReference;

class SplashScreenImageLoader implements Runnable {
	final SGSplashScreenContainer container;

	SplashScreenImageLoader(final SGSplashScreenContainer container) {
		this.container = container;
	}

	@Override
	public void run() {
		/* calc position and offset to cut out the imageview */
		/* find statusBar height and titleBar height */
		final Rect visibleFrame = new Rect();
		final Window window = container.activity.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
		// The top of the visible frame equals the status bar height when the status bar is shown.
		final int statusBarHeight = visibleFrame.top;
		final View view = window.findViewById(android.R.id.content);
		final int titleBarHeight = view.getTop() - statusBarHeight;
		Log.v(container.tag, "statusBar/height= " + statusBarHeight
				+ " , titleBar/height = " + titleBarHeight);
		final ImageView imageView = container.splashImageView;
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		/* first load image */
		SoftReference<Bitmap> bitmap;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false; // to set src density 1:1
		options.inSampleSize = 1;
		// A missing resource id makes decodeResource return null, and the getWidth call below then
		// throws.
		bitmap = new SoftReference<Bitmap>(BitmapFactory.decodeResource(container.getResources(), container.splashImageResId, options));

		/* calculate scale (aspect) */
		final int imageWidth = bitmap.get().getWidth();
		final int imageHeight = bitmap.get().getHeight();
		// get the visible height (screen height - statusbar height - titlebar height)
		final float visibleHeight = (float) (SGActivityAbstract.displayHeight - statusBarHeight - titleBarHeight);
		final float scale;
		// Example: visibleHeight = 1700 with an 1800 px image gives 0.944 and shrinks it; a 1000 px image
		// gives 1.7 and enlarges it, so the image fills the visible height.
		if (imageHeight > visibleHeight) {
			scale = visibleHeight / imageHeight;
		} else {
			scale = visibleHeight / imageHeight;
		}
		bitmap = new SoftReference<Bitmap>(Bitmap.createScaledBitmap(bitmap.get(), Math.round(imageWidth * scale), Math.round(imageHeight * scale), true));

		/* after scaling, cut away the rest of the image that is wider than the screen */
		final int scaledWidth = bitmap.get().getWidth();
		final int scaledHeight = bitmap.get().getHeight();
		if (scaledWidth - SGActivityAbstract.displayWidth > 0) {
			// if there is a horizontal offset, cut it away from the bitmap
			final float offsetX = (scaledWidth - SGActivityAbstract.displayWidth) / 2;
			// Crops equally from both sides to keep the centre of the image.
			bitmap = new SoftReference<Bitmap>(Bitmap.createBitmap(bitmap.get(), Math.round(offsetX), 0, scaledWidth - (Math.round(offsetX * 2)), scaledHeight));
			bitmap.get().getWidth();
			bitmap.get().getHeight();
		}
		/* set the processed image to imageview */
		imageView.setImageBitmap(bitmap.get());
	}
}
