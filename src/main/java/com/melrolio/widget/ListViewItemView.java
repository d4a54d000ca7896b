/*
 * Abstract RelativeLayout base for list rows that carries an arbitrary data object. Every
 * constructor calls the subclass's init, and subclasses can inflate a layout into themselves with
 * inflateLayout.
 */
package com.melrolio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

/**
 * Base class for list view item wrapper.
 */
public abstract class ListViewItemView extends RelativeLayout {
	protected Object data;

	public ListViewItemView(Context context) {
		super(context);
		init();
	}

	public ListViewItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ListViewItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ListViewItemView(Context context, Object data) {
		// init runs inside this(context) before setData, so init always sees data as null here.
		this(context);
		setData(data);
	}

	protected abstract void init();

	public void setData(Object data) {
		this.data = data;
	}

	protected final void inflateLayout(int layout_id) {
		// Passing this as the root attaches the inflated views directly as children of the item.
		LayoutInflater.from(getContext()).inflate(layout_id, this);
	}

	public final Object getData() {
		return data;
	}
}
