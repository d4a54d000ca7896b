/*
 * Swaps a TextView's typeface for the Cooper Black game font while keeping its bold or italic
 * style.
 */
package com.melrolio.monster.ui;

import android.graphics.Typeface;
import android.widget.TextView;

import com.melrolio.util.FontLoader;

public class StyleHelper
{
    /**
     * Sets the game font, keeping the view's style.
     */
    public static void apply(TextView view)
    {
        Typeface current = view.getTypeface();
        // A view with no typeface counts as NORMAL style.
        int style = current == null ? Typeface.NORMAL : current.getStyle();
        view.setTypeface(FontLoader.getTypeface(view.getContext(), "Cooper Black", style));
    }
}
