/*
 * Takes over a gesture only when its first touch lands on the target view. Moves then shift the
 * target by translation, clamped to its parent's bounds, and a release that never went past the
 * touch slop counts as a click. setTargetView must be called before any touch is taken; the click
 * listener is optional.
 */
package com.syderia.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Lays over the camera preview and takes the touches that land on its target view: a drag moves
 * the target inside this container, a tap reports a click. Other touches pass on.
 */
public class DragInterceptContainer extends FrameLayout {

    public interface OnWatermarkClickListener {
        void onWatermarkClick();
    }

    private View targetView;
    private OnWatermarkClickListener clickListener;
    /**
     * Scaled distance in px a finger may travel from the down point before the gesture counts as a
     * drag.
     */
    private final int touchSlop;
    /**
     * downX/downY keep the raw start point for the slop test; lastX/lastY keep the previous raw
     * point, so each move applies only its own delta.
     */
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public DragInterceptContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTargetView(View view) {
        targetView = view;
    }

    public void setOnWatermarkClickListener(OnWatermarkClickListener listener) {
        clickListener = listener;
    }

    /**
     * Maps the event from this container's coordinates into the target's by adding the difference
     * of the two on-screen origins. For example, a container at (0,100), a target at (40,300) and
     * a touch at (50,220) give (10,20), which is a hit if the target is wider than 10 and taller
     * than 20. A hidden or unset target never hits.
     */
    private boolean hitsTarget(MotionEvent event) {
        if (targetView == null || targetView.getVisibility() != VISIBLE) return false;
        int[] own = new int[2];
        int[] target = new int[2];
        getLocationOnScreen(own);
        targetView.getLocationOnScreen(target);
        float x = event.getX() + own[0] - target[0];
        float y = event.getY() + own[1] - target[1];
        return x >= 0 && y >= 0 && x < targetView.getWidth() && y < targetView.getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only a down on the target takes the gesture from the children; every other gesture stays
        // with them.
        return event.getActionMasked() == MotionEvent.ACTION_DOWN && hitsTarget(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (targetView == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the target moves under the finger, which
                // would shift view-local coordinates.
                if (!hitsTarget(event)) return false;
                downX = lastX = event.getRawX();
                downY = lastY = event.getRawY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the target does not wait for the slop; the flag only decides whether the
                // release counts as a click.
                if (Math.abs(event.getRawX() - downX) > touchSlop || Math.abs(event.getRawY() - downY) > touchSlop) {
                    dragging = true;
                }
                View parent = (View) targetView.getParent();
                float newX = targetView.getTranslationX() + event.getRawX() - lastX;
                float newY = targetView.getTranslationY() + event.getRawY() - lastY;
                // Keeps the target's edges inside the parent. For example, left 20, right 120 and
                // a parent width of 300 limit translationX to the range -20..180.
                newX = Math.max(-targetView.getLeft(), Math.min(newX, parent.getWidth() - targetView.getRight()));
                newY = Math.max(-targetView.getTop(), Math.min(newY, parent.getHeight() - targetView.getBottom()));
                targetView.setTranslationX(newX);
                targetView.setTranslationY(newY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                // A cancel falls into the default branch, so a cancelled gesture never clicks.
                if (!dragging && clickListener != null) clickListener.onWatermarkClick();
                return true;
            default:
                return true;
        }
    }
}
