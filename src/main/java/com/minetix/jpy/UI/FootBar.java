/*
 * Horizontal tab bar that wraps each added icon in its own weight-1 RelativeLayout cell, centred
 * inside it. Each add returns the new item's index, which is also its position in arrayList and
 * the cell's view id. A click reads that id back and, when it differs from the current item, marks
 * only that icon selected and then notifies the listener.
 */
package com.minetix.jpy.UI;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class FootBar extends LinearLayout implements View.OnClickListener {
    private ArrayList<ImageView> arrayList;
    private FootBarOnSelectListener footBarOnSelectListener;
    private Context context;

    public FootBar(Context c,AttributeSet attrs) {
        super(c, attrs);
        context = c;
        init();
    }
    private void init()
    {
        arrayList = new ArrayList<ImageView>();
    }
    /**
     * Starts at 0, so item 0 counts as current before any setCurrentItem call, and clicking it
     * then does not notify the listener.
     */
    private int itemId = 0;
    public int addImageDrawble(Drawable drawable)
    {
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(drawable);
        return addImageView(imageView);
    }
    public int addImageResource(int resources)
    {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(resources);
       return addImageView(imageView);
    }
    public int addImageView(ImageView imageView)
    {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setLayoutParams(params);

        // The cell is created while itemCount still holds the old count, so the cell id, the list
        // position and the returned index all match; the third icon added gets 2 for all three.
        addRelativeLayout().addView(imageView);
        arrayList.add(itemCount, imageView);
        itemCount++;
        return itemCount-1;
    }
    private RelativeLayout addRelativeLayout()
    {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        params.weight = 1;
        relativeLayout.setLayoutParams(params);
        relativeLayout.setOnClickListener(this);
        // the view id carries the item index for onClick
        relativeLayout.setId(itemCount);
        addView(relativeLayout);
        return relativeLayout;

    }
    private int itemCount = 0;

    public int getItemId() {
        return itemId;
    }
    public int getItemCount()
    {
        return itemCount;
    }
    /**
     * Does nothing while the bar is empty. Otherwise itemId must be below itemCount, because
     * ArrayList.get throws for any other index. All icons are cleared before one is selected, so
     * at most one icon is ever selected.
     */
    public void setCurrentItem(int itemId)
    {

        if(itemCount!=0)
        {
            for(int i = 0 ; i < arrayList.size();i++)
            {
                arrayList.get(i).setSelected(false);
            }
            arrayList.get(itemId).setSelected(true);
            this.itemId = itemId;
        }
    }
    public interface FootBarOnSelectListener
    {
        void onSelect(int itemId);
    }
    public void setFootBarOnSelectListener(FootBarOnSelectListener onSelectListener)
    {
        footBarOnSelectListener = onSelectListener;
    }
    private void onSelect(int itemId)
    {

        // setCurrentItem runs before the listener is called, so getItemId already returns the new
        // index inside onSelect.
        if(itemId!=this.itemId)
        {
            setCurrentItem(itemId);
            footBarOnSelectListener.onSelect(itemId);
        }
    }

    @Override
    public void onClick(View v) {
        onSelect(v.getId());
    }
}
