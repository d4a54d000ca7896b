/*
 * Shows one ladder match log entry as a list row: the opponent name, a detail line, and a result
 * label colored by the match outcome. setData casts its argument and routes through setEntry,
 * which also passes the entry to the superclass.
 */
package com.melrolio.monster.activity.ladder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melrolio.gameframework.GameFramework;
import com.melrolio.monster.R;
import com.melrolio.monster.data.LadderLogEntry;
import com.melrolio.widget.ListViewItemView;

public class LadderLogView extends ListViewItemView {
	private TextView resultView;
	private TextView nameView;
	private TextView infoView;

	public LadderLogView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LadderLogView(Context context, LadderLogEntry entry) {
		super(context, entry);
	}

	@Override
	protected void init() {
		inflateLayout(R.layout.ladder_log_view);
		resultView = (TextView) findViewById(R.id.result);
		nameView = (TextView) findViewById(R.id.opponent_name);
		infoView = (TextView) findViewById(R.id.info);
	}

	public void setEntry(LadderLogEntry entry) {
		super.setData(entry);
		nameView.setText(entry.opponentName);
		infoView.setText(entry.getDetail());
		// A win shows the victory string in the framework's green. Any other result shows the loss
		// string in opaque red (alpha ff).
		if (entry.won) {
			resultView.setText(R.string.victory);
			resultView.setTextColor(GameFramework.getColor(R.color.green));
		} else {
			resultView.setText(R.string.lose2);
			resultView.setTextColor(0xffff0000);
		}
	}

	@Override
	public void setData(Object data) {
		// Data that is not a LadderLogEntry throws ClassCastException here. A null entry fails in
		// setEntry when its fields are read.
		setEntry((LadderLogEntry) data);
	}
}
