/*
 * Button that calls StyleHelper.apply on itself after super in each of its three constructors, so
 * instances built in code or inflated from XML, with or without a default style, get the same
 * styling.
 */
package com.melrolio.monster.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CustomButton extends Button
{
    public CustomButton(Context context)
    {
        super(context);
        applyStyle();
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        applyStyle();
    }

    public CustomButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyStyle();
    }

    private void applyStyle()
    {
        StyleHelper.apply(this);
    }
}
