/*
 * Builds explicit Intents for the app's screens and launches them, with one static method per
 * destination and each argument copied into a named extra. Most methods finish through
 * startActivitySafely, which retries once with FLAG_ACTIVITY_NEW_TASK, so they accept any Context.
 * The methods that need a result take an Activity and call startActivityForResult directly. The
 * class holds no state, so calls can come in any order. Each extra key is a string literal written
 * here, so a receiving screen only sees a value under that same literal.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.liteav.demo.shortvideo.editor.TCVideoEditerActivity;
import com.tencent.liteav.demo.shortvideo.editor.TCVideoFileInfo;
import com.belnevia.solrifen.campus.activity.CircleHomeActivity;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.mvp.model.bean.Circle;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.belnevia.solrifen.consult.activity.ConsultDetailActivity;
import com.belnevia.solrifen.consult.activity.TopicDetailActivity;
import com.belnevia.solrifen.plus.ui.youzan.YouZanActivity;
import com.belnevia.solrifen.user.activity.FreshDetailActivity;
import com.belnevia.solrifen.user.activity.PicturePreviewActivity;
import com.belnevia.solrifen.user.activity.PublishActivity;
import com.belnevia.solrifen.user.activity.PublishConsultActivity;
import com.belnevia.solrifen.user.activity.VideoPreviewActivity;
import com.belnevia.solrifen.user.classmate.AnnouncementDetailActivity;
import com.belnevia.solrifen.user.homepage.HomePageActivity;
import com.belnevia.solrifen.user.homepage.PhotoWallActivity;
import com.belnevia.solrifen.user.homepage.SchoolPageActivity;
import com.belnevia.solrifen.user.homepage.SchoolPageEditActivity;
import com.belnevia.solrifen.user.redlist.RedListActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class ActivityNavigator {

    /**
     * Tries a plain start first, so an Activity context keeps the new screen in its own task; only
     * when that throws does it mark the Intent for a new task and start again.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Android rejects a start from a non-Activity context, such as the application
            // context, unless FLAG_ACTIVITY_NEW_TASK is set; the flag stays on the caller's Intent
            // afterwards.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // This retry is not guarded, so a second failure reaches the caller.
            context.startActivity(intent);
        }
    }

    public static void openHomePage(Context context, String userId){
        Intent homeIntent = new Intent(context, HomePageActivity.class);
        homeIntent.putExtra("user_id", userId);
        startActivitySafely(context, homeIntent);
    }

    /**
     * Routes by exact, case-sensitive role: "TEACHER" opens HomePageActivity with user_id and
     * user_role, while "teacher", null or any other value opens SchoolPageActivity with only
     * user_id.
     */
    public static void openUserPage(Context context, String userId, String userRole){
        Intent schoolIntent;
        if("STUDENT".equals(userRole) || "TEACHER".equals(userRole)){
            schoolIntent = new Intent(context, HomePageActivity.class);
            schoolIntent.putExtra("user_id", userId);
            schoolIntent.putExtra("user_role", userRole);
        }else {
            schoolIntent = new Intent(context, SchoolPageActivity.class);
            schoolIntent.putExtra("user_id", userId);
        }
        startActivitySafely(context, schoolIntent);
    }

    /**
     * Same routing as openUserPage, plus a from_where extra on both branches; the reply comes back
     * matched by requestCode.
     */
    public static void openUserPageForResult(Activity activity, String userId, String userRole, int requestCode, String from){
        Intent schoolIntent;
        if("STUDENT".equals(userRole) || "TEACHER".equals(userRole)){
            schoolIntent = new Intent(activity, HomePageActivity.class);
            schoolIntent.putExtra("user_id", userId);
            schoolIntent.putExtra("user_role", userRole);
            schoolIntent.putExtra("from_where", from);
        }else {
            schoolIntent = new Intent(activity, SchoolPageActivity.class);
            schoolIntent.putExtra("user_id", userId);
            schoolIntent.putExtra("from_where", from);
        }
        // Goes straight to startActivityForResult rather than startActivitySafely, so there is no
        // NEW_TASK retry here.
        activity.startActivityForResult(schoolIntent, requestCode);
    }

    /**
     * Sends the current brief and image to the edit screen; the caller matches the reply by
     * requestCode.
     */
    public static void openSchoolPageEdit(Activity activity, String brief, String img, int requestCode) {
        Intent intent = new Intent(activity, SchoolPageEditActivity.class);
        intent.putExtra("brief", brief);
        intent.putExtra("img", img);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Passes the photo list and the profile fields to the photo wall; the name argument travels
     * under the alias key.
     */
    public static void openPhotoWall(Activity activity, String headPhoto, ArrayList<String> photos, String signature, String name, String homeTown, String birthday, int requestCode){
        Intent intentMeImg = new Intent(activity, PhotoWallActivity.class);
        intentMeImg.putStringArrayListExtra("img_list", photos);
        intentMeImg.putExtra("avatar_img", headPhoto);
        intentMeImg.putExtra("signature", signature);
        intentMeImg.putExtra("alias", name);
        intentMeImg.putExtra("home_town", homeTown);
        intentMeImg.putExtra("birthday", birthday);
        activity.startActivityForResult(intentMeImg, requestCode);
    }

    public static void openPublish(Context context, String url, String topic) {
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra("link_url", url);
        intent.putExtra("link_input", topic);
        startActivitySafely(context, intent);
    }

    /**
     * The link (act) goes to link_url, which PublishActivity reads; no circle is chosen.
     */
    public static void openPublishWithLink(Context context, String act, String url) {
        // Fills circle_id with an empty string and passes the url argument through as circle_name.
        openPublishToCircle(context, "", url, act);
    }

    /**
     * Parameters map by position, not by name: act fills circle_id, url fills circle_name and
     * springName fills link_url.
     */
    public static void openPublishToCircle(Context context, String act, String url, String springName) {
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra("circle_id", act);
        intent.putExtra("circle_name", url);
        intent.putExtra("link_url", springName);
        startActivitySafely(context, intent);
    }

    /**
     * The whole FreshCustomRes goes into one extra, so it must be Serializable or Parcelable for
     * this putExtra overload to compile.
     */
    public static void openPublishConsult(Context context, FreshCustomRes res) {
        Intent intent = new Intent(context, PublishConsultActivity.class);
        intent.putExtra("consult_bean", res);
        startActivitySafely(context, intent);
    }

    public static void openFreshDetail(Context context, String id) {
        Intent detailIntent = new Intent(context, FreshDetailActivity.class);
        detailIntent.putExtra("fresh_id", id);
        startActivitySafely(context, detailIntent);
    }

    /**
     * Same as openFreshDetail, plus an opt_id extra.
     */
    public static void openFreshDetailWithOpt(Context context, String opt, String id) {
        Intent detailIntent = new Intent(context, FreshDetailActivity.class);
        detailIntent.putExtra("fresh_id", id);
        detailIntent.putExtra("opt_id", opt);
        startActivitySafely(context, detailIntent);
    }

    public static void openConsultDetail(Context context, String id) {
        // The consult screen receives its id under fresh_id, the same key that FreshDetailActivity
        // gets.
        Intent intentFresh = new Intent(context, ConsultDetailActivity.class);
        intentFresh.putExtra("fresh_id", id);
        startActivitySafely(context, intentFresh);
    }

    public static void openConsultDetailById(Context context, String opt, String id) {
        Intent intentFresh = new Intent(context, ConsultDetailActivity.class);
        intentFresh.putExtra("fresh_id", id);
        startActivitySafely(context, intentFresh);
    }

    public static void openConsultDetailWithOpt(Context context, String act, String opt, String id) {
        Intent intentFresh = new Intent(context, ConsultDetailActivity.class);
        intentFresh.putExtra("fresh_id", id);
        // Adds opt_id next to fresh_id, as openFreshDetailWithOpt does.
        intentFresh.putExtra("opt_id", opt);
        startActivitySafely(context, intentFresh);
    }

    /**
     * isYesterday is sent as a String extra, not a boolean, so it must be read back as a String.
     */
    public static void openRedList(Context context, String isYesterday) {
        Intent intent = new Intent(context, RedListActivity.class);
        intent.putExtra("isYesterday", isYesterday);
        startActivitySafely(context, intent);
    }

    public static void openAnnouncementDetail(Context context, String title, String circleId) {
        Intent detailStudentIntent = new Intent(context, AnnouncementDetailActivity.class);
        detailStudentIntent.putExtra("notice_title", title);
        detailStudentIntent.putExtra("circle_id", circleId);
        startActivitySafely(context, detailStudentIntent);
    }

    /**
     * position is sent as the int extra home_index.
     */
    public static void openHomeTab(Context context, int position) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("home_index", position);
        startActivitySafely(context, intent);
    }

    /**
     * circle must be non-null, since six of its fields are read here, each into its own extra.
     */
    public static void openCircleHome(Context context, Circle circle) {
        Intent intentCircle = new Intent(context, CircleHomeActivity.class);
        intentCircle.putExtra("circle_name", circle.name);
        intentCircle.putExtra("circle_id", circle.id);
        intentCircle.putExtra("circle_bg", circle.backgroundImg);
        intentCircle.putExtra("circle_slogn", circle.slogan);
        intentCircle.putExtra("banner_id", circle.bannerId);
        intentCircle.putExtra("publish_button", circle.displayItem);
        ActivityNavigator.startActivitySafely(context, intentCircle);
    }

    public static void openVideoPreview(Context context, String path, boolean finish) {
        Intent intentDal = new Intent(context, VideoPreviewActivity.class);
        intentDal.putExtra("path", path);
        intentDal.putExtra("video_click_finish", finish);
        ActivityNavigator.startActivitySafely(context, intentDal);
    }

    /**
     * Does nothing when path names no existing file; a null path throws from new File before that
     * check.
     */
    public static void openVideoEditor(Context context, String path) {
        Intent intent = new Intent(context, TCVideoEditerActivity.class);
        // The file info carries only the path; it is built before the existence check and dropped
        // if the file is missing.
        TCVideoFileInfo fileInfo = new TCVideoFileInfo();
        fileInfo.setFilePath(path);
        File file = new File(path);
        if(file.exists()){
            intent.putExtra("single_video", fileInfo);
            ActivityNavigator.startActivitySafely(context, intent);
        }
    }

    public static void openYouZan(Context context, String url) {
        Intent intentHome = new Intent(context, YouZanActivity.class);
        intentHome.putExtra("url", url);
        ActivityNavigator.startActivitySafely(context, intentHome);
    }

    public static void openTopicDetail(Context context, String topicId, String posterId) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("poster_id", posterId);
        ActivityNavigator.startActivitySafely(context, intent);
    }

    public static void openPicturePreview(Context context, int position, ArrayList<String> imageList, Map<String, Boolean> statusList) {
        Intent intentDal = new Intent(context, PicturePreviewActivity.class);
        intentDal.putExtra("position", position);
        intentDal.putStringArrayListExtra("preview_list", imageList);
        // The cast compiles for any Map but throws ClassCastException at run time unless the
        // passed map implements Serializable, as HashMap does.
        intentDal.putExtra("preview_map",(Serializable) statusList);
        ActivityNavigator.startActivitySafely(context, intentDal);
    }
}
