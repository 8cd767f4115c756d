/*
 * Loading dialog styled with R.style.Dialog that outside touches do not dismiss, and whose message
 * line can be replaced after construction through setMessage.
 */
package com.utils.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.calberio.portal.R;

public class DialogLoading extends Dialog {
    private TextView textView;
    public DialogLoading(Context context){
        super(context, R.style.Dialog);
        setContentView(R.layout.loading_custom);

        this.setCanceledOnTouchOutside(false);
        // Looked up once here; if loading_custom has no loading_text view, this is null and
        // setMessage throws.
        textView=(TextView)findViewById(R.id.loading_text);
    }

    public void setMessage(String message){
        textView.setText(message);
    }
    public void showMessage(String message){
        setMessage(message);
    }
}
