/*
 * Tests drive the theme through RootView, as the locker app does, and read back what ContentView's
 * children and the clouds show. The clock is read from the names of the drawables each TimeView
 * holds, so images time_0 and time_9 read as "09". Checks that depend on the current time wrap the
 * call in during, which repeats it until no minute edge fell inside it. Each test builds its own
 * RootView into mRoot, but RootView.sDateFormat is static and lives on between tests, so setUp
 * resets it.
 */
package com.evrotia.goscreenlock.theme.Halloween3D.getjar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import android.app.Application;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.Halloween3D.getjar.R;

/** The theme's jobs, each started the way the locker app starts them: through RootView. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
	/** ContentView's children in the order it adds them. */
	static final int sWeek = 0, sHour = 1, sMinute = 3, sAmPm = 4, sDate = 5;
	private final Application mApp = RuntimeEnvironment.getApplication();
	/**
	 * A field rather than a local, because lambdas passed to during assign it.
	 */
	private RootView mRoot = null;

	@Before
	public void setUp() {
		// minuteTickRedrawsUntilDestroyed sets this to "yyyy"; without the reset, later tests
		// would show that pattern instead of the default.
		RootView.sDateFormat = null;
	}

	@Test
	public void startShowsCloudsAndTwelveHourClock() {
		// The constructor already fills in the clock, so creating the view is the timed job.
		final String time = during("hh:mm a", () -> mRoot = new RootView(mApp));
		// Child 0 is CloudView and child 1 ContentView, in the order RootView adds them.
		assertEquals(4, ((ViewGroup) mRoot.getChildAt(0)).getChildCount());
		assertEquals(time, clock());
	}

	@Test
	public void time24SwitchesBothWays() {
		mRoot = new RootView(mApp);
		assertEquals(during("HH:mm", () -> mRoot.updateIsTime24(true)), clock());
		assertEquals(during("hh:mm a", () -> mRoot.updateIsTime24(false)), clock());
	}

	@Test
	public void dateFollowsFormatAndWeekdayIsEnglish() {
		assertEquals(during("yyyy-MM-dd EEEE", () -> mRoot = new RootView(mApp)),
				text(sDate) + " " + text(sWeek));
		assertEquals(during("dd/MM", () -> mRoot.setDateFormat("dd/MM")), text(sDate));
		// "default" falls back to the yyyy-MM-dd pattern.
		assertEquals(during("yyyy-MM-dd", () -> mRoot.setDateFormat("default")), text(sDate));
	}

	@Test
	@Config(qualifiers = "zh")
	public void weekdayIsChineseUnderChineseLocale() {
		// "u" gives 1 for Monday up to 7 for Sunday, so day % 7 reads the array with Sunday at 0
		// and Monday at 1.
		final int day = Integer.parseInt(during("u", () -> mRoot = new RootView(mApp)));
		assertEquals(mApp.getResources().getStringArray(R.array.week)[day % 7], text(sWeek));
	}

	@Test
	public void minuteTickRedrawsUntilDestroyed() {
		// Else idling the looper runs the clouds' endless animations.
		ShadowChoreographer.setPaused(true);
		mRoot = new RootView(mApp);
		// Set directly, not through setDateFormat, so the date only changes if the tick refreshes
		// it.
		RootView.sDateFormat = "yyyy";
		// Clearing the hour first means the check can only pass if the tick redrew it.
		part(sHour).removeAllViews();
		final String time = during("yyyy hh", () -> {
			mApp.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		});
		assertEquals(time, text(sDate) + " " + shown(sHour));
		mRoot.onDestroy();
		// An empty list shows onDestroy unregistered the tick receiver.
		assertTrue(shadowOf(mApp).getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).isEmpty());
	}

	@Test
	public void displayDateHidesAndShowsDate() {
		mRoot = new RootView(mApp);
		mRoot.setDisplayDate(false);
		assertEquals(View.GONE, content().getChildAt(sDate).getVisibility());
		mRoot.setDisplayDate(true);
		assertEquals(View.VISIBLE, content().getChildAt(sDate).getVisibility());
	}

	@Test
	public void secondCloudOfEachPairWaitsForFirstPass() {
		final ViewGroup clouds = (ViewGroup) new RootView(mApp).getChildAt(0);
		// first is 0, then 2, so the pairs checked are clouds 0 and 1, then 2 and 3.
		for (int first = 0; first < 4; first += 2) {
			final View cloud1 = clouds.getChildAt(first);
			final View cloud2 = clouds.getChildAt(first + 1);
			final Animation opening = cloud1.getAnimation();
			assertEquals(0, startX(opening), 0);
			assertEquals(View.GONE, cloud2.getVisibility());
			end(opening);
			// The first cloud goes on with second_*, one width on; the second starts first_*.
			assertEquals(View.VISIBLE, cloud2.getVisibility());
			// startX uses a 10-pixel view, so one width is 10; abs allows either direction.
			assertEquals(10, Math.abs(startX(cloud1.getAnimation())), 0.01);
			final Animation loop = cloud2.getAnimation();
			assertEquals(0, startX(loop), 0);
			end(cloud1.getAnimation());
			// Ending the opening again must not restart the second cloud; startX gave the loop
			// start time 0, so it staying 0 shows no restart.
			end(opening);
			// The second cloud's loop was not started again.
			assertEquals(0, loop.getStartTime());
		}
	}

	/** Runs the job again until no minute edge fell inside it; returns the time it ran at. */
	private static String during(String pattern, Runnable job) {
		String time;
		// If the time reads 10:59 and the job ends at 11:00, the two readings differ and the job
		// runs again.
		do {
			time = now(pattern);
			job.run();
		} while (!time.equals(now(pattern)));
		return time;
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
	}

	/** Starts the animation at time 0 on a 10-pixel view, and returns its x offset then. */
	private static float startX(Animation animation) {
		final Transformation transformation = new Transformation();
		final float[] values = new float[9];
		animation.initialize(10, 10, 10, 10);
		animation.getTransformation(0, transformation);
		transformation.getMatrix().getValues(values);
		return values[Matrix.MTRANS_X];
	}

	private static void end(Animation animation) {
		final Transformation transformation = new Transformation();
		// The call at 0 starts the animation if it has not started yet; the next is one past its
		// end, which ends it.
		animation.getTransformation(0, transformation);
		animation.getTransformation(animation.getStartTime() + animation.getDuration() + 1,
				transformation);
	}

	private ViewGroup content() {
		return (ViewGroup) mRoot.getChildAt(1);
	}

	private ViewGroup part(int index) {
		return (ViewGroup) content().getChildAt(index);
	}

	private String text(int index) {
		return ((TextView) content().getChildAt(index)).getText().toString();
	}

	private String clock() {
		// In 24-hour mode the AM/PM view is empty and trim drops the trailing space; "am" is
		// uppercased to match English "a".
		return (shown(sHour) + ":" + shown(sMinute) + " " + shown(sAmPm).toUpperCase(Locale.ENGLISH)).trim();
	}

	/** What a TimeView of the clock shows, from the names of its drawables. */
	private String shown(int index) {
		// "time_1 time_2" becomes "12".
		return drawables(part(index)).replace("time_", "").replace(" ", "");
	}

	/** The names of the drawables that a TimeView shows, such as "time_0 time_9". */
	static String drawables(ViewGroup timeView) {
		String names = "";
		for (int i = 0; i < timeView.getChildCount(); i++) {
			final ImageView image = (ImageView) timeView.getChildAt(i);
			// Robolectric's shadow keeps the resource id the drawable was loaded from, which gives
			// back its name.
			names += " " + image.getResources().getResourceEntryName(
					shadowOf(image.getDrawable()).getCreatedFromResId());
		}
		return names.trim();
	}
}
