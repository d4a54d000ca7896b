/*
 * Lays out a line of seven WorldBossItemView slots and passes data, click listeners and timer
 * ticks on to each of them. setBosses fills the slots in list order and clears the rest.
 * updateItems is the tick that refreshes every slot and reports whether any boss has just expired.
 */
package com.melrolio.monster.activity.worldboss;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.melrolio.monster.R;
import com.melrolio.monster.data.WorldBossData;
import com.melrolio.util.Analytics;
import com.melrolio.widget.ListViewItemView;

import java.util.ArrayList;

public class WorldBossLayout extends ListViewItemView {
	private WorldBossItemView[] itemViews;

	public WorldBossLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WorldBossLayout(Context context, ArrayList bosses) {
		super(context, bosses);
	}

	@Override
	protected void init() {
		inflateLayout(R.layout.worldboss_line);
		// The slot order here decides which boss fills which view, and it fixes the indexes that
		// adjustLayout uses.
		itemViews = new WorldBossItemView[] { (WorldBossItemView) findViewById(R.id.boss1),
				(WorldBossItemView) findViewById(R.id.boss2), (WorldBossItemView) findViewById(R.id.boss3),
				(WorldBossItemView) findViewById(R.id.boss4), (WorldBossItemView) findViewById(R.id.boss5),
				(WorldBossItemView) findViewById(R.id.boss6), (WorldBossItemView) findViewById(R.id.boss7) };
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		for (WorldBossItemView item : itemViews) {
			item.setOnItemClickListener(listener);
		}
	}

	@Override
	public void setData(Object data) {
		setBosses((ArrayList) data);
	}

	public void setBosses(ArrayList bosses) {
		super.setData(bosses);
		// The list must hold at most seven WorldBossData items, since an eighth would index past
		// itemViews. A null list throws here.
		int count = bosses.size();
		for (int i = 0; i < count; i++) {
			itemViews[i].setBoss((WorldBossData) bosses.get(i));
		}
		// Clearing leftover slots matters when a reused line receives a shorter list than before.
		for (int i = count; i < itemViews.length; i++) {
			itemViews[i].setBoss(null);
		}
	}

	WorldBossLayout adjustLayout() {
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
		layoutParams.width = Analytics.getScreenWidth();
		setLayoutParams(layoutParams);
		// Only the fourth and fifth slots (indexes 3 and 4) get the computed left margin.
		itemViews[3].adjustLeftMargin();
		itemViews[4].adjustLeftMargin();
		// Returns this so the call can be chained.
		return this;
	}

	boolean updateItems() {
		boolean reset = false;
		for (WorldBossItemView item : itemViews) {
			// The code uses |= rather than || so every slot is refreshed, even after one has
			// already reported a reset.
			reset |= item.updateCooldown();
		}
		return reset;
	}
}
