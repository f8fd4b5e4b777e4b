/*
 * Grid view that asks for enough height to lay out every child at once, so the whole grid is shown
 * inside a scrolling parent.
 */
package com.quarafen.vforum2019india.CommonUse;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
    public MyGridView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public MyGridView(Context context){
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    /**
     * Makes GridView be its full size on the screen without scrolling inside ScrollView
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // MeasureSpec keeps the size in its low 30 bits, so shifting by two gives the largest size
        // that fits; AT_MOST lets the grid take the height its rows need.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
