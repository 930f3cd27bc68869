package com.evrotia.goscreenlock.theme.Halloween3D.getjar.utils;

import java.util.Locale;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Shows one part of a time (hour, minute or AM/PM, see Constants) as a row of images. Each digit
 * or mark is the drawable named prefix_0 to prefix_9, prefix_am or prefix_pm.
 */
public class TimeView extends LinearLayout {
	/** Index 0 is the 12-hour pattern with AM/PM, index 1 the 24-hour one. */
	public static final String[] sStrTimeFormat = { "hh:mm a", "HH:mm" };
	private String mPrefix = null;
	private int mTime24 = 0;
	private int mTimeFormat = Constants.sHourFormat;

	public TimeView(Context context, String prefix, int time24) {
		super(context);
		mPrefix = prefix;
		mTime24 = time24;
	}

	public int getTime24() {
		return mTime24;
	}

	public void setTime24(boolean isTime24) {
		mTime24 = isTime24 ? 1 : 0;
	}

	public void setTimeFormat(int timeFormat) {
		mTimeFormat = timeFormat;
	}

	/**
	 * Shows the chosen part of a time written with one of sStrTimeFormat: a digit image for each
	 * digit, or one mark for AM/PM, and nothing when the time has no such part.
	 */
	public void setTime(String time) {
		removeAllViews();
		final String[] parts = time.split("[: ]");
		if (mTimeFormat >= parts.length) {
			return;
		}
		final String part = parts[mTimeFormat].toLowerCase(Locale.ENGLISH);
		for (String name : mTimeFormat == Constants.sAmPm ? new String[] { part } : part.split("")) {
			final ImageView image = new ImageView(getContext());
			image.setImageResource(getResources().getIdentifier(mPrefix + "_" + name,
					"drawable", getContext().getPackageName()));
			addView(image);
		}
	}

	public void onDestroy() {
		removeAllViews();
	}
}
