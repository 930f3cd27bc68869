package com.evrotia.goscreenlock.theme.Halloween3D.getjar.view;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.Halloween3D.getjar.utils.Global;

/**
 * Stands in for the locker app that loads this theme: it shows a RootView in an activity, applies
 * the settings given as -Dtime24=true|false, -DdateFormat=PATTERN and -DdisplayDate=true|false,
 * sends one minute tick, draws the screen into target/theme.png and says what the clock shows.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostExample {

	@Test
	public void showTheme() throws Exception {
		// The clouds' animations restart forever; with frames paused the looper can still idle.
		ShadowChoreographer.setPaused(true);
		final Activity activity = Robolectric.setupActivity(Activity.class);
		final RootView root = new RootView(activity);
		activity.setContentView(root);
		root.onStart();
		root.updateAlarmInfo();
		if (System.getProperty("time24") != null) {
			root.updateIsTime24(Boolean.getBoolean("time24"));
		}
		if (System.getProperty("dateFormat") != null) {
			root.setDateFormat(System.getProperty("dateFormat"));
		}
		if (System.getProperty("displayDate") != null) {
			root.setDisplayDate(Boolean.getBoolean("displayDate"));
		}
		activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		// RootView has set the screen size from the display metrics.
		final int width = Global.sScreenWidth;
		final int height = Global.sScreenHeight;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		final Bitmap screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(screen);
		// The lock screen's wallpaper, which the locker app draws under the theme.
		canvas.drawColor(Color.rgb(0x20, 0x18, 0x30));
		root.draw(canvas);
		final File file = new File("target/theme.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		final ViewGroup content = (ViewGroup) root.getChildAt(1);
		final TextView date = (TextView) content.getChildAt(ThemeTest.sDate);
		System.out.println("screen: " + file);
		System.out.println("date: " + date.getText() + (date.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		System.out.println("weekday: " + ((TextView) content.getChildAt(ThemeTest.sWeek)).getText());
		System.out.println("clock: " + ThemeTest.drawables((ViewGroup) content.getChildAt(ThemeTest.sHour))
				+ " : " + ThemeTest.drawables((ViewGroup) content.getChildAt(ThemeTest.sMinute))
				+ " " + ThemeTest.drawables((ViewGroup) content.getChildAt(ThemeTest.sAmPm)));
		root.onPause();
		root.onDestroy();
	}
}
