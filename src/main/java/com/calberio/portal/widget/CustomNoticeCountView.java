/*
 * Shows a quantity stepper with add and reduce buttons that both send their clicks to this view.
 * The count lives only in the text of countText, so that text is parsed back into a number on
 * every read and every click. Each click steps the count by one and reapplies setCurruntCountText.
 * That call sets the button states and the max tip from the limits given to setCountLimits. The
 * click is then forwarded to clickListener.
 */
package com.calberio.portal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberio.portal.R;

public class CustomNoticeCountView extends RelativeLayout implements View.OnClickListener{

		 RelativeLayout rootView;
		public OnClickListener clickListener;
		Context context;
		private TextView countText;
		private TextView maxTips;
	    private ImageView reduceButton;
	    private ImageView addButton;
	    private int maxCount;
	    private int minCount;


		public CustomNoticeCountView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init(context);
			this.context = context;
		}

		public CustomNoticeCountView(Context context) {
			super(context);
			init(context);
			this.context = context;
		}

		private void init(Context context) {
			rootView = (RelativeLayout) RelativeLayout.inflate(context, R.layout.item_notice_buy_number, null);

			addView(rootView, new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			countText = (TextView) rootView.findViewById(R.id.notice_buy_count);
			maxTips = (TextView) rootView.findViewById(R.id.notice_buy_max_tips);
			reduceButton = (ImageView) rootView.findViewById(R.id.notice_buy_reduce);
			reduceButton.setOnClickListener(this);
			addButton = (ImageView) rootView.findViewById(R.id.notice_buy_add);
			addButton.setOnClickListener(this);
		}

		public void setmRootViewVisibility (boolean isVisibility) {
			if (isVisibility) {
				rootView.setVisibility(View.VISIBLE);
			} else {
				rootView.setVisibility(View.GONE);
			}
		}

		/**
		 * Both limits are 0 until this is called. The call does not refresh the buttons, so
		 * setCurruntCountText must run afterwards for the limits to take effect.
		 */
		public void setCountLimits(int maxCount, int minCount) {
			this.maxCount = maxCount;
			this.minCount = minCount;
		}

		/**
		 * 获取当前count值
		 */
		public int getCurruntCount() {
			// parseInt throws NumberFormatException when the text is empty or not an integer.
			return Integer.parseInt(countText.getText().toString());
		}

		public void setCurruntCountText(int count) {
			// The count is shown before any check. If max is at least min, a count above max takes
			// the enable-both branch. A count below min matches no branch and leaves the buttons
			// and tip as they were.
			countText.setText(count+"");
			// The max check comes first, so when max equals min, add is disabled and reduce is
			// disabled too. With limits (5, 1), a count of 5 disables add and shows the tip, a count of
			// 3 enables both, and a count of 1 disables reduce.
			if (count == maxCount) {
				reduceButton.setEnabled(count > minCount);
				addButton.setEnabled(false);
				maxTips.setVisibility(View.VISIBLE);
			}else if(count > minCount) {
				reduceButton.setEnabled(true);
				addButton.setEnabled(true);
				maxTips.setVisibility(View.GONE);
			}else if (count == minCount) {
				reduceButton.setEnabled(false);
				addButton.setEnabled(true);
				maxTips.setVisibility(View.GONE);
			}
		}


		@Override
		public void onClick(View view) {
			// Only the add and reduce buttons route clicks here; the default case keeps the count.
			int count = Integer.parseInt(countText.getText().toString());
			switch (view.getId()) {
			case R.id.notice_buy_add:
				count++;
				break;
			case R.id.notice_buy_reduce:
				// A disabled button gets no clicks, so the states set below stop the count from
				// stepping past a limit.
				count--;
				break;
			default:
				break;
			}
			setCurruntCountText(count);
			// setMClickListener must be called before the first click. The listener sees the
			// updated count because it runs after the text changes.
			clickListener.onClick(view);
		}

		public void setMClickListener(OnClickListener clickListener) {
			this.clickListener = clickListener;
		}

}
