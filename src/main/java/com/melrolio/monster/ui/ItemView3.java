/*
 * Inventory cell with two icon views, like the plain item view, but its name label is a
 * MelrolioTextView whose outline and shadow change with the item. bind sets the name, icon and
 * count. Boss items get a quality-colored name with a stroke, and other items get a black shadow
 * and no stroke.
 */
package com.melrolio.monster.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrolio.monster.R;
import com.melrolio.monster.data.BossConfig;
import com.melrolio.monster.data.ItemData;
import com.melrolio.monster.data.ItemIconLoader;
import com.melrolio.widget.MelrolioTextView;
import com.melrolio.widget.ListViewItemView;

public class ItemView3 extends ListViewItemView
{

    public ItemView3(Context context)
    {
        super(context);
    }

    public ItemView3(Context context, ItemData item)
    {
        super(context, item);
    }

    public ItemView3(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    private ImageView offIcon;
    private ImageView onIcon;
    private TextView countText;
    private MelrolioTextView labelText;

    @Override
    protected void init()
    {
        inflateLayout(R.layout.item_view_3);

        offIcon = (ImageView) this.findViewById(R.id.OffIcon);
        onIcon = (ImageView) this.findViewById(R.id.OnIcon);
        countText = (TextView) this.findViewById(R.id.ItemCountText);
        // The name field is cast to MelrolioTextView so its stroke and shadow can be changed per
        // item.
        labelText = (MelrolioTextView) this.findViewById(R.id.NameText);
    }

    public void bind(ItemData item)
    {
        super.setData(item);

        ItemIconLoader.setName(item.itemId, labelText);

        // Each branch disables one of stroke and shadow and sets the color of the other, so a row
        // rebound between a boss item and a normal item switches effects in both directions.
        if (ItemData.isBossItem(item.itemId))
        {
            offIcon.setVisibility(View.INVISIBLE);
            onIcon.setVisibility(View.VISIBLE);
            ItemIconLoader.setIcon(item.itemId, onIcon);
            // The quality color is looked up only for ids that isBossItem accepted.
            labelText.setTextColor(BossConfig.get(item.itemId).quality.getColor());
            labelText.disableShadow();
            labelText.setStrokeColor(getContext().getResources().getColor(R.color.boss_levelup_text_stroke_color));
        }
        else
        {
            offIcon.setVisibility(View.VISIBLE);
            onIcon.setVisibility(View.INVISIBLE);
            ItemIconLoader.setIcon(item.itemId, offIcon);
            labelText.disableStroke();
            // 0xff000000 is opaque black in ARGB.
            labelText.setShadowColor(0xff000000);
        }

        // A count of 12 shows as x12.
        countText.setText("x" + item.getCount());
    }

    @Override
    public void setData(Object data)
    {
        bind((ItemData) data);
    }
}
