/*
 * Renders one world boss slot: the owner name, the boss title, a level-based animated icon, an HP
 * bar, the attack count with its recovery timer, and the time left until reset. setBoss fills the
 * static parts and then calls updateCooldown, which the owning line also calls repeatedly to tick
 * the timers. That method changes the WorldBossData it reads from the inherited data field: it
 * grants recovered attacks and extends the attack timer. It returns early when data is null.
 */
package com.melrolio.monster.activity.worldboss;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrolio.gameframework.GameFramework;
import com.melrolio.monster.Monster;
import com.melrolio.monster.R;
import com.melrolio.monster.data.BossConfig;
import com.melrolio.monster.data.CurrentPlayer;
import com.melrolio.monster.data.WorldBossData;
import com.melrolio.util.Analytics;
import com.melrolio.widget.MelrolioTextView;
import com.melrolio.widget.ListViewItemView;

public class WorldBossItemView extends ListViewItemView {
	private ImageView bossIconView;
	private MelrolioTextView nameView;
	private TextView titleView;
	private View hpBarView;

	private TextView resetTimeView;
	private TextView cooldownView;
	private TextView countView;

	public WorldBossItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private int getColor(int id) {
		return GameFramework.getColor(id);
	}

	private String formatString(int id, Object... args) {
		return GameFramework.getString(id, args);
	}

	/**
	 * Turns a millisecond duration into text, clamping negatives to zero. For example, 90,061,000
	 * ms is 90,061 s, which gives 1 s, 1 min and 25 h, so day is 1 and only the day format is
	 * used. 3,723,000 ms gives 1 h 2 min 3 s with day 0, so the hour:minute:second format is used.
	 */
	private String formatDuration(long future) {
		long remaining = 0;
		if (future > remaining) {
			remaining = future;
		}
		remaining /= 1000;
		long second = remaining % 60;
		remaining /= 60;
		long minute = remaining % 60;
		remaining /= 60;
		long hour = remaining % 24;
		long day = remaining / 24;
		if (day < 1) {
			return formatString(R.string.attr_time_format, hour, minute, second);
		} else {
			return formatString(R.string.attr_day_only_format, day);
		}
	}

	/**
	 * The animation image's drawable must be an AnimationDrawable, or the cast throws.
	 */
	private void startIconAnimation() {
		ImageView imageView = (ImageView) findViewById(R.id.animation);
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
		animationDrawable.start();
	}

	@Override
	protected void init() {
		inflateLayout(R.layout.worldboss_view);
		nameView = (MelrolioTextView) findViewById(R.id.player_name);
		titleView = (TextView) findViewById(R.id.boss_name);
		resetTimeView = (TextView) findViewById(R.id.cooldown);
		bossIconView = (ImageView) findViewById(R.id.icon);
		hpBarView = findViewById(R.id.hp);

		cooldownView = (TextView) findViewById(R.id.attack_cd);
		countView = (TextView) findViewById(R.id.attack_count);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		// The listener is attached to the boss icon only, not to the whole view. bossIconView must
		// already have been set by init.
		bossIconView.setOnClickListener(new BossClickListener(this, listener));
	}

	public void setBoss(WorldBossData boss) {
		super.setData(boss);
		if (boss == null) {
			setVisibility(View.INVISIBLE);
		} else {
			setVisibility(View.VISIBLE);
			nameView.setText(boss.ownerName);
			BossConfig config = BossConfig.get(boss.bossId);
			titleView.setText(config.name);
			// the current player's own boss is highlighted
			if (boss.ownerId == CurrentPlayer.getPlayerId()) {
				nameView.setTextColor(getColor(R.color.green));
				nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Monster.dpToPixels(15));
			} else {
				nameView.setTextColor(getColor(R.color.text_white));
				nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Monster.dpToPixels(12));
			}
			int iconResId;
			// Levels up to 10 use icon 1, 11 to 15 use icon 2, 16 to 20 use icon 3, and anything
			// above 20 uses icon 4.
			if (boss.level <= 10) {
				iconResId = R.drawable.worldboss_icon1;
			} else if (boss.level <= 15) {
				iconResId = R.drawable.worldboss_icon2;
			} else if (boss.level <= 20) {
				iconResId = R.drawable.worldboss_icon3;
			} else {
				iconResId = R.drawable.worldboss_icon4;
			}
			bossIconView.setImageResource(iconResId);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hpBarView.getLayoutParams();
			// The bar width scales 64.5 dp by the HP fraction; for example, hp 50 of maxHp 200
			// gives 16.125 dp. Multiplying by 64.5 first makes the division floating point, so
			// integer HP values do not truncate to zero.
			layoutParams.width = Monster.dpToPixels(64.5 * boss.hp / boss.maxHp);
			hpBarView.setLayoutParams(layoutParams);
			startIconAnimation();
			// This runs after the super.setData call at the top, so updateCooldown sees this boss
			// in data.
			updateCooldown();
		}
	}

	@Override
	public void setData(Object data) {
		setBoss((WorldBossData) data);
	}

	void adjustLeftMargin() {
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
		// Centers three 130 dp slots across the screen width. For example, on a 1080 px screen
		// where 130 dp is 260 px, the margin is (1080 − 780) / 2 = 150 px. The view's layout
		// params must be MarginLayoutParams, or the cast fails.
		layoutParams.leftMargin = (Analytics.getScreenWidth() - Monster.dpToPixels(130) * 3) / 2;
		setLayoutParams(layoutParams);
	}

	/**
	 * Refreshes the attack count and timers. Returns true when the boss has
	 * expired and this view has just been hidden.
	 */
	boolean updateCooldown() {
		if (data == null) {
			return false;
		}
		boolean reset = false;
		WorldBossData boss = (WorldBossData) data;
		// The result is true only on the visible-to-hidden transition, so later calls for a boss
		// that is already hidden return false.
		if (boss.resetTimer.isExpired()) {
			if (getVisibility() == View.VISIBLE) {
				setVisibility(View.INVISIBLE);
				reset = true;
			}
		} else {
			// one attack is recovered every two hours, up to five
			if (boss.attackTimer.isExpired() && boss.attackCount < 5) {
				boss.attackCount++;
				boss.attackTimer.setRemainingTime(boss.attackTimer.getRemainingTime() + 2 * 60 * 60 * 1000);
			}
			// Shown as, for example, "3 / 5".
			countView.setText(String.format("%1$d / %2$d", boss.attackCount, 5));
			// Below the cap, the timer row is shown: red when no attacks are left, yellow
			// otherwise. At five attacks the whole row is GONE.
			if (boss.attackCount < 5) {
				((View) cooldownView.getParent()).setVisibility(View.VISIBLE);
				cooldownView.setText(formatDuration(boss.attackTimer.getRemainingTime()));
				if (boss.attackCount == 0) {
					cooldownView.setTextColor(0xFFFF0000);
				} else {
					cooldownView.setTextColor(getColor(R.color.text_yellow));
				}
			} else {
				((View) cooldownView.getParent()).setVisibility(View.GONE);
			}
			resetTimeView.setText(formatString(R.string.worldboss_reset_time,
					formatDuration(boss.resetTimer.getRemainingTime())));
		}
		return reset;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Restarts the icon animation each time window focus changes, whether focus is gained or
		// lost.
		startIconAnimation();
	}
}
