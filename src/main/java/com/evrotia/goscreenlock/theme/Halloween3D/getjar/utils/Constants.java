package com.evrotia.goscreenlock.theme.Halloween3D.getjar.utils;

/**
 * The parts of a time that a TimeView can show. Each is the index of that part in a time split at
 * ':' and ' ', as TimeView.sStrTimeFormat writes it.
 */
public class Constants {
	public static final int sHourFormat = 0;
	public static final int sMinuteFormat = 1;
	public static final int sAmPm = 2;
}
