/*
 * Builds a clock panel with hour and minute digits, a colon image, an AM/PM marker, and a row
 * holding the date and the weekday, all placed by fixed dp margins inside this FrameLayout. The
 * constructor registers a minute-tick broadcast receiver and then creates the views. Each tick
 * posts updateDateTime to the handler, which re-reads the time, date and weekday into the views.
 * updateIsTime24 and refreshDateFormat push setting changes in. onDestroy unregisters the receiver
 * and drops the view references.
 */
package com.evrotia.goscreenlock.theme.Halloween3D.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.Halloween3D.getjar.R;
import com.evrotia.goscreenlock.theme.Halloween3D.getjar.utils.Constants;
import com.evrotia.goscreenlock.theme.Halloween3D.getjar.utils.Global;
import com.evrotia.goscreenlock.theme.Halloween3D.getjar.utils.TimeView;

public class ContentView extends FrameLayout {

	public static boolean sIsFullScreen = false;
	private Context mContext = null;
	private ImageView mPointView = null;
	private TimeView mTimeHourView = null;
	private TimeView mTimeMinuteView = null;
	private TimeView mTimeAmPmView = null;
	private TextView mDateView = null;
	private TextView mWeekView = null;

	private LayoutParams mHourParams = null;
	private LayoutParams mPointParams = null;
	private LayoutParams mMinuteParams = null;
	private LayoutParams mAmPmParams = null;

	/**
	 * Passed to every TimeView at construction; the 12/24-hour mode is changed later through
	 * setTime24 on the views, not through this field.
	 */
	private int mTime24 = 0;

	/**
	 * Bound to the looper of the thread that constructs this view, so updates posted by the
	 * receiver run there.
	 */
	private final Handler mHandler = new Handler();
	private String mNextAlarm = null;

	private boolean mIsDisplayDate = true;

	/**
	 * Field initializers run after super(context), so getResources() is usable here. checkWeek
	 * reads indices 0 to 6, Sunday first, so the array needs seven entries.
	 */
	private String[] mWeek = getResources().getStringArray(R.array.week);

	public ContentView(Context context) {
		super(context);
		mContext = context;
		// mReceiver is set by a field initializer, so it is already non-null here although it is
		// declared further down.
		registerReceiver();
		initWeekView();
		initTimeView();
		initDateView();
	}

	private void initTimeView() {
		
		// 初始化时间第一个数字
		mTimeHourView = new TimeView(mContext, "time", mTime24);
		// Picks the pattern from TimeView.sStrTimeFormat using the view's getTime24() index, so
		// that value must stay inside the array. The same full pattern feeds the hour, minute and
		// AM/PM views, and each view gets its own Constants format.
		final String format = TimeView.sStrTimeFormat[mTimeHourView.getTime24()];
		mTimeHourView.setTimeFormat(Constants.sHourFormat);
		mTimeHourView.setTime(Global.getDateTime(format, mContext));
		mHourParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mHourParams.gravity = Gravity.TOP | Gravity.LEFT;
		mHourParams.topMargin = Global.dip2px(40);
		mHourParams.leftMargin = Global.dip2px(5);
		mTimeHourView.setLayoutParams(mHourParams);
		addView(mTimeHourView);
		
		// 初始化时间冒号
		mPointView = new ImageView(mContext);
		mPointView.setImageResource(R.drawable.time_dot);
		mPointParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mPointParams.gravity = Gravity.LEFT;
		mPointParams.topMargin = Global.dip2px(40);
		// The colon sits 80 dp in, between the hour at 5 dp and the minutes at 100 dp, all on the
		// 40 dp row.
		mPointParams.leftMargin = Global.dip2px(80);
		mPointView.setLayoutParams(mPointParams);
		addView(mPointView);
		
		// 初始化时间第二个数字
		mTimeMinuteView = new TimeView(mContext, "time", mTime24);
		// Uses the hour view's 24-hour index, not the minute view's, so the minute digits follow
		// whatever mode updateIsTime24 gave the hour view.
		final String format1 = TimeView.sStrTimeFormat[mTimeHourView.getTime24()];
		mTimeMinuteView.setTimeFormat(Constants.sMinuteFormat);
		mTimeMinuteView.setTime(Global.getDateTime(format1, mContext));
		mMinuteParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mMinuteParams.gravity = Gravity.LEFT;
		mMinuteParams.topMargin = Global.dip2px(40);
		mMinuteParams.leftMargin = Global.dip2px(100);
		mTimeMinuteView.setLayoutParams(mMinuteParams);
		addView(mTimeMinuteView);
		
		// 初始化上下午
		mTimeAmPmView = new TimeView(mContext, "time", mTime24);
		final String format2 = TimeView.sStrTimeFormat[mTimeAmPmView.getTime24()];
		mTimeAmPmView.setTimeFormat(Constants.sAmPm);
		mTimeAmPmView.setTime(Global.getDateTime(format2, mContext));
		mAmPmParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mAmPmParams.gravity = Gravity.LEFT;
		mAmPmParams.leftMargin = Global.dip2px(175);
		// Placed 10 dp above the digits' 40 dp row and 175 dp in, to the right of the minutes.
		mAmPmParams.topMargin = Global.dip2px(30);
		mTimeAmPmView.setLayoutParams(mAmPmParams);
		addView(mTimeAmPmView);
	}

