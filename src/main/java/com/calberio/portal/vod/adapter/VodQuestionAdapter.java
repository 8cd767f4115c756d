/*
 * Lists the questions attached to a video, binding each JSONObject item in one of two modes chosen
 * on every bind. When the user type from ApiClient is 1 and setShowAnswer(true) was called, a row
 * shows the correct answers, reply totals and play time, plus a nested AnswerRateAdapter list of
 * per-option first-choice shares. Otherwise the row shows the viewer's own state: unanswered with
 * a reply button whose taps go to QuestionItemClickListener, or answered right or wrong with a
 * control whose taps AnswerItemClickListener forwards to the listener given to setAnswerListener.
 */
package com.calberio.portal.vod.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calberio.portal.R;
import com.calberio.portal.community.widget.NoScrollListView;
import com.model.ApiClient;
import com.tencent.liteav.demo.play.utils.TCTimeUtil;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;
import com.utils.widget.recycler.holder.BaseViewHolder;
import com.utils.widget.ycrefreshviewlib.adapter.RecyclerArrayAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class VodQuestionAdapter extends RecyclerArrayAdapter<JSONObject> {

    /**
     * Read in bindData, so a change only reaches rows bound after it, for example after the list
     * is refreshed.
     */
    private boolean showAnswer;
    /**
     * Package-private so AnswerItemClickListener can reach it; while null, reply taps are ignored.
     */
    AnswerClickListener answerListener;

    public VodQuestionAdapter(Context context) {
        super(context);
    }


    @Override
    public BaseViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return new QuestionItemHolder(parent, R.layout.item_vod_question);
    }

    public class QuestionItemHolder extends BaseViewHolder<JSONObject> {

        // outer adapter, used by the click listeners
        final VodQuestionAdapter adapter = VodQuestionAdapter.this;

        private ImageView questionImage;
        private TextView resultText;
        private ImageView resultImage;
        private TextView answerText;
        private TextView tryText;
        private TextView replyInText;
        private LinearLayout replyOutLayout;
        private TextView replyOutText;
        private TextView vodTimeText;
        private TextView replyTimeText;
        private LinearLayout answerLayout;
        private NoScrollListView answerList;

        public QuestionItemHolder(ViewGroup parent, int resLayoutId) {
            super(parent, resLayoutId);
            questionImage = (ImageView) findView(R.id.question_img);
            resultText = (TextView) findView(R.id.result_tv);
            resultImage = (ImageView) findView(R.id.result_img);
            answerText = (TextView) findView(R.id.answer_tv);
            tryText = (TextView) findView(R.id.try_tv);
            replyInText = (TextView) findView(R.id.reply_in_tv);
            replyOutLayout = (LinearLayout) findView(R.id.reply_out_layout);
            replyOutText = (TextView) findView(R.id.reply_out_tv);
            vodTimeText = (TextView) findView(R.id.vod_time_tv);
            replyTimeText = (TextView) findView(R.id.reply_time_tv);
            answerLayout = (LinearLayout) findView(R.id.answer_layout);
            answerList = (NoScrollListView) findView(R.id.answer_list);


        }

        /**
         * Holders are recycled between items and between modes, so each branch sets the visibility
         * of the result image, both reply controls and the statistics block rather than relying on
         * layout defaults.
         */
        @Override
        public void bindData(JSONObject data) {
            Glide.with(getContext()).load(data.optString("img")).placeholder(R.drawable.bg_banner_null).error(R.drawable.bg_banner_null).into(questionImage);
            // The user type is read from the ApiClient instance on every bind.
            int userType = ApiClient.getInstance(getContext()).getUserType();


            // Statistics mode needs both user type 1 and the flag; either one alone gives the
            // viewer's own result view.
            if(userType == 1 && showAnswer){

                resultText.setTextColor(Color.parseColor("#000000"));
                resultText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

                resultImage.setVisibility(View.GONE);

                answerText.setTextColor(Color.parseColor("#646464"));
                answerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                tryText.setTextColor(Color.parseColor("#15b7e8"));
                tryText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

                replyInText.setVisibility(View.GONE);
                replyOutLayout.setVisibility(View.GONE);

                // One pass sums firstCount over the options into the total handed to
                // AnswerRateAdapter, and collects the titles of options flagged hasCorrectAnswer,
                // each followed by a full-width comma.
                JSONArray optionArray = data.optJSONArray("optionList");
                int questionTotal = 0;
                String resultStr = "";
                if(optionArray != null){
                    int maxCount = 0;
                    for(int i = 0;i<optionArray.length();i++){
                        questionTotal += optionArray.optJSONObject(i).optInt("firstCount");
                        if(optionArray.optJSONObject(i).optInt("hasCorrectAnswer") == 1){
                            resultStr += optionArray.optJSONObject(i).optString("title") + "，";
                        }

                        if(optionArray.optJSONObject(i).optInt("firstCount") > maxCount){
                            maxCount = optionArray.optJSONObject(i).optInt("firstCount");
                        }

                    }
                }

                // Drops the trailing comma: correct options A and C build "A，C，", shown as "A，C";
                // when no option is flagged correct, the result text is not set here.
                if(!TextUtils.isEmpty(resultStr)){
                    resultText.setText("正確答案：" + resultStr.substring(0,resultStr.length() -1));
                }

                answerText.setText(data.optString("replyUserCount") + "人作答，共嘗試" + data.optString("replyTotalCount") + "次");
                // playTime is formatted by TCTimeUtil.formattedTime, and the text gets the
                // barrage-time icon on its left and 20dp top padding.
                tryText.setText("影片時間 " + TCTimeUtil.formattedTime(data.optInt("playTime")));

                Drawable drawable= getContext().getResources().getDrawable(R.drawable.icon_barrage_time);
                tryText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);//设置左图标
                tryText.setCompoundDrawablePadding(CommonUtils.dpToPx(getContext(), 3f));
                tryText.setPadding(0, CommonUtils.dpToPx(getContext(), 20f), 0, 0);

                answerLayout.setVisibility(View.VISIBLE);
                answerLayout.setBackground(DrawableUtils.allRoundedColorSelector(getContext(), CommonUtils.dpToPx(getContext(), 2f),Color.parseColor("#f3f4f5")));
                // A fresh adapter is made on every bind; a null optionArray gives an empty list,
                // since getCount returns 0, with questionTotal 0.
                answerList.setAdapter(new AnswerRateAdapter(this,optionArray,questionTotal));

            }else{
                // A 3dp corner and a 1dp stroke are shared by the bordered backgrounds of both
                // reply controls.
                int questionCorner = CommonUtils.dpToPx(getContext(), 3f);
                int questionWidth = CommonUtils.dpToPx(getContext(), 1f);
                answerLayout.setVisibility(View.GONE);
                // Answered items show the reply-out block with the play time and replyTime run
                // through CommonUtils.formatPastTime; unanswered ones show only the reply button.
                if(data.optInt("hasReply") == 1){
                    resultImage.setVisibility(View.VISIBLE);
                    replyOutLayout.setVisibility(View.VISIBLE);
                    replyInText.setVisibility(View.GONE);

                    vodTimeText.setText("影片時間 " + TCTimeUtil.formattedTime(data.optInt("playTime")));
                    replyTimeText.setText(CommonUtils.formatPastTime(getContext(), data.optString("replyTime")) + "作答");
                    replyOutText.setTextColor(Color.parseColor("#6f90a2"));
                    replyOutText.setBackground(DrawableUtils.strokedSelectorHexPair(getContext(), questionCorner, "#336f90a2", "#0015b7e8", questionWidth));

                    // A right answer lists the correct options and the viewer's attempts from
                    // "answerList"; a wrong answer clears both lines.
                    if(data.optInt("hasRight") == 1){
                        resultText.setText("好叻呀！答啱喇");
                        resultText.setTextColor(Color.parseColor("#15b7e8"));
                        resultImage.setImageResource(R.drawable.icon_question_reply_yes_b);

                        JSONArray optionArray = data.optJSONArray("optionList");
                        String answerTryStrTrue = "";
                        if(optionArray != null){
                            for(int i = 0;i<optionArray.length();i++){
                                if(optionArray.optJSONObject(i).optInt("hasCorrectAnswer") == 1){
                                    answerTryStrTrue += optionArray.optJSONObject(i).optString("title") + "，";
                                }
                            }
                        }

                        if(!TextUtils.isEmpty(answerTryStrTrue)){
                            answerText.setText("正確答案：" + answerTryStrTrue.substring(0,answerTryStrTrue.length() -1));
                        }


                        // Every attempt title is joined with a full-width comma, so attempts B
                        // then A give "曾嘗試：B，A".
                        JSONArray replyList = data.optJSONArray("answerList");
                        String answerTryStr = "";
                        if(replyList != null){
                            for(int i = 0;i<replyList.length();i++){
                                answerTryStr += replyList.optJSONObject(i).optString("title") + "，";
                            }

                            if(!TextUtils.isEmpty(answerTryStr)){
                                tryText.setText("曾嘗試：" + answerTryStr.substring(0,answerTryStr.length() -1));
                            }
                        }



                    }else{
                        resultText.setText("加油！繼續努力！");
                        resultText.setTextColor(Color.parseColor("#6f90a2"));
                        answerText.setText("");
                        tryText.setText("");
                        resultImage.setImageResource(R.drawable.icon_question_reply_no_b);
                    }


                }else{
                    replyOutLayout.setVisibility(View.GONE);
                    resultText.setText("待作答");
                    resultImage.setVisibility(View.GONE);
                    answerText.setText("");
                    tryText.setText("");
                    replyInText.setVisibility(View.VISIBLE);
                    replyInText.setText("作答");
                    replyInText.setBackground(DrawableUtils.strokedSelectorHexPair(getContext(), questionCorner, "#ffffff", "#15b7e8", questionWidth));
                }

                // Both listeners are set on every bind in this mode, whichever control is visible,
                // so a recycled holder always points at its current item.
                replyOutText.setOnClickListener(new AnswerItemClickListener(this, data));
                replyInText.setOnClickListener(new QuestionItemClickListener(this, data));
            }

            super.bindData(data);
        }
    }

    public void setShowAnswer(boolean showAnswer){
        this.showAnswer = showAnswer;
    }

    public void setAnswerListener(AnswerClickListener answerListener) {
        this.answerListener = answerListener;
    }

    /**
     * Receives the tapped item and its adapter position from AnswerItemClickListener.
     */
    public interface AnswerClickListener {
        void onAnswerClick(JSONObject data, int pos);
    }

}
