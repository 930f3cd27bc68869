package com.evrotia.goscreenlock.theme.Halloween3D.getjar.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.Halloween3D.getjar.utils.Global;

/**
 * The theme's root view, which the locker app creates with its Context. It holds the clouds with
 * the clock on top, and hands the locker app's calls on to them.
 */
public class RootView extends FrameLayout {

	/** The date pattern that the locker app set; null or "default" shows yyyy-MM-dd. */
	public static String sDateFormat = null;
	private CloudView mCloudView = null;
	private ContentView mContentView = null;

	public RootView(Context context) {
		super(context);
		// CloudView and ContentView place themselves from these, so they are set first.
		final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		Global.sScreenWidth = metrics.widthPixels;
		Global.sScreenHeight = metrics.heightPixels;
		Global.sDensity = metrics.density;
		mCloudView = new CloudView(context);
		addView(mCloudView);
		mContentView = new ContentView(context);
		addView(mContentView);
	}

	public void onStart() {
		mContentView.onStart();
	}

	public void onPause() {
		mCloudView.onPause();
	}

	public void onDestroy() {
		mCloudView.onDestroy();
		mContentView.onDestroy();
	}

	public void updateIsTime24(boolean isTime24) {
		mContentView.updateIsTime24(isTime24);
	}

	public void setDisplayDate(boolean isDisplay) {
		mContentView.setDisplayDate(isDisplay);
	}

	public void updateAlarmInfo() {
		mContentView.updateAlarmInfo();
	}

	public void setDateFormat(String format) {
		sDateFormat = format;
		mContentView.refreshDateFormat();
	}
}
