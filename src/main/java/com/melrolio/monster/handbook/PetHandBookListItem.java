/*
 * One row of the handbook grid, made of six PetHandBookItem cells. bindList spreads a list of
 * configs across the cells in order and blanks any cells left over. Click listeners are passed on
 * to every cell.
 */
package com.melrolio.monster.handbook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.melrolio.monster.R;
import com.melrolio.monster.data.BossConfig;
import com.melrolio.widget.ListViewItemView;

import java.util.ArrayList;

public class PetHandBookListItem extends ListViewItemView
{
    private PetHandBookItem[] items;
    
    public PetHandBookListItem(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    public PetHandBookListItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public PetHandBookListItem(Context context)
    {
        super(context);
    }
    
    @Override
    public void setData(Object data)
    {
        // The cast is unchecked, so any list passed in is assumed to hold BossConfig entries.
        bindList((ArrayList<BossConfig>) data);
    }
    
    public void bindList(ArrayList<BossConfig> bossConfigs)
    {
        super.setData(bossConfigs);
        // A list of 4 fills cells 0 to 3 and binds null to cells 4 and 5, which bindPet hides.
        // Entries after the sixth are ignored.
        for (int i = 0; i < 6; i++)
        {
            BossConfig bossConfig = i < bossConfigs.size() ? bossConfigs.get(i)
                    : null;
            items[i].bindPet(bossConfig);
        }
    }
    
    @Override
    protected void init()
    {
        inflateLayout(R.layout.pet_handbook_listitem);
        
        // The array order sets which cell each list index goes to in bindList.
        items = new PetHandBookItem[] { (PetHandBookItem) findViewById(R.id.pet_handbook_listitem_item1),
                (PetHandBookItem) findViewById(R.id.pet_handbook_listitem_item2),
                (PetHandBookItem) findViewById(R.id.pet_handbook_listitem_item3),
                (PetHandBookItem) findViewById(R.id.pet_handbook_listitem_item4),
                (PetHandBookItem) findViewById(R.id.pet_handbook_listitem_item5),
                (PetHandBookItem) findViewById(R.id.pet_handbook_listitem_item6) };
    }
    
    @Override
    public void setOnClickListener(View.OnClickListener listener)
    {
        for (PetHandBookItem item : items)
        {
            item.setOnClickListener(listener);
        }
    }
}
