/*
 * Draws two pairs of drifting cloud images: a bottom pair anchored to the lower right and a top
 * pair anchored to the upper left. Each cloud loops forever through two alternating XML
 * animations. The constructor builds and adds the four ImageViews, then starts both chains. Each
 * chain begins on the first cloud of its pair. When that cloud's first animation ends for the
 * first time, the hidden second cloud is launched with its own copies of the animations, so the
 * pair runs out of step. The chains are driven only by onAnimationEnd callbacks.
 */
package com.evrotia.goscreenlock.theme.Halloween3D.getjar.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.Halloween3D.getjar.R;
import com.evrotia.goscreenlock.theme.Halloween3D.getjar.utils.Global;

public class CloudView extends FrameLayout {
	private ImageView mCloudBottom1 = null;
	private ImageView mCloudBottom2 = null;
	private ImageView mCloudTop1 = null;
	private ImageView mCloudTop2 = null;
	private LayoutParams mCloudBottomParam1 = null;
	private LayoutParams mCloudBottomParam2 = null;
	private LayoutParams mCloudTopParam1 = null;
	private LayoutParams mCloudTopParam2 = null;
	private Context mContext = null;
	/**
	 * Each flag lets its pair's first end callback start the second cloud exactly once; afterwards
	 * it stays false so later ends do not restart that cloud.
	 */
	private boolean mIsFirstBottomPass = true;
	private boolean mIsFirstTopPass = true;

	public CloudView(Context context) {
		super(context);
		mContext = context;
		init(context);
		startBottomAnimation();
		startTopAnimation();
	}

	/**
	 * Children are added bottom pair first and top pair last, and a FrameLayout draws later
	 * children over earlier ones.
	 */
	private void init(Context context) {

		// 初始化CloudBottom1
		mCloudBottom1 = new ImageView(context);
		mCloudBottom1.setImageResource(R.drawable.cloud_bottom);
		mCloudBottomParam1 = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mCloudBottomParam1.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		// Right gravity with a negative right margin pushes the image past this layout's right
		// edge; with a 480 px wide screen the margin is -240. The top clouds get the same
		// half-width offset on their left side.
		mCloudBottomParam1.rightMargin = -Global.sScreenWidth/2;
		// Lifts the cloud by a seventh of the screen height, e.g. 800 / 7 = 114 px with integer
		// division.
		mCloudBottomParam1.bottomMargin = Global.sScreenHeight / 7;
		mCloudBottom1.setLayoutParams(mCloudBottomParam1);
		addView(mCloudBottom1);

		// 初始化CloudBottom2
		mCloudBottom2 = new ImageView(context);
		mCloudBottom2.setImageResource(R.drawable.cloud_bottom);
		mCloudBottomParam2 = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mCloudBottomParam2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		mCloudBottomParam2.rightMargin = -Global.sScreenWidth/2;
		 // Sits Global.dip2px(5) lower than the first bottom cloud, so the two copies do not line
		 // up exactly.
		 mCloudBottomParam2.bottomMargin = Global.sScreenHeight / 7 -
		 Global.dip2px(5);
		mCloudBottom2.setLayoutParams(mCloudBottomParam2);
		// Stays hidden until the first run of the first cloud's animation ends, when
		// startBottomAnimation's chain shows it.
		mCloudBottom2.setVisibility(View.GONE);
		addView(mCloudBottom2);

		// 初始化CloudTop1
		mCloudTop1 = new ImageView(context);
		mCloudTop1.setImageResource(R.drawable.cloud_top);
		mCloudTopParam1 = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mCloudTopParam1.gravity = Gravity.TOP | Gravity.LEFT;
		// The first top cloud sits Global.dip2px(5) higher than the second, mirroring the bottom
		// pair's offset.
		mCloudTopParam1.topMargin = Global.sScreenHeight / 4 - Global.dip2px(5);
		mCloudTopParam1.leftMargin = -Global.sScreenWidth/2;
		mCloudTop1.setLayoutParams(mCloudTopParam1);
		addView(mCloudTop1);

		// 初始化CloudTop2
		mCloudTop2 = new ImageView(context);
		mCloudTop2.setImageResource(R.drawable.cloud_top);
		mCloudTopParam2 = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mCloudTopParam2.gravity = Gravity.TOP | Gravity.LEFT;
		mCloudTopParam2.topMargin = Global.sScreenHeight / 4;
		mCloudTopParam2.leftMargin = -Global.sScreenWidth/2;
		mCloudTop2.setLayoutParams(mCloudTopParam2);
		mCloudTop2.setVisibility(View.GONE);
		addView(mCloudTop2);

	}

