/*
 * Fills the right half of a pet's detail view with its number, name and description. It also shows
 * two stat values, which are revealed only for unlocked pets. The layout is inflated and its views
 * cached in every constructor.
 */
package com.melrolio.monster.handbook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrolio.monster.R;
import com.melrolio.monster.data.BossConfig;

import java.util.Locale;

public class PetHandBookRight extends RelativeLayout
{
    private TextView numberText;
    private View     statsContainer;
    private TextView nameText;
    private TextView valueText1;
    private TextView valueText2;
    private TextView descriptionText;
    
    public PetHandBookRight(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initLayout(context);
    }
    
    public PetHandBookRight(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initLayout(context);
    }
    
    public PetHandBookRight(Context context)
    {
        super(context);
        initLayout(context);
    }
    
    private void findViews()
    {
        numberText = (TextView) findViewById(R.id.pet_handbook_item_number_text);
        statsContainer = findViewById(R.id.pet_handbook_item_caught_icon);
        nameText = (TextView) findViewById(R.id.pet_handbook_right_name_text);
        valueText1 = (TextView) findViewById(R.id.pet_handbook_right_value1);
        valueText2 = (TextView) findViewById(R.id.pet_handbook_right_value2);
        descriptionText = (TextView) findViewById(R.id.pet_handbook_right_description);
    }
    
    private void initLayout(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.pet_handbook_right, this);
        findViews();
    }
    
    protected void bindPet(BossConfig bossConfig)
    {
        // Locale.ENGLISH keeps the digits in ASCII. Number 7 gives "NO.007", and 1234 gives
        // "NO.1234" because %03d sets only a minimum width.
        numberText.setText(String.format(Locale.ENGLISH,
                "NO.%03d", bossConfig.number));
        
        nameText.setText(bossConfig.displayName);
        
        descriptionText.setText(bossConfig.description);
        
        // When the pet is locked the container is hidden, and both values are replaced with "?" so
        // an earlier bind's values do not show through.
        if (bossConfig.isUnlocked())
        {
            statsContainer.setVisibility(View.VISIBLE);
            valueText1.setText(bossConfig.firstValue);
            valueText2.setText(bossConfig.secondValue);
        }
        else
        {
            statsContainer.setVisibility(View.INVISIBLE);
            valueText1.setText("?");
            valueText2.setText("?");
        }
    }
}
