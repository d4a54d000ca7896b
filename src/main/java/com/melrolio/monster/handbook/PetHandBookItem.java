/*
 * Draws one pet cell of the handbook grid from a BossConfig and decides what a tap on a cell does.
 * bindPet sets the number, icon, frame and name according to whether the pet has been obtained and
 * unlocked. It then passes the content view to the static showCountBadge, which shows or hides the
 * resolve icon and count and shrinks the count text so long numbers fit. The static onItemClick
 * runs a chain of guard checks and opens PetHandBookDialog only when every check passes. bindPet
 * and setOnClickListener use the child views that init looks up, so both rely on init having run
 * first.
 */
package com.melrolio.monster.handbook;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrolio.common.Analytics;
import com.melrolio.gameframework.GameFramework;
import com.melrolio.monster.Monster;
import com.melrolio.monster.R;
import com.melrolio.monster.data.BossConfig;
import com.melrolio.monster.data.CurrentPlayer;
import com.melrolio.monster.data.ResolveType;
import com.melrolio.monster.ui.AlertDialogs;
import com.melrolio.monster.ui.HandbookPanel;
import com.melrolio.widget.MelrolioTextView;
import com.melrolio.widget.ListViewItemView;

public class PetHandBookItem extends ListViewItemView
{
    /**
     * Checks run in order and each failure returns before the dialog is built. A busy panel and
     * the prestige resolve type give no feedback. An unmet prerequisite or a low player level
     * shows a message instead.
     */
    static void onItemClick(final HandbookPanel handbookActivity, BossConfig bossConfig)
    {
        if (handbookActivity.isBusy())
        {
            return;
        }
        
        if (bossConfig.getResolveType() == ResolveType.PRESTIGE)
        {
            return;
        }
        
        final Context context = handbookActivity.getContext();
        
        // A prerequisiteId of 0 or less means there is no prerequisite, so isUnlocked is only
        // consulted when one exists.
        if (bossConfig.prerequisiteId > 0 && !bossConfig.isUnlocked())
        {
            AlertDialogs.showMessage(
                    context,
                    R.string.pet_need_compound_last,
                    null);
            return;
        }
        
        // The level gate is skipped when requiredLevel is 0 or less or isLevelWaived is true. A
        // player level equal to requiredLevel passes, because only a strictly lower level fails.
        if (bossConfig.requiredLevel > 0 && !bossConfig.isLevelWaived())
        {
            if (CurrentPlayer.getInstance().level < bossConfig.requiredLevel)
            {
                AlertDialogs.showText(
                        context,
                        GameFramework.getString(R.string.pet_need_player_level,
                                new Object[] { bossConfig.requiredLevel }),
                        null);
                return;
            }
        }
        
        new PetHandBookDialog(context, bossConfig, new PetHandBookDialogListener(
                handbookActivity, bossConfig)).show();
    }
    
