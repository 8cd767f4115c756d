/*
 * A bottom dialog holding a comment input, the user's avatar and a send button. Views are built in
 * the constructor, so setters such as setHint, setText and setSendClickListener can be chained
 * right after construction. Construction focuses the input and shows the soft keyboard after 300
 * ms; dismissing hides the keyboard, and the back key in the input dismisses the dialog.
 */
package com.calberio.portal.vod.question;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.model.ApiClient;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;

import org.json.JSONObject;

public class ReplyDialog extends Dialog {

    private ImageView headImage;
    EditText editText;
    private TextView sendText;
    private LinearLayout replyLayout;

    ReplyListener listener;

    /**
     * Used for the API client, sizes, backgrounds and keyboard handling.
     */
    Activity activity;

    public ReplyDialog(Activity activity) {
        super(activity, R.style.ReplyDialogStyle);
        this.activity = activity;

        setupViews();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The keyboard is hidden after the dialog closes, whatever path called dismiss, including
        // the back key listener.
        CommonUtils.hideKeyboard(this.activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void setupViews() {
        this.setContentView(R.layout.layout_bar_reply_dialog);

        Window win = this.getWindow();
        win.setGravity(Gravity.BOTTOM);
        // 设置横向全屏
        WindowManager.LayoutParams lp = win.getAttributes();
        // Full width at the bottom edge; the height stays as the layout and theme give it.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);

        // 自定义动画
        win.setWindowAnimations(R.style.AnimBottomNone);

        headImage = (ImageView) findViewById(R.id.head_img);
        editText = (EditText) findViewById(R.id.bar_edit);
        sendText = (TextView) findViewById(R.id.send_tv);
        replyLayout = (LinearLayout) findViewById(R.id.reply_layout);

        replyLayout
                .setBackground(DrawableUtils.strokedSelectorHexPair(activity, CommonUtils.dpToPx(this.activity, 50), "#ffffff", "#6f90a2", CommonUtils.dpToPx(this.activity, 1)));

        // User type 3 takes the avatar from the user object inside the stored user info; other
        // types use the current user. If neither yields an object, the avatar is left unset.
        JSONObject userInfo = null;
        int userType = ApiClient.getInstance(activity).getUserType();
        if (userType == 3) {
            JSONObject data = ApiClient.getInstance(activity).loadUserInfo();
            if (data != null) {
                userInfo = data.optJSONObject("user");
            }
        } else {
            userInfo = ApiClient.getInstance(activity).getCurrentUser();
        }

        if (userInfo != null) {
            ImageLoaderUtils.displayImageByType(userInfo.optString("head_img"), headImage, 3);
        }

        // 获取焦点
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // Focus is requested now; the keyboard is shown 300 ms later by a posted task that targets
        // this input.
        editText.requestFocus();

        // 延迟弹出软键盘
        new Handler().postDelayed(new ShowKeyboardRunnable(this), 300);

        editText.setOnKeyListener(new DismissOnBackKeyListener(this));

        editText.addTextChangedListener(new ReplyTextWatcher(this));
    }

    public void setListener(ReplyListener listener) {
        this.listener = listener;
    }

    public ReplyDialog setHint(String hint) {
        editText.setHint(hint);
        return this;
    }

    public ReplyDialog setText(String text) {
        editText.setText(text);
        // Puts the cursor at the end of non-empty text; empty or null text skips this.
        if (!TextUtils.isEmpty(text)) {
            editText.setSelection(text.length());
        }

        return this;
    }

    /**
     * Same setup as the public constructor but with a caller-chosen theme; it can only be called
     * from inside this class.
     */
    private ReplyDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;

        setupViews();
    }

    public String getText() {
        return editText.getText().toString();
    }

    public ReplyDialog setSendClickListener(View.OnClickListener clickListener) {
        sendText.setOnClickListener(clickListener);
        return this;
    }

    public ReplyDialog loadHeadImage(String url) {
        ImageLoaderUtils.displayImageByType(url, headImage, 3);
        return this;
    }

    public interface ReplyListener {
        void onSend(String text);
    }
}
