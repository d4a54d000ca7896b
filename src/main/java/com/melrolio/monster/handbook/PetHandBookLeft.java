/*
 * Fills the left half of a pet's detail view: the category header icon, a large icon, the rarity
 * label, the title, and the fusion chain from FusionRecipe.findByPet. All three constructors
 * inflate the layout and cache the child views through initLayout, so bindData can be called on
 * any instance. bindData draws a chain only for one or two recipes. One recipe shows two stages
 * with the middle slot hidden, and two recipes show three stages. Every stage icon goes through
 * applyPetColor, which greys pets with an obtained count of zero.
 */
package com.melrolio.monster.handbook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrolio.common.Analytics;
import com.melrolio.monster.R;
import com.melrolio.monster.data.BossConfig;
import com.melrolio.monster.data.FusionRecipe;
import com.melrolio.monster.data.ItemIconLoader;
import com.melrolio.widget.MelrolioTextView;

import java.util.ArrayList;

public class PetHandBookLeft extends RelativeLayout
{
    private ImageView    headerIcon;
    
    private ImageView    mainIcon;
    private TextView     nameText;
    private MelrolioTextView descriptionText;
    
    private MelrolioTextView level1Text;
    private MelrolioTextView level2Text;
    private ImageView    stage1Icon;
    private ImageView    stage2Icon;
    private ImageView    stage3Icon;
    private View         secondStageContainer;
    private ImageView    emptyMark1;
    private ImageView    emptyMark2;
    private ImageView    starMark1;
    private ImageView    starMark2;
    
    public PetHandBookLeft(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initLayout(context);
    }
    
    public PetHandBookLeft(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initLayout(context);
    }
    
    public PetHandBookLeft(Context context)
    {
        super(context);
        initLayout(context);
    }
    
    private void findViews()
    {
        headerIcon = (ImageView) findViewById(R.id.pet_handbook_description_header_icon);
        
        mainIcon = (ImageView) findViewById(R.id.pet_handbook_item_icon);
        nameText = (TextView) findViewById(R.id.pet_handbook_item_name_text);
        descriptionText = (MelrolioTextView) findViewById(R.id.pet_handbook_description_text);
        
        level1Text = (MelrolioTextView) findViewById(R.id.pet_handbook_description_level1);
        level2Text = (MelrolioTextView) findViewById(R.id.pet_handbook_description_level2);
        stage1Icon = (ImageView) findViewById(R.id.pet_handbook_description_stage1_icon);
        stage2Icon = (ImageView) findViewById(R.id.pet_handbook_description_stage2_icon);
        stage3Icon = (ImageView) findViewById(R.id.pet_handbook_description_stage3_icon);
        secondStageContainer = findViewById(R.id.pet_handbook_description_second_stage_container);
        emptyMark1 = (ImageView) findViewById(R.id.pet_handbook_description_empty_mark_1);
        emptyMark2 = (ImageView) findViewById(R.id.pet_handbook_description_empty_mark_2);
        starMark1 = (ImageView) findViewById(R.id.pet_handbook_description_star_mark_1);
        starMark2 = (ImageView) findViewById(R.id.pet_handbook_description_star_mark_2);
    }
    
