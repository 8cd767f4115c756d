/*
 * Tests that follow the study report pages as one chain: each page starts the next
 * StudyReportWebActivity, and the test takes that intent from the shadow and builds it. The web
 * page's side is played by calling the JavaScript bridge directly, fetched from the shadow WebView
 * under the name "imagelistner". The chain runs from the video library's whole-school report to a
 * class report through shikGrade, then to another class picked from the title's popup, then to a
 * student report through shipStudent, and finally to the player through playmovie.
 */
package com.calberio.portal.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.vod.SuperPlayerActivity;
import com.calberio.portal.vod.VodVideoGrlleryActivity;
import com.model.PortalTestHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The study report pages: a class report picked from the grade and class popup, a student's
 * report and a linked video opened from the page.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyReportTest {

    @Before
    public void setUp() {
        PortalTestHelper.startServer();
        PortalTestHelper.loginAs(PortalTestHelper.TEACHER);
    }

    private StudyReportWebActivity open(Intent intent) {
        return Robolectric.buildActivity(StudyReportWebActivity.class, intent).setup().get();
    }

    private StudyReportWebActivity.StudyReportJsInterface page(StudyReportWebActivity report) {
        // The bridge object is looked up by the name the activity registered it under, so the test
        // calls the same methods the page's script would.
        return (StudyReportWebActivity.StudyReportJsInterface) shadowOf(report.webView).getJavascriptInterface("imagelistner");
    }

    @Test
    public void teacherPicksAClassReportThenAStudentAndAVideo() throws Exception {
        // the whole school's report, from the video library's report button
        VodVideoGrlleryActivity library = Robolectric.buildActivity(VodVideoGrlleryActivity.class).setup().get();
        library.findViewById(R.id.search_btn).performClick();
        StudyReportWebActivity whole = open(shadowOf(library).getNextStartedActivity());
        // The whole-school report's URL carries the logged-in teacher's school code S001 as a
        // query parameter.
        assertTrue(shadowOf(whole.webView).getLastLoadedUrl().contains("&schoolCode=S001&Accept-Language="));

        // the page links to the report of a class, with the school's grades and classes
        JSONArray grades = new JSONArray()
                .put(new JSONObject().put("id", "1").put("code", "P1").put("name", "Primary 1")
                        .put("class_list", new JSONArray().put(new JSONObject().put("id", "1").put("name", "1A").put("short_name", "1A"))))
                .put(new JSONObject().put("id", "3").put("code", "P3").put("name", "Primary 3")
                        .put("class_list", new JSONArray().put(new JSONObject().put("id", "2").put("name", "3B").put("short_name", "3B"))));
        // shikGrade takes one JSON string: the class page's url, the class name and codes, and
        // gradeItems, the grades and classes the popup offers later. Here P1 holds 1A with id "1"
        // and P3 holds 3B with id "2".
        page(whole).shikGrade(new JSONObject().put("url", "https://app.school-portal.example/class?code=1").put("className", "1A")
                .put("gradeCode", "P1").put("classCode", "1").put("gradeItems", grades).toString());
        StudyReportWebActivity classReport = open(shadowOf(whole).getNextStartedActivity());
        TextView title = classReport.findViewById(R.id.navbar_top_title);
        // The title is the class name followed by the study_report string, giving "1A " plus that
        // text.
        assertEquals("1A " + classReport.getString(R.string.study_report), title.getText().toString());

        // another class from the title's popup, once the page has loaded
        shadowOf(classReport.webView).getWebViewClient().onPageFinished(classReport.webView, classReport.url);
        title.performClick();
        ListView gradeList = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.left_listview);
        ListView classList = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.right_listview);
        // Grade position 1 is Primary 3, whose class list then has 3B, id "2", at position 0.
        gradeList.getAdapter().getView(1, null, gradeList).findViewById(R.id.item_title).performClick();
        classList.getAdapter().getView(0, null, classList).findViewById(R.id.item_title).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.confirm_btn).performClick();
        // Confirming a class does not reopen the page; it runs searGradeData with the class id in
        // the loaded WebView and retitles the page as 3B.
        assertEquals("javascript:searGradeData(\"2\")", shadowOf(classReport.webView).getLastLoadedUrl());
        assertTrue(title.getText().toString().startsWith("3B"));

        // a student of the class, then a video linked from the student's report
        page(classReport).shipStudent(new JSONObject().put("url", "https://app.school-portal.example/student?id=11")
                .put("name", "Wong Siu Ming").put("gradeClass", "1A").toString());
        StudyReportWebActivity studentReport = open(shadowOf(classReport).getNextStartedActivity());
        assertEquals("Wong Siu Ming", ((TextView) studentReport.findViewById(R.id.name_tv)).getText().toString());
        // playmovie passes its JSON string to SuperPlayerActivity as the "data" extra, so the
        // video's id 7 arrives unchanged.
        page(studentReport).playmovie(new JSONObject().put("id", 7).put("title", "Reading aloud").toString());
        Intent video = shadowOf(studentReport).getNextStartedActivity();
        assertEquals(SuperPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(7, new JSONObject(video.getStringExtra("data")).optInt("id"));
    }
}
