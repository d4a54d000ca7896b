/*
 * Draws a pet skill as a card: a background chosen by skill type, the skill name, the type's icon
 * and the description. setData casts to PetSkill and routes through setSkill, which also passes
 * the skill to the superclass.
 */
package com.melrolio.monster.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrolio.gameframework.GameFramework;
import com.melrolio.monster.R;
import com.melrolio.monster.data.PetSkill;
import com.melrolio.widget.ListViewItemView;

public class PetSkillCard extends ListViewItemView {
    private View backgroundView;
    private TextView nameView;
    private ImageView iconView;
    private TextView descView;

    public PetSkillCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PetSkillCard(Context context, PetSkill skill) {
        super(context, skill);
    }

    @Override
    protected void init() {
        inflateLayout(R.layout.pet_skill_card);
        backgroundView = findViewById(R.id.background);
        nameView = (TextView) findViewById(R.id.skill_name);
        iconView = (ImageView) findViewById(R.id.skill_icon);
        descView = (TextView) findViewById(R.id.desc);
    }

    public void setSkill(PetSkill skill) {
        super.setData(skill);
        // The background drawable is looked up by name from the type's enum ordinal; for example,
        // ordinal 2 gives "ingame_skillcard_2". Reordering the enum constants therefore changes
        // which card art each type gets, and each ordinal needs a drawable with a matching name.
        backgroundView.setBackgroundResource(GameFramework.getDrawableId("ingame_skillcard_" + skill.type.ordinal()));
        nameView.setText(skill.name);
        iconView.setImageResource(skill.type.getIconResId());
        descView.setText(skill.getDescription());
    }

    @Override
    public void setData(Object data) {
        // Data that is not a PetSkill throws ClassCastException. Null fails at skill.type in
        // setSkill.
        setSkill((PetSkill) data);
    }
}