    private void initLayout(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.pet_handbook_left, this);
        findViews();
    }
    
    /**
     * The filter is set in both branches because the same ImageView is rebound for different pets,
     * and a grey filter would otherwise persist.
     */
    private void applyPetColor(BossConfig bossConfig, ImageView icon)
    {
        bossConfig.loadIcon(icon);
        if (bossConfig.obtainedCount == 0)
        {
            // 未抽取到，图标显示为灰色
            icon.setColorFilter(Analytics.grayFilter);
        }
        else
        {
            // 已抽取到，恢复图标显示
            icon.setColorFilter(null);
        }
    }
    
    protected void bindData(BossConfig bossConfig)
    {
        // The rarity colour is used for both the rarity label and the title text.
        headerIcon.setImageResource(bossConfig.category.getIconResId());
        
        bossConfig.loadLargeIcon(mainIcon);
        
        nameText.setText(bossConfig.rarity.getLabel());
        nameText.setTextColor(bossConfig.rarity.getColor());
        
        descriptionText.applyText((CharSequence) bossConfig.title);
        descriptionText.applyTextColor(bossConfig.rarity.getColor());
        
        // An empty result hides the chain block with INVISIBLE, so it keeps its space, and skips
        // the rest of the method.
        ArrayList<FusionRecipe> recipes = FusionRecipe
                .findByPet(bossConfig.id, true);
        View recipeChain = findViewById(R.id.pet_handbook_left_zhourong);
        recipeChain.setVisibility(recipes.isEmpty() ? View.INVISIBLE
                : View.VISIBLE);
        // Only sizes 1 and 2 are drawn. For three or more recipes the default case leaves every
        // chain view as it was.
        if (recipes.size() > 0)
        {
            FusionRecipe firstRecipe = recipes.get(0);
            // Stage 1 is the first recipe's source and stage 2 is its result. The second recipe's
            // sourceId is never read; only its result is used, as stage 3.
            BossConfig stage1 = BossConfig.forId(firstRecipe.sourceId);
            BossConfig stage2 = BossConfig.forId(firstRecipe.resultId);
            switch (recipes.size())
            {
                // With one recipe, the second level row and the second-stage container are GONE.
                // The middle icon's parent is INVISIBLE so it keeps its space, and the result is
                // drawn in stage3Icon at the end of the chain.
                case 1:
                    ((View) level2Text.getParent()).setVisibility(View.GONE);
                    secondStageContainer.setVisibility(View.GONE);
                    ((View) stage2Icon.getParent()).setVisibility(View.INVISIBLE);
                    
                    // The level is shown after "Lv", so level 20 reads "Lv20".
                    level1Text.applyText((CharSequence) ("Lv" + firstRecipe.level));
                    // An itemId of 0 means the step needs no item, so the empty mark is shown in
                    // place of an item icon.
                    if (firstRecipe.itemId == 0)
                    {
                        emptyMark1.setVisibility(View.VISIBLE);
                        starMark1.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        emptyMark1.setVisibility(View.INVISIBLE);
                        starMark1.setVisibility(View.VISIBLE);
                        ItemIconLoader.loadIcon(firstRecipe.itemId,
                                starMark1);
                    }
                    
                    applyPetColor(stage1, stage1Icon);
                    applyPetColor(stage2, stage3Icon);
                    break;
                // Every view that case 1 hides is shown again here, because this layout may have
                // shown a one-step chain on an earlier bind.
                case 2:
                    FusionRecipe secondRecipe = recipes.get(1);
                    BossConfig stage3 = BossConfig.forId(secondRecipe.resultId);
                    
                    ((View) level2Text.getParent()).setVisibility(View.VISIBLE);
                    secondStageContainer.setVisibility(View.VISIBLE);
                    ((View) stage2Icon.getParent()).setVisibility(View.VISIBLE);
                    
                    level1Text.applyText((CharSequence) ("Lv" + firstRecipe.level));
                    if (firstRecipe.itemId == 0)
                    {
                        emptyMark1.setVisibility(View.VISIBLE);
                        starMark1.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        emptyMark1.setVisibility(View.INVISIBLE);
                        starMark1.setVisibility(View.VISIBLE);
                        ItemIconLoader.loadIcon(firstRecipe.itemId,
                                starMark1);
                    }
                    
                    // The second step mirrors the first, using its own level text, empty mark and
                    // star slot.
                    level2Text.applyText((CharSequence) ("Lv" + secondRecipe.level));
                    if (secondRecipe.itemId == 0)
                    {
                        emptyMark2.setVisibility(View.VISIBLE);
                        starMark2.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        emptyMark2.setVisibility(View.INVISIBLE);
                        starMark2.setVisibility(View.VISIBLE);
                        ItemIconLoader.loadIcon(secondRecipe.itemId,
                                starMark2);
                    }
                    
                    applyPetColor(stage1, stage1Icon);
                    applyPetColor(stage2, stage2Icon);
                    // Stage 3 comes from the second recipe's result, so the middle icon now holds
                    // stage 2.
                    applyPetColor(stage3, stage3Icon);
                    break;
                default:
                    break;
            }
        }
    }
}
