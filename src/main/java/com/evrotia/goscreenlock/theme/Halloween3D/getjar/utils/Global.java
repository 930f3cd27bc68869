package com.evrotia.goscreenlock.theme.Halloween3D.getjar.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.content.Context;

/**
 * Screen facts and date helpers shared by the views. RootView sets the screen size and density
 * from the display metrics before any other view is created.
 */
public class Global {
	public static int sScreenWidth = 0;
	public static int sScreenHeight = 0;
	public static float sDensity = 1.0f;

	public static int dip2px(float dip) {
		return (int) (dip * sDensity + 0.5f);
	}

	/**
	 * The current date and time in the given pattern. Day and AM/PM names are always English,
	 * because ContentView.checkWeek replaces exact English day names only.
	 */
	public static String getDateTime(String format, Context context) {
		return new SimpleDateFormat(format, Locale.ENGLISH).format(new Date());
	}

	public static boolean isChinese(Context context) {
		return "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
	}
}
