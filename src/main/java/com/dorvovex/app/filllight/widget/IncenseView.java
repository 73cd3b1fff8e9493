/*
 * Builds a frame of three children anchored bottom-centre: a brown stick, a small dot at the
 * stick's top end that starts hidden, and a delete icon below them. All sizes are raw pixels, not
 * dp.
 */
package com.dorvovex.app.filllight.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class IncenseView extends FrameLayout {

    public View stick;
    public View ember;
    public ImageView deleteIcon;
    public boolean lit = false;
    public float scale = 1f;

    public IncenseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        deleteIcon = new ImageView(getContext());
        deleteIcon.setImageResource(android.R.drawable.ic_menu_delete);

        // Fixed at 300x200 px, so the icon's size does not follow screen density.
        FrameLayout.LayoutParams deleteIconParams = new FrameLayout.LayoutParams(300, 200);
        deleteIconParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        stick = new View(getContext());
        stick.setBackgroundColor(Color.parseColor("#A52A2A"));

        FrameLayout.LayoutParams stickParams = new FrameLayout.LayoutParams(12, 600);
        stickParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // The 100 px margin lifts the stick's lower end above the bottom edge.
        stickParams.bottomMargin = 100;

        ember = new View(getContext());
        ember.setBackgroundResource(android.R.drawable.presence_online);
        // The dot takes up no space and is not shown until its visibility is changed.
        ember.setVisibility(GONE);

        FrameLayout.LayoutParams emberParams = new FrameLayout.LayoutParams(24, 24);
        emberParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // 100 + 600 = 700 px from the bottom, which places the dot right at the stick's top end.
        emberParams.bottomMargin = stickParams.bottomMargin + stickParams.height;

        // Children added later draw on top, so the delete icon sits over the stick and the dot.
        addView(stick, stickParams);
        addView(ember, emberParams);
        addView(deleteIcon, deleteIconParams);

    }
}
