/*
 * Edit text with a drop-down button that shows a list of choices in a popup and copies the picked
 * item's text into the field. The constructor inflates the edit layout and a separate list view
 * and reads the icon, width-mode and hint attributes. onFinishInflate binds the child views and
 * listeners, and setAdapter fills the list and creates the popup. The button does nothing until
 * setAdapter has run, and getText needs onFinishInflate to have bound the edit text.
 */
package com.calberio.portal.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.calberio.portal.R;

public class DropEditText extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    private EditText editText;
    private ImageView dropImage;
    private WrapListView listView;
    private PopupWindow popup;
    private int iconRes;
    private int listWidthMode;
    private String hint;

    public DropEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.edit_layout, this);
        listView = (WrapListView) LayoutInflater.from(context).inflate(R.layout.pop_view,null);

        //读取属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DropEditText, defStyle, 0);
        // Attributes are read by position in the DropEditText styleable: the icon resource
        // (default arrow), the list width mode (default 0) and the hint.
        iconRes = ta.getResourceId(0, R.drawable.icon_list_arrow_next);
        listWidthMode = ta.getInt(1, 0);
        hint = ta.getString(2);
        ta.recycle();
    }

    public String getText(){
        return editText.getText().toString();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dropview_image:
                if (popup == null) {
                    return;
                }
                if (popup.isShowing()) {
                    popup.dismiss();
                } else {
                    // Anchors the popup under this whole view, 5 pixels lower. A second tap on the
                    // button closes it.
                    popup.showAsDropDown(this, 0, 5);
                }
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        editText = (EditText) findViewById(R.id.dropview_edit);
        dropImage = (ImageView) findViewById(R.id.dropview_image);
        // Selecting all on focus lets typing replace a picked value at once.
        editText.setSelectAllOnFocus(true);

        dropImage.setImageResource(iconRes);//设置下拉按钮的图片
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
        dropImage.setOnClickListener(this);//设置下拉按钮的点击事件
        listView.setOnItemClickListener(this);//设置下拉菜单列表项的点击事件


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item's toString becomes the text, so the adapter's items must render as the value
        // wanted in the field.
        editText.setText(listView.getAdapter().getItem(position).toString());
        popup.dismiss();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        //调整下拉窗口的宽度
        if(changed && listWidthMode == 0){
            listView.setListWidth(getMeasuredWidth());
        }
    }

    public void setAdapter(BaseAdapter adapter){
        listView.setAdapter(adapter);
        // Replaces any earlier popup. The popup gets a transparent background and is focusable, so
        // it receives input while open.
        popup = new PopupWindow(listView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setFocusable(true);
    }

}
