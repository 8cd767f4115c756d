/*
 * Shows and edits the current user's account, or in child-check mode a bound child's account, as
 * one ListView whose rows are JSONObject descriptors kept in items. onCreate only requests the
 * device log. That result stores deviceCount, has refreshAccountView rebuild items from cached
 * user data according to the user type, and only then creates the adapter, so adapter stays null
 * until it arrives. In child-check mode the rows are rebuilt again when the parents request
 * returns, with child settings and an entry row for each parent appended. Avatar changes go from a
 * camera or album result to a square crop, then a compressed Base64 upload, then a user-modify
 * request whose response is written back into the cached user info.
 */
package com.calberio.portal.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.calberio.portal.photoalbum.PhotoAlbumHelper;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.calberio.portal.widget.CustomerMsgDialog;
import com.calberio.portal.widget.PictureDialog;
import com.calberio.portal.widget.TipsDialog;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.EventMessage;
import com.model.EventType;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.utils.CommonUtils;
import com.utils.Logger;
import com.utils.MyContextWrapper;
import com.utils.widget.BaseListAdapter;
import com.utilslibrary.FileSizeUtils;
import com.utilslibrary.widget.BaseCellView;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields shared between the row binder, the adapter and the task callbacks.
 * items is the list model, and user is the record the rows are built from. Most changes follow the
 * same pattern: rebuild or edit items, then call adapter.notifyDataSetChanged.
 */
public class MyAccountActivity extends BaseActivity {
        private ListView listView;
        private BaseAdapter adapter;
        /**
         * List model with one JSONObject per row. Each row's item_type (1 to 5) picks the layout
         * and binding branch. It is replaced wholesale by buildAccountItems, extended by the
         * append methods, and set to null when the main parent changes.
         */
        private JSONArray items;
        /**
         * Content URI that request 1013 decodes with the content resolver; that branch does not
         * look at the returned Intent's data.
         */
        Uri photoUri;
        /**
         * File path that request 1001 opens and hands to the cropper.
         */
        String photoPath;
        /**
         * Account record the rows are built from. Depending on user type it comes from
         * getCurrentUser, from the cached "user" object, or from the matching entry in the cached
         * "students" array in child-check mode.
         */
        private JSONObject user;
        /**
         * Compared as a string with the current user id when an unbind result arrives, to tell
         * removing another parent apart from removing oneself.
         */
        String delParentId;
        /**
         * Relation code looked up in the "code" field of the config's parentRelas. It starts at 0
         * and takes the type_name of the parent row whose userid equals the logged-in user's id.
         */
        int relationType = 0;
        /**
         * Set to true in child-check mode when the matched student record has ismaster "1", and
         * cleared after a master-parent-set result.
         */
        boolean isMainParent;
        /**
         * Created on first use by showPictureDialog and reused afterwards, so its listener is
         * attached only once.
         */
        PictureDialog pictureDialog;
        /**
         * Row userid that a parent-student-set result updates; the comparison ignores case.
         */
        String selectedUserId;
        /**
         * Number of entries in the "devices" array of the last device-log response, and 0 when
         * that array is missing. Device rows copy it as text when they are built, so a later
         * change only shows after the rows are rebuilt.
         */
        private int deviceCount;

        /**
         * View holder for one list row. Recycled views are rebound through bindItem, so each
         * branch sets again the visibility and text of every part it touches instead of relying on
         * layout defaults.
         */
        class AccountItemHolder extends BaseCellView
        {
            /**
             * Row key whose value doubles as the adapter view type. getViewTypeCount returns 6, so
             * the values 1 to 5 below and the 0 returned for a missing key are all valid indexes.
             */
            public static final String KEY_ITEM_TYPE = "item_type";

            public static final int ITEM_TYPE_TITLE = 1;
            public static final int ITEM_TYPE_ENTRY = 2;
            public static final int ITEM_TYPE_SETTING = 3;
            public static final int ITEM_TYPE_USER = 4;
            public static final int ITEM_TYPE_TEXT = 5;
            // enclosing activity, used by the row listeners
            final MyAccountActivity activity = MyAccountActivity.this;

            /**
             * getView calls createView on a new holder and later reads the holder back through the
             * view's tag.
             */
            public AccountItemHolder(Context context, int resId) {
                super(context, resId);
            }