	private void initDateView() {
		mDateView = new TextView(mContext);
		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.TOP | Gravity.LEFT;
		// Date and weekday share the 105 dp row, the date starting at 15 dp and the weekday at 105
		// dp, both in 16 dp text with opaque colour 0xffdeb200.
		params.topMargin = Global.dip2px(105);
		params.leftMargin = Global.dip2px(15);
		mDateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
		mDateView.setLayoutParams(params);
		mDateView.setTextColor(0xffdeb200);
		mDateView.setText(getDate());
		addView(mDateView);
	}
	
	private void initWeekView() {
		mWeekView = new TextView(mContext);
		final FrameLayout.LayoutParams weekParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		weekParams.gravity = Gravity.TOP | Gravity.LEFT;
		weekParams.topMargin = Global.dip2px(105);
		weekParams.leftMargin = Global.dip2px(105);
		mWeekView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
		mWeekView.setLayoutParams(weekParams);
		mWeekView.setTextColor(0xffdeb200);
		mWeekView.setText(getWeek());
		addView(mWeekView);
	}

	public void onStart() {

	}

	private void updateDateTime() {
		
		// After onDestroy the hour and minute views are null, so a late tick stops here instead of
		// touching the released views.
		if (mTimeHourView == null || mTimeMinuteView == null || mTimeAmPmView == null) {
			return;
		}
		
		// 更新时间
		final String format1 = TimeView.sStrTimeFormat[mTimeHourView.getTime24()];
		// The minute pattern also comes from the hour view, matching initTimeView.
		final String format2 = TimeView.sStrTimeFormat[mTimeHourView.getTime24()];
		final String format3 = TimeView.sStrTimeFormat[mTimeAmPmView.getTime24()];
		mTimeHourView.setTimeFormat(Constants.sHourFormat);
		mTimeMinuteView.setTimeFormat(Constants.sMinuteFormat);
		mTimeAmPmView.setTimeFormat(Constants.sAmPm);
		mTimeHourView.setTime(Global.getDateTime(format1, mContext));
		mTimeMinuteView.setTime(Global.getDateTime(format2, mContext));
		mTimeAmPmView.setTime(Global.getDateTime(format3, mContext));
		
		// 更新日期
		mDateView.setText(getDate());

		// 更新星期
		mWeekView.setText(getWeek());
	}

	public void refreshDateFormat() {
		mDateView.setText(getDate());
		mDateView.invalidate();
	}

	private String getDate() {
		// RootView.sDateFormat is shared static state; checkDateFormat turns null or "default"
		// into yyyy-MM-dd.
		return Global.getDateTime(checkDateFormat(RootView.sDateFormat), mContext);
	}

