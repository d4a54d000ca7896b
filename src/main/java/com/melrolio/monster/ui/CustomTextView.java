/*
 * TextView that calls StyleHelper.apply on itself at the end of each constructor, so instances
 * made in code or inflated from XML, with or without a default style, are styled alike.
 */
package com.melrolio.monster.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView
{

    public CustomTextView(Context context)
    {
        super(context);
        applyStyle();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        applyStyle();
    }

    public CustomTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyStyle();
    }

    private void applyStyle()
    {
        StyleHelper.apply(this);
    }
}