            /**
             * nextSameType tells entry and setting rows whether the following row has the same
             * item_type. For example, an email row followed by a phone row shows its separator
             * line, while a password row followed by a title spacer hides it.
             */
            public void bindItem(int position, JSONObject item, boolean nextSameType) {

                // A null row returns early and leaves the view as it was last bound.
                if (item == null) {
                    return;
                }

                // optInt gives 0 when the key is missing, and 0 falls into the default branch,
                // which changes nothing.
                final int item_type = item.optInt(KEY_ITEM_TYPE);

                // view starts as the title view for title rows; the other branches reassign it to
                // whichever child they are working on.
                View view = rootView.findViewById(R.id.title);

                // Recycled rows may still hold a listener from an earlier binding. Entry and
                // setting rows install a new one below, while title, user and text rows stay
                // unclickable.
                rootView.setOnClickListener(null);

                switch (item_type) {
                    // Spacer rows have no "title" key, so their text is hidden. The dot is made
                    // INVISIBLE rather than GONE, so it keeps its space in the layout.
                    case ITEM_TYPE_TITLE:
                        TextView titleView = (TextView) view;
                        if (item.has("title")) {
                            titleView.setVisibility(View.VISIBLE);
                            titleView.setText(item.optString("title"));
                            rootView.findViewById(R.id.title_dot1).setVisibility(View.VISIBLE);
                        }
                        else {
                            titleView.setVisibility(View.GONE);
                            rootView.findViewById(R.id.title_dot1).setVisibility(View.INVISIBLE);
                        }
                        break;
                    // Entry rows cover the user's own row, parent rows and the add-parent row;
                    // they differ only in which keys they carry.
                    case ITEM_TYPE_ENTRY: {
                        view = rootView.findViewById(R.id.text_edit);
                        view.setVisibility(View.GONE);

                        TextView nameTextView = rootView.findViewById(R.id.name);
                        TextView bottomTextView = rootView.findViewById(R.id.school);
                        View mainParent = rootView.findViewById(R.id.icon_main_parent);
                        mainParent.setVisibility(View.GONE);

                        // In child-check mode the profile photo is hidden; otherwise it is shown
                        // again, in case this view was recycled from a child-check binding.
                        if (getIntent().getBooleanExtra("isCheckChild",false)){
                            rootView.findViewById(R.id.profile_photo).setVisibility(View.GONE);
                        }else {
                            rootView.findViewById(R.id.profile_photo).setVisibility(View.VISIBLE);
                        }

                        // The edit button and the header tap are offered only when the user type
                        // is not 2 and the screen is not in child-check mode; in every other case
                        // the button stays hidden by the step above.
                        if (ApiClient.getInstance(context).getUserType() != 2 && !getIntent().getBooleanExtra("isCheckChild", false)) {
                            view.setVisibility(View.VISIBLE);
                            view.setOnClickListener(new MyAccountBlankClickListener(this, item));


                            rootView.findViewById(R.id.user_header).setOnClickListener(new MyAccountClickListener(this));
                        }

                        ImageView imageView = rootView.findViewById(R.id.user_header);
                        String text = item.optString("name");

                        // Rows with "userid", or with "id" when the user type is 2, get the
                        // detailed layout with avatar, bottom text and relation label. The
                        // add-parent row built by addParentItems has neither key, so it takes the
                        // plain branch.
                        if(item.has("userid") || (item.has("id") && ApiClient.getInstance(context).getUserType() == 2)) {

                            view = rootView.findViewById(R.id.line);
                            view.setVisibility(View.VISIBLE);

                            ImageLoaderUtils.displayImageByType(item.optString("head_img"), imageView, 3);

                            nameTextView.setText(text);
                            nameTextView.setTextColor(Color.parseColor("#282828"));

                            bottomTextView.setVisibility(View.VISIBLE);
                            bottomTextView.setTextSize(14);

                            bottomTextView.setText(item.optString("bottomText"));

                            TextView rightTextView = (TextView) rootView.findViewById(R.id.right_text);
                            rightTextView.setTextColor(Color.parseColor("#4A90E2"));
                            // A main-parent row gets the main-parent icon and a suffix on its
                            // label. The prefix is the "me" string when the row's userid equals
                            // the current user identity, and the row's rightText otherwise.
                            if (item.optString("ismaster").equalsIgnoreCase("1")) {
                                if (item.optString("userid").equalsIgnoreCase(ApiClient.getInstance(context).getUserIdentity()))
                                    rightTextView.setText(getString(R.string.account_set_me) + getString(R.string.account_set_main_parent));
                                else
                                    rightTextView.setText(item.optString("rightText") + getString(R.string.account_set_main_parent));
                                rootView.findViewById(R.id.icon_main_parent).setVisibility(View.VISIBLE);
                            } else {
                                rootView.findViewById(R.id.icon_main_parent).setVisibility(View.GONE);
                                rightTextView.setText(item.optString("rightText"));

                                if (!item.optString("userid").equalsIgnoreCase(ApiClient.getInstance(context).getUserIdentity()))
                                    rightTextView.setText(item.optString("rightText"));
                            }

                            view = rootView.findViewById(R.id.right_arrow);
                            view.setVisibility(View.GONE);
                        }
                        else {
                            ((TextView)rootView.findViewById(R.id.right_text)).setText("");

                            bottomTextView.setVisibility(View.GONE);
                            nameTextView.setText(text);
                            nameTextView.setTextColor(Color.parseColor("#282828"));

                            ImageLoaderUtils.displayImageByType(item.optString("head_img"), imageView, 3);
                        }
                        // The separator follows nextSameType for every entry row, overriding the
                        // VISIBLE set in the detailed branch.
                        view = rootView.findViewById(R.id.line);
                        view.setVisibility(nextSameType ? View.VISIBLE : View.INVISIBLE);

                        // Each entry row, including the add-parent row, passes its own descriptor
                        // to ChildAccountClickListener.
                        rootView.setOnClickListener(new ChildAccountClickListener(this, item));

                        rootView.findViewById(R.id.content_layout).setBackgroundColor(Color.WHITE);

                    }
                        break;
                    // Header row that buildAccountItems uses for user type 2 and for child-check
                    // mode. Tapping the avatar opens the photo change flow.
                    case ITEM_TYPE_USER: {
                        ImageView imageView = rootView.findViewById(R.id.user_header);

                        ImageLoaderUtils.displayImageByType(item.optString("head_img"), imageView, 3);

                        imageView.setOnClickListener(new PhotoModifyClickListener(this));

                        String text = "";

                        // Name choice: a Chinese locale always uses name_zh. Otherwise name_en is
                        // used unless it is empty, so a record with name_en "" and name_zh set
                        // still shows a name.
                        if (ApiClient.isChineseLocale(context)) {
                            text = item.optString("name_zh");
                        }
                        else {
                            if(!item.optString("name_en").equalsIgnoreCase("")) {
                                text = item.optString("name_en");
                            } else {
                                text = item.optString("name_zh");
                            }
                        }

                        TextView usernametextView = rootView.findViewById(R.id.user_name);
                        usernametextView.setText(text);

                        ((TextView) rootView.findViewById(R.id.use_space)).setText(item.optString("space"));
                        ((TextView) rootView.findViewById(R.id.tv_content)).setText(item.optString("school_name") + " " + item.optString("class_no"));

                        rootView.findViewById(R.id.profile_photo).setVisibility(View.VISIBLE);


                        // Only is_free equal to 1 gets the free badge. Any other value, including
                        // a missing key read as 0, gets the member badge and its brown text.
                        boolean isFree = item.optInt("is_free") == 1;
                        View viewMemberType = rootView.findViewById(R.id.view_member_type);
                        TextView tvMemberType = rootView.findViewById(R.id.tv_member_type);

                        if (isFree) {
                            viewMemberType.setBackgroundResource(R.drawable.member_free);
                            tvMemberType.setText(getString(R.string.free_version));
                            tvMemberType.setTextColor(Color.WHITE);

                        } else {
                            viewMemberType.setBackgroundResource(R.drawable.member_paid);
                            tvMemberType.setText(getString(R.string.member_version));
                            tvMemberType.setTextColor(Color.parseColor("#A7744F"));
                        }
                    }
                        break;
                    // The setting layout is shared by every setting sub-type. Optional parts are
                    // hidden first, and the inner switch reveals what each sub-type needs.
                    case ITEM_TYPE_SETTING:
                        rootView.findViewById(R.id.line).setVisibility( nextSameType ? View.VISIBLE : View.INVISIBLE);
                        ((TextView)rootView.findViewById(R.id.left_text)).setTextColor(Color.parseColor("#777777"));

                        rootView.findViewById(R.id.right_arrow).setVisibility(View.GONE);
                        rootView.findViewById(R.id.right_edit_text).setVisibility(View.GONE);
                        rootView.findViewById(R.id.right_check).setVisibility(View.GONE);
                        rootView.findViewById(R.id.user_header).setVisibility(View.GONE);

                        TextView textView = (TextView) rootView.findViewById(R.id.right_text);
                        textView.setText(item.optString("rightText"));

                        textView = (TextView) rootView.findViewById(R.id.left_text);
                        textView.setText(item.optString("leftText"));

                        textView = (TextView) rootView.findViewById(R.id.center_text);
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(item.optString("centerText"));

                        rootView.setBackgroundResource(R.drawable.click_bg);

                        textView = rootView.findViewById(R.id.text_check);
                        textView.setVisibility(View.GONE);

                        // The inner switch keys on the "type" sub-code. Codes with no case, and
                        // rows without the key, keep the base layout above.
                        switch (item.optInt(AccountItemType.KEY_TYPE))
                        {
                            case AccountItemType.TYPE_EMAIL:
                                textView.setVisibility(View.VISIBLE);

                                // Only a value of 2 shows the checked label, the modify action and
                                // the check mark. Any other value, including a missing key, shows
                                // the unchecked label and the check action.
                                if (item.optInt("valid_email") == 2) {
                                    textView.setText(getString(R.string.account_set_checked));
                                    textView.setTextColor(Color.parseColor("#20B69A"));

                                    ((TextView)rootView.findViewById(R.id.right_text)).setText(getString(R.string.account_set_modify));

                                    rootView.findViewById(R.id.right_check).setVisibility(View.VISIBLE);

                                    rootView.setBackgroundColor(Color.WHITE);
                                } else {
                                    ((TextView)rootView.findViewById(R.id.right_text)).setText(getString(R.string.account_set_check));
                                    rootView.findViewById(R.id.right_check).setVisibility(View.GONE);

                                    textView.setText(getString(R.string.account_set_nocheck));
                                    textView.setTextColor(Color.parseColor("#FC98CA"));
                                }

                                break;
                            case AccountItemType.TYPE_PHONE:
                                textView.setVisibility(View.VISIBLE);

                                if (item.optInt("valid_phone") == 2) {
                                    textView.setText(getString(R.string.account_set_checked));
                                    textView.setTextColor(Color.parseColor("#20B69A"));

                                    ((TextView)rootView.findViewById(R.id.right_text)).setText(getString(R.string.account_set_modify));
                                    rootView.findViewById(R.id.right_check).setVisibility(View.VISIBLE);

                                    rootView.setBackgroundColor(Color.WHITE);
                                } else {
                                    ((TextView)rootView.findViewById(R.id.right_text)).setText(getString(R.string.account_set_check));
                                    rootView.findViewById(R.id.right_check).setVisibility(View.GONE);

                                    textView.setText(getString(R.string.account_set_nocheck));
                                    textView.setTextColor(Color.parseColor("#FC98CA"));
                                }

                                // For user type 3 the right text is replaced again: it is blank
                                // when the phone is verified and shows the check action when it is
                                // not.
                                if(ApiClient.getInstance(context).getUserType() == 3){
                                    if (item.optInt("valid_phone") == 2) {
                                        ((TextView)rootView.findViewById(R.id.right_text)).setText("");
                                    }else {
                                        ((TextView)rootView.findViewById(R.id.right_text)).setText(getString(R.string.account_set_check));
                                    }
                                }
                                break;
                            case AccountItemType.TYPE_BIRTHDAY:
                            case AccountItemType.TYPE_GENDER:
                                rootView.setBackgroundColor(Color.WHITE);
                                break;
                            // The relation label is looked up from relationType at bind time, so
                            // it ignores any centerText stored in the row and follows changes to
                            // relationType after the next refresh.
                            case AccountItemType.TYPE_RELATION:
                                rootView.findViewById(R.id.right_arrow).setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.right_check).setVisibility(View.GONE);

                                ((TextView) rootView.findViewById(R.id.center_text)).setText(getRelationName(relationType));
                                break;
                            case AccountItemType.TYPE_DEVICE:
                                rootView.findViewById(R.id.right_arrow).setVisibility(View.VISIBLE);
                                break;
                            case AccountItemType.TYPE_BACKUP:
                                rootView.findViewById(R.id.right_arrow).setVisibility(View.VISIBLE);
                                rootView.setBackgroundResource(R.drawable.click_bg);
                                break;
                            // The password field is shown read-only with the row's passText value;
                            // the row itself stays clickable through the listener set below.
                            case AccountItemType.TYPE_PASSWORD:
                                EditText editText = (EditText) rootView.findViewById(R.id.right_edit_text);
                                editText.setText(item.optString("passText"));
                                editText.setEnabled(false);
                                rootView.findViewById(R.id.right_edit_text).setVisibility(View.VISIBLE);
                                break;
                            case AccountItemType.TYPE_LEFT_TEXT_ONLY:
                                ((TextView)rootView.findViewById(R.id.left_text)).setText(item.optString("leftText"));
                                break;
                            case AccountItemType.TYPE_ARROW_HIDDEN:
                                rootView.findViewById(R.id.right_arrow).setVisibility(View.GONE);
                                break;
                        }

                        // Every setting row, whatever its sub-type, hands its descriptor to
                        // AccountMenuClickListener.
                        rootView.setOnClickListener(new AccountMenuClickListener(this, item));
                        // This call runs after the inner switch, so every setting row ends on a
                        // white background whatever background an earlier step set.
                        rootView.setBackgroundColor(Color.WHITE);
                        break;
                    // Plain text rows carry only a "text" key, such as the hint appended after the
                    // parent list.
                    case ITEM_TYPE_TEXT:
                        TextView textLabel = (TextView) rootView.findViewById(R.id.textView);
                        String text = item.optString("text");
                        textLabel.setText(text);
                        break;
                    default:
                        break;
                }
            }

        }

    /**
     * Sub-codes stored under "type" in setting rows; bindItem's inner switch matches them. Codes
     * 11 and 12 have no case there, so such rows keep the base layout.
     */
    class AccountItemType
    {
        final public static int TYPE_EMAIL = 1;
        final public static int TYPE_PHONE = 2;
        final public static int TYPE_BIRTHDAY = 3;
        final public static int TYPE_GENDER = 4;
        final public static int TYPE_BACKUP = 5;
        final public static int TYPE_PASSWORD = 6;
        final public static int TYPE_RELATION = 7;
        final public static int TYPE_LEFT_TEXT_ONLY = 8;
        final public static int TYPE_DEVICE = 9;
        final public static int TYPE_ARROW_HIDDEN = 10;
        final public static int TYPE_UNUSED_11 = 11;
        final public static int TYPE_UNUSED_12 = 12;

        final public static String KEY_TYPE = "type";
    }


    /**
     * Reads the activity's items field directly, so assigning a new array or editing rows and then
     * calling notifyDataSetChanged is enough to refresh the list.
     */
    class AccountListAdapter extends BaseListAdapter
    {
        Context context;

        public AccountListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null model shows an empty list, which is what the main-parent events rely on while
            // they refetch.
            return items == null ? 0 : items.length();
        }

        @Override
        public int getViewTypeCount() {
            // Six view types cover the item_type values 1 to 5 plus 0, which getItemViewType
            // returns for a missing row.
            return 6;
        }

        @Override
        public int getItemViewType(int position) {
            // optJSONObject returns null for an out-of-range index, so asking for the position
            // after the last row gives 0.
            JSONObject item = items.optJSONObject(position);
            if (item != null ) {
                return item.optInt(AccountItemHolder.KEY_ITEM_TYPE);
            }
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is expected to exist at every position below getCount.
            JSONObject item = items.optJSONObject(position);

            final int item_type = item.optInt(AccountItemHolder.KEY_ITEM_TYPE);

            // A new holder and view are created only when nothing is recycled. ListView recycles
            // only views of the same view type, so a reused view already has the layout that
            // item_type needs.
            if (convertView == null) {
                switch (item_type) {
                    case AccountItemHolder.ITEM_TYPE_TITLE:
                        convertView = new AccountItemHolder(MyAccountActivity.this, R.layout.item_list_header).createView();
                        break;
                    case AccountItemHolder.ITEM_TYPE_ENTRY:{
                        convertView = new AccountItemHolder(MyAccountActivity.this, R.layout.listcell_pair_account_user).createView();
                    }
                        break;
                    case AccountItemHolder.ITEM_TYPE_SETTING:
                        convertView = new AccountItemHolder(MyAccountActivity.this, R.layout.item_account_set_msg).createView();
                        break;
                    case AccountItemHolder.ITEM_TYPE_USER:
                        convertView = new AccountItemHolder(MyAccountActivity.this, R.layout.item_my_account_user_hader).createView();
                        break;
                    case AccountItemHolder.ITEM_TYPE_TEXT:
                        convertView = new AccountItemHolder(MyAccountActivity.this, R.layout.item_myaccount_textview).createView();
                    default:
                        break;
                }
            }
            AccountItemHolder holder = (AccountItemHolder) convertView.getTag();
            // Example: with 8 rows, position 7 asks for type 8, which gets 0 and never equals 1 to
            // 5, so the last row always hides its separator.
            holder.bindItem(position, item, getItemViewType(position + 1) == item_type);

            return convertView;
        }
    }

    /**
     * Linear search of the cached client config's parentRelas for the entry whose "code" equals
     * type. For example, with entries coded 1 and 2, type 2 returns the second entry's name, while
     * type 0 or a missing array returns "".
     */
    private String getRelationName(final int type) {
        final JSONObject basicInfo = ApiClient.getInstance(this).loadClientConfig();
        JSONArray parentRelas = basicInfo.optJSONArray("parentRelas");

        if (null != parentRelas && parentRelas.length() > 0) {
            for (int index = 0; index < parentRelas.length(); index++) {
                JSONObject item = parentRelas.optJSONObject(index);
                if (item != null && item.optInt("code") == type) {
                    return item.optString("name");
                }
            }
        }

        return "";
    }

    /**
     * Appends to items, in order: a titled header, an entry row for each non-null parent, an
     * add-parent row and a hint text row. Parent objects get their display keys added in place and
     * are then put into items.
     */
    protected void addParentItems(JSONArray parents) {
        JSONObject titleItem = new JSONObject();
        try {
            titleItem.put("title", getString(R.string.account_set_pair_parent));
            titleItem.put(AccountItemHolder.KEY_ITEM_TYPE, AccountItemHolder.ITEM_TYPE_TITLE);
            items.put(titleItem);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (null != parents && parents.length() > 0) {
            // The logged-in user's id is read from the cached "user" object and defaults to 0.
            // relationType changes only when a parent's userid matches it; otherwise the previous
            // value is kept.
            JSONObject userInfo = ApiClient.getInstance(this).loadUserInfo();
            JSONObject userItem = null;
            if (userInfo != null) {
                userItem = userInfo.optJSONObject("user");
            }

            int userId = 0;

            if (userItem != null) {
                userId = userItem.optInt("id");
            }

            for (int index = 0; index < parents.length(); index++) {
                JSONObject item = parents.optJSONObject(index);
                if (item != null) {
                    if (item.optInt("userid") == userId) {
                        relationType = item.optInt("type_name");
                    }
                    try {
                        item.put(AccountItemHolder.KEY_ITEM_TYPE, AccountItemHolder.ITEM_TYPE_ENTRY);
                        item.put("nameText", item.optString("name"));
                        // bottomText holds the parent's lasttime as formatted by formatDayLabel,
                        // and rightText holds the relation name for that parent's type_name.
                        item.put("bottomText", CommonUtils.formatDayLabel(this, item.optString("lasttime")));
                        item.put("rightText", getRelationName(item.optInt("type_name")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    items.put(item);
                }
            }
        }

        // The add-parent row has neither "userid" nor "id", so bindItem gives it the plain entry
        // layout with empty right text.
        JSONObject parentItem = new JSONObject();
        try {
            parentItem.put(AccountItemHolder.KEY_ITEM_TYPE, AccountItemHolder.ITEM_TYPE_ENTRY);
            parentItem.put("name", getString(R.string.account_set_add_parent));
            parentItem.put("addParent", true);
            items.put(parentItem);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject hint = new JSONObject();
        try {
            hint.put(AccountItemHolder.KEY_ITEM_TYPE, AccountItemHolder.ITEM_TYPE_TEXT);
            hint.put("text", getString(R.string.account_tip_master_hint2));
            items.put(hint);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the shared static photo-album state and PhotoAlbumHelper so the next picker starts
     * empty, with the selection limit back at 9. It also resets isSplashShown and launchCount on
     * CalberioApp.
     */
    final void resetPhotoAlbum(){
        // Each list is emptied and then replaced by a new one. A caller still holding the old list
        // sees it empty, and later additions go to the fresh list.
        if (PhotoAlbumState.selectedPaths.size() != 0) {
            PhotoAlbumState.selectedPaths.clear();
            PhotoAlbumState.selectedPaths = new ArrayList<String>();
        }
        if (PhotoAlbumState.bitmaps.size() != 0) {
            PhotoAlbumState.bitmaps.clear();
            PhotoAlbumState.bitmaps = new ArrayList<>();
        }
        if (PhotoAlbumState.uploadPaths.size() != 0) {
            PhotoAlbumState.uploadPaths.clear();
            PhotoAlbumState.uploadPaths = new ArrayList<>();
        }
        ((CalberioApp) getApplication()).isSplashShown = false;
        ((CalberioApp) getApplication()).launchCount = 0;
        PhotoAlbumState.currentIndex = 0;
        PhotoAlbumState.maxCount = 9;
        PhotoAlbumHelper.reset();
    }

    /**
     * Runs before onCreate. The locale comes from the cached user info's "langs" entries whose
     * "opt" is 1: "cht", "zh" and "en" map to traditional Chinese, simplified Chinese and English.
     * The loop does not stop at the first match, so the last matching entry wins. Without cached
     * info or a match, the device default is kept.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Locale locale = Locale.getDefault();


        if(ApiClient.getInstance(newBase).loadUserInfo() != null) {
            JSONArray langs = ApiClient.getInstance(newBase).loadUserInfo().optJSONArray("langs");

            if (langs != null && langs.length() > 0) {
                for (int index = 0; index < langs.length(); index++) {
                    JSONObject item = langs.optJSONObject(index);
                    if (item.optInt("opt") == 1) {

                        if (item.optString("lang_code").equalsIgnoreCase("cht"))
                            locale = Locale.TRADITIONAL_CHINESE;

                        if (item.optString("lang_code").equalsIgnoreCase("zh"))
                            locale = Locale.SIMPLIFIED_CHINESE;

                        if (item.optString("lang_code").equalsIgnoreCase("en"))
                            locale = Locale.ENGLISH;


                    }
                }
            }
        }


        // The chosen locale is passed to MyContextWrapper.wrap, and the wrapped context is what
        // the activity attaches.
        super.attachBaseContext(MyContextWrapper.wrap(newBase, locale));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the device-log request starts here. Rows and adapter are built in its result
        // handler, so nothing is listed until that task returns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acount_set);
        requestAccountInfo();
    }

    @Override
    protected void onDestroy() {
        // Besides leaving the app's activity list, the screen resets the shared photo-album state
        // so the next picker starts fresh.
        super.onDestroy();
        ((CalberioApp) getApplication()).removeActivity(this);
        resetPhotoAlbum();
    }

    /**
     * Handles three kinds of bus event: a user-info refresh, a name change shown on the first row,
     * and a main-parent change that refetches everything.
     */
    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);

        switch ((EventType) event.event) {
            case Event_Update_UserInfo:
                // This rebuilds items from cached data. The null check covers events that arrive
                // before the first device-log result has created the adapter.
                refreshAccountView();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            // User type 2 is skipped. For the other modes that build an entry row first, row 0 is
            // the user's own row, and its "name" key is what bindItem shows.
            case Event_Update_User_Name:
                if (ApiClient.getInstance(this).getUserType() == 2) {
                    break;
                }
                if (items == null || items.length() <= 0) {
                    break;
                }
                JSONObject userNameItem = items.optJSONObject(0);

                try {
                    userNameItem.put("name", event.extra.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                adapter.notifyDataSetChanged();
                break;
            // Both events clear the list and repeat the initial device-log request, which rebuilds
            // rows and adapter when it returns. The lack of a break only runs into default, which
            // does nothing.
            case Event_LostMainParent:
            case Event_BecomeMainParent:
                items = null;
                adapter.notifyDataSetChanged();
                requestAccountInfo();
            default:
                break;
        }
    }

    /**
     * Asks for confirmation of logging out in a centered dialog; the action is attached as the
     * dialog's cancel listener.
     */
    public void onRightTextClick(View view) {

        CustomerMsgDialog tipsDialog = new CustomerMsgDialog(MyAccountActivity.this, null,
                getString(R.string.confirm), getString(R.string.cancel), getString(R.string.logout_confirm));
        tipsDialog.setCancelListener(new MyAccountConfirmListener(this));
        tipsDialog.showCentered();

    }
    /**
     * Each request code routes a result into the avatar flow (capture, album pick, crop, direct
     * capture) or rebuilds the rows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bitmap = null;

        switch (requestCode) {
            // Result code 123 abandons the capture. Any other code crops the file at photoPath.
            case 1001:
                if (resultCode == 123) {
                    return;
                }

                File file = new File(photoPath);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri uri = FileProvider.getUriForFile(MyAccountActivity.this,
                            "com.calberio.portal.fileprovider", file);
                    startCrop(uri);
                }
                else {
                    startCrop(Uri.fromFile(file));
                }

                break;
            // The first path in the shared album selection is cropped. An empty selection or a
            // provider error is caught and printed, so nothing is cropped.
            case 1002:
                try {
                    file = new File(PhotoAlbumState.selectedPaths.get(0));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri uri = FileProvider.getUriForFile(MyAccountActivity.this,
                                "com.calberio.portal.fileprovider", file);
                        startCrop(uri);
                    }
                    else {
                        startCrop(Uri.fromFile(file));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 203:
                // The result is read as a CropImage result. On RESULT_OK the cropped file is
                // decoded through the content resolver, and only a bitmap that decoded
                // successfully is uploaded.
                CropImageView.CropResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUri = result.getUri();

                    try (InputStream in = getContentResolver().openInputStream(resultUri)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (bitmap != null) {
                        uploadAvatar(bitmap);
                    }

                } else if (resultCode == 204) {
                    result.getError();
                }
                break;
            // Returns early when no Intent came back; otherwise the image is decoded from photoUri
            // and uploaded if it decoded.
            case 1013:
                if (data == null) {
                    return;
                }

                try (InputStream in = getContentResolver().openInputStream(photoUri)) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (bitmap != null) {
                    uploadAvatar(bitmap);
                }

                break;
            // Rebuilds rows from cached data; the adapter may still be null if the device log has
            // not returned.
            case 1014:
                refreshAccountView();

                if (adapter != null)
                    adapter.notifyDataSetChanged();
                break;
        }

    }

    /**
     * Chooses the title and the source of user by user type, then rebuilds items. User types 1, 2
     * and 5 read getCurrentUser, type 3 reads the cached info, and any other type leaves items and
     * title unchanged.
     */
    protected void refreshAccountView() {
        TextView titleView = (TextView)findViewById(R.id.navbar_top_title);

        switch (ApiClient.getInstance(this).getUserType()) {
            case 5:
                titleView.setText(getString(R.string.account_set_my_account));
                user = ApiClient.getInstance(this).getCurrentUser();
                buildAccountItems();
                break;
            case 3:
                // In child-check mode the student whose userid matches the "userid" extra becomes
                // user. The rows are then built later, when the parents request started here
                // returns.
                if (getIntent().getBooleanExtra("isCheckChild", false)) {
                    titleView.setText(getString(R.string.account_set_bind_child2));

                    JSONObject object = ApiClient.getInstance(this).loadUserInfo();
                    if (object != null) {
                        JSONArray jsonArray = object.optJSONArray("students");
                        if (jsonArray != null && jsonArray.length() > 0) {

                            System.out.println("===students "+jsonArray);
                            for (int index = 0; index < jsonArray.length(); index++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(index);
                                if (jsonObject != null && jsonObject.optInt("userid") == getIntent().getIntExtra("userid",0)) {
                                    user = jsonObject;
                                    if (jsonObject.optString("ismaster").equalsIgnoreCase("1"))
                                        isMainParent = true;
                                    break;
                                }
                            }
                        }
                    }

                    requestChildInfo();

                } else {
                    titleView.setText(getString(R.string.account_set_my_account));
                    JSONObject object = ApiClient.getInstance(this).loadUserInfo();
                    if (object != null) {
                        user = object.optJSONObject("user");
                        buildAccountItems();
                    }
                }

                break;
            case 2:
                titleView.setText(getString(R.string.account_set_my_account));
                user = ApiClient.getInstance(this).getCurrentUser();
                buildAccountItems();
                if (ApiClient.getInstance(this).getUserType() == 3) {
                    buildSettingItems();
                }
                break;
            case 1:
                titleView.setText(getString(R.string.account_set_my_account));
                user = ApiClient.getInstance(this).getCurrentUser();
                buildAccountItems();
                break;
            default:
                break;
        }
    }

    /**
     * Replaces items with a new array. The first row depends on mode: a user header for type 2 or
     * child-check mode, otherwise an entry row plus a spacer. For user type 3 outside child-check
     * mode the order is entry, spacer, email, phone, password, spacer, device. Child-check mode
     * gets the header only.
     */
    protected void buildAccountItems() {
        items = new JSONArray();

        JSONObject emailItem = new  JSONObject();
        JSONObject phoneItem = new  JSONObject();
        JSONObject birthdayItem = new JSONObject();
        JSONObject genderItem = new JSONObject();
        JSONObject passwordItem = new JSONObject();
        JSONObject deviceLogItem = new JSONObject();
        JSONObject socialItem = new JSONObject();
        JSONObject spacerItem = new JSONObject();

        try {
            JSONObject userItem = null;
            if (ApiClient.getInstance(this).getUserType() == 2) {
                // The record is copied through its JSON text, so the item_type and display keys
                // added here do not touch user itself.
                userItem = new JSONObject(user.toString());
                userItem.put(AccountItemHolder.KEY_ITEM_TYPE, AccountItemHolder.ITEM_TYPE_USER);
                items.put(userItem);
            }else if (getIntent().getBooleanExtra("isCheckChild", false)){

                userItem = new JSONObject(user.toString());
                userItem.put(AccountItemHolder.KEY_ITEM_TYPE, AccountItemHolder.ITEM_TYPE_USER);
                items.put(userItem);
            }
            else {
                userItem = new JSONObject(user.toString());

                userItem.put(AccountItemHolder.KEY_ITEM_TYPE, AccountItemHolder.ITEM_TYPE_ENTRY);

                // Same name rule as the user header row: name_zh for a Chinese locale, otherwise
                // name_en unless it is empty.
                if (ApiClient.isChineseLocale(this)) {
                    userItem.put("name", userItem.optString("name_zh"));
                } else {
                    if (userItem.optString("name_en").equalsIgnoreCase(""))
                        userItem.put("name", userItem.optString("name_zh"));
                    else
                        userItem.put("name", userItem.optString("name_en"));
                }

                if(ApiClient.getInstance(this).getUserType() == 3){
                    userItem.put("bottomText", getString(R.string.identify_parent));
                }
                else if(ApiClient.getInstance(this).getUserType() == 5){
                    userItem.put("bottomText", getString(R.string.user_type_visitor));
                }else {
                    userItem.put("bottomText", getString(R.string.account_set_teacher));
                }

                userItem.put("rightText", "");

                items.put(userItem);

                JSONObject dividerItem = new JSONObject();
                dividerItem.put(AccountItemHolder.KEY_ITEM_TYPE, AccountItemHolder.ITEM_TYPE_TITLE);
                items.put(dividerItem);
            }
            emailItem.put("leftText", getString(R.string.account_set_email));
            emailItem.put("centerText", userItem.optString("email"));
            emailItem.put(AccountItemType.KEY_TYPE, AccountItemType.TYPE_EMAIL);
            emailItem.put("valid_email", userItem.optInt("valid_email"));
            emailItem.put(AccountItemHolder.KEY_ITEM_TYPE, AccountItemHolder.ITEM_TYPE_SETTING);

            phoneItem.put("leftText", getString(R.string.account_set_phone));
            phoneItem.put("centerText", userItem.optString("phone"));
            phoneItem.put(AccountItemType.KEY_TYPE, AccountItemType.TYPE_PHONE);
            phoneItem.put("valid_phone", userItem.optInt("valid_phone"));
            phoneItem.put(AccountItemHolder.KEY_ITEM_TYPE, AccountItemHolder.ITEM_TYPE_SETTING);

            passwordItem.put("leftText", getString(R.string.account_set_pwd));
            passwordItem.put("passText", "asdfsf");
            passwordItem.put("rightText", getString(R.string.account_set_modify));
            passwordItem.put(AccountItemHolder.KEY_ITEM_TYPE, AccountItemHolder.ITEM_TYPE_SETTING);
            passwordItem.put(AccountItemType.KEY_TYPE, AccountItemType.TYPE_PASSWORD);

            genderItem.put("leftText", getString(R.string.account_set_gender));
            // Only sex 1 shows the male label; any other value, including a missing key, shows the
            // female label.
            genderItem.put("centerText", userItem.optInt("sex") == 1? getString(R.string.account_set_man) :
                    getString(R.string.account_set_woman));
            genderItem.put(AccountItemHolder.KEY_ITEM_TYPE, AccountItemHolder.ITEM_TYPE_SETTING);
            genderItem.put(AccountItemType.KEY_TYPE, AccountItemType.TYPE_GENDER);

            birthdayItem.put("leftText", getString(R.string.account_set_birth));
            birthdayItem.put("centerText", userItem.optString("birthday"));
            birthdayItem.put(AccountItemHolder.KEY_ITEM_TYPE, AccountItemHolder.ITEM_TYPE_SETTING);
            birthdayItem.put(AccountItemType.KEY_TYPE, AccountItemType.TYPE_BIRTHDAY);

            spacerItem.put(AccountItemHolder.KEY_ITEM_TYPE, AccountItemHolder.ITEM_TYPE_TITLE);

            deviceLogItem.put("leftText", getString(R.string.device_log_title));
            deviceLogItem.put(AccountItemHolder.KEY_ITEM_TYPE, AccountItemHolder.ITEM_TYPE_SETTING);
            // deviceCount is turned into text here, so a count of 3 stays "3" in this row until
            // items is rebuilt.
            deviceLogItem.put("centerText", "" + deviceCount);
            deviceLogItem.put(AccountItemType.KEY_TYPE, AccountItemType.TYPE_DEVICE);

            socialItem.put("leftText", getString(R.string.account_set_social_account));
            socialItem.put("centerText", "3");
            socialItem.put("rightText", "");
            socialItem.put(AccountItemHolder.KEY_ITEM_TYPE, AccountItemHolder.ITEM_TYPE_SETTING);
            socialItem.put(AccountItemType.KEY_TYPE, AccountItemType.TYPE_BACKUP);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Child-check mode skips all these rows; its settings come from appendChildSettings or
        // buildSettingItems instead.
        if (!getIntent().getBooleanExtra("isCheckChild",false)) {
            items.put(emailItem);
            items.put(phoneItem);
            items.put(passwordItem);

            // Gender and birthday rows are added only for user type 2.
            if (ApiClient.getInstance(this).getUserType() == 2 ) {
                items.put(genderItem);
                items.put(birthdayItem);
            }

            JSONObject spaceItem = new JSONObject();
            try {
                spaceItem.put(AccountItemHolder.KEY_ITEM_TYPE, AccountItemHolder.ITEM_TYPE_TITLE);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            items.put(spaceItem);
            items.put(deviceLogItem);
        }
    }

    /**
     * Creates a fresh adapter each time it is called. The device-log result calls it after the
     * rows are built, so each such result rebinds the list.
     */
    protected void initListView() {
        listView = findViewById(R.id.listView);

        adapter = new AccountListAdapter(this);
        listView.setAdapter(adapter);
    }

    /**
     * Shows the loading dialog and requests the device log. The user id stays null unless the
     * screen is in child-check mode. The result comes back through onTaskResult as
     * TaskType_DevicesLog.
     */
    private void requestAccountInfo() {
        showLoadingDialog(DIALOG_LOADING);

        String userId = null;
        if (getIntent().getBooleanExtra("isCheckChild", false)) {
            // A missing "userid" extra becomes the string "0".
            userId = getIntent().getIntExtra("userid",0)+ "";
        }

        ApiClient.getInstance(this).executeTask(ApiClient.devicesLogParams(userId), this);
    }

    /**
     * Requests the child's parents with the same "userid" extra; the reply arrives as
     * TaskType_UserParents and rebuilds the rows.
     */
    protected void requestChildInfo() {
        showLoadingDialog(DIALOG_LOADING);

        ApiClient.getInstance(this).executeTask(ApiClient.parentsParams(getIntent().getIntExtra("userid",0)+""), this);
    }

    /**
     * Appends to the current items, so it needs buildAccountItems to have run first. It adds a
     * setting title and a relation row, plus a device row in child-check mode.
     */
    protected void buildSettingItems ()
    {
        JSONObject settingTitleItem = new JSONObject();
        JSONObject bkupItem = new  JSONObject();
        JSONObject recoveryItem = new JSONObject();
        JSONObject relationAdultItem = new JSONObject();

        try {

            settingTitleItem.put("title", getString(R.string.account_set_setting));
            settingTitleItem.put(AccountItemHolder.KEY_ITEM_TYPE, AccountItemHolder.ITEM_TYPE_TITLE);

            relationAdultItem.put("leftText", getString(R.string.account_set_relation_with_child));
            // This reads from the same still-empty object, so type_name is stored as 0.
            relationAdultItem.put("type_name", relationAdultItem.optInt("type_name"));
            relationAdultItem.put(AccountItemHolder.KEY_ITEM_TYPE, AccountItemHolder.ITEM_TYPE_SETTING);
            relationAdultItem.put(AccountItemType.KEY_TYPE, AccountItemType.TYPE_RELATION);

            bkupItem.put("leftText", getString(R.string.account_set_backup));
            bkupItem.put(AccountItemHolder.KEY_ITEM_TYPE, AccountItemHolder.ITEM_TYPE_SETTING);
            bkupItem.put(AccountItemType.KEY_TYPE, AccountItemType.TYPE_BACKUP);

            recoveryItem.put("leftText", getString(R.string.account_set_recovery));
            recoveryItem.put(AccountItemHolder.KEY_ITEM_TYPE, AccountItemHolder.ITEM_TYPE_SETTING);
            recoveryItem.put(AccountItemType.KEY_TYPE, AccountItemType.TYPE_BACKUP);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        items.put(settingTitleItem);
        items.put(relationAdultItem);
        if (getIntent().getBooleanExtra("isCheckChild", false)) {
            JSONObject deviceLogItem = new JSONObject();
            try {

                deviceLogItem.put("leftText", getString(R.string.account_set_device));
                deviceLogItem.put(AccountItemHolder.KEY_ITEM_TYPE, AccountItemHolder.ITEM_TYPE_SETTING);
                deviceLogItem.put("centerText", "" + deviceCount);
                deviceLogItem.put(AccountItemType.KEY_TYPE, AccountItemType.TYPE_DEVICE);
                items.put(deviceLogItem);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reuses a single dialog instance and attaches its listener only when the dialog is first
     * created.
     */
    final void showPictureDialog() {
        if (pictureDialog == null) {
            pictureDialog = new PictureDialog(this);

            pictureDialog.setListener(new MyAccountPictureListener(this));
        }

        pictureDialog.show();
    }

    /**
     * Opens the cropper with guidelines and a fixed 1:1 aspect ratio; its result returns to
     * onActivityResult of this activity.
     */
    public void startCrop(Uri uri) {
        CropImage.activity(uri).setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(1, 1).start(this);
    }

    /**
     * Shrinks the bitmap with a limit of 1024, writes it as JPEG at quality 100, then
     * Base64-encodes and URL-encodes the bytes. The file name is the current epoch milliseconds
     * plus ".jpg", so a time of 1000 ms gives "1000.jpg".
     */
    private void uploadAvatar(Bitmap bitmap) {
        bitmap = CommonUtils.compressBitmapToSize(bitmap, 1024);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] data = baos.toByteArray();

        try {
            showLoadingDialog(DIALOG_LOADING);

            ApiClient.getInstance(this).executeTask(ApiClient.uploadFileParams(CommonUtils.urlEncode(Base64.encodeToString(data, Base64.DEFAULT)), new Date().getTime() + ".jpg"), this);
        } catch (Exception e) {
            removeDialog(DIALOG_LOADING);
        }

    }

    /**
     * Single callback for every request this screen starts; it dispatches on the task type.
     */
    @Override
    public void onTaskResult(ApiTask.TaskType type, Object object) {
        super.onTaskResult(type, object);

        // this condition is always true, so both dialogs are dismissed for every task
        if (type != ApiTask.TaskType.TaskType_UserUnBinding || type != ApiTask.TaskType.TaskType_userMasterParentSet || type != ApiTask.TaskType.TaskType_userMasterParentReset) {
            removeDialog(1002);
            removeDialog(DIALOG_LOADING);
        }

        // A null result ends handling with no message. An Error shows its message in a dialog and
        // stops before any branch below.
        if (object == null) {
            removeDialog(1002);
            removeDialog(DIALOG_LOADING);
            return;
        } else if (object instanceof Error) {
            removeDialog(DIALOG_LOADING);
            removeDialog(1002);
            showMsgDialog(((Error) object).getMessage(), null, null);
            return;
        }

        JSONObject jsonObject = null;

        // Non-JSON results leave jsonObject null; the branches that need it check for null.
        if (object instanceof JSONObject) {
            jsonObject = (JSONObject) object;
        }

        // Logout clears the saved info, cancels pending tasks, finishes every activity in the
        // app's list and opens the login screen.
        if (type == ApiTask.TaskType.TaskType_UserLogout) {
            removeDialog(DIALOG_LOADING);
            ApiClient.getInstance(this).saveInfo(null);
            ApiClient.getInstance(this).cancelAllTasks();
            ((CalberioApp) getApplication()).finishAllActivities();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);

        } else  if (type == ApiTask.TaskType.TaskType_UserUnBinding) {
            // Three outcomes. A main parent removing someone other than themselves refreshes the
            // screen. Otherwise, with more than one cached student, this child is dropped from the
            // cache and a success dialog is shown. With one student or none, a dialog leads to
            // logout.
            if (isMainParent && !delParentId.equals(ApiClient.getInstance(this).getUserId()+"")){
                Logger.print("mDelParentId==="+":"+delParentId+":"+ApiClient.getInstance(this).getUserId());
                refreshAccountView();
            }else
            if (ApiClient.getInstance(this).loadUserInfo().optJSONArray("students").length() > 1){
                JSONObject userInfo = ApiClient.getInstance(this).loadUserInfo();
                JSONArray jsonArray = userInfo.optJSONArray("students");
                JSONArray jsonArrayNew = new JSONArray();
                if (jsonArray!=null && jsonArray.length()>0){
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject student = jsonArray.optJSONObject(index);
                        // Students are matched by userid as text, ignoring case, against the
                        // displayed user's userid.
                        if (student != null && !student.optString("userid").equalsIgnoreCase(user.optString("userid"))){
                            jsonArrayNew.put(student);
                        }
                    }
                    try {
                        userInfo.put("students",jsonArrayNew);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ApiClient.getInstance(this).saveInfo(userInfo);
                }

                CustomerMsgDialog customerMsgDialog = new CustomerMsgDialog(MyAccountActivity.this,getString(R.string.confirm),null,getString(R.string.account_unbind_success));
                customerMsgDialog.setCancelListener(new MyAccountUpdateListener(this));
                customerMsgDialog.showCentered();
            }else {
                CustomerMsgDialog customerMsgDialog = new CustomerMsgDialog(MyAccountActivity.this,getString(R.string.confirm),null,getString(R.string.login_tips42));
                customerMsgDialog.setCancelListener(new MyAccountLogoutListener(this));
                customerMsgDialog.showCentered();
            }
        } else  if (type == ApiTask.TaskType.TaskType_UserParentStudentSet) {
            // The relation name from relationType goes into the relation setting row and into the
            // entry row whose userid equals selectedUserId. Other entry rows keep their labels.
            if (items != null && items.length() > 0) {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject row = items.optJSONObject(i);
                    String relation = getRelationName(relationType);
                    if (row !=null && row.optInt(AccountItemType.KEY_TYPE) == AccountItemType.TYPE_RELATION
                            && row.optInt(AccountItemHolder.KEY_ITEM_TYPE) == AccountItemHolder.ITEM_TYPE_SETTING) {
                        try {
                            row.put("centerText", relation);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (row !=null && row.optString("userid").equalsIgnoreCase(selectedUserId)) {

                        if (row.optInt(AccountItemHolder.KEY_ITEM_TYPE) ==  AccountItemHolder.ITEM_TYPE_ENTRY) {
                            try {
                                row.put("rightText", relation);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }

            }
        } else if (type == ApiTask.TaskType.TaskType_UserModify) {
            // The cached info is written back before the refresh, because refreshAccountView
            // rebuilds the rows from that cache.
            removeDialog(DIALOG_LOADING);

        // Writes the change back to the cached user info before refreshing. In child-check mode
        // only the matching student's head_img is replaced, taken from the first student in the
        // response. Otherwise the response's fields are merged into the stored "user".
        try {
            JSONObject cachedInfo = ApiClient.getInstance(this).loadUserInfo();
            if (getIntent().getBooleanExtra("isCheckChild",false)) {
                JSONArray jsonArray = cachedInfo.optJSONArray("students");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject student = jsonArray.optJSONObject(index);
                        if (student != null && student.optInt("userid") == getIntent().getIntExtra("userid", 0)) {

                            cachedInfo.optJSONArray("students").optJSONObject(index).put("head_img", jsonObject.optJSONArray("students").optJSONObject(0).optString("head_img"));
                            break;
                        }
                    }
                }
            } else {
                CommonUtils.mergeJsonObjects(cachedInfo.optJSONObject("user"), jsonObject.optJSONObject("user"));
            }
            ApiClient.getInstance(this).saveInfo(cachedInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
            // Rows are rebuilt only for a JSON response. Either way, Event_Update_Avater is posted
            // on the default EventBus and result code 10018 is set for the caller.
            if (jsonObject != null) {
                refreshAccountView();
            }
            adapter.notifyDataSetChanged();
            EventBus.getDefault().post(new EventMessage(EventType.Event_Update_Avater));
            setResult(10018);
        }else  if (type == ApiTask.TaskType.TaskType_Uploadfile) {
            // An upload result starts a user-modify request for user's userid, passing the
            // uploaded file's "name" as the only other value; its reply comes back as
            // TaskType_UserModify.
            ApiClient.getInstance(this).executeTask(ApiClient.buildUserModifyParams(user.optString("userid"), null, null, 0, null, null, null, null, null, ((JSONObject) object).optString("name")), this);
        } else  if (type == ApiTask.TaskType.TaskType_DevicesLog) {
            // Order matters here: the count is stored before the rows that show it are built, and
            // the rows are built before initListView attaches the adapter.
            if (jsonObject != null) {
                JSONArray jsonArray = jsonObject.optJSONArray("devices");
                deviceCount = jsonArray == null ? 0 : jsonArray.length();
            }

            refreshAccountView();

            initListView();
        } else  if (type == ApiTask.TaskType.TaskType_UserParents) {
            // Rebuilds the rows in order: account rows, child settings for user type 3, then
            // parent rows. User type 2 with a missing or empty parent list also gets a tips
            // dialog.
            removeDialog(DIALOG_LOADING);

            buildAccountItems();

            if (ApiClient.getInstance(this).getUserType() == 3) {
                appendChildSettings();
            }

            if (jsonObject != null) {
                JSONArray jsonArray = jsonObject.optJSONArray("parents");

                addParentItems(jsonArray);

                if ((jsonArray == null || jsonArray.length() == 0) && ApiClient.getInstance(this).getUserType() == 2) {
                    TipsDialog conflictDialog = new TipsDialog(this, 3, new MyAccountTipsListener(this), null);
                    conflictDialog.showInCenter();
                }
            }

            adapter.notifyDataSetChanged();
        }  else  if (type == ApiTask.TaskType.TaskType_userMasterParentSet) {
            // After a master-parent-set result this user is no longer treated as main parent, and
            // the rows are rebuilt.
            isMainParent = false;
            refreshAccountView();
        } else  if (type == ApiTask.TaskType.TaskType_userMasterParentReset) {
            refreshAccountView();
        }
    }

    /**
     * Appends a relation row, a spacer and a device row. It creates items if it is null, so it
     * also works before any rows exist.
     */
    private void appendChildSettings() {
        if (items == null) {
            items = new JSONArray();
        }

        JSONObject relationAdultItem = new JSONObject();
        JSONObject grwthleasTitleItem = new JSONObject();
        JSONObject deviceItem = new  JSONObject();

        try {
            relationAdultItem.put("leftText", getString(R.string.account_set_relation_with_child));
            // The relation name comes from relationType as it is when this runs.
            relationAdultItem.put("centerText", getRelationName(relationType));
            relationAdultItem.put(AccountItemHolder.KEY_ITEM_TYPE, AccountItemHolder.ITEM_TYPE_SETTING);
            relationAdultItem.put(AccountItemType.KEY_TYPE, AccountItemType.TYPE_RELATION);

            items.put(relationAdultItem);

            grwthleasTitleItem.put(AccountItemHolder.KEY_ITEM_TYPE, AccountItemHolder.ITEM_TYPE_TITLE);

            items.put(grwthleasTitleItem);

            deviceItem.put("leftText", getString(R.string.account_set_device));
            deviceItem.put(AccountItemHolder.KEY_ITEM_TYPE, AccountItemHolder.ITEM_TYPE_SETTING);
            deviceItem.put("centerText", "" + deviceCount);
            deviceItem.put(AccountItemType.KEY_TYPE, AccountItemType.TYPE_DEVICE);

            items.put(deviceItem);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the folder whose path is the first argument off the main thread. On completion it
     * shows "0M" in the given row, dismisses dialog 1002 and refreshes the list.
     */
    class ClearCacheTask extends AsyncTask<String, Object, Object>
    {
        JSONObject item;

        public ClearCacheTask(JSONObject item) {
            this.item = item;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Object doInBackground(String... strings) {
            // No argument, or a path that does not exist, skips clearing, but the row is still set
            // to "0M" afterwards.
            if (strings != null && strings.length > 0) {
                File folder = new File(strings[0]);
                if (folder.exists()) {
                    FileSizeUtils.clearFolder(strings[0]);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            try {
                // item is the row descriptor itself, so changing it and calling
                // notifyDataSetChanged updates the visible row.
                item.put("centerText", "0M");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            removeDialog(1002);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            super.onProgressUpdate(values);
        }
    }
}
