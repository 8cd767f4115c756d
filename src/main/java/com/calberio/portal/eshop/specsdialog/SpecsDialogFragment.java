/*
 * Shows a bottom-sheet dialog where the user picks one option per spec group of a goods item, sets
 * a quantity and adds the matching SKU to the cart. The goods JSON from the arguments is parsed
 * into spec groups, SKUs and a per-group selection copy. The header is filled from the current
 * selection, and SpecGroupAdapter renders each group as a FlowLayout of SpecChoiceAdapter buttons,
 * disabled when no in-stock SKU fits. A click changes the selection, writes it back into the JSON,
 * rebinds the header and refreshes every group. The buy button resolves the selection to a SKU id
 * and sends an add-cart API task, whose result onTaskResult handles.
 */
package com.calberio.portal.eshop.specsdialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.bean.FirstUse;
import com.calberio.portal.eshop.EShopGoodsDetailActivity;
import com.calberio.portal.eshop.SubmitOrderActivity;
import com.calberio.portal.eshop.specsdialog.bean.SkuBean;
import com.calberio.portal.eshop.specsdialog.bean.SpecBean;
import com.calberio.portal.eshop.specsdialog.bean.SpecItemBean;
import com.calberio.portal.image.ImageLoaderUtils;
import com.calberio.portal.widget.LoadingDialog;
import com.calberio.portal.widget.MsgDialog;
import com.utils.CommonUtils;
import com.model.ApiClient;
import com.model.AppPreferences;
import com.model.ApiTask;
import com.model.EventMessage;
import com.model.EventType;
import com.utils.DialogUtils;
import com.utils.widget.DrawableUtils;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecsDialogFragment extends DialogFragment
	implements View.OnClickListener, ApiTask.TaskListener{
	
	/**
	 * Kept so onStart and onStop can switch the window animation after creation.
	 */
	Window window;
	SpecGroupAdapter specAdapter;
	/**
	 * Parsed from the "data" argument; later changed in place with "count" and per-item "selected"
	 * flags, and handed to the callback.
	 */
	JSONObject goodsJson;
	private List<SpecBean> specGroups;
	/**
	 * SKUs from "specs_items"; each carries a hyphen-joined code string and that string split into
	 * a list.
	 */
	private List<SkuBean> specItems;
	// 按规格组序号保存各选项的选中状态
	LinkedHashMap<Integer, List<SpecItemBean>> selectedOptions;
	OnSpecsSelectedListener callback;
	/**
	 * 1 means a successful add opens SubmitOrderActivity instead of confirming the add.
	 */
	private int buyNow = 0;

	private ImageView goodsImage;
	private TextView goodsNameText;
	private TextView chooseText;
	private TextView priceText;
	private ImageView addButton;
	private ImageView lessButton;
	private TextView countText;
	private TextView buyButton;
	private RecyclerView recyclerView;
	private LoadingDialog loadingDialog;
	/**
	 * Set only in bindGoodsInfo when the selection matches a SKU, with an empty sales price stored
	 * as "0"; parsed as a double for the analytics event.
	 */
	private String priceValue;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Views are looked up in initViews before initData runs, because bindGoodsInfo and the
		// adapter setup write into them.
		Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fragment_specs_dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		window = dialog.getWindow();
		window.setWindowAnimations(R.style.AnimBottom); 
		window.setBackgroundDrawable(null);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM; 
		lp.width = WindowManager.LayoutParams.MATCH_PARENT; 
		// Fixed height of 470 dp, full width, anchored to the bottom of the screen.
		lp.height = CommonUtils.dpToPx(getActivity(), 470);
		window.setAttributes(lp);
		initViews(dialog);
		initData();
		
		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStop switches to AnimBottomNone; this restores AnimBottom 200 ms after each start, so
		// later transitions slide again.
		new Handler().postDelayed(() -> window.setWindowAnimations(R.style.AnimBottom), 200);
	}

	@Override
	public void onStop() {
		window.setWindowAnimations(R.style.AnimBottomNone); 
		// The loading dialog is dismissed here too, so it does not stay up after this dialog stops
		// while a request is pending.
		if(loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
		super.onStop();
	}

	@Override
	public void show(FragmentManager fragmentManager, String tag) {
    	// Uses reflection to set the base class's private mDismissed and mShownByMe fields to
    	// false before adding the fragment; if reflection fails, the trace is printed and the
    	// transaction still runs.
    	try {
	        Class dialogFragment = Class.forName("androidx.fragment.app.DialogFragment");
	        Constructor f = dialogFragment.getConstructor();
	        Object o = f.newInstance();//创建对象
			Field dismissedField = dialogFragment.getDeclaredField("mDismissed");
	        dismissedField.setAccessible(true);
	        dismissedField.set(this, false);
	        Field shownByMeField = dialogFragment.getDeclaredField("mShownByMe");
	        shownByMeField.setAccessible(true);
	        shownByMeField.set(this, false);

	    } catch (Exception e) {
            e.printStackTrace();
        }
    	
		// Adds the fragment without a back stack entry; commit is asynchronous, so the dialog is
		// created later.
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(this, tag);
		fragmentTransaction.commit();
	}

	public void setCallback(OnSpecsSelectedListener callback) {
		this.callback = callback;
	}

	/**
	 * Joins the code of every selected item, in group order, with "-". For example, "R" in group 0
	 * and "L" in group 1 give "R-L". With no selection the result is "", and the trailing hyphen
	 * is cut only when something was added.
	 */
	private String getSelectedCodes() {
		Iterator<Map.Entry<Integer, List<SpecItemBean>>> entries = selectedOptions.entrySet().iterator();
		String selectedCodes = "";
		while (entries.hasNext()) {
			Map.Entry<Integer, List<SpecItemBean>> entry = entries.next();
			List<SpecItemBean> list = entry.getValue();
			for (int j = 0; j< list.size(); j++) {
				SpecItemBean o = list.get(j);
				if(o.selected) {
					selectedCodes = selectedCodes + o.getCode() + "-";
				}
			}
		}
		if(!TextUtils.isEmpty(selectedCodes)) {
			selectedCodes = selectedCodes.substring(0, selectedCodes.length() - 1);
		}
		return selectedCodes;
	}

	/**
	 * Same walk as getSelectedCodes, but joins display names with "、" for the chosen-specs label.
	 */
	private String getSelectedNames() {
		Iterator<Map.Entry<Integer, List<SpecItemBean>>> entries = selectedOptions.entrySet().iterator();
		String selectedNames = "";
		while (entries.hasNext()) {
			Map.Entry<Integer, List<SpecItemBean>> entry = entries.next();
			List<SpecItemBean> list = entry.getValue();
			for (int j = 0; j< list.size(); j++) {
				SpecItemBean o = list.get(j);
				if(o.selected) {
					selectedNames = selectedNames + o.getName() + "、";
				}
			}
		}
		if(!TextUtils.isEmpty(selectedNames)) {
			selectedNames = selectedNames.substring(0, selectedNames.length() - 1);
		}
		return selectedNames;
	}

	/**
	 * Matches the full selection string case-insensitively against each SKU's codes; a later match
	 * overwrites an earlier one. A partial selection such as "R" never equals "R-L", so the result
	 * stays "" until every needed group is chosen.
	 */
	private String getSelectedItemCode() {
		String selectedCodes = getSelectedCodes();
		String code = "";
		for(int i = 0; i < specItems.size(); i++) {
			SkuBean o = specItems.get(i);
			if(selectedCodes.equalsIgnoreCase(o.getCodes())) {
				code = o.getId();
			}
		}
		return code;
	}

	/**
	 * Reads the buy mode (default 0) and the goods JSON. parseSpecs must run before bindGoodsInfo,
	 * which reads specItems and selectedOptions.
	 */
	private void initData() {
		try {
			buyNow = getArguments().getInt("buynow", 0);
			goodsJson = new JSONObject(getArguments().getString("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		parseSpecs();
        bindGoodsInfo();
        specAdapter = new SpecGroupAdapter(specGroups);
        recyclerView.setAdapter(specAdapter);
	}

	/**
	 * Shown once per user after the first successful add; its button closes it and opens
	 * SubmitOrderActivity.
	 */
	public void showAddCartSuccess() {
		Dialog submitDialog = new Dialog(getActivity(), R.style.AwardDialog);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View v = inflater.inflate(R.layout.dialog_first_payment, null);
        
		TextView contentText = (TextView) v.findViewById(R.id.content_tv);

		contentText.setText(Html.fromHtml("<font color='#72a410'>添加成功</font><br><br>商品可在右上角“購物車”里查看"));
		LinearLayout contentLayout = (LinearLayout) v.findViewById(R.id.content_layout);
		final Drawable roundedSelector = DrawableUtils.allRoundedSelectorByHex(getActivity(), "#FFFFFF", CommonUtils.dpToPx(getActivity(), 1.0F));
		contentLayout.setBackgroundDrawable(roundedSelector);

		submitDialog.setContentView(v);
		submitDialog.setCanceledOnTouchOutside(true);
		submitDialog.show();
		// Sets a 280 dp wide, centered layout on the dialog after it is shown.
		CommonUtils.setDialogLayoutParams(submitDialog, getActivity(), CommonUtils.dpToPx(getActivity(), 280.0F), Gravity.CENTER, 0, 0);
		v.findViewById(R.id.submit_btn).setOnClickListener(button -> {
			submitDialog.dismiss();
			button.getContext().startActivity(new Intent(button.getContext(), SubmitOrderActivity.class));
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.close_btn:
			dismiss();
			break;
		case R.id.add_btn:
			// The quantity lives only in countText. After each change it is written to goodsJson
			// "count" as a string and sent to the callback, and bindGoodsInfo reads it back, so
			// the value survives rebinds.
			int count = Integer.parseInt(countText.getText().toString());
			count++;
			countText.setText("" + count);
			try {
				goodsJson.put("count", countText.getText().toString());
				if(callback != null) {
					callback.onSelected(goodsJson);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.less_btn:
			int count2 = Integer.parseInt(countText.getText().toString());
			// The quantity never drops below 1; at 1 the click returns without touching the JSON
			// or the callback.
			if(count2 <= 1) return;
			count2--;
			countText.setText("" + count2);
			try {
				goodsJson.put("count", countText.getText().toString());
				if(callback != null) {
					callback.onSelected(goodsJson);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.buy_btn:
			// Adding is allowed only when the full selection maps to a SKU id; otherwise a toast
			// asks the user to choose specs.
			String code = getSelectedItemCode();
			if(!TextUtils.isEmpty(code))
				addToCart(goodsJson.optString("id"), code, countText.getText().toString());
			else
				DialogUtils.showToastResource(R.string.eshop_choose_specs);
			break;
		default:
			break;
		}
	}

	/**
	 * 解析所有的规格
	 */
	private void parseSpecs() {
		// Builds specGroups from "specs" with each item's initial selected flag, and specItems
		// from "specs_items". Splitting the codes on "-" turns "R-L" into ["R","L"], so list index
		// i lines up with group i; isSpecAvailable depends on that alignment.
		specGroups = new ArrayList<>();
		
		JSONArray specs = goodsJson.optJSONArray("specs");
		for(int i = 0; i < specs.length(); i++) {
			JSONObject specJSON = specs.optJSONObject(i);
			SpecBean specBean = new SpecBean();
			specBean.setCode(specJSON.optString("code"));
			specBean.setName(specJSON.optString("name"));
			List<SpecItemBean> items = new ArrayList<>();
			JSONArray array = specJSON.optJSONArray("items");
			for(int j = 0; j < array.length(); j++) {
				JSONObject itemJSON = array.optJSONObject(j);
				SpecItemBean item = new SpecItemBean();
				item.setCode(itemJSON.optString("code"));
				item.setName(itemJSON.optString("name"));
				item.selected = itemJSON.optBoolean("selected");
				items.add(item);
			}
			specBean.setItems(items);
			specGroups.add(specBean);
		}
		
		//specs_items
		specItems = new ArrayList<>();
		JSONArray array = goodsJson.optJSONArray("specs_items");
		for(int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			SkuBean skuBean = new SkuBean();
			skuBean.setCodes(o.optString("codes"));
			skuBean.setId(o.optString("id"));
			skuBean.setImg(o.optString("img"));
			skuBean.setInventory(o.optInt("inventory"));
			skuBean.setSalesPrice(o.optString("sales_price"));
			
			String[] codes = o.optString("codes").split("-");
			List<String> codesList = new ArrayList<>();
			for(int j = 0; j < codes.length; j++) {
				codesList.add(codes[j]);
			}
			skuBean.setCodesList(codesList);
			
			specItems.add(skuBean);
		}
		
		//初始化选中
		selectedOptions = new LinkedHashMap<>();
		
		for(int k = 0; k < specGroups.size(); k++) {
			SpecBean group = specGroups.get(k);
			List<SpecItemBean> arrList = new ArrayList<>();
			
			for(int h = 0; h < group.getItems().size(); h++) {
				SpecItemBean item = new SpecItemBean();
				item.setName(group.getItems().get(h).getName());
				item.setCode(group.getItems().get(h).getCode());
				item.selected = group.getItems().get(h).selected;
				arrList.add(item);
			}
			selectedOptions.put(k, arrList);
		}
	}
	
	private void initViews(Dialog dialog) {
		loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		dialog.findViewById(R.id.close_btn).setOnClickListener(this);
        goodsImage = (ImageView)dialog.findViewById(R.id.goods_img);
        goodsNameText = (TextView)dialog.findViewById(R.id.goods_name_tv);
        chooseText = (TextView)dialog.findViewById(R.id.goods_choose_tv);
        priceText = (TextView)dialog.findViewById(R.id.goods_price_tv);
        addButton = (ImageView)dialog.findViewById(R.id.add_btn);
        addButton.setOnClickListener(this);
        lessButton = (ImageView)dialog.findViewById(R.id.less_btn);
        lessButton.setOnClickListener(this);
        countText = (TextView)dialog.findViewById(R.id.count_tv);
        buyButton = (TextView)dialog.findViewById(R.id.buy_btn);
        buyButton.setOnClickListener(this);
        recyclerView = (RecyclerView)dialog.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
	}

	/**
	 * 加载商品的基本信息：大图主体
	 */
	final void bindGoodsInfo() {
        // The goods-level name, price and image are the defaults; the loop below replaces price
        // and image when the selection matches a SKU.
        goodsNameText.setText(goodsJson.optString("name"));
        priceText.setText("HK$" + goodsJson.optString("prices"));
        ImageLoaderUtils.displayWithCorner(goodsJson.optString("img"), goodsImage,
                CommonUtils.dpToPx(getActivity(), 5.0F), R.drawable.bg_default_rounds5);
        
        for (int i = 0; i < specItems.size(); i++) {
			SkuBean o = specItems.get(i);
			if(getSelectedCodes().equalsIgnoreCase(o.getCodes())) {
				priceText.setText("HK$" + o.getSalesPrice());
				if (TextUtils.isEmpty(o.getSalesPrice()))
					priceValue = "0";
				else
					priceValue = o.getSalesPrice();
				ImageLoaderUtils.displayWithCorner(o.getImg(), goodsImage,
						CommonUtils.dpToPx(getActivity(), 5.0F), R.drawable.bg_default_rounds5);
			}
		}
        
        // With nothing selected the label asks the user to choose; otherwise it lists the selected
        // names after the "chosen" prefix.
        if(TextUtils.isEmpty(getSelectedNames()))
        	chooseText.setText(R.string.eshop_choose_specs);
        else
        	chooseText.setText(getString(R.string.eshop_choosed) + " " + getSelectedNames());
        
        // The quantity shows "1" until a "count" has been stored in the JSON.
        if (TextUtils.isEmpty(goodsJson.optString("count"))) {
        	countText.setText("1");
        }else {
        	countText.setText(goodsJson.optString("count"));
        }
	}

	/**
	 * Copies the selection from selectedOptions into the "selected" flags of goodsJson's spec
	 * items, using the clicked code. If nothing is selected, every flag is cleared. Otherwise,
	 * each group holding a selected code gets that code set true and its siblings false.
	 */
	final void updateSelection(String code) {
		String selectionCode = getSelectedCodes();
		if(TextUtils.isEmpty(selectionCode)) {
			JSONArray specs = goodsJson.optJSONArray("specs");
			for(int i = 0; i < specs.length(); i++) {
				JSONArray array = specs.optJSONObject(i).optJSONArray("items");
				
				for(int j = 0; j < array.length(); j++) {
					JSONObject o = array.optJSONObject(j);
					try {
						o.put("selected", false);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}else {
			String[] codeArray = selectionCode.split("-");
			for(int i = 0; i < codeArray.length; i++) {
				JSONArray specs = goodsJson.optJSONArray("specs");
				for(int j = 0; j < specs.length(); j++) {
					JSONArray array = specs.optJSONObject(j).optJSONArray("items");
					boolean isChanging = false;
					for(int k = 0; k < array.length(); k++) {
						JSONObject o = array.optJSONObject(k);
						if(codeArray[i].equalsIgnoreCase(o.optString("code"))) {
							isChanging = true;
						}
					}
					if(isChanging) {
						for(int k = 0; k < array.length(); k++) {
							JSONObject o = array.optJSONObject(k);
							if(codeArray[i].equalsIgnoreCase(o.optString("code"))) {
								try {
									o.put("selected", true);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}else {
								try {
									o.put("selected", false);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}else {
						// Handles a deselect. Color {R,B} and size {S,L} with "L" just deselected
						// give codeArray ["R"]. The size group holds no "R", and "L" is not in the
						// array, so L's flag is set false.
						if(!TextUtils.isEmpty(code) && !Arrays.asList(codeArray).contains(code))
							for(int k = 0; k < array.length(); k++) {
								JSONObject o = array.optJSONObject(k);
								if(code.equalsIgnoreCase(o.optString("code"))) {
									try {
										o.put("selected", false);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
					}
				}
			}
		}
	}

	/**
	 * An option is available when some SKU with inventory of at least 1 carries this code at this
	 * group's index and agrees with every selection in the other groups. For example, with L
	 * chosen in group 1, checking B at index 0 keeps only "B-L"; if its inventory is 0, B is
	 * disabled. The group's own selection is ignored so the user can still switch within it.
	 */
	private boolean isSpecAvailable(int index, String code) {
		//select other codes
		Map<Integer, String> otherSelected = new HashMap<>();
		Iterator<Map.Entry<Integer, List<SpecItemBean>>> entries = selectedOptions.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry<Integer, List<SpecItemBean>> entry = entries.next();
			List<SpecItemBean> list = entry.getValue();

			// If a group somehow has several selected items, the last one is the one compared.
			String selectedCode = null;
			for (int j = 0; j < list.size(); j++) {
				SpecItemBean o = list.get(j);
				if(o.selected) {
					selectedCode = o.getCode();
				}
			}
			if(selectedCode != null && entry.getKey() != index) {
				otherSelected.put(entry.getKey(), selectedCode);
			}
		}

		List<SkuBean> canSelectItems = new ArrayList<>();
		for (int i = 0; i < specItems.size(); i++) {
			SkuBean skuBean = specItems.get(i);
			Set<Map.Entry<Integer, String>> set = otherSelected.entrySet();
			boolean isCodesSame = true;
			for (Map.Entry<Integer, String> me : set) {
				if(!skuBean.getCodesList().get(me.getKey()).equals(me.getValue()))
					isCodesSame = false;
			}
			if(isCodesSame) {
				canSelectItems.add(skuBean);
			}
		}

		boolean isSelected = false;
		for (int i = 0; i < canSelectItems.size(); i++) {
			SkuBean skuBean = canSelectItems.get(i);
			// Skips SKUs whose code list is too short to have an entry for this group.
			if(skuBean.getCodesList().size() > index) {
				String selCode = skuBean.getCodesList().get(index);
				if(selCode.equals(code) && skuBean.getInventory() >= 1)
					isSelected = true;
			}
		}
		
		return isSelected;
	}

	/**
	 * One row per spec group: a title plus a FlowLayout of option buttons.
	 */
	class SpecGroupAdapter extends RecyclerView.Adapter<SpecGroupAdapter.SpecGroupViewHolder> {
		private List<SpecBean> specGroups;

		public SpecGroupAdapter(List<SpecBean> specGroups) {
			this.specGroups = specGroups;
		}

		@Override
		public void onBindViewHolder(SpecGroupViewHolder holder, int position) {
			SpecBean specBean = specGroups.get(position);
			holder.titleText.setText(specBean.getName());

			FlowLayout flowLayout = holder.flowLayout;
			// The raw values 30 and 20 are passed as the horizontal and vertical spacing.
			flowLayout.setHorizontalSpacing(30);//水平间距
			flowLayout.setVerticalSpacing(20);//垂直间距
			// Builds a fresh list on every bind, so availability is recomputed against the current
			// selection; selected flags come from selectedOptions at the same index k.
			List<SpecItemBean> arrList = new ArrayList<>();
			for(int k = 0; k < specGroups.get(position).getItems().size(); k++) {
				SpecItemBean item = new SpecItemBean();
				item.setName(specGroups.get(position).getItems().get(k).getName());
				item.setCode(specGroups.get(position).getItems().get(k).getCode());
				item.disabled = !isSpecAvailable(position, item.getCode());
				item.selected = selectedOptions.get(position).get(k).selected;
				arrList.add(item);
			}
	        SpecChoiceAdapter adapter = new SpecChoiceAdapter(position, arrList);
			flowLayout.setAdapter(adapter);
		}

		@Override
		public SpecGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			View v = inflater.inflate(R.layout.item_param_choice, parent, false);
			return new SpecGroupViewHolder(v);
		}

		@Override
		public int getItemCount() {
			return specGroups.size();
		}
		
		class SpecGroupViewHolder extends RecyclerView.ViewHolder {
			TextView titleText;
			FlowLayout flowLayout;
			public SpecGroupViewHolder(View view) {
				super(view);
				titleText = (TextView)view.findViewById(R.id.tv_title);
				flowLayout = (FlowLayout)view.findViewById(R.id.fl_container);
			}
		}
	}

	/**
	 * The field position is the group index. getView's parameter of the same name is the option
	 * index, so the click handler uses SpecChoiceAdapter.this.position for the group.
	 */
	class SpecChoiceAdapter extends BaseAdapter {
		private List<SpecItemBean> options;
		int position;

		public SpecChoiceAdapter(int position, List<SpecItemBean> options) {
			this.position = position;
			this.options = options;
		}

		@Override
		public int getCount() {
			return options.size();
		}

		@Override
		public Object getItem(int position) {
			return options.isEmpty() ? null : options.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			SpecViewHolder holder;

			if (convertView == null) {
				// Inflated without a parent.
				view = LayoutInflater.from(getActivity()).inflate(R.layout.item_choice_button, null);
				holder = new SpecViewHolder(view);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (SpecViewHolder) view.getTag();
			}

			SpecItemBean option = options.get(position);
			holder.text.setText(option.getName());
			holder.text.setEnabled(!option.disabled);//不可用
			holder.text.setSelected(option.selected);//选中
			holder.text.setOnClickListener(v -> {
				List<SpecItemBean> groupOptions = selectedOptions.get(SpecChoiceAdapter.this.position);
				//点击已选中的选项时取消选择，否则改选该项
				if (groupOptions.get(position).selected) {
					for (int j = 0; j < groupOptions.size(); j++) {
						groupOptions.get(j).selected = false;
					}
				} else {
					for (int j = 0; j < groupOptions.size(); j++) {
						groupOptions.get(j).selected = false;
					}
					groupOptions.get(position).selected = true;
				}

				// The order matters: the JSON is updated first, then this group's buttons refresh,
				// then the header rebinds price, image and label from the new selection, and then
				// every group rebinds so availability elsewhere is recomputed.
				updateSelection(option.getCode());
				notifyDataSetChanged();
				bindGoodsInfo();
				specAdapter.notifyDataSetChanged();
			});

			return view;
		}

		class SpecViewHolder  {
			TextView text;

			SpecViewHolder(View view) {
				text = (TextView) view.findViewById(R.id.tv);
			}
		}
	}

	/**
	 * Receives the whole goods JSON after each quantity change.
	 */
	public interface OnSpecsSelectedListener {
		void onSelected(JSONObject goods);
	}
	
	/**
	 * Shows the loading dialog, which onTaskResult or onStop dismisses. The request carries the
	 * goods id, the SKU id, the quantity, the goods JSON's "cart_id" and the buy mode.
	 */
	private void addToCart(String goodsId, String codes, String count) {
		loadingDialog.show();
		HashMap<String, Object> paramMap = ApiClient.buildAddCartParams(goodsId, codes, count, goodsJson.optString("cart_id"), buyNow);
		ApiClient.getInstance(getActivity()).executeTask(paramMap, this);
	}
	
	@Override
	public void onTaskResult(ApiTask.TaskType taskType, Object object) {
		JSONObject jsonObject = null;
		if(getActivity() == null) return;
		if (object instanceof Error) {
			loadingDialog.dismiss();
			String message = ((Error) object).getMessage();
			showMessage(message, null, null);
			return;
		} else if (object instanceof JSONObject) {
			jsonObject = (JSONObject) object;
		}

		switch (taskType) {
		case TaskType_Add_Cart: {
			// Posts the new cart count on the event bus for every add-cart result, before
			// branching.
			EventBus.getDefault().post(new EventMessage(EventType.Event_Cart_Count, jsonObject.optString("cart_count")));
			// In update mode the dialog closes and the host, cast to EShopGoodsDetailActivity,
			// finishes with a result.
			if(getArguments().getBoolean("isUpdate")) {
				loadingDialog.dismiss();
				dismiss();
				((EShopGoodsDetailActivity)getActivity()).finishWithResult();
			}else {
				if(buyNow == 1 && jsonObject != null) {
					Intent intent = new Intent(getActivity(), SubmitOrderActivity.class);
					// Passes the first cart in the response's "cart"."carts" array, as a string,
					// to the order screen.
					intent.putExtra("cart", jsonObject.optJSONObject("cart").optJSONArray("carts").optJSONObject(0).toString());
					startActivity(intent);
				}else {
					// track add to cart
					((BaseActivity)getActivity()).trackEvent("", "", "add_cart", goodsJson.optString("id"));

					Bundle bundle = new Bundle();
					bundle.putString("currency", "HK");
					// Adding is possible only after the selection has matched a SKU, and each such
					// match in bindGoodsInfo sets priceValue.
					bundle.putDouble("value", Double.parseDouble(priceValue));
					((BaseActivity)getActivity()).logFirebaseEvent("add_to_cart", bundle);

					// The first-add flag is stored per user id. The first add shows the success
					// dialog and saves the flag as false; every later add shows a toast instead.
					FirstUse aboutEShopBundle = new AppPreferences().getFirstUse(getActivity(), ApiClient.getInstance(getActivity()).getUserId());
					if (aboutEShopBundle.firstAddCart) {
						showAddCartSuccess();
						aboutEShopBundle.firstAddCart = false;
						new AppPreferences().saveFirstUse(getActivity(), aboutEShopBundle);
					}else
						DialogUtils.showToast(getString(R.string.eshop_add_cart_success));
				}
				loadingDialog.dismiss();
				dismiss();
			}
		}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds a MsgDialog with only the message and the callbacks that are present; any exception
	 * is printed.
	 */
	protected void showMessage(String message, MsgDialog.ConfirmCallback onConfirmCallback, MsgDialog.CancelCallback onCancelCallback) {
		try {
			MsgDialog dialog = new MsgDialog(getActivity(), null, null, message);
			if(onConfirmCallback!=null){
				dialog.setConfirmListener(onConfirmCallback);
			}
			if(onCancelCallback!=null){
				dialog.setCancelListener(onCancelCallback);
			}
			dialog.showCentered();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The remaining task callbacks are not used by this dialog.
	 */
	@Override
	public void onTaskResultWithTag(ApiTask.TaskType taskType, Object object, Object tag) {

	}

	@Override
	public void onTaskStart(ApiTask.TaskType taskType) {

	}

	@Override
	public void onTaskCancelled(ApiTask.TaskType taskType) {

	}

	@Override
	public void onTaskProgress(ApiTask.TaskType taskType, int progress, int total) {

	}
	
	/**
	 * Without goods the arguments stay empty.
	 */
	public static SpecsDialogFragment newInstance4(JSONObject goods, Boolean isUpdate, int buynow) {
		// The keys "data", "isUpdate" and "buynow" are the ones read back by initData and
		// onTaskResult.
		SpecsDialogFragment instance = new SpecsDialogFragment();
		Bundle args = new Bundle();
		if(goods != null) {
			args.putString("data", goods.toString());
			args.putBoolean("isUpdate", isUpdate);
			args.putInt("buynow", buynow);
		}
		instance.setArguments(args);
		return instance;
	}
}
