/*
 * Pairs an ExpandableTextView with a view_more toggle icon, both inflated from
 * expandable_text_layout. Once the text is laid out, the icon is visible only if the text has more
 * than three lines. Tapping the icon plays a shrink or grow animation, chosen by the text view's
 * isExpanded() state, and swaps the icon image. setText applies a fixed 16 sp size, which is
 * replaced by 14 dip and fresh layout params when the push flag was set earlier. HTML link
 * rendering into another TextView and a regex URL extractor sit alongside and share no state with
 * the layout.
 */
package com.utils.widget;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberio.portal.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpandableLayout extends LinearLayout {
    ExpandableTextView textView;
    View contentView;
    boolean expanded;

    Context context;
    public ExpandableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Must be assigned before initView, which inflates the layout and loads the animations
        // with this context.
        this.context=context;
        initView();
    }

    public void initView() {
        // With this view as root, inflate attaches the layout and returns the root itself, so
        // contentView is this LinearLayout and later lookups search its children.
        contentView = inflate(context, R.layout.expandable_text_layout, this);
        textView = (ExpandableTextView) contentView.findViewById(R.id.expandText);

        contentView.findViewById(R.id.view_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch follows the text view's own flag, which changes only through
                // ExpandableTextView.setExpandable or setMaxLine, not through this handler.
                if (textView.isExpanded()) {
                    Animation animationBig = AnimationUtils.loadAnimation(context, R.anim.anim_small);
                    textView.startAnimation(animationBig);

                    expanded = false;
                    contentView.findViewById(R.id.view_more).setVisibility(VISIBLE);
                    ((ImageView)contentView.findViewById(R.id.view_more)).setImageResource(R.mipmap.ic_open_drawer);

                } else {
                    Animation animationBig = AnimationUtils.loadAnimation(context, R.anim.anim_big);
                    textView.startAnimation(animationBig);

                    expanded = true;
                    contentView.findViewById(R.id.view_more).setVisibility(VISIBLE);
                    ((ImageView)contentView.findViewById(R.id.view_more)).setImageResource(R.mipmap.ic_close_drawer);
                }


            }
        });

        // Before the first layout getLineCount() is 0, so the check moves into a listener that
        // runs again on every later layout, for example after setText changes the text.
        if (textView.getLineCount() == 0) {
            textView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right,
                                           int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // More than three lines, the text view's collapsed limit, shows the icon;
                    // INVISIBLE rather than GONE keeps the icon's space in the layout.
                    if (textView.getLineCount() > 3) {
                        contentView.findViewById(R.id.view_more).setVisibility(VISIBLE);
                    }else {
                        contentView.findViewById(R.id.view_more).setVisibility(INVISIBLE);
                    }
                }
            });
        }else {
            if (textView.getLineCount() > 3) {
                contentView.findViewById(R.id.view_more).setVisibility(VISIBLE);
            }else {
                contentView.findViewById(R.id.view_more).setVisibility(INVISIBLE);
            }
        }
    }

    public ExpandableTextView getTextView() {
        return textView;
    }

    /**
     * Read by both setText overloads, so it must be set before them to get the compact style.
     */
    private boolean push;
    public void setIsPush(boolean isPush) {
        this.push=isPush;
    }

    OnTextClickListener textClickListener;
    public void setOnTextClickLisenter(OnTextClickListener listener) {
        this.textClickListener = listener;
    }

    String text = "";
    /**
     * Size first becomes 16 scaled pixels, the unit of one-argument setTextSize, then 14 dip for
     * push; the new RelativeLayout params replace the text view's existing ones, dropping their
     * margins and rules.
     */
    public void setText(String text) {
        textView.setText(text);
        textView.setTextSize(16);

        if (push) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            params.topMargin=0;
            textView.setLayoutParams(params);
        }
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextGravity(int gravity) {
        if (textView != null) {
            textView.setGravity(gravity);
        }
    }
    /**
     * Same styling steps as setText(String); a change to one overload needs the same change in the
     * other.
     */
    public void setText(Spanned spanned) {
        textView.setText(spanned);
        textView.setTextSize(16);

        if (push) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            params.topMargin=0;
            textView.setLayoutParams(params);
        }
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    public ExpandableLayout(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public interface OnTextClickListener{
        void onClick(View view);
    }

    /**
     * Renders html into the given TextView, then rebuilds the text so each URLSpan becomes a
     * UrlClickableSpan over the same range; clearSpans also drops other HTML styling such as bold,
     * so only the link ranges keep spans.
     */
    public void setLinkedHtml(String html,TextView tvNewContent) {
        tvNewContent.setText((Spannable) Html.fromHtml(html));
        // LinkMovementMethod routes taps to the clickable spans set below; without it the links
        // would not react.
        tvNewContent.setMovementMethod(LinkMovementMethod.getInstance());

        CharSequence text = tvNewContent.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) tvNewContent.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();
            for (URLSpan url : urls) {
                UrlClickableSpan myURLSpan = new UrlClickableSpan(
                        url.getURL());
                // Start and end come from sp, the original text, which has the same characters as
                // style, so the ranges line up.
                style.setSpan(myURLSpan, sp.getSpanStart(url),
                        sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvNewContent.setText(style);
        }
        this.invalidate();
    }

    /**
     * Tapping a link only prints its URL to standard output; no navigation is started.
     */
    private class UrlClickableSpan extends ClickableSpan {
        private String url;

        UrlClickableSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            System.out.println("===" + url);
        }
    }

    public static List<String> extractUrls(String input) {
        List<String> result = new ArrayList<String>();

        String REGEX = "((http|https)://|www)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?";
        Pattern p = Pattern.compile(REGEX,Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(input);
        while (m.find()) {
            if (m.group().indexOf("www")==0) {
                result.add("http://"+m.group());
            }else {
                result.add(m.group());
            }
        }
        return result;
    }
}
