/*
 * Shows one line of a pet level-up table: a level, an experience value and an optional signed
 * change. It is filled by setLevelUp with three numbers and does not override setData.
 */
package com.melrolio.monster.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.melrolio.monster.R;
import com.melrolio.widget.ListViewItemView;

public class PetLevelUpItemView extends ListViewItemView {
	private TextView levelView;
	private TextView expView;
	private TextView deltaView;

	public PetLevelUpItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void init() {
		inflateLayout(R.layout.pet_level_up_line);
		levelView = (TextView) findViewById(R.id.attr_name);
		expView = (TextView) findViewById(R.id.exp);
		deltaView = (TextView) findViewById(R.id.delta);
	}

	public void setLevelUp(int level, int exp, int delta) {
		// String.valueOf avoids setText(int), which would treat the number as a resource id.
		levelView.setText(String.valueOf(level));
		expView.setText(String.valueOf(exp));
		// A zero change hides the field but keeps its space. Positive values get an explicit plus
		// (3 becomes "+3"), while negative values already carry their minus (-2 becomes "-2").
		if (delta == 0) {
			deltaView.setVisibility(View.INVISIBLE);
		} else {
			String deltaString;
			if (delta > 0) {
				deltaString = "+" + delta;
			} else {
				deltaString = String.valueOf(delta);
			}
			deltaView.setText(deltaString);
			deltaView.setVisibility(View.VISIBLE);
		}
	}
}
