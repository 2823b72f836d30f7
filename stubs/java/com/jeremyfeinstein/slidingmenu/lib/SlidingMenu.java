// Stand-in for the SlidingMenu library (no registry here serves it): a small side menu with only
// the members the app calls. attachToActivity puts the activity's content and the menu in one
// view; toggle shows or hides the menu beside the content, leaving the behind offset visible.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int SLIDING_CONTENT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout content;
	private final FrameLayout behind;
	private int behindOffset;
	private int touchModeAbove = TOUCHMODE_MARGIN;

	public SlidingMenu(Activity activity) {
		super(activity);
		behind = new FrameLayout(activity);
		content = new FrameLayout(activity);
		behind.setVisibility(View.GONE);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
	}

	public void setBehindOffset(int offset) {
		behindOffset = offset;
		((LayoutParams) behind.getLayoutParams()).rightMargin = offset;
	}

	/** Moves the activity's content view into this menu and puts the menu in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		View activityContent = parent.getChildAt(0);
		parent.removeView(activityContent);
		content.addView(activityContent);
		parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layout) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layout, behind, true);
	}

	public boolean isMenuShowing() {
		return behind.getVisibility() == View.VISIBLE;
	}

	public void toggle() {
		boolean showing = !isMenuShowing();
		behind.setVisibility(showing ? View.VISIBLE : View.GONE);
		content.setTranslationX(showing ? getWidth() - behindOffset : 0);
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public int getTouchModeAbove() {
		return touchModeAbove;
	}
}
