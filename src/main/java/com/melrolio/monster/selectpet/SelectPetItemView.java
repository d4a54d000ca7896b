/*
 * Row view for choosing a pet. bind shows the pet's icon and element icon, its name colored by
 * quality, its level as "Lv" plus the number, and a health bar whose width scales with current
 * health. setData casts its argument and forwards to bind.
 */
package com.melrolio.monster.selectpet;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrolio.monster.Monster;
import com.melrolio.monster.R;
import com.melrolio.monster.data.PetItem;
import com.melrolio.widget.ListViewItemView;

public class SelectPetItemView extends ListViewItemView
{

    private ImageView iconView;
    private ImageView elementView;
    private TextView nameView;
    private TextView levelView;
    private View hpBar;

    public SelectPetItemView(Context context)
    {
        super(context);
    }

    private void updateHpBar()
    {
        PetItem item = (PetItem) data;
        // Scales 82dp by hp/maxHp and adds 0.5 before truncating, to round to the nearest pixel.
        // If 82dp were 164 pixels, 50 of 100 hp gives 82.5, so the bar is 82 pixels wide.
        int width = (int) ((double) item.hp / item.maxHp * Monster.dpToPixels(82.0) + 0.5);
        // A width of zero or less hides the bar, and INVISIBLE keeps its layout space.
        if (width > 0)
        {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hpBar.getLayoutParams();
            params.width = width;
            hpBar.setLayoutParams(params);
            hpBar.setVisibility(View.VISIBLE);
        }
        else
        {
            hpBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void init()
    {
        inflateLayout(R.layout.select_pet_list_item);

        iconView = (ImageView) this.findViewById(R.id.IconImage);
        elementView = (ImageView) this.findViewById(R.id.ElementIcon);
        nameView = (TextView) this.findViewById(R.id.IconText);
        levelView = (TextView) this.findViewById(R.id.LevelText);
        hpBar = this.findViewById(R.id.HpBar);
    }

    public void bind(PetItem item)
    {
        super.setData(item);

        item.petInfo.loadIcon(iconView);
        elementView.setImageResource(item.petInfo.element.getIconId());

        nameView.setText(item.getName());
        nameView.setTextColor(item.petInfo.quality.getColor());

        // Level 7 shows as Lv7.
        levelView.setText("Lv" + item.level);
        updateHpBar();
    }

    @Override
    public void setData(Object data)
    {
        bind((PetItem) data);
    }
}
