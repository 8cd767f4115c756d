/*
 * Shows a two-column grid of merchants parsed from the "merchants" intent extra, which is a JSON
 * array string, together with a cart button and badge. No request is made for the list itself.
 * Only the cart count is fetched at creation, and it is also updated from Event_Cart_Count events.
 * When the array is empty or cannot be parsed, a placeholder text is shown instead.
 */
package com.calberio.portal.eshop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.EventMessage;
import com.model.EventType;
import com.utils.CommonUtils;
import com.utils.widget.BaseAdapter;
import com.utils.widget.RoundCornerImageView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EShopMerchantActivity extends BaseActivity implements View.OnClickListener {

	private GridView merchantGrid;
	private JSONArray merchants;
	private MerchantAdapter adapter;
	private TextView cartNumber;
	private TextView merchantNull;

	private void initViews() {
		String data = getIntent().getStringExtra("merchants");
		try {
			// If parsing fails, merchants stays null. The placeholder then shows and the adapter
			// reports zero items.
			merchants = new JSONArray(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		merchantNull = (TextView)findViewById(R.id.merchant_null);

		if(merchants != null && merchants.length()>0)
			merchantNull.setVisibility(View.GONE);
		else
			merchantNull.setVisibility(View.VISIBLE);
		
		TextView titleView = (TextView)findViewById(R.id.navbar_top_title);
		titleView.setText(getString(R.string.eshop_merchant_list));
		findViewById(R.id.btn_cart).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_cart).setOnClickListener(this);
		cartNumber = (TextView)findViewById(R.id.cart_number);
		
		merchantGrid = (GridView)findViewById(R.id.merchant_grid);
		adapter = new MerchantAdapter(this);
		merchantGrid.setAdapter(adapter);
	}
	
	private void loadCartCount() {
		HashMap<String, Object> params = ApiClient.cartCountParams();
		ApiClient.getInstance(this).executeTask(params, this);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_cart) {
			this.startActivity(new Intent(this, ShoppingCartActivity.class));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eshop_merchant);
		initViews();
		loadCartCount();
	}

	@Override
	public void onEventMainThread(EventMessage event) {
		super.onEventMainThread(event);
		EventType type = (EventType)event.event;
		switch (type) {
		case Event_Cart_Count:
			cartNumber.setText(event.extra.toString());
			break;
		default:
			break;
		}
	}

	
	@Override
	public void onTaskResult(ApiTask.TaskType taskType, Object object) {
		super.onTaskResult(taskType, object);
		if (object instanceof Error) {
			this.showMessage(((Error) object).getMessage());
			return;
		}
		
		JSONObject jso = null;
		if (object instanceof JSONObject) {
			jso = (JSONObject)object;
		}
		
		switch (taskType) {
		case TaskType_Cart_count:
			// This assumes a successful cart-count result is a JSONObject, because jso is used
			// without a null check.
			cartNumber.setText(jso.optString("cart_count"));
			break;
		default:
			break;
		}
	}


    /**
     * Renders each merchant with the goods grid item layout and hides the price field.
     */
    class MerchantAdapter extends BaseAdapter {


        final EShopMerchantActivity activity = EShopMerchantActivity.this;

        public MerchantAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            // Returns zero while merchants is null, so getView is never asked for a row without
            // data.
            return null == merchants ? 0 : merchants.length();
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated for every position, and the passed convertView is not
            // reused.
            convertView = View.inflate(EShopMerchantActivity.this.context, R.layout.item_eshop_goods_grid, null);

            JSONObject merchant = merchants.optJSONObject(position);
           
            Display display=((Activity)EShopMerchantActivity.this.context).getWindowManager().getDefaultDisplay();
            LinearLayout item = (LinearLayout) convertView.findViewById(R.id.item_layout);
            // Each cell is half of the screen width minus 36dp. For example, 1080px at density 3
            // gives (1080-108)/2 = 486px.
            item.setLayoutParams(new LinearLayout.LayoutParams((display.getWidth()- CommonUtils.dpToPx(EShopMerchantActivity.this.context, 36.0f))/2, LinearLayout.LayoutParams.WRAP_CONTENT));

            RoundCornerImageView imageView = (RoundCornerImageView) convertView.findViewById(R.id.imageView);
            // Image height keeps a 170:111 ratio to the cell width. Continuing the example,
            // 486*111/170 = 317px (integer division).
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (display.getWidth()- CommonUtils.dpToPx(EShopMerchantActivity.this.context, 36.0f))/2*111/170));
            ImageLoaderUtils.displayWithCorner(merchant.optString("icon"), imageView, CommonUtils.dpToPx(EShopMerchantActivity.this.context, 0.0f), R.drawable.bg_banner_null);
            TextView name = (TextView)convertView.findViewById(R.id.name_tv);
            name.setText(merchant.optString("name"));
            TextView price = (TextView)convertView.findViewById(R.id.price_tv);
            price.setVisibility(View.GONE);
            convertView.setOnClickListener(new MerchantClickListener2(this, merchant));
            return convertView;
        }

    }
}
