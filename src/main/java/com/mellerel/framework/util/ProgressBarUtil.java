package com.mellerel.framework.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * 全局共用的进度条遮罩
 */
public class ProgressBarUtil {

	/**
	 * A single overlay is shared across calls while it is shown; it is created on show and dropped
	 * on hide.
	 */
	private static RelativeLayout relativeLayout = null;

	public static void showProgressBar(final Activity mActivity) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Layout construction must happen on the UI thread, which is why it is inside
				// runOnUiThread.
				if (relativeLayout == null) {
					relativeLayout = new RelativeLayout(mActivity);
					// Making the overlay clickable consumes touches so the views underneath cannot
					// be tapped while it is shown.
					relativeLayout.setClickable(true);
					// 设置背景颜色
					relativeLayout.setBackgroundColor(Color.parseColor("#CC000000"));
					RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);// 设置RelativeLayout的宽和高
					relativeLayout.setLayoutParams(lp1);// 设置大小
					// 创建进度条
					ProgressBar progressBar = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleLarge);
					RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					progressBar.setLayoutParams(lp2);
					relativeLayout.addView(progressBar);// 添加
				}

				// The parent check keeps repeated calls from adding the same view twice, which
				// would throw.
				if (relativeLayout.getParent() == null) {
					ViewGroup vg = mActivity.findViewById(android.R.id.content);
					vg.addView(relativeLayout);// 添加到内容视图
				}

			}
		});
	}

	public static void hideProgressBar(final Activity mActivity) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// This check runs on the UI thread, after any attach that a show posted before it.
				if (relativeLayout != null && relativeLayout.getParent() != null) {
					// Removal is from the content view of the given activity, so it should be the
					// same activity that showed the overlay.
					ViewGroup vg = mActivity.findViewById(android.R.id.content);
					vg.removeView(relativeLayout);
					// Once removed, the overlay is dropped and the next show builds a new one, so no
					// finished activity is kept. A hide with another activity keeps it for a later hide.
					if (relativeLayout.getParent() == null) {
						relativeLayout = null;
					}
				}
			}
		});
	}
}
