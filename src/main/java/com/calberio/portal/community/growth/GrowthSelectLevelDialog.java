/*
 * Bottom dialog that lists skill levels passed in as a JSON array and reports the index of the
 * tapped row to a LevelSelectedListener. newInstance serializes the array and the title into the
 * fragment arguments. onCreateDialog builds a full-width window, 470 dp tall and anchored to the
 * bottom, then calls setupViews, which parses the array back and hands it to LevelAdapter. Each
 * row gets a LevelItemClickListener that reaches the dialog's listener through
 * LevelAdapter.dialog, so setListener may be called at any time before a tap. onStop and onStart
 * swap the window animation style, and WindowAnimRunnable restores it after a delay.
 */
package com.calberio.portal.community.growth;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.model.ApiClient;
import com.utils.CommonUtils;
import com.utils.widget.BaseAdapter;
import com.utils.widget.DrawableUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrowthSelectLevelDialog extends DialogFragment {
    private ListView listView;
    private LevelAdapter adapter;
    /**
     * Overwritten by every newInstance call, so it holds only the most recently created dialog.
     */
    private static GrowthSelectLevelDialog instance;
    private JSONArray levelArray;

    /**
     * Set in onCreateDialog and read by onStop and WindowAnimRunnable, so both depend on the
     * dialog having been created first.
     */
    Window window;
    GrowthSelectLevelDialog.LevelSelectedListener listener;
    public interface LevelSelectedListener {
        public void onLevelSelected(int position);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(this.getActivity(), R.style.BottomDialog);
        // Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested before setContentView.
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.fragment_growth_select_level);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        this.window = dialog.getWindow();
        this.window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = this.window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = CommonUtils.dpToPx(this.getActivity(), 470);
        this.window.setAttributes(lp);
        this.setupViews(dialog);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The 200 ms post re-applies AnimBottom, so after a stop the window keeps AnimBottomNone
        // for that delay.
        Handler handler = new Handler();
        WindowAnimRunnable runnable = new WindowAnimRunnable(this);
        handler.postDelayed(runnable, 200L);
    }

    @Override
    public void onStop() {
        // The style is switched before super.onStop, so the window change during the stop uses
        // AnimBottomNone instead of the bottom animation.
        this.window.setWindowAnimations(R.style.AnimBottomNone);
        super.onStop();
    }

    public void setListener(GrowthSelectLevelDialog.LevelSelectedListener listener) {
        this.listener = listener;
    }

    public static GrowthSelectLevelDialog newInstance(JSONArray levels, String title) {
        instance = new GrowthSelectLevelDialog();
        Bundle args = new Bundle();
        // When levels is null, neither key is stored, so setupViews later reads null for both
        // "dataArray" and "title".
        if (levels != null) {
            args.putString("dataArray", levels.toString());
            args.putString("title", title);
        }
        
        instance.setArguments(args);
        return instance;
    }

    private void setupViews(Dialog dialog) {
        int radius = CommonUtils.dpToPx(this.getActivity(), 15.0F);
        View topLayout = dialog.findViewById(R.id.top_layout);
        Drawable drawable = DrawableUtils.customCornerSelector(this.getActivity(), -1, new float[]{(float)radius, (float)radius, (float)radius, (float)radius, 0.0F, 0.0F, 0.0F, 0.0F});
        topLayout.setBackground(drawable);
        ((TextView)dialog.findViewById(R.id.title_tv)).setText(this.getString(R.string.growth_dialog_tips, new Object[]{this.getArguments().getString("title")}));

        this.listView = (ListView)dialog.findViewById(R.id.listview);
        this.adapter = new LevelAdapter(this.getActivity());
        this.listView.setAdapter(this.adapter);

        // A parse failure is only printed and leaves levelArray as it was (null on the first
        // setup), and that value still goes to setData.
        try {
            this.levelArray = new JSONArray(this.getArguments().getString("dataArray"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.adapter.setData(this.levelArray);
    }

    class LevelAdapter extends BaseAdapter {
        // outer dialog, used by the item click listener
        final GrowthSelectLevelDialog dialog = GrowthSelectLevelDialog.this;

        public LevelAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a freshly inflated row gets the stroked background, and recycled rows keep the
            // one set when they were created.
            if(convertView == null) {
                convertView = LayoutInflater.from(GrowthSelectLevelDialog.this.getActivity()).inflate(R.layout.item_growth_select_list, null);
                convertView.findViewById(R.id.content_layout).setBackgroundDrawable(DrawableUtils.strokedSelectorHexPair(GrowthSelectLevelDialog.this.getActivity(), CommonUtils.dpToPx(GrowthSelectLevelDialog.this.getActivity(), 2.0F), "#d8fdff", "#76d6da", CommonUtils.dpToPx(GrowthSelectLevelDialog.this.getActivity(), 1.0F)));
            }

            JSONObject levelData = this.data.optJSONObject(position);
            final TextView titleTv = (TextView)convertView.findViewById(R.id.title_tv);
            TextView resumeTv = (TextView)convertView.findViewById(R.id.resume_tv);
            ImageView imageView = (ImageView)convertView.findViewById(R.id.imageView);
            // Chinese locales read the Zh name and the unsuffixed remark, and every other locale
            // reads the En variants.
            if(ApiClient.isChineseLocale(GrowthSelectLevelDialog.this.getActivity())) {
                titleTv.setText(levelData.optString("skillLevelNameZh"));
                resumeTv.setText(levelData.optString("skillLevelRemark"));
            } else {
                titleTv.setText(levelData.optString("skillLevelNameEn"));
                resumeTv.setText(levelData.optString("skillLevelRemarkEn"));
            }

            ImageLoaderUtils.displayWithCorner(levelData.optString("skillLevelIcon"), imageView, 0, R.drawable.bg_banner_null);
            // A new listener is set on every bind, so a recycled row reports its current position
            // and not the one it was first bound at.
            convertView.setOnClickListener(new LevelItemClickListener(this, position));

            return convertView;
        }
    }
}