	private String getWeek() {
		// EEEE yields the full weekday name, which checkWeek may then replace.
		return checkWeek(Global.getDateTime("EEEE", mContext));
	}

	/**
	 * Only the hour and AM/PM views get the flag, because the minute view reads its pattern
	 * through the hour view.
	 */
	public void updateIsTime24(boolean isTime24) {
		if (mTimeAmPmView != null) {
			mTimeAmPmView.setTime24(isTime24);
		}
		if (mTimeHourView != null) {
			mTimeHourView.setTime24(isTime24);
		}
		// 更新时间
		updateDateTime();
	}

	private String checkDateFormat(String format) {
		if (format == null) {
			format = "yyyy-MM-dd";
		} else if (format.equals("default")) {
			format = "yyyy-MM-dd";
		}
		return format;
	}

	private String checkWeek(String week) {
		// Replaces only exact English names. A name that is already non-English passes through
		// unchanged, and so does any name when isChinese is false.
		if (Global.isChinese(mContext)) {
			if (week.equals("Sunday")) {
				week = mWeek[0];
			} else if (week.equals("Monday")) {
				week = mWeek[1];
			} else if (week.equals("Tuesday")) {
				week = mWeek[2];
			} else if (week.equals("Wednesday")) {
				week = mWeek[3];
			} else if (week.equals("Thursday")) {
				week = mWeek[4];
			} else if (week.equals("Friday")) {
				week = mWeek[5];
			} else if (week.equals("Saturday")) {
				week = mWeek[6];
			}
		}
		return week;
	}

	/**
	 * Refreshes mNextAlarm from the system settings and returns true only when the value is
	 * non-null, non-empty and longer than two characters, so "ab" gives false. Both branches post
	 * an empty runnable to mHandler.
	 */
	private boolean isAlarm() {
		getAlarm();
		if (mHandler != null) {
			if (mNextAlarm != null && !mNextAlarm.equals("")
					&& mNextAlarm.length() > 2) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
					}
				});
				return true;
			} else {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
					}
				});
			}
		}
		return false;
	}

	private String getAlarm() {
		if (mContext != null) {
			mNextAlarm = Settings.System.getString(mContext
					.getContentResolver(),
					Settings.System.NEXT_ALARM_FORMATTED);
		}
		return mNextAlarm;
	}

	/**
	 * Discards isAlarm's result, so the only effect is refreshing mNextAlarm.
	 */
	public void updateAlarmInfo() {
		isAlarm();
	}

	/**
	 * mDateView is null after onDestroy, so this method and refreshDateFormat must be called
	 * before it.
	 */
	public void setDisplayDate(boolean isDisplay) {
		mIsDisplayDate = isDisplay;
		mDateView.setVisibility(mIsDisplayDate ? VISIBLE : GONE);
	}

	private void registerReceiver() {
		final IntentFilter filter = new IntentFilter();
		// ACTION_TIME_TICK arrives once a minute and is delivered only to receivers registered in
		// code.
		filter.addAction(Intent.ACTION_TIME_TICK);
		mContext.registerReceiver(mReceiver, filter);
	}

	private void unregisterReceiver() {
		// Android throws IllegalArgumentException for a receiver that is not registered, so this
		// must run once per registerReceiver call.
		mContext.unregisterReceiver(mReceiver);
	}

	public void onDestroy() {
		unregisterReceiver();
		if (mTimeHourView != null) {
			mTimeHourView = null;
		}
		if (mTimeMinuteView != null) {
			mTimeMinuteView = null;
		}
		if (mTimeAmPmView != null) {
			// The AM/PM view gets its own onDestroy call and keeps its reference; the null hour
			// view is what makes later updateDateTime calls return early.
			mTimeAmPmView.onDestroy();
		}
		if (mDateView != null) {
			mDateView = null;
		}
		if (mWeekView != null) {
			mWeekView = null;
		}
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (Intent.ACTION_TIME_TICK.equals(action)) {
				// onReceive only posts the update, so the views are changed on mHandler's thread.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// 更新时间
						updateDateTime();
					}
				});
			}
		}
	};
}
