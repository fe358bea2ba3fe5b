// Stand-in for the SlidingMenu library (jfeinstein10): a FrameLayout that takes over the activity's
// content view; toggle() opens the menu panel behind it and slides the content aside by the panel's
// width, and a tap on the content left in view closes the menu again. No drag gestures.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_CONTENT = 1;

    private final FrameLayout behind;
    private View content;
    private float fadeDegree;
    private int behindOffset;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        behind.setClickable(true);
        behind.setVisibility(GONE);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.START));
    }

    // Only LEFT, full-screen touch and disabled sliding are used: the panel always opens from the start edge.
    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int mode) {
    }

    public void setSlidingEnabled(boolean enabled) {
    }

    public void setShadowWidthRes(int resId) {
        behind.setElevation(getResources().getDimensionPixelSize(resId));
    }

    /** The offset is the width of content left visible beside the open menu. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        ((LayoutParams) behind.getLayoutParams()).setMarginEnd(behindOffset);
        behind.requestLayout();
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup root = activity.findViewById(android.R.id.content);
        content = root.getChildAt(0);
        root.removeView(content);
        addView(content, 0);
        root.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutRes) {
        behind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, behind, true);
    }

    public boolean isMenuShowing() {
        return behind.getVisibility() == VISIBLE;
    }

    /**
     * Opens or closes at once, unlike the library, whose toggle animates the slide.
     */
    public void toggle() {
        boolean open = !isMenuShowing();
        behind.setVisibility(open ? VISIBLE : GONE);
        if (content != null) {
            content.setAlpha(open ? 1f - fadeDegree : 1f);
            content.setTranslationX(open ? getWidth() - behindOffset : 0);
        }
    }

    /** While the menu is open, a touch on the content left in view is taken here: its tap closes the menu. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isMenuShowing() && content != null && ev.getX() >= content.getTranslationX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isMenuShowing())
            return super.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP)
            toggle();
        return true;
    }
}