	/**
	 * Loads first_anim and second_anim twice each so that each bottom cloud owns its own Animation
	 * objects, rather than two views sharing one animation's timing. The first cloud loops anim1 →
	 * anim2 → anim1 and the second loops anim3 → anim4 → anim3. Each hop is started from the
	 * previous animation's end callback.
	 */
	public void startBottomAnimation() {
		final Animation anim1 = AnimationUtils.loadAnimation(mContext,
				R.anim.first_anim);
		final Animation anim2 = AnimationUtils.loadAnimation(mContext,
				R.anim.second_anim);
		final Animation anim3 = AnimationUtils.loadAnimation(mContext,
				R.anim.first_anim);
		final Animation anim4 = AnimationUtils.loadAnimation(mContext,
				R.anim.second_anim);
		anim1.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Moves the first cloud on to second_anim. On the first pass only, the second
				// cloud's pending animation is cleared, its copy of first_anim is started, and it
				// is made visible. This leaves the second cloud one first_anim duration behind the
				// first.
				mCloudBottom1.startAnimation(anim2);
				if (mIsFirstBottomPass) {
					mCloudBottom2.setAnimation(null);
					mCloudBottom2.startAnimation(anim3);
					mCloudBottom2.setVisibility(View.VISIBLE);
					mIsFirstBottomPass = false;
				}
			}
		});

		anim2.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Closes the first cloud's loop; without this restart the cloud would stop after
				// one cycle.
				mCloudBottom1.startAnimation(anim1);
			}
		});

		anim3.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mCloudBottom2.startAnimation(anim4);
			}
		});

		anim4.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Closes the second cloud's loop the same way.
				mCloudBottom2.startAnimation(anim3);
			}
		});

		// Only the first cloud is started here; the second waits for anim1's first end.
		mCloudBottom1.startAnimation(anim1);
	}

	/**
	 * Builds the same two-cloud chain as startBottomAnimation, using first_top_anim,
	 * second_top_anim and the mIsFirstTopPass flag.
	 */
	private void startTopAnimation() {
		final Animation anim1 = AnimationUtils.loadAnimation(mContext,
				R.anim.first_top_anim);
		final Animation anim2 = AnimationUtils.loadAnimation(mContext,
				R.anim.second_top_anim);
		final Animation anim3 = AnimationUtils.loadAnimation(mContext,
				R.anim.first_top_anim);
		final Animation anim4 = AnimationUtils.loadAnimation(mContext,
				R.anim.second_top_anim);

		anim1.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mCloudTop1.startAnimation(anim2);
				if (mIsFirstTopPass) {
					mCloudTop2.setAnimation(null);
					mCloudTop2.startAnimation(anim3);
					mCloudTop2.setVisibility(View.VISIBLE);
					mIsFirstTopPass = false;
				}
			}
		});

		anim2.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mCloudTop1.startAnimation(anim1);
			}
		});

		anim3.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mCloudTop2.startAnimation(anim4);
			}
		});

		anim4.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mCloudTop2.startAnimation(anim3);
			}
		});

		mCloudTop1.startAnimation(anim1);
	}

	public void onPause() {

	}

	/**
	 * Clears the four image fields; the child views stay added to this layout.
	 */
	public void onDestroy() {
		if (mCloudBottom1 != null) {
			mCloudBottom1 = null;
		}
		if (mCloudBottom2 != null) {
			mCloudBottom2 = null;
		}
		if (mCloudTop1 != null) {
			mCloudTop1 = null;
		}
		if (mCloudTop2 != null) {
			mCloudTop2 = null;
		}
	}
}
