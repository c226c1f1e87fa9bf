/*
 * Shows an image from the app's assets as a full-screen splash by setting it as the background of
 * a custom Toast view, and only when isLogo is true. The work runs on the UI thread. Reflection
 * into the toast's hidden window parameters lets it lay out over the whole screen.
 */
package com.mellerel.bcore.platform.internal;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.youzu.bcore.base.BCoreLog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

public class PlatformUtils {

	private static final String TAG = PlatformUtils.class.getSimpleName();

	public static void showLogo(final Activity act, final String fileName,
			boolean isLogo) {
		// With isLogo false, nothing is scheduled on the UI thread at all.
		if (!isLogo) {
			BCoreLog.d(TAG, "do not display the splash screen");
			return;
		}
		// The toast and its view are built inside runOnUiThread, so they are created on the
		// activity's UI thread whatever thread calls showLogo.
		act.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				int duration = 2000;
				BCoreLog.d(TAG, "showLogo: " + fileName);
				Toast toast = new Toast(act.getApplicationContext());

				View view = new View(act.getApplicationContext());
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				view.setLayoutParams(params);
				toast.setView(view);
				toast.setGravity(Gravity.FILL, 0, 0);
				toast.setDuration(duration);

				Drawable drawable = null;
				try (InputStream in = act.getAssets().open(fileName)) {
					drawable = Drawable.createFromResourceStream(
							act.getResources(), null, in, fileName);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// A missing or unreadable asset only logs and returns, and the toast built above
				// is never shown.
				if (drawable == null) {
					BCoreLog.d(TAG, "showLogo: the splash screen image does not exist");
					return;
				}

				// let the toast window lay out over the whole screen
				try {
					// mTN and its mParams are private Toast internals. If they are absent, the
					// exception is printed and the toast is still shown without the extra flag.
					Field field = Toast.class.getDeclaredField("mTN");
					field.setAccessible(true);
					Field fieldParams = Class.forName("android.widget.Toast$TN")
							.getDeclaredField("mParams");
					fieldParams.setAccessible(true);
					WindowManager.LayoutParams windowParams = (WindowManager.LayoutParams) fieldParams
							.get(field.get(toast));
					// This adds to the existing flags, so the toast stays not focusable and not touchable.
					windowParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				BCoreLog.d(TAG, "showLogo: start show");
				// The image becomes the background of the empty full-size view, so it is stretched
				// to fill the toast.
				toast.getView().setBackgroundDrawable(drawable);
				toast.show();
			}
		});

	}
}
