/*
 * Activity that puts subclass layouts inside a shared navbar layout. onCreate calls setContentView
 * while contentLayout is still null, so activity_navbar becomes the window content. After that,
 * every setContentView call adds the given layout to the content frame instead of replacing the
 * window. The title comes from the EXTRA_TITLE extra.
 */
package com.calberio.portal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NavbarActivity
        extends BaseActivity
{
    public static final String EXTRA_TITLE = "title";

    protected FrameLayout contentLayout;
    protected Intent intent;

    /**
     * An Integer is treated as a string resource id; any other value is shown as text. For example
     * setTitleText(5L) shows "5", because a Long is not an Integer, and null shows "null".
     */
    protected void setTitleText(Object cValue)
    {
        if(cValue instanceof Integer)
        {
            titleView.setText(getString(Integer.parseInt("" + cValue)));
        }
        else
        {
            titleView.setText("" + cValue);
        }
    }
    protected TextView titleView;
    protected TextView rightTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // contentLayout is still null at this point, so the override passes this call to the
        // platform.
        setContentView(R.layout.activity_navbar);

        contentLayout= (FrameLayout)this.findViewById(R.id.layout_activity);
        titleView= (TextView)this.findViewById(R.id.navbar_top_title);
        rightTextView = (TextView)this.findViewById(R.id.navbar_top_right_text);

        intent = getIntent();
        if(this.intent!=null)
        {
            if(titleView!=null)
            {
                // getStringExtra returns null when the extra is missing, and setText(null) shows
                // an empty title.
                titleView.setText(this.intent.getStringExtra(EXTRA_TITLE));
            }
        }
    }

    @Override
    public void setContentView(int layoutResId)
    {
        if(this.contentLayout==null)
        {
            super.setContentView(layoutResId);
        }
        else
        {
            View view= View.inflate(this, layoutResId, null);
            // Each call adds another child to the FrameLayout, so repeated calls stack layouts on
            // top of each other.
            this.contentLayout.addView(view);
        }
    }

    @Override
    public void setContentView(View view)
    {
        if(this.contentLayout==null)
        {
            super.setContentView(view);
        }
        else
        {
            this.contentLayout.addView(view);
        }
    }
}
