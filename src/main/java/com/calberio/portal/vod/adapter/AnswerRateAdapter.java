/*
 * Fills the per-option statistics list under a question. Each row shows an option's title, how
 * many times it was tried, and a bar plus percentage for its share of first choices out of
 * questionTotal. Bar and label colours depend on whether the option is a correct answer. Left
 * padding then moves the label to sit just past the bar's end or, for longer bars, inside the bar
 * in white.
 */
package com.calberio.portal.vod.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utils.CommonUtils;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;

class AnswerRateAdapter extends BaseAdapter {
    final VodQuestionAdapter.QuestionItemHolder holder;
    final JSONArray answers;
    /**
     * Sum of every option's firstCount as computed by VodQuestionAdapter, so the rows' shares add
     * up to one; zero means no first choices were made, and every row then shows an empty bar and
     * 0.0%.
     */
    final int questionTotal;

    AnswerRateAdapter(VodQuestionAdapter.QuestionItemHolder holder, JSONArray answers, int questionTotal) {
        this.holder = holder;
        this.answers = answers;
        this.questionTotal = questionTotal;
    }

    @Override
    public int getCount() {
        return this.answers == null ? 0 : this.answers.length();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates only when the list passes no view to recycle.
        if (view == null) {
            view = LayoutInflater.from(this.holder.getContext()).inflate(R.layout.item_questio_answer_rate, null);
        }
        JSONObject answer = this.answers.optJSONObject(i);
        int totalCount = answer.optInt("totalCount");
        int firstCount = answer.optInt("firstCount");
        TextView titleView = (TextView) view.findViewById(R.id.title_tv);
        TextView tryView = (TextView) view.findViewById(R.id.try_tv);
        TextView rateView = (TextView)view.findViewById(R.id.rate_tv);
        titleView.setText(answer.optString("title"));
        tryView.setText("共嘗試 " + totalCount + " 次");
        ProgressBar progressBar= (ProgressBar)view.findViewById(R.id.progressbar);
        if (answer.optInt("hasCorrectAnswer") == 1) {
            progressBar.setProgressDrawable(this.holder.getContext().getResources().getDrawable(R.drawable.layer_list_progress_green));
            rateView.setTextColor(Color.parseColor("#31bea2"));
        } else {
            progressBar.setProgressDrawable(this.holder.getContext().getResources().getDrawable(R.drawable.layer_list_progress_purple));
            rateView.setTextColor(Color.parseColor("#ff6a95"));
        }

        if (this.questionTotal != 0) {
            float ratio = ((float) firstCount) / ((float) this.questionTotal);
            // Progress is the share in thousandths: firstCount 3 of questionTotal 8 gives ratio
            // 0.375 and progress 375, and the label, rounded half up to three places, reads 37.5%.
            int progress = (int)(1000.0f * ratio);
            progressBar.setProgress(progress);
            rateView.setText((new BigDecimal((double)ratio).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue() * 100.0f) + "%首選");
            // place the rate label beside the bar end, or inside the bar when it is long enough
            ratio = ratio * ((float)(((Activity)this.holder.getContext()).getWindowManager().getDefaultDisplay().getWidth() - CommonUtils.dpToPx(this.holder.getContext(), 167.0f)));
            // ratio has just become the bar end in pixels, the share of the screen width minus
            // 167dp; below a third the label goes 3dp right of that point, and at progress zero it
            // stays at the start.
            if (progress < 333) {
                if (progress != 0) {
                    rateView.setPadding(((int) ratio )+ CommonUtils.dpToPx(this.holder.getContext(), 3.0f), 0, 0, 0);
                } else {
                    rateView.setPadding(0, 0, 0, 0);
                }
            } else {
                // Long bars hold the label 65dp back inside the bar; a full bar pulls it 8dp
                // further in and 333 to 400 nudges it 5dp out, so progress 375 starts the label
                // 60dp before the bar end.
                if (progress == 1000) {
                    ratio -= (float) CommonUtils.dpToPx(this.holder.getContext(), 8.0f);
                } else if (progress >= 333 && progress <= 400) {
                    ratio += (float) CommonUtils.dpToPx(this.holder.getContext(), 5.0f);
                }
                rateView.setPadding(((int) ratio) - CommonUtils.dpToPx(this.holder.getContext(), 65.0f), 0, 0, 0);
                rateView.setTextColor(Color.parseColor("#ffffff"));
            }
        } else {
            progressBar.setProgress(0);
            rateView.setText("0.0%首選");
        }
        return view;
    }
}
