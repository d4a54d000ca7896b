/*
 * Shows a friend row for either of two data types. An OnlineFriend gets a status avatar, its name
 * and its level. Any other data is treated as a FriendEntry: the avatar is hidden, and a mark may
 * be shown, dimmed by a color filter when it is not active.
 */
package com.melrolio.monster.friend;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrolio.monster.R;
import com.melrolio.monster.data.FriendEntry;
import com.melrolio.monster.data.FriendStatus;
import com.melrolio.monster.data.OnlineFriend;
import com.melrolio.util.Analytics;
import com.melrolio.widget.ListViewItemView;

public class FriendItemView extends ListViewItemView {
	private ImageView avatarView;
	private TextView nameView;
	private TextView levelView;
	private ImageView statusMarkView;

	public FriendItemView(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		inflateLayout(R.layout.friend_view);
		avatarView = (ImageView) findViewById(R.id.avatar);
		nameView = (TextView) findViewById(R.id.name);
		levelView = (TextView) findViewById(R.id.level);
		statusMarkView = (ImageView) findViewById(R.id.vip);
	}

	@Override
	public void setData(Object data) {
		super.setData(data);
		// The mark is hidden first so a row that earlier showed a marked entry does not keep the
		// mark for an online friend or an unmarked entry.
		statusMarkView.setVisibility(View.INVISIBLE);
		if (data instanceof OnlineFriend) {
			OnlineFriend friend = (OnlineFriend) data;
			// The avatar is f_9 for ONLINE and f_10 for every other status.
			avatarView.setImageResource(friend.getStatus() == FriendStatus.ONLINE ? R.drawable.f_9
					: R.drawable.f_10);
			avatarView.setVisibility(View.VISIBLE);
			nameView.setText(friend.getName());
			levelView.setText("Lv" + friend.getLevel());
		} else {
			// Data that is neither an OnlineFriend nor a FriendEntry throws ClassCastException
			// here.
			FriendEntry entry = (FriendEntry) data;
			avatarView.setVisibility(View.INVISIBLE);
			nameView.setText(entry.name);
			levelView.setText("Lv" + entry.level);
			if (entry.hasMark()) {
				statusMarkView.setVisibility(View.VISIBLE);
				if (entry.isMarkActive()) {
					// The filter is cleared for the same reason the mark is reset above: a reused
					// row may still carry the dimming filter.
					statusMarkView.setColorFilter(null);
				} else {
					statusMarkView.setColorFilter(Analytics.colorFilter);
				}
			}
		}
	}
}
