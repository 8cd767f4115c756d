/*
 * Shows the notices of one page type as a paged, searchable list. onCreate inflates the layout,
 * reads pageType from the arguments and wires the search and list views; onResume and becoming
 * visible start a refresh. loadNotices builds a request from pageType, keyword and a last-id
 * cursor, passing the fragment as the receiver. onTaskResult then replaces the list when
 * isRefreshing is set or appends otherwise, enables load-more only after a full page, and toggles
 * the empty layout.
 */
package com.calberio.portal.message;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberio.portal.BaseFragment;
import com.calberio.portal.R;
import com.calberio.portal.widget.CellWidget;
import com.calberio.portal.widget.MessageCellView;
import com.calberio.portal.widget.TeacherMsgCell;
import com.model.ApiTask;
import com.model.ApiClient;
import com.utils.CommonUtils;
import com.utils.widget.BaseAdapter;
import com.utils.widget.DrawableUtils;
import com.utils.widget.FullListView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeListFragment extends BaseFragment {
    /**
     * Page type values 1 to 4 are the cases loadNotices switches on; type 4 also adds
     * params_is_unreply.
     */
    public static final int PAGE_TYPE_1 = 1;
    public static final int PAGE_TYPE_2 = 2;
    public static final int PAGE_TYPE_3 = 3;
    public static final int PAGE_TYPE_4 = 4;
    FullListView listView;
    private NoticeListAdapter adapter;
    /**
     * A response with at least this many items counts as a full page, so more may follow.
     */
    private int pageSize = 20;
    private JSONArray noticeList;
    int page = 1;
    /**
     * Paging cursor: 0 on refresh, otherwise the id of the last loaded notice.
     */
    private int lastId;
    boolean isRefreshing;
    public int pageType;
    private RelativeLayout emptyLayout;
    EditText searchEdit;
    /**
     * Sent as params_keyword with every notice request, null included.
     */
    String keyword;
    private TextView searchButton;
    ImageView clearButton;
    private OnCountChangedListener countChangedListener;

    /**
     * Receives unReplyNum from refresh results only, together with the page type it belongs to.
     */
    public interface OnCountChangedListener{
        public void onCountChanged(int pageType, int unreadCount);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 取得传入参数的类型
        this.rootView = (ViewGroup) View.inflate(hostActivity, R.layout.fragment_notice_new_child, null);
        // getArguments is null unless arguments were set, as newInstance does, so the fragment
        // must be built with that bundle.
        this.pageType = getArguments().getInt("pageType");
        this.initSearchViews();
        this.initListView();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.listView != null) {
            this.listView.startRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The null check covers a visibility change that arrives before onCreate has built the
        // list.
        if (isVisibleToUser) {
            // 更新未读数
            if (listView != null)
                listView.startRefresh();
        }
    }

    private void initListView() {
        this.listView = this.rootView.findViewById(R.id.listView);
        this.listView.setScrollbarFadingEnabled(false);
        this.listView.setVerticalScrollBarEnabled(false);
        this.listView.setReadmoreText(this.getString(R.string.refresh_more));
        this.listView.setReadmoreResource(R.drawable.refresh_animation_list);
        // Pull-refresh and load-more events go to PullRefreshListener, which holds this fragment.
        this.listView.setOnListener(new PullRefreshListener(this));
        this.adapter = new NoticeListAdapter(hostActivity);
        this.listView.setAdapter(this.adapter);
    }

    /**
     * Stores pageType in the arguments bundle that onCreate reads back; arguments are kept when
     * the system re-creates the fragment.
     */
    public static NoticeListFragment newInstance(int pageType) {
        NoticeListFragment fragment = new NoticeListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pageType", pageType);
        fragment.setArguments(bundle);
        return fragment;
    }

    final void loadNotices() {
        String type = "2";
        // Page 1 sends type 2, page 2 sends 0,1, page 3 sends 3 and page 4 sends an empty type;
        // any other value keeps the default 2.
        switch (this.pageType) {
            case 1:
                type = "2";
                break;
            case 2:
                type = "0,1";
                break;
            case 3:
                type = "3";
                break;
            case 4:
                type = "";
                break;
        }

        String classIds = null;
        // Class ids from the host intent are sent only when accountType is not 1; otherwise
        // classIds stays null.
        if (accountType != 1)
            classIds = hostActivity.getIntent().getStringExtra("groupsId");

        // When not refreshing, noticeList must already hold at least one notice, because the
        // cursor is read from its last item.
        if (isRefreshing)
            lastId = 0;
        else
            lastId = noticeList.optJSONObject(noticeList.length() - 1)
                    .optInt("id");
        HashMap<String, Object> params = ApiClient.buildNoticeParams(
                type,
                classIds,
                lastId);
        params.put("params_keyword", this.keyword);
        if (this.pageType == 4) {
            params.put("params_is_unreply", 1);
        }
        ApiClient.getInstance(hostActivity)
                .executeTask(params, this);
    }

    private void initSearchListeners() {
        // The text is cleared before the watcher is attached, so this reset does not reach
        // NoticeSearchWatcher.
        this.searchEdit.setText("");
        this.searchEdit.addTextChangedListener(new NoticeSearchWatcher(this));

        this.searchEdit
                .setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        this.searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);

        this.searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    public void setCountChangedListener(OnCountChangedListener listener) {
        this.countChangedListener = listener;
    }

    private void initSearchViews() {
        this.emptyLayout = rootView.findViewById(R.id.layout_none);
        this.searchEdit = this.rootView.findViewById(R.id.search_edit);
        this.searchEdit
                .setBackground(DrawableUtils.allRoundedColorSelector(
                        this.hostActivity,
                        CommonUtils.dpToPx(this.hostActivity, 2.0F),
                        Color.parseColor("#f8f8f8")));
        this.searchButton = this.rootView.findViewById(R.id.search_btn);
        this.searchButton.setOnClickListener(new SearchClickListener(this));
        this.clearButton = this.rootView.findViewById(R.id.clear_edit);
        this.clearButton.setOnClickListener(new ClearTextClickListener(this));
        this.initSearchListeners();
    }

    @Override
    public void onTaskResult(ApiTask.TaskType type, Object obj) {
        super.onTaskResult(type, obj);

        // A result that arrives while hostActivity is null is dropped before any view is touched.
        if (hostActivity==null){
            return;
        }

        listView.stopRefresh();
        // An Error result shows its message in a dialog and leaves the current list unchanged.
        if (obj instanceof Error) {
            showConfirmDialog(((Error) obj).getMessage());
            return;
        }
        switch (type) {
            case TaskType_Notice: {
                if (obj instanceof JSONObject) {
                    JSONObject result = (JSONObject) obj;
                    JSONArray array = result.optJSONArray("list");
                    // A refresh replaces the list and reports the unreplied count; a load-more
                    // appends the new page to the existing array.
                    if (isRefreshing) {
                        if (countChangedListener != null) {
                            countChangedListener.onCountChanged(pageType,result.optInt("unReplyNum"));
                        }
                        noticeList = array;
                    } else {
                        noticeList = CommonUtils.concatJsonArrays(noticeList, array);
                    }
                    // For example, 20 returned items keep load-more on, while 7 items or a null
                    // list turn it off.
                    if (array != null
                            && array.length() >= pageSize) {
                        listView.setRemoreable(true);
                    } else {
                        listView.setRemoreable(false);
                    }
                    adapter.setData(noticeList);

                    // A null list, such as a refresh whose response has no list array, also shows
                    // the empty layout.
                    if (noticeList == null ||
                            noticeList.length() <= 0) {
                        this.emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        this.emptyLayout.setVisibility(View.GONE);
                    }
                }

                break;
            }
        }
    }

    /**
     * Adapter over the inherited data array; getItem and getItemId return placeholders, so rows
     * are read straight from data by position.
     */
    private class NoticeListAdapter extends BaseAdapter {
        public NoticeListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.length();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View view, ViewGroup viewGroup) {

            if (view == null) {
                // The cell kind is chosen once, when a row view is first made: user type 1 gets
                // TeacherMsgCell and others get MessageCellView. Recycled rows keep their cell
                // from the tag.
                if (ApiClient.getInstance(hostActivity).getUserType() == 1) {
                    TeacherMsgCell cellWrapper = new TeacherMsgCell(hostActivity, null, NoticeListFragment.this, R.layout.listcell_msg_type1, null);
                    view = cellWrapper.createView();
                } else {
                    MessageCellView cellWrapper = new MessageCellView(hostActivity, null, NoticeListFragment.this, R.layout.listcell_msg_type1, null);
                    view = cellWrapper.createView();
                }
            }
            CellWidget cell = (CellWidget) view.getTag();
            // Each row is bound with its notice and the one before it, which is null for the first
            // row.
            cell.bind(data.optJSONObject(position), position > 0 ? data.optJSONObject(position - 1) : null, position, true, true);
            return view;
        }
    }

}
