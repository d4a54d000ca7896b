/*
 * Fills a ranking row with a ladder player's rank, name and level, or hides the row when no player
 * is given.
 */
package com.melrolio.monster.activity.ladder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.melrolio.monster.R;
import com.melrolio.monster.data.LadderPlayerInfo;
import com.melrolio.widget.ListViewItemView;

public class LadderPlayerInfoView extends ListViewItemView {
	private TextView rankView;
	private TextView nameView;
	private TextView levelView;

	public LadderPlayerInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void init() {
		inflateLayout(R.layout.ladder_player_info);
		rankView = (TextView) findViewById(R.id.rank);
		nameView = (TextView) findViewById(R.id.name);
		levelView = (TextView) findViewById(R.id.level);
	}

	public void setPlayerInfo(LadderPlayerInfo playerInfo) {
		super.setData(playerInfo);
		if (playerInfo == null) {
			// INVISIBLE rather than GONE keeps the row's space, so an empty slot does not shift
			// the layout.
			setVisibility(View.INVISIBLE);
		} else {
			setVisibility(View.VISIBLE);
			// String.valueOf is needed because passing the int directly would pick the setText
			// overload that treats it as a string resource id.
			rankView.setText(String.valueOf(playerInfo.rank));
			nameView.setText(playerInfo.name);
			// A level of 12, for example, shows as "Lv12".
			levelView.setText("Lv" + playerInfo.level);
		}
	}

	@Override
	public void setData(Object data) {
		setPlayerInfo((LadderPlayerInfo) data);
	}
}
