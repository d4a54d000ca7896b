/*
 * Cell for an inventory item. bind sets the name through ItemIconLoader, draws the icon in one of
 * two image views, and shows the count as "x" plus the number. Boss items use the on icon and a
 * name color taken from their boss quality, and all other items use the off icon. setData casts
 * and forwards to bind.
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
import com.melrolio.widget.ListViewItemView;

public class ItemView2 extends ListViewItemView
{

    public ItemView2(Context context)
    {
        super(context);
    }

    public ItemView2(Context context, ItemData item)
    {
        super(context, item);
    }

    public ItemView2(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    private ImageView offIcon;
    private ImageView onIcon;
    private TextView countText;
    private TextView nameText;

    @Override
    protected void init()
    {
        inflateLayout(R.layout.item_view_2);

        offIcon = (ImageView) this.findViewById(R.id.OffIcon);
        onIcon = (ImageView) this.findViewById(R.id.OnIcon);
        countText = (TextView) this.findViewById(R.id.ItemCountText);
        nameText = (TextView) this.findViewById(R.id.NameText);
    }

    public void bind(ItemData item)
    {
        super.setData(item);

        ItemIconLoader.setName(item.itemId, nameText);

        // Exactly one of the two icon views is visible after bind, and INVISIBLE rather than GONE
        // keeps the hidden one's space reserved.
        if (ItemData.isBossItem(item.itemId))
        {
            offIcon.setVisibility(View.INVISIBLE);
            onIcon.setVisibility(View.VISIBLE);
            ItemIconLoader.setIcon(item.itemId, onIcon);
            // BossConfig.get is reached only for ids that isBossItem accepted.
            nameText.setTextColor(BossConfig.get(item.itemId).quality.getColor());
        }
        else
        {
            offIcon.setVisibility(View.VISIBLE);
            onIcon.setVisibility(View.INVISIBLE);
            ItemIconLoader.setIcon(item.itemId, offIcon);
        }

        // A count of 3 shows as x3.
        countText.setText("x" + item.getCount());
    }

    @Override
    public void setData(Object data)
    {
        bind((ItemData) data);
    }
}
