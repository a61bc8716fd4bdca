/*
 * Title bar that inflates R.layout.headerbar into itself and keeps references to its left and
 * right icons, its title text and its logo. The title text and the logo take turns: setTitle shows
 * the text and hides the logo, and showLogo does the reverse.
 */
package com.minetix.jpy.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minetix.jpy.R;

/**
 * 自定义标题栏
 */
public class HeaderBar extends LinearLayout {
    private Context context;
    private ImageView left,right,logo;
    private TextView title;

    public HeaderBar(Context c , AttributeSet attrs) {
        super(c, attrs);
        context=c;
        init();
    }

    private void init()
    {
        // inflate attaches the layout's views as children of this bar, which is why findViewById
        // on this bar finds them. Each of the four ids has to exist in that layout, or its field
        // stays null.
        inflate(context,R.layout.headerbar,this);
        left = (ImageView) findViewById(R.id.headerbar_left);
        title = (TextView) findViewById(R.id.headerbar_title);
        right = (ImageView) findViewById(R.id.headerbar_right);
        logo = (ImageView) findViewById(R.id.headerbar_logo);
    }

    public void setLeftImage(int id)
    {
        left.setImageResource(id);
    }
    public void setRightImage(int id)
    {
        right.setImageResource(id);
    }
    /**
     * The logo is set to GONE, so it takes no space while the title is shown.
     */
    public void setTitle(String str)
    {
        title.setText(str);
        logo.setVisibility(GONE);
        title.setVisibility(VISIBLE);
    }
    public void showLogo()
    {
        title.setVisibility(GONE);
        logo.setVisibility(VISIBLE);
    }

    /**
     * Hidden side icons use INVISIBLE rather than GONE, so they keep their space in the layout.
     */
    public void showLeftImage(boolean isShow)
    {
        if(isShow)
        {
            left.setVisibility(VISIBLE);
        }
        else
            left.setVisibility(INVISIBLE);
    }
    public void showRightImage(boolean isShow)
    {
        if(isShow)
            right.setVisibility(VISIBLE);
        else
            right.setVisibility(INVISIBLE);
    }
    public void setLeftOnClickListener(View.OnClickListener onClickLintener)
    {
        left.setOnClickListener(onClickLintener);
    }
    public void setRightOnClickListener(View.OnClickListener onClickListener)
    {
        right.setOnClickListener(onClickListener);
    }
}
