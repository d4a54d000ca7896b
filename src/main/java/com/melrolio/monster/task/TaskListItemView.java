/*
 * Row view for a task list: bind shows the task title and picks both its icon and its title color
 * from the ongoing flag. setData casts its argument and forwards to bind.
 */
package com.melrolio.monster.task;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrolio.gameframework.GameFramework;
import com.melrolio.monster.R;
import com.melrolio.monster.data.TaskItem;
import com.melrolio.widget.ListViewItemView;

public class TaskListItemView extends ListViewItemView
{

    private ImageView iconView;
    private TextView titleView;

    public TaskListItemView(Context context)
    {
        super(context);
    }

    @Override
    protected void init()
    {
        inflateLayout(R.layout.task_list_item);

        iconView = (ImageView) this.findViewById(R.id.TaskIconImage);
        titleView = (TextView) this.findViewById(R.id.TaskTitleText);
    }

    public void bind(TaskItem item)
    {
        super.setData(item);

        // Ongoing tasks get the red dot and the ongoing text color. Other tasks get the gray card
        // and the same text color the rank rows use.
        iconView.setImageResource(item.ongoing ? R.drawable.red_dot : R.drawable.card_gray);
        titleView.setText(item.title);
        titleView.setTextColor(GameFramework.getColor(item.ongoing ? R.color.task_ongoing_text_color : R.color.rank_item_text_color));
    }

    @Override
    public void setData(Object data)
    {
        bind((TaskItem) data);
    }
}
