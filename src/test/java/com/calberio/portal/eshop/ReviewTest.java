/*
 * Covers a received order's goods list and the review form it opens, with the test server started
 * and the member logged in before each test. The first test fails both of the form's checks, then
 * submits a rating, text, a tag and a photo put into PhotoAlbumState as if picked in the album. It
 * then reads the saved review from the store and from the refreshed list. The second test points
 * ApiClient at a port nothing listens on. The third fills the photo set with nine pictures and
 * removes one. PhotoAlbumState's static lists carry the picks between test and form.
 */
package com.calberio.portal.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;

import com.calberio.portal.R;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.model.ApiClient;
import com.model.PortalTestHelper;
import com.utils.widget.FullListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;

/** Reviews of received goods: the order's goods, writing a review with a photo, reading it. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    @Before
    public void setUp() {
        PortalTestHelper.startServer();
        // Logs in as member with type 5 before every test, so each screen starts logged in.
        Shop.login("member", 5);
    }

    @Test
    public void reviewReceivedGoodsWithAPhotoThenReadIt() throws Exception {
        // the order detail's review link opens the order's goods
        Intent intent = Shop.intent(CommentListActivity.class).putExtra("dataType", 3).putExtra("orderNumber", "E20260301001");
        CommentListActivity list = Shop.start(CommentListActivity.class, intent);
        // getPrototype gives the FullListView's inner list; Shop.find builds rows from its adapter
        // and records them so that rowOf can climb back to a row.
        View rows = ((FullListView) list.findViewById(R.id.listView)).getPrototype();
        Shop.waitFor(() -> Shop.find(rows, "School polo shirt") != null);
        // The spec column joins the spec values with 、.
        assertEquals("White、M", ((android.widget.TextView) Shop.rowOf(rows, "School polo shirt").findViewById(R.id.goods_specif_tv)).getText().toString());
        Shop.rowOf(rows, "School polo shirt").findViewById(R.id.comment_go_tv).performClick();
        Intent request = Shop.opened(list, CommentAddActivity.class);
        CommentAddActivity add = Shop.start(CommentAddActivity.class, request);
        // The form is used only once guessLikeList, loaded from the server, is set.
        Shop.waitFor(() -> add.guessLikeList != null);

        // a rating and ten characters at least, as the screen says
        Shop.tap(add, R.id.submit_btn);
        // With no rating, submitting stops at a message asking for one.
        assertEquals("請對商品評分", Shop.message());
        Shop.answer(R.id.confirm_btn);
        ((RatingBar) add.findViewById(R.id.ratingbar)).setRating(4);
        ((EditText) add.findViewById(R.id.content_edit)).setText("Too short");
        // "Too short" has 9 characters, one below the 10 the form requires, so the second message
        // shows.
        Shop.tap(add, R.id.submit_btn);
        assertEquals("請輸入不少於10字的商品評價", Shop.message());
        Shop.answer(R.id.confirm_btn);

        ((EditText) add.findViewById(R.id.content_edit)).setText("Fits well and the colour stays bright after washing.");
        // Tapping the tag's text selects it, and its id shows up in the saved review's
        // guessLikeIdList.
        Shop.tap(add, "Fits well");
        // a photo picked in the album
        File photo = new File(add.getCacheDir(), "shirt.jpg");
        // A small real JPEG is written so that the form has an image file to load.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The path goes where the album leaves its picks, then the album's result for request 1002
        // is delivered straight to the form.
        PhotoAlbumState.selectedPaths.add(photo.getPath());
        add.onActivityResult(1002, Activity.RESULT_OK, null);
        // The form turns the picks into PhotoAlbumState.bitmaps, and the count is awaited before
        // submitting.
        Shop.waitFor(() -> PhotoAlbumState.bitmaps.size() == 1);
        Shop.tap(add, R.id.submit_btn);
        // The form finishes only after the submit, which is how the test knows the review has been
        // sent.
        Shop.waitFor(add::isFinishing);

        JSONObject review = Shop.list("eshop_comments").getJSONObject(0);
        // Rating and tag ids are checked in one string: 4 stars and the chosen tag's id as a
        // one-element array.
        assertEquals("4 stars, tags [2]", review.getInt("rating") + " stars, tags " + review.getJSONArray("guessLikeIdList"));
        assertEquals("Fits well and the colour stays bright after washing.", review.getString("content"));
        assertEquals(1, review.getJSONArray("imgList").length());
        // One photo went in, so imgList holds exactly one entry, ending in .jpg.
        assertTrue(review.getJSONArray("imgList").getString(0).endsWith(".jpg"));

        // back on the list, the review can be read
        Shop.giveBack(list, request, add);
        // The list reloads after the result, and the row then shows its read button in place of
        // the review button.
        Shop.waitFor(() -> Shop.rowOf(rows, "School polo shirt").findViewById(R.id.comment_check_tv).getVisibility() == View.VISIBLE);
        View row = Shop.rowOf(rows, "School polo shirt");
        assertEquals(View.GONE, row.findViewById(R.id.comment_go_tv).getVisibility());
        // the review's photo shows on its row
        assertEquals(1, ((ViewGroup) row.findViewById(R.id.comment_img_layout)).getChildCount());
        row.findViewById(R.id.comment_check_tv).performClick();
        String url = Shop.opened(list, CommentWebActivity.class).getStringExtra("url");
        // The read link carries dataId 3701 and the new review's id as parentId; the URL is the
        // failure message if this fails.
        assertTrue(url, url.contains("dataId=3701&parentId=" + review.getInt("id")));
    }

    @Test
    public void theGoodsListSaysSoWhenTheServerCannotBeReached() throws Exception {
        // Port 0 binds a free port, which closes at the end of the try, so the server property
        // points where nothing listens.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty(ApiClient.SERVER_PROPERTY, "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
        Intent intent = Shop.intent(CommentListActivity.class).putExtra("dataType", 3).putExtra("orderNumber", "E20260301001");
        CommentListActivity list = Shop.start(CommentListActivity.class, intent);
        // The list's load cannot connect, so the screen shows the not-reachable message instead of
        // goods.
        assertEquals(list.getString(R.string.message_not_visit), Shop.message());
    }

    @Test
    public void aPhotoOfAFullSetCanBeTakenOut() throws Exception {
        Intent intent = Shop.intent(CommentListActivity.class).putExtra("dataType", 3).putExtra("orderNumber", "E20260301001");
        CommentListActivity list = Shop.start(CommentListActivity.class, intent);
        View rows = ((FullListView) list.findViewById(R.id.listView)).getPrototype();
        Shop.waitFor(() -> Shop.find(rows, "School polo shirt") != null);
        Shop.rowOf(rows, "School polo shirt").findViewById(R.id.comment_go_tv).performClick();
        CommentAddActivity add = Shop.follow(list, CommentAddActivity.class);
        // Nine photos are picked at once, each written as an 8x8 JPEG, with their paths kept for
        // the check at the end.
        String[] photos = new String[9];
        for (int i = 0; i < photos.length; i++) {
            File photo = new File(add.getCacheDir(), "shirt" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            photos[i] = photo.getPath();
            PhotoAlbumState.selectedPaths.add(photos[i]);
        }
        // Delivers the same album result code used when picking a single photo.
        add.onActivityResult(1002, Activity.RESULT_OK, null);
        Shop.waitFor(() -> PhotoAlbumState.bitmaps.size() == 9);
        // idle runs posted main-thread work so that the grid's adapter reflects all nine bitmaps.
        Shop.idle();
        // nine photos fill the set, so there is no add cell; the fourth one is taken out
        GridView grid = add.findViewById(R.id.picture_gridView);
        assertEquals(9, grid.getAdapter().getCount());
        // The view at position 3 is built from the adapter, and its group_ico click takes that
        // photo out.
        grid.getAdapter().getView(3, null, grid).findViewById(R.id.group_ico).performClick();
        Shop.waitFor(() -> PhotoAlbumState.bitmaps.size() == 8);
        // With index 3 gone, the path from index 4 moves to index 3, so selectedPaths shrinks in
        // step with the bitmaps.
        assertEquals(photos[4], PhotoAlbumState.selectedPaths.get(3));
    }
}
