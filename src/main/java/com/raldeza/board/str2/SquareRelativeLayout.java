/*
 * Keeps a RelativeLayout square by using its width as its height, so grid cells stay square
 * whatever width the grid gives them.
 */
package com.raldeza.board.str2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec in the height slot makes height get the same limit and mode as
        // width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec); //Force squarre
    }
}
