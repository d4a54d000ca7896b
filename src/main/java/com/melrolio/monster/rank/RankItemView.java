/*
 * Row view for a ranking list: bind writes a RankItem's title, detail and value into three text
 * fields, all in one color chosen by the item's selected flag. setData casts its argument and
 * forwards to bind.
 */
package com.melrolio.monster.rank;

import android.content.Context;
import android.widget.TextView;

import com.melrolio.gameframework.GameFramework;
import com.melrolio.monster.R;
import com.melrolio.monster.data.RankItem;
import com.melrolio.widget.ListViewItemView;

public class RankItemView extends ListViewItemView
{
    public RankItemView(Context context)
    {
        super(context);
        
    }

    private TextView titleView;
    private TextView detailView;
    private TextView valueView;
    
    /**
     * Text and color are always set together, and bind sets all three fields, so a reused row
     * keeps no color from an earlier item.
     */
    private void setTextAndColor(TextView textView, String text, int color)
    {
        textView.setText(text);
        textView.setTextColor(color);
    }
    
    @Override
    protected void init()
    {
        inflateLayout(R.layout.rank_item);
        
        titleView = (TextView)this.findViewById(R.id.TitleText);
        detailView = (TextView)this.findViewById(R.id.DetailText);
        valueView = (TextView)this.findViewById(R.id.ValueText);
    }

    public void bind(RankItem item)
    {
        // This calls the base setData directly, because calling this.setData here would go back
        // into bind and recurse without end.
        super.setData(item);
        
        int color;
        if (item.selected)
        {
            color = GameFramework.getColor(R.color.rank_item_text_selected_color);
        }
        else
        {
            color = GameFramework.getColor(R.color.rank_item_text_color);
        }
        setTextAndColor(titleView, item.title, color);
        setTextAndColor(detailView, item.detail, color);
        setTextAndColor(valueView, item.value, color);
    }

    @Override
    public void setData(Object data)
    {
        bind((RankItem)data);
    }

}
