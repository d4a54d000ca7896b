/*
 * Draws one mail attachment row with the item's name, icon and count. Pets use the highlighted
 * icon slot and colour their name by rarity, while other items use the plain slot. Exactly one of
 * the two icon views is visible after each bind.
 */
package com.melrolio.monster.mail;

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

public class MailAttachItemView extends ListViewItemView
{
    private ImageView plainIcon;
    private ImageView highlightIcon;
    private TextView  countText;
    private TextView  petNameText;
    
    public MailAttachItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public MailAttachItemView(Context context)
    {
        super(context);
    }
    
    public MailAttachItemView(Context context, ItemData itemData)
    {
        super(context, itemData);
    }
    
    public void bindAttachment(ItemData attachment)
    {
        super.setData(attachment);
        
        // The name is loaded first for every item, and only the pet branch then recolours it.
        ItemIconLoader.loadName(attachment.itemId,
                petNameText);
        
        // Both image views are always given a visibility, so rebinding a row from a pet to a plain
        // item, or back, swaps the slots cleanly.
        if (ItemData.isPet(attachment.itemId))
        {
            plainIcon.setVisibility(View.INVISIBLE);
            highlightIcon.setVisibility(View.VISIBLE);
            ItemIconLoader.loadIcon(attachment.itemId,
                    highlightIcon);
            
            BossConfig bossConfig = BossConfig.forId(attachment.itemId);
            // Only pets set the name colour. The other branch leaves whatever colour the view
            // already has.
            petNameText.setTextColor(bossConfig.rarity.getColor());
        }
        else
        {
            plainIcon.setVisibility(View.VISIBLE);
            highlightIcon.setVisibility(View.INVISIBLE);
            ItemIconLoader.loadIcon(attachment.itemId,
                    plainIcon);
        }
        
        // The count gets an "x" prefix, so a count of 3 shows as "x3".
        countText.setText("x" + attachment.getCount());
    }
    
    @Override
    public void setData(Object data)
    {
        bindAttachment((ItemData) data);
    }
    
    @Override
    protected void init()
    {
        inflateLayout(R.layout.mail_pet_item);
        
        plainIcon = (ImageView) findViewById(R.id.mail_pet_icon);
        highlightIcon = (ImageView) findViewById(R.id.mail_pet_icon_highlight);
        countText = (TextView) findViewById(R.id.mail_pet_count);
        petNameText = (TextView) findViewById(R.id.mail_pet_name);
    }
}
