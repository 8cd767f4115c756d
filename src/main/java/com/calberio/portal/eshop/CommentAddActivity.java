/*
 * Creates or edits a product review with a star rating, text of at least 10 characters, optional
 * photos and optional "guess you like" tag selections. Photos waiting in the static
 * PhotoAlbumState.bitmaps list are uploaded one at a time from the head of the list. Each upload
 * result appends the server file name and either uploads the next photo or calls submitComment
 * again, which then sends the review with the joined names. PhotoAlbumState is shared static
 * state, so it is cleared both when the screen loads its data and when it is destroyed. In edit
 * mode the existing rating, text and image URLs are taken from the "comment" object of the intent
 * data, and the comment id is sent with the request.
 */
package com.calberio.portal.eshop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.eshop.adapter.PhotoCommentAdapter;
import com.calberio.portal.image.ImageLoaderUtils;
import com.calberio.portal.photoalbum.PhotoAlbumHelper;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.calberio.portal.widget.PictureDialog;
import com.model.ApiClient;
import com.model.ApiTask.TaskType;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentAddActivity extends BaseActivity implements View.OnClickListener {
    /**
     * PAGE_TYPE_EDIT fills the form from the existing comment and adds its id to the request;
     * PAGE_TYPE_NEW starts empty.
     */
    public static final int PAGE_TYPE_NEW = 1;
    public static final int PAGE_TYPE_EDIT = 2;
    /**
     * Tag objects from the server with "id" and "content"; an "isCheck" flag is added locally when
     * a tag matches the edited comment, and it is what submitComment reads.
     */
    JSONArray guessLikeList;
    HorizontalScrollView scrollView;
    PhotoCommentAdapter photoAdapter;
    PictureDialog pictureDialog;
    String photoPath;
    /**
     * Image URLs of the edited comment; initData starts loading only the first one.
     */
    List<String> imageUrls;
    private int pageType;
    private JSONObject commentData;
    private ImageView goodsImage;
    private TextView goodsNameView;
    private TextView specificationView;
    private TextView priceView;
    private TextView numberView;

    private RatingBar ratingBar;
    /**
     * Set from the rating bar listener or from the edited comment's starRating; 0 counts as not
     * rated and blocks submission.
     */
    int rating;

    private EditText contentEdit;
    private LinearLayout likeLayout;

    private GridView photoGrid;
    private TextView submitButton;

    /**
     * Server-side names of uploaded photos, in upload order; created on the first upload result.
     */
    private ArrayList<String> uploadedNames;

    private void initViews() {
        findViewById(R.id.btn_left).setOnClickListener(this);
        goodsImage = (ImageView) findViewById(R.id.goods_img);
        goodsNameView = (TextView) findViewById(R.id.goods_name_tv);
        specificationView = (TextView) findViewById(R.id.goods_specif_tv);
        priceView = (TextView) findViewById(R.id.goods_price_tv);
        numberView = (TextView) findViewById(R.id.goods_number_tv);

        ratingBar = (RatingBar) findViewById(R.id.ratingbar);
        ratingBar.setOnRatingBarChangeListener(new CommentRatingListener(this));

        contentEdit = (EditText) findViewById(R.id.content_edit);
        likeLayout = (LinearLayout) findViewById(R.id.like_layout);
        submitButton = (TextView) findViewById(R.id.submit_btn);
        float radius = CommonUtils.dpToPx(this, 25f);
        // The same radius is used for all eight corner values, an x and y radius for each of the
        // four corners, so the button has evenly rounded ends.
        submitButton.setBackground(DrawableUtils.gradientSelector(this, new int[]{0xFFEF9420, 0xFFE88406}, new float[]{radius, radius, radius, radius, radius, radius, radius, radius}));
        submitButton.setOnClickListener(new CommentSubmitClickListener(this));


        initPhotoGrid();
    }

    private void initPhotoGrid() {
        scrollView = (HorizontalScrollView) findViewById(R.id.horizontal_scroll);
        photoGrid = (GridView) findViewById(R.id.picture_gridView);
        photoAdapter = new PhotoCommentAdapter(this);
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(new CommentPhotoItemClickListener(this));
        photoAdapter.setListener(new PhotoCommentDeleteListener(this));
    }

    /**
     * The reply is handled in onTaskResult, which stores the list and builds the tag row through
     * applyGuessLikes.
     */
    final void loadGuessLikeList() {
        showLoadingDialog(DIALOG_LOADING);
        HashMap<String, Object> params = ApiClient.commentGuessLikeListParams();
        ApiClient.getInstance(this).executeTask(params, this);
    }

    /**
     * Called by the submit listener and again after the last photo upload, so the checks below run
     * on each pass.
     */
    final void submitComment() {
        String content = contentEdit.getText().toString();

        String orderId = commentData.optString("dataId");
        String orderItemId = commentData.optString("eshopOrderItemId");
        int scene = commentData.optInt("dataType");
        // The empty commentId and father "0" are fixed values for a top-level review; images stays
        // null when no photo was uploaded.
        String commentId = "";
        String father = "0";
        String likeId = "";
        String images = null;

        // Rating is checked before text, so an unrated review with a short text only shows the
        // rating message.
        if (rating == 0) {
            showMessage("請對商品評分");
            return;
        }

        // For example, a 9-character text is rejected, while a 10-character text passes.
        if (TextUtils.isEmpty(content) || content.length() < 10) {
            showMessage("請輸入不少於10字的商品評價");
            return;
        }

        // pending photos are uploaded first; submission resumes after the last upload
        if (PhotoAlbumState.bitmaps != null && PhotoAlbumState.bitmaps.size() > 0) {
            uploadFirstPhoto();
            return;
        }

        // Names are joined with commas, and the trailing comma is then cut, e.g. "a.jpg", "b.jpg"
        // gives "a.jpg,b.jpg," and then "a.jpg,b.jpg".
        if (uploadedNames != null && uploadedNames.size() > 0) {
            images = "";
            for (int i = 0; i < uploadedNames.size(); i++) {
                images += uploadedNames.get(i) + ",";
            }
            if (!TextUtils.isEmpty(images)) {
                images = images.substring(0, images.length() - 1);
            }
        }

        // Only tags flagged isCheck are sent, joined with commas in the same way as the image
        // names; with none checked, likeId stays "".
        if (guessLikeList != null) {
            for (int i = 0; i < guessLikeList.length(); i++) {
                if (guessLikeList.optJSONObject(i).optBoolean("isCheck")) {
                    likeId += guessLikeList.optJSONObject(i).optString("id") + ",";
                }
            }
            if (!TextUtils.isEmpty(likeId)) {
                likeId = likeId.substring(0, likeId.length() - 1);
            }
        }
        showLoadingDialog(DIALOG_LOADING);
        HashMap<String, Object> params = ApiClient.buildCommentReplyParams(content, orderId, scene, orderItemId, commentId, rating, father, likeId, images);
        if (pageType == PAGE_TYPE_EDIT) {
            // The edited comment's numeric id tells the server which review to replace.
            params.put("params_id", commentData.optJSONObject("comment").optInt("id"));
        }
        ApiClient.getInstance(this).executeTask(params, this);
    }

    /**
     * The dialog is created on first use and reused after that, with its pick listener attached
     * once.
     */
    final void showPictureDialog() {
        if (pictureDialog == null) {
            pictureDialog = new PictureDialog(this);
            pictureDialog.setListener(new CommentPhotoPickListener(this));
        }
        pictureDialog.show();
    }

    /**
     * Each call always sends the head bitmap; it is removed only when its upload result arrives,
     * so an upload error leaves it at the head for the next submit.
     */
    private void uploadFirstPhoto() {
        if (PhotoAlbumState.bitmaps == null || PhotoAlbumState.bitmaps.size() == 0) {
            removeDialog(1002);
            return;
        }
        showLoadingDialog(DIALOG_LOADING);
        Bitmap bitmap = PhotoAlbumState.bitmaps.get(0);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The bitmap is compressed as JPEG at quality 100, Base64-encoded and then URL-encoded,
        // because the upload goes through as a request parameter.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] bytes = bos.toByteArray();
        // The file name is the current time in milliseconds plus ".jpg".
        String name = new Date().getTime() + ".jpg";
        HashMap<String, Object> param = ApiClient.buildUploadDiaryFileParams(CommonUtils.urlEncode(Base64.encodeToString(bytes, Base64.DEFAULT)), name);
        ApiClient.getInstance(this).executeTask(param, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_comment_add);
        initViews();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled.
        if (resultCode == Activity.RESULT_OK && resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 1001:
                    if (resultCode == 123) {
                        return;
                    }
                    // A photo taken with the camera is added by the path stored in photoPath when
                    // the capture was started.
                    PhotoAlbumState.selectedPaths.add(photoPath);
                    updatePhotoGrid(PhotoAlbumState.selectedPaths.size());
                    break;
                case 1002:
                    // The album picker has already updated the shared selection, so the grid only
                    // needs resizing to its new count.
                    updatePhotoGrid(PhotoAlbumState.selectedPaths.size());
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Shared photo state is reset so that the next screen that uses PhotoAlbumState starts
        // with no selections, no bitmaps, index 0 and a limit of 9.
        if (PhotoAlbumState.selectedPaths.size() != 0) {
            PhotoAlbumState.selectedPaths.clear();
            PhotoAlbumState.selectedPaths = new ArrayList<>();
        }
        if (PhotoAlbumState.bitmaps.size() != 0) {
            PhotoAlbumState.bitmaps.clear();
            PhotoAlbumState.bitmaps = new ArrayList<>();
        }
        if (PhotoAlbumState.uploadPaths.size() != 0) {
            PhotoAlbumState.uploadPaths.clear();
            PhotoAlbumState.uploadPaths = new ArrayList<>();
        }
        PhotoAlbumState.currentIndex = 0;
        PhotoAlbumState.maxCount = 9;
        PhotoAlbumHelper.reset();
        super.onDestroy();
    }

    /**
     * Returns the file path of a URL already in the image loader's disk cache, or "" when getPath
     * throws, as it does when no cached file is returned.
     */
    public static String getCachedFilePath(String url) {
        File file = com.nostra13.universalimageloader.utils.DiskCacheUtils.findInCache(url,
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache());
        try {
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * pageType defaults to a new review; a malformed "data" extra is only printed.
     */
    private void initData() {
        pageType = getIntent().getIntExtra("pageType", PAGE_TYPE_NEW);
        try {
            commentData = new JSONObject(getIntent().getStringExtra("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Photos left in the shared state by an earlier screen are dropped before this form is
        // filled.
        if (PhotoAlbumState.selectedPaths.size() != 0) {
            PhotoAlbumState.selectedPaths.clear();
            PhotoAlbumState.selectedPaths = new ArrayList<>();
        }
        if (PhotoAlbumState.bitmaps.size() != 0) {
            PhotoAlbumState.bitmaps.clear();
            PhotoAlbumState.bitmaps = new ArrayList<>();
        }
        if (PhotoAlbumState.uploadPaths.size() != 0) {
            PhotoAlbumState.uploadPaths.clear();
            PhotoAlbumState.uploadPaths = new ArrayList<>();
        }
        PhotoAlbumHelper.reset();

        ImageLoaderUtils.displayImage(commentData.optString("img"), goodsImage);
        goodsNameView.setText(commentData.optString("goodsName"));
        specificationView.setText(commentData.optString("specificationsName"));
        priceView.setText(commentData.optString("amount"));
        numberView.setText("x" + commentData.optString("number"));
        // A new review gets an empty photo grid, which shows only the add cell, and requests the
        // tag list.
        if (pageType == PAGE_TYPE_NEW) {
            updatePhotoGrid(0);
            loadGuessLikeList();
        } else {
            JSONObject data = commentData.optJSONObject("comment");
            rating = data.optInt("starRating");
            ratingBar.setRating(rating);

            contentEdit.setText(data.optString("content"));

            JSONArray array = data.optJSONArray("imgList");
            imageUrls = new ArrayList<>();
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    imageUrls.add(array.optString(i));
                }
                ImageView imageView = new ImageView(this);
                // In edit mode with images, the loading dialog is shown and only the first URL is
                // loaded, into an ImageView that is never added to the layout; the tag list is not
                // requested in this branch.
                showLoadingDialog(DIALOG_LOADING);
                loadImage(imageUrls.get(0), imageView);
            } else {
                updatePhotoGrid(0);
                loadGuessLikeList();
            }
        }
    }

    /**
     * The tags of the edited comment are marked first, by matching each id in guessLikeIdList
     * against every entry's "id". Then one styled TextView is built per entry, checked entries in
     * a different colour. Each view gets a click listener that holds its index and the view.
     */
    public void applyGuessLikes() {
        if (guessLikeList == null) {
            return;
        }

        JSONArray array = commentData.optJSONObject("comment").optJSONArray("guessLikeIdList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                for (int j = 0; j < guessLikeList.length(); j++) {
                    if (array.optInt(i) == guessLikeList.optJSONObject(j).optInt("id")) {
                        try {
                            guessLikeList.optJSONObject(j).put("isCheck", true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // Old tag views are removed first, so a rebuild does not add the tags twice.
        likeLayout.removeAllViews();
        for (int i = 0; i < guessLikeList.length(); i++) {
            TextView textView = new TextView(this);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            textView.setPadding(
                    CommonUtils.dpToPx(this, 10),
                    CommonUtils.dpToPx(this, 2),
                    CommonUtils.dpToPx(this, 10),
                    CommonUtils.dpToPx(this, 2)
            );
            textView.setBackground(DrawableUtils.strokedSelectorRes(this, CommonUtils.dpToPx(this, 10), 0, Color.parseColor("#949494")));
            LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textLayoutParams.setMargins(0, 0, CommonUtils.dpToPx(this, 5), 0);
            textView.setLayoutParams(textLayoutParams);
            textView.setTextColor(Color.parseColor("#949494"));
            textView.setText(guessLikeList.optJSONObject(i).optString("content"));
            if (guessLikeList.optJSONObject(i).optBoolean("isCheck")) {
                textView.setBackground(DrawableUtils.strokedSelectorRes(context, CommonUtils.dpToPx(context, 10), 0, Color.parseColor("#DB8526")));
                textView.setTextColor(Color.parseColor("#DB8526"));
            } else {
                textView.setBackground(DrawableUtils.strokedSelectorRes(context, CommonUtils.dpToPx(context, 10), 0, Color.parseColor("#949494")));
                textView.setTextColor(Color.parseColor("#949494"));
            }

            textView.setOnClickListener(new CheckToggleClickListener(this, i, textView));
            likeLayout.addView(textView);
        }
    }

    /**
     * The size is the number of photos; below 9, one extra cell is kept for the add button.
     * Example: a 1080-pixel-wide screen gives width (1080-60)/3 = 340; with 2 photos size becomes
     * 3, so the grid is (340+10)*3 = 1050 pixels wide with 3 columns.
     */
    void updatePhotoGrid(int size) {
        // one extra column for the add button until the limit of 9 is reached
        if (size < 9) {
            size += 1;
        }
        int width = (this.getWindowManager().getDefaultDisplay().getWidth() - 60) / 3;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((width + 10) * size, ViewGroup.LayoutParams.WRAP_CONTENT);
        photoGrid.setLayoutParams(params);
        photoGrid.setColumnWidth(width);
        photoGrid.setNumColumns(size);
        photoAdapter.refresh();
        // The scroll is posted 100 ms later so that it runs after the new layout size has taken
        // effect.
        new Handler().postDelayed(new ScrollToPositionRunnable(this, width, size), 100);
    }

    void loadImage(String url, ImageView view) {
        ImageLoaderUtils.displayImageWithListener(url, view, new ImageUploadListener(this, view));
    }

    @Override
    public void onTaskResult(TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        // Any task error closes the loading dialog and shows the message, and that also stops an
        // upload chain partway through.
        if (result instanceof Error) {
            removeDialog(DIALOG_LOADING);
            showMsgDialog(((Error) result).getMessage(), null, null);
            return;
        }
        JSONObject data = null;
        if (result instanceof JSONObject) {
            data = (JSONObject) result;
        }
        switch (taskType) {
            case TaskType_Comment_Guess_Like_List:
                // The result is read without a null check, so this case assumes a JSON object
                // reply.
                removeDialog(DIALOG_LOADING);
                guessLikeList = data.optJSONArray("data");
                applyGuessLikes();
                break;
            case TaskTYpe_UpLoadfileDialy:
                // The head bitmap is the one uploadFirstPhoto just sent, so removing index 0 keeps
                // the list and the name order aligned.
                PhotoAlbumState.bitmaps.remove(0);
                if (uploadedNames == null) {
                    uploadedNames = new ArrayList<>();
                }
                uploadedNames.add(data.optString("name"));

                // With the list now empty, submitComment gets past the photo check and sends the
                // review with all collected names; the loading dialog stays up across the whole
                // chain.
                if (PhotoAlbumState.bitmaps.size() == 0) {
                    submitComment();
                } else {
                    uploadFirstPhoto();
                }
                break;
            case TaskType_Comment_Reply:
                removeDialog(DIALOG_LOADING);
                // RESULT_OK tells the calling screen that the review was saved.
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }
}