    /**
     * itemView is the container that holds both the resolve icon and the count text. digitLimit is
     * how many characters fit at defaultTextSize, which is given in dp.
     */
    static void showCountBadge(
            BossConfig bossConfig,
            View itemView,
            int digitLimit,
            float defaultTextSize)
    {
        // In both hidden cases the method returns before touching the child views, so their icon
        // and text are left as they were.
        if (bossConfig.isCountHidden() || bossConfig.serial >= 5000000)
        {
            // INVISIBLE, so the view keeps its space in the layout.
            itemView.setVisibility(View.INVISIBLE);
            return;
        }
        
        // Visibility is set back explicitly because an earlier bind of the same cell may have left
        // it INVISIBLE.
        itemView.setVisibility(View.VISIBLE);
        // 显示× N的icon
        {
            ImageView icon = (ImageView) itemView
                    .findViewById(R.id.pet_handbook_item_resolve_icon);
            icon.setImageResource(bossConfig.getResolveType()
                    .getIconResId());
        }
        // 显示num的文本
        {
            TextView numText = (TextView) itemView
                    .findViewById(R.id.pet_handbook_item_resolve_text);
            String text = String.valueOf(bossConfig.getResolveCount());
            numText.setText(text);
            float textSize = Monster.dpToPixels(defaultTextSize);
            if (text.length() > digitLimit)
            {
                // The size is scaled by digitLimit over the length. With digitLimit 4 at 12dp, the
                // count 123456 has 6 characters, so the text gets 4/6 of the pixel size. A count
                // of 4 or fewer characters keeps the full size.
                textSize = textSize * digitLimit / text.length();
            }
            // The size is already in pixels after dpToPixels, so COMPLEX_UNIT_PX stops it from
            // being scaled a second time.
            numText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }
    
    private MelrolioTextView nameText;
    private ImageView     frameImage;
    private MelrolioTextView numberText;
    private ImageView     caughtIcon;
    private ImageView     petIcon;
    private View          itemContainer;
    
    public PetHandBookItem(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    public PetHandBookItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public PetHandBookItem(Context context)
    {
        super(context);
    }
    
    /**
     * super.setData records the data before the null check, so a null config is still stored. A
     * null config makes the cell INVISIBLE, which keeps its grid slot empty rather than collapsing
     * it.
     */
    public void bindPet(BossConfig bossConfig)
    {
        super.setData(bossConfig);
        if (bossConfig == null)
        {
            setVisibility(View.INVISIBLE);
            return;
        }
        setVisibility(View.VISIBLE);
        
        // The config is stored as a tag on both clickable views, so a click listener attached to
        // either one can read the pet back from the clicked view.
        itemContainer.setTag(bossConfig);
        frameImage.setTag(bossConfig);
        
        // 编号
        numberText.applyText((CharSequence) String.format("%03d", bossConfig.number));
        
        // 伙伴图标
        bossConfig.loadIcon(petIcon);
        
        // An obtained count of zero gives the grey frame and a grey icon, with no name or caught
        // mark.
        if (bossConfig.obtainedCount == 0)
        {
            // 未抽取到
            caughtIcon.setVisibility(View.INVISIBLE);
            nameText.setVisibility(View.INVISIBLE);
            
            frameImage.setImageResource(R.drawable.bg_getpet_bg_0);
            petIcon.setColorFilter(Analytics.grayFilter);
        }
        else
        {
            // 已抽取到
            if (bossConfig.isUnlocked())
            {
                caughtIcon.setVisibility(View.VISIBLE);
                frameImage.setImageResource(R.drawable.bg_getpet_bg_1);
            }
            else
            {
                caughtIcon.setVisibility(View.INVISIBLE);
                frameImage.setImageResource(R.drawable.bg_getpet_bg_0);
            }
            
            nameText.setVisibility(View.VISIBLE);
            nameText.applyText((CharSequence) bossConfig.rarity.getLabel());
            nameText.applyTextColor(bossConfig.rarity.getColor());
            
            itemContainer.setVisibility(View.VISIBLE);
            petIcon.setVisibility(View.VISIBLE);
            // The filter is cleared because a previous bind may have left this icon grey.
            petIcon.setColorFilter(null);
        }
        
        // The count badge is refreshed in both branches, with room for 4 digits at 12dp before the
        // text shrinks.
        showCountBadge(bossConfig, itemContainer, 4, 12);
    }
    
    @Override
    protected void init()
    {
        inflateLayout(R.layout.pet_handbook_item);
        
        caughtIcon = (ImageView) findViewById(R.id.pet_handbook_item_caught_icon);
        numberText = (MelrolioTextView) findViewById(R.id.pet_handbook_item_number_text);
        frameImage = (ImageView) findViewById(R.id.pet_handbook_item_frame);
        petIcon = (ImageView) findViewById(R.id.pet_handbook_item_icon);
        itemContainer = findViewById(R.id.pet_handbook_item_content);
        nameText = (MelrolioTextView) findViewById(R.id.pet_handbook_item_name_text);
    }
    
    @Override
    public void setData(Object data)
    {
        bindPet((BossConfig) data);
    }
    
    /**
     * The listener goes to the two tagged children rather than to this view, so a tap on either
     * child reaches it along with the config in that child's tag.
     */
    @Override
    public void setOnClickListener(OnClickListener listener)
    {
        itemContainer.setOnClickListener(listener);
        frameImage.setOnClickListener(listener);
    }
}
