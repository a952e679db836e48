/*
 * Shows a sequence of up to three splash images over a UnityPlayer view, then removes them on a
 * countdown. A single shared instance is created on first use through a nested holder class.
 * PlayerShowSplash first tries to load the images as PNG assets and falls back to drawable
 * resources. It then adds an ImageView to the player, shows the first image and starts the timer.
 * The timer steps through the remaining images and detaches the view when it finishes.
 */
package com.pellalix.unity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.pellalix.android.ActivityManager;
import com.unity3d.player.UnityPlayer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity {

	public static class definedSplash {
		private static final SplashActivity splashactivity = new SplashActivity();
	}

	public static SplashActivity getSplash() {
		return definedSplash.splashactivity;
	}

	private SplashActivity() {
	}

	/**
	 * Holds either decoded Bitmaps or drawable resource ids, so every display step checks the
	 * element's type before setting it.
	 */
	private List splashImages = new ArrayList();
	private ImageView imageview;
	private UnityPlayer mUnityPlayer;

	public void PlayerShowSplash(UnityPlayer mUnityPlayer) {
		if (mUnityPlayer == null)
			mUnityPlayer = this.mUnityPlayer;
		// The splash runs only while the list is empty, and only a failed show clears it, so a
		// filled list makes later calls do nothing.
		if (splashImages.size() <= 0) {
			// Load splash images from assets until one is missing
			for (int i = 0; i < 3; i++) {
				// For example, if splash_image_0.png and splash_image_1.png exist but
				// splash_image_2.png does not, opening the third throws and the loop keeps two
				// bitmaps.
				try {
					String assetName = String.format("splash_image_%s.png", i);
					InputStream is = ActivityManager.getActivity().getAssets().open(assetName);
					if (is != null) {
						Bitmap bitmap = BitmapFactory.decodeStream(is);
						is.close();
						if (bitmap != null) {
							splashImages.add(bitmap);
							continue;
						}
					}
					// Reached when the stream is null or decoding gives no bitmap; it ends loading
					// so the images stay consecutive.
					break;
				} catch (Exception e) {
					Log.e("Splash", e.getMessage());
					break;
				}
			}
			// Fall back to drawable resources when no asset image was found
			if (splashImages.size() <= 0 || mUnityPlayer == null) {
				// With no player there is no view to attach the image to, so nothing is shown.
				if (mUnityPlayer == null)
					return;
				int imageResource;
				for (int i = 0; i < 3; i++) {
					imageResource = ActivityManager.getActivity().getResources().getIdentifier(
							"splash_image_" + i, "drawable",
							ActivityManager.getActivity().getPackageName());
					// Id 0 means no drawable with that name exists, so the first gap ends the
					// lookup, just as a missing asset does.
					if (imageview != null || imageResource == 0)
						break;
					else

						splashImages.add(imageResource);
				}
				if (splashImages.size() <= 0)
					return;
			}

			Log.e("Splash", "ShowSplash");

			try {
				imageview = new ImageView(ActivityManager.getActivity());
				imageview.setBackgroundColor(Color.WHITE);
				imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
				mUnityPlayer.addView(imageview);
				// Kept only after addView succeeds, so a later call with null reuses this player,
				// and onFinish removes the view from it.
				this.mUnityPlayer = mUnityPlayer;
				if (splashImages.get(0) instanceof Bitmap)
					imageview.setImageBitmap((Bitmap) splashImages.get(0));
				else if (splashImages.get(0) instanceof Integer)
					imageview.setImageResource((Integer) splashImages.get(0));
				timer.start();
			} catch (Exception e) {
				e.printStackTrace();
				// A failed show empties the list, so a later call tries again.
				splashImages.clear();
				imageview = null;
			}
		}

	}

	/**
	 * Runs for 4000 ms with a tick about every 1000 ms. The first tick uses index 0 and re-shows
	 * the image already set, so each later image appears roughly a second after the one before it.
	 */
	private CountDownTimer timer = new CountDownTimer(4000, 1000) {
		int index = 0;

		@Override
		public void onTick(long millisUntilFinished) {
			Log.d("onTick", String.format("index=%d,splashImagesSize=%d", index, splashImages.size()));
			// Indices past the end of the list change nothing, so the last image stays up until
			// the countdown finishes.
			if (splashImages.size() > index && splashImages != null) {
				if (splashImages.get(index) instanceof Bitmap)
					imageview.setImageBitmap((Bitmap) splashImages.get(index));
				else if (splashImages.get(index) instanceof Integer)
					imageview.setImageResource((Integer) splashImages.get(index));
			}
			index++;
		}

		@Override
		public void onFinish() {
			Log.d("onFinish", String.format("index=%d", index));
			// Hides the view and detaches it from the player; clearing the field afterwards lets
			// the drawable fallback loop run again.
			imageview.setVisibility(View.GONE);
			mUnityPlayer.removeView(imageview);
			imageview = null;
		}

	};

	/**
	 * Only logs; the splash view is taken down by the timer's onFinish, not here.
	 */
	public void PlayerDeleteSplash() {
		Log.e("Splash", "DeleteSplash");
	}
}
