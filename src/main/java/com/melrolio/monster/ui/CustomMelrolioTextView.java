/*
 * MelrolioTextView whose font is picked in each constructor from the R.string.language resource,
 * so every way of creating the view goes through the same choice.
 */
package com.melrolio.monster.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.melrolio.monster.R;
import com.melrolio.widget.MelrolioTextView;

public class CustomMelrolioTextView extends MelrolioTextView
{
    public CustomMelrolioTextView(Context context)
    {
        super(context);
        chooseFont();
    }

    public CustomMelrolioTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        chooseFont();
    }

    public CustomMelrolioTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        chooseFont();
    }
    
    private void chooseFont()
    {
        String str = getResources().getString(R.string.language);
        // Any language string containing "English" gets Cooper Black. Every other value falls back
        // to Helvetica-Bold.
        if (str.contains("English"))
        {
            setFontName("Cooper Black");
        }
        else
        {
            setFontName("Helvetica-Bold");
        }
    }
}
