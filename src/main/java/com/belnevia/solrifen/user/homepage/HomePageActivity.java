/*
 * Shows one user's home page. It has a profile header, a detail card that depends on the user's
 * role, a photo wall, follower, visit and level statistics, and a paged list of that user's posts,
 * plus follow, reward, chat, footprint-hiding and black-list actions when the page belongs to
 * someone else. executePageLogic reads the target id from the intent and compares it with the
 * logged-in user to set isMe, then asks HomePagePresenter for the profile, the statistics and the
 * first page of posts; the presenter answers through showUserInfo, showStatistic and
 * showUserFreshList, which fill the views. userComplete is the state most handlers read and
 * change, so handlers that touch it check for null until showUserInfo has stored it. EventBus
 * handlers reload or trim the post list and the head wear, and onActivityResult routes camera,
 * album, crop and photo-wall-editor results back into the wall and the profile fields.
 */
package com.belnevia.solrifen.user.homepage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.bigkoo.pickerview.actionsheet.ActionSheetDialog;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.comm.publicclazz.TopknotVo;
import com.module.basis.comm.publicclazz.UserTag;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.fragment.BaseFragment;
import com.module.basis.util.time.DateUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.widget.gallery.PhotoActivity;
import com.belnevia.widget.utils.permission.PermissionHelper;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.CordovaActivity;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickSendImMsgEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickVisitorEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SendGoldCoinEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SimpleClickEventProperty;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.net.BizProtocol;
import com.belnevia.solrifen.plus.api.UserApi;
import com.belnevia.solrifen.plus.model.HeadWearUpdate;
import com.belnevia.solrifen.plus.model.Statistic;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.reward.RewardFragment;
import com.belnevia.solrifen.plus.ui.visitor.VisitorFragment;
import com.belnevia.solrifen.user.SectionItemDecoration;
import com.belnevia.solrifen.user.activity.FansActivity;
import com.belnevia.solrifen.user.adapter.HomePageAdapter;
import com.belnevia.solrifen.user.adapter.PhotoWallAdapter;
import com.belnevia.solrifen.user.adapter.UserTagsAdapter;
import com.belnevia.solrifen.user.bean.CompleteProfileTip;
import com.belnevia.solrifen.user.bean.UserSimpleVo;
import com.belnevia.solrifen.user.bean.event.DelFreshEvent;
import com.belnevia.solrifen.user.bean.event.DoBlackListEvent;
import com.belnevia.solrifen.user.bean.event.RefreshHomePageTopEvent;
import com.belnevia.solrifen.user.bean.event.RefreshShowItemEvent;
import com.belnevia.solrifen.user.widget.TagCloudLayout;
import com.belnevia.solrifen.utils.TwinklingRefreshWrapper;
import com.belnevia.solrifen.widget.MyGridView;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;
import com.belnevia.solrifen.widget.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppEnvironment;
import unnamed.UrlRouter;
import unnamed.ApiManager;
import unnamed.HomePagePresenter;
import unnamed.PhotoFileUtils;
import unnamed.ActivityNavigator;
import unnamed.ImageLoaderUtil;
import unnamed.SystemUtils;
import unnamed.ToastUtil;
import unnamed.GoldRewardToast;
import unnamed.ConfirmDialog;
import unnamed.ListUtils;
import com.bumptech.glide.Glide;
import unnamed.ApiSubscriber;

/**
 * 个人主页
 */
public class HomePageActivity extends CordovaActivity implements View.OnClickListener, AdapterView.OnItemClickListener, HomePageContract.View, MultiItemTypeAdapter.OnItemClickListener  {

    /**
     * Bottom bar with the follow, reward and message buttons; getIntentData shows it when the
     * target id differs from the logged-in id and hides it otherwise.
     */
    private LinearLayout pageBottomLayout;
    private LinearLayout ll_page_send_message, ll_page_reward, ll_page_focus;
    private LinearLayout ll_visit;                              //足迹
    private TextView homePageFocus;                             //关注
    private TextView home_page_reward_tv, reward_info_tv;       //打赏
    private ImageView leftBack;
    private TextView commonTitle;
    private TextView rightIcon;
    private TagCloudLayout myUserTags;
    private LinearLayout myStuLinearPageName;
    private TextView myStuUserPageName;
    private LinearLayout myStuLinearPageCollege;
    private TextView myStuUserPageCollege;
    private LinearLayout myStuSeeMore;
    private RecyclerView recyclerView;

    /**
     * home_page_iv holds the follow-state icon that refreshFocusView swaps together with the
     * homePageFocus text; medalMark is made visible only when the profile reports the newbie-task
     * badge.
     */
    private ImageView userAvatar, userHeadWear, medalMark, home_page_iv;     //home_page_iv关注动态显示
    /**
     * Its background is chosen in showStatistic from the level number, with values at or below 1
     * and at or above 8 clamped to the first and last drawable.
     */
    private ImageView vip_level_iv;//接口 返回 等级 vip_level_iv
    private RelativeLayout relativeHeadWear;
    private TextView userAlias;                             //主页用户昵称
    private LinearLayout userGenderBg;                      //背景图
    private TextView userGenderAge, userTime, fansNum;
    private TextView tv_visit_num;                          //浏览量
    /**
     * Used only for loading more posts, because initRefreshLayout turns pull-to-refresh off; the
     * wrapper carries the load-more listener and the end-of-list handling.
     */
    private TwinklingRefreshLayout refreshLayout;
    private TwinklingRefreshWrapper refreshWrapper;
    private LinearLayout linearFansNum;

    /**
     * Profile-completion banner views; they are looked up only in the student branch of
     * inflateViewByRole, so only a student page can show the banner or receive its close click.
     */
    private LinearLayout progressStub;
    private ProgressBar pageProgress;
    private TextView progressInfo;
    private ImageView progressClose;
    private TextView myTeacherName;
    private LinearLayout myTeaLinearDepart;
    private TextView myTeaDepart;
    private LinearLayout myTeaLinearJob;
    private TextView myTeaJob;
    private LinearLayout myTeaSeeMore;
    private LinearLayout myLinearUserTag;
    private LinearLayout myTeaLinearName;

    /**
     * Stubs for the compact cards shown on one's own page; inflateViewByRole inflates at most one
     * stub per role and isMe combination.
     */
    private ViewStub teacherStubMe,studentStubMe;
    private TextView infoTxt;
    private LinearLayout reward_ll;    //打赏
    private ImageView reward_status_iv;//打赏状态
    private View reward_num_ll_line;   //打赏线

    private ViewGroup rootLayout;
    private PhotoWallAdapter wallAdapter;
    /**
     * Id of the user whose page is shown, taken from the USER_ID extra; it may equal the logged-in
     * id, which is what makes isMe true.
     */
    private String userId;
    /**
     * Value of the "from_where" extra; only "fans_activity" makes setIntentResult hand a result
     * back when the page closes.
     */
    private String fromWhere;
    private HomePageAdapter pageAdapter;
    private LinearLayoutManager layoutManager;
    private HomePagePresenter presenter;
    /**
     * Entries bound to the photo wall grid; on one's own page an empty string may follow the real
     * URLs, and the grid treats it as the add-photo tile.
     */
    private List<String> imgList;
    /**
     * The same URLs without the empty tile; the photo viewer and the lists sent to the photo wall
     * editor are built from this one, so grid positions of real photos match indexes here.
     */
    private List<String> realImgList;
    /**
     * Every post loaded so far, in load order. HomePageAdapter and the SectionItemDecoration
     * callback hold this same list, so it is cleared, added to and removed from in place rather
     * than replaced.
     */
    private List<FreshItem> freshItemList;
    /**
     * Paging cursor passed to getUserFreshList: 0 for the first page and after onRefreshTop,
     * otherwise the timeValue of the last loaded post, set in onLoadMore.
     */
    private long timeValue;

    private UserComplete userComplete;
    /**
     * Last post of the previously loaded page; convertDate compares the first post of a new page
     * against it, and null means there is no earlier page to compare with.
     */
    private FreshItem nextFreshItem;
    /**
     * True when the target id equals the logged-in user's id; it gates the bottom bar, the upload
     * sheet, the completion banner and which role card is inflated.
     */
    private boolean isMe;

    public static final String USER_ID = "user_id";
    public static final String USER_ROLE = "user_role";
    /**
     * Completion percentage built by computePersonalInfoProgress from photo count and four profile
     * fields, and read by setProgressInfo and refreshPage.
     */
    private int progress;
    private LoginUserInfo userInfo;
    private MyGridView imageGridView;
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    /**
     * IM app key taken from the conversation's contact; it stays null when that contact is
     * missing, and isBlackContact then answers false.
     */
    private String appKey;
    private ActionSheetDialog chooseSheetDialog;
    /**
     * Temporary file the camera writes to; onActivityResult reads it back for the camera and
     * camera-crop results.
     */
    private File cameraFile;
    private ConfirmDialog alertDialog;
    /**
     * contact, contactService and conversation are set only on another user's page, and the first
     * two only when the conversation body has a contact; the black-list menu item relies on
     * contact being non-null.
     */
    private IYWContact contact;
    private IYWContactService contactService;
    private YWConversation conversation;
    /**
     * Whether the logged-in user currently hides their visit footprint from this user;
     * showIsConceal sets it and isUpdateConcealSucess flips it after each successful change.
     */
    private boolean isConceal;
    /**
     * Codes accepted by showBubble: 16 shows the save-success bubble, 17 the network-error bubble.
     */
    public static final int BUBBLE_TYPE_OK = 16;
    public static final int BUBBLE_TYPE_ERROR = 17;
    /**
     * Request code for the photo wall editor and also for the camera-then-crop path;
     * onActivityResult tells them apart by result code, RESULT_CODE for the editor and RESULT_OK
     * for the camera.
     */
    public static final int REQUEST_CODE = 10000;
    public static final int RESULT_CODE = 10001;
    /**
     * Photo wall cap used when deciding whether to append the add tile: the tile is added whenever
     * the list holds at most MAX_NUM entries before appending.
     */
    public static final int MAX_NUM = 8;
    /**
     * Intent extra key under which the photo wall editor returns a UserSimpleVo to refreshPage.
     */
    public static final String EDIT_CONTENT = "edit_content";
    /**
     * Current year as text, compared with each post's year in convertDate to decide whether the
     * first post of the first page shows its year.
     */
    private String currentYear;
    private int fansTotalNum;
    /**
     * Action sheets for the staff landline and mobile numbers, built on first tap and then reused.
     */
    private ActionSheetDialog phoneSheetDialog;
    private ActionSheetDialog mobileSheetDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_home_page;
    }

    /**
     * Binds the header, statistics, reward and bottom-bar views and makes this activity their
     * click listener. The role cards are bound later in inflateViewByRole, because which stub to
     * inflate depends on the role that arrives with the profile.
     */
    @Override
    public void initView() {
        rootLayout = (ViewGroup) findViewById(R.id.root_layout);
        leftBack = (ImageView) findViewById(R.id.left_icon);
        leftBack.setOnClickListener(this);
        commonTitle = (TextView) findViewById(R.id.common_title);
        rightIcon = (TextView) findViewById(R.id.right_icon);
        rightIcon.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.home_recycler_list);
        imageGridView = (MyGridView) findViewById(R.id.imageGridView);
        userAlias = (TextView) findViewById(R.id.page_user_alias);
        medalMark = (ImageView) findViewById(R.id.medal_mark);
        medalMark.setOnClickListener(this);
        userGenderBg = (LinearLayout) findViewById(R.id.linear_user_gender_bg);
        userGenderAge = (TextView) findViewById(R.id.user_gender);
        userTime = (TextView) findViewById(R.id.user_time);
        relativeHeadWear =  (RelativeLayout)findViewById(R.id.relative_user_head_wear);
        relativeHeadWear.setOnClickListener(this);
        userAvatar = (ImageView) findViewById(R.id.user_avatar);
        userHeadWear = (ImageView) findViewById(R.id.user_head_wear);
        linearFansNum = (LinearLayout) findViewById(R.id.linear_fans_num);
        linearFansNum.setOnClickListener(this);
        fansNum = (TextView) findViewById(R.id.fans_num);

        ll_visit = (LinearLayout) findViewById(R.id.ll_visit);//足迹
        ll_visit.setOnClickListener(this);
        tv_visit_num = (TextView) findViewById(R.id.tv_visit_num);
        vip_level_iv = (ImageView) findViewById(R.id.vip_level_iv);
        reward_num_ll_line = findViewById(R.id.reward_num_ll_line);
        reward_info_tv = (TextView) findViewById(R.id.reward_info_tv);
        home_page_reward_tv = (TextView) findViewById(R.id.home_page_reward_tv);
        reward_status_iv = (ImageView) findViewById(R.id.reward_status_iv);
        reward_ll = (LinearLayout) findViewById(R.id.reward_ll);
        reward_ll.setOnClickListener(this);
        infoTxt = (TextView) findViewById(R.id.info_txt);
        // presenter is read inside onLoadMore, not here, so the refresh layout can be set up
        // before executePageLogic creates the presenter.
        initRefreshLayout();


        pageBottomLayout = (LinearLayout) findViewById(R.id.page_bottom_layout);
        ll_page_focus = (LinearLayout) findViewById(R.id.ll_page_focus);
        ll_page_focus.setOnClickListener(this);
        ll_page_reward = (LinearLayout) findViewById(R.id.ll_page_reward);
        ll_page_reward.setOnClickListener(this);
        homePageFocus = (TextView) findViewById(R.id.home_page_focus);
        home_page_iv = (ImageView) findViewById(R.id.home_page_iv);
        ll_page_send_message = (LinearLayout) findViewById(R.id.ll_page_send_message);
        ll_page_send_message.setOnClickListener(this);

        /**
         * 神洲策埋点
         */
        ShenCeHelper.track(ShenCeEvent.CLICK_VIEW_PERSONAL_HOME_PAGE.getActionName());
    }

    /**
     * Called from showUserInfo after userComplete is stored; it sets the title and inflates one of
     * four ViewStubs chosen by role and isMe, then shows or hides each row by whether its field is
     * empty. Any role other than STUDENT gets the staff title, but only TEACHER gets a detail
     * card. A stub is replaced by its layout when inflated, so findViewById for the stub id
     * returns null afterward, and this method relies on running once per activity.
     */
    private void inflateViewByRole(String userRole) {
        if ("STUDENT".equals(userRole)) {
            commonTitle.setText("个人主页");
        } else {
            commonTitle.setText("教职工主页");
        }
        if ("STUDENT".equals(userRole)) {
            // One's own student page gets a compact card with tags, name and college plus a
            // see-more link that opens the full profile.
            if (isMe) {

                //在自己主页时步骤
                studentStubMe = (ViewStub) findViewById(R.id.my_student_info_stub);
                studentStubMe.inflate();
                myLinearUserTag = (LinearLayout)findViewById(R.id.my_linear_user_tag);
                myUserTags = (TagCloudLayout)findViewById(R.id.my_user_tags);
                myStuLinearPageName = (LinearLayout) findViewById(R.id.my_stu_linear_page_name);
                myStuUserPageName = (TextView) findViewById(R.id.my_stu_user_page_name);
                myStuLinearPageCollege = (LinearLayout) findViewById(R.id.my_stu_linear_page_college);
                myStuUserPageCollege = (TextView) findViewById(R.id.my_stu_user_page_college);
                myStuSeeMore = (LinearLayout) findViewById(R.id.my_stu_see_more);
                myStuSeeMore.setOnClickListener(this);
                // The tags row is hidden when the list is null or empty, so no adapter is set on
                // an empty tag cloud.
                List<UserTag> userTags = userComplete.getTags();
                if (userTags != null && userTags.size() > 0) {
                    myLinearUserTag.setVisibility(View.VISIBLE);
                    UserTagsAdapter tagsAdapter = new UserTagsAdapter(this, userTags);
                    myUserTags.setAdapter(tagsAdapter);
                }else {
                    myLinearUserTag.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(userComplete.getName())) {
                    myStuLinearPageName.setVisibility(View.GONE);
                } else {
                    myStuLinearPageName.setVisibility(View.VISIBLE);
                    myStuUserPageName.setText(userComplete.getName());
                }
                if (TextUtils.isEmpty(userComplete.getAcademy())) {
                    myStuLinearPageCollege.setVisibility(View.GONE);
                } else {
                    myStuLinearPageCollege.setVisibility(View.VISIBLE);
                    myStuUserPageCollege.setText(userComplete.getAcademy());
                }
            }
            else {

                //非自己主页时步骤
                ViewStub stub = (ViewStub) findViewById(R.id.student_info_stub);
                stub.inflate();

                TagCloudLayout userTags = (TagCloudLayout)findViewById(R.id.user_tags);
                LinearLayout linearUserTag = (LinearLayout)findViewById(R.id.linear_user_tag);

                LinearLayout linearPageName = (LinearLayout) findViewById(R.id.linear_page_name);
                //姓名
                TextView userPageName = (TextView) findViewById(R.id.user_page_name);

                LinearLayout linearPageSignature = (LinearLayout) findViewById(R.id.linear_page_signature);
                //签名
                TextView userSignature = (TextView) findViewById(R.id.user_signature);

                LinearLayout linearPageCollege = (LinearLayout) findViewById(R.id.linear_page_college);
                //学院
                TextView userPageCollege = (TextView) findViewById(R.id.user_page_college);

                LinearLayout linearPageSchoolId = (LinearLayout) findViewById(R.id.linear_page_school_id);
                //学号
                TextView userSchoolId = (TextView) findViewById(R.id.user_school_id);

                LinearLayout linearPageMajor = (LinearLayout) findViewById(R.id.linear_page_major);
                //专业
                TextView userPageMajor = (TextView) findViewById(R.id.user_page_major);

                LinearLayout linearHomeTownPage = (LinearLayout) findViewById(R.id.linear_home_town_page);
                //家乡
                TextView homeTownAddressPage = (TextView) findViewById(R.id.home_town_address_page);

                LinearLayout linearBirthdayPage = (LinearLayout) findViewById(R.id.linear_birthday_page);
                //生日
                TextView birthdayDatePage = (TextView) findViewById(R.id.birthday_date_page);

                LinearLayout linearGradePage = (LinearLayout)findViewById(R.id.linear_grade_page);
                //年级
                TextView gradePage = (TextView)findViewById(R.id.grade_page);

                LinearLayout linearPageSchool = (LinearLayout)findViewById(R.id.linear_page_school);
                //学校
                TextView userPageSchool =(TextView)findViewById(R.id.user_page_school);

                /**处理用户标签是否显示*/
                if(SystemManager.getInstance().getUserId().equals(userComplete.getId())){
                    //判断是否是本人
                    List<UserTag> tagList = userComplete.getTags();
                    if (tagList != null && tagList .size() > 0) {
                        linearUserTag.setVisibility(View.VISIBLE);
                        UserTagsAdapter tagsAdapter = new UserTagsAdapter(this, tagList);
                        userTags.setAdapter(tagsAdapter);
                    }else{
                        linearUserTag.setVisibility(View.GONE);
                    }
                }else{
                    if(userComplete.isLeaderProtect()){
                        linearUserTag.setVisibility(View.GONE);
                    }else{
                        List<UserTag> userTag = userComplete.getTags();
                        if (userTag != null && userTag .size() > 0) {
                            linearUserTag.setVisibility(View.VISIBLE);
                            UserTagsAdapter tagsAdapter = new UserTagsAdapter(this, userTag);
                            userTags.setAdapter(tagsAdapter);
                        }else{
                            linearUserTag.setVisibility(View.GONE);
                        }
                    }
                }


                if (TextUtils.isEmpty(userComplete.getGrade())) {
                    linearGradePage.setVisibility(View.GONE);
                }else{
                    linearGradePage.setVisibility(View.VISIBLE);
                    gradePage.setText(userComplete.getGrade());
                }
                if (TextUtils.isEmpty(userComplete.getTenant())) {
                    linearPageSchool.setVisibility(View.GONE);
                }else{
                    linearPageSchool.setVisibility(View.VISIBLE);
                    userPageSchool.setText(userComplete.getTenant());
                }
                if (TextUtils.isEmpty(userComplete.getName())) {
                    linearPageName.setVisibility(View.GONE);
                }else{
                    linearPageName.setVisibility(View.VISIBLE);
                    userPageName.setText(userComplete.getName());
                }
                if (TextUtils.isEmpty(userComplete.getSignature())) {
                    linearPageSignature.setVisibility(View.GONE);
                }else{
                    linearPageSignature.setVisibility(View.VISIBLE);
                    userSignature.setText(userComplete.getSignature());
                }
                if (TextUtils.isEmpty(userComplete.getAcademy())) {
                    linearPageCollege.setVisibility(View.GONE);
                }else{
                    linearPageCollege.setVisibility(View.VISIBLE);
                    userPageCollege.setText(userComplete.getAcademy());
                }
                if (TextUtils.isEmpty(userComplete.getStudentNo())) {
                    linearPageSchoolId.setVisibility(View.GONE);
                }else{
                    linearPageSchoolId.setVisibility(View.VISIBLE);
                    userSchoolId.setText(userComplete.getStudentNo());
                }
                if (TextUtils.isEmpty(userComplete.getMajor())) {
                    linearPageMajor.setVisibility(View.GONE);
                }else{
                    linearPageMajor.setVisibility(View.VISIBLE);
                    userPageMajor.setText(userComplete.getMajor());
                }

                // Hometown is expected as "province-city". For example, "江苏-南京" shows "江苏南京", and
                // "北京-北京" shows "北京" because an equal province and city are not repeated. A value
                // without a dash leaves province empty, so the row is visible but no text is set
                // here.
                String hometown = userComplete.getHometown();
                String province = "";
                String city = "";
                if (TextUtils.isEmpty(hometown)) {
                    linearHomeTownPage.setVisibility(View.GONE);
                }else{
                    linearHomeTownPage.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(hometown) && hometown.contains("-")) {
                        String[] splitProvinceCity = hometown.split("-");
                        if (splitProvinceCity != null && splitProvinceCity.length >= 2) {
                            province = splitProvinceCity[0];
                            city = splitProvinceCity[1];
                        }
                    }
                    if(!TextUtils.isEmpty(province)){
                        if (province.equals(city)) {
                            homeTownAddressPage.setText(province);
                        } else {
                            homeTownAddressPage.setText(province + city);
                        }
                    }
                }


                if (TextUtils.isEmpty(userComplete.getBirthday())) {
                    linearBirthdayPage.setVisibility(View.GONE);
                }else {
                    linearBirthdayPage.setVisibility(View.VISIBLE);
                    birthdayDatePage.setText(userComplete.getBirthday());
                }
            }

            // The completion banner is bound after either student card and shown by
            // setProgressInfo; progress is already computed at this point because showUserInfo
            // calls computePersonalInfoProgress before this method.
            progressStub = (LinearLayout) findViewById(R.id.progress_stub);
            pageProgress = (ProgressBar) findViewById(R.id.page_progress);
            progressInfo = (TextView) findViewById(R.id.progress_info);
            progressClose = (ImageView) findViewById(R.id.progress_close);
            progressClose.setOnClickListener(this);
            setProgressInfo();

        }
        else if ("TEACHER".equals(userRole)) {
            // One's own staff page gets a compact card with name, department and job plus the
            // see-more link, and no tag row.
            if (isMe) {
                //在自己主页时步骤
                teacherStubMe = (ViewStub) findViewById(R.id.my_teacher_info_stub);
                teacherStubMe.inflate();
                myTeaLinearName = (LinearLayout)findViewById(R.id.my_tea_linear_page_name);
                myTeacherName = (TextView) findViewById(R.id.my_tea_user_page_name);
                myTeaLinearDepart = (LinearLayout) findViewById(R.id.my_tea_linear_page_depart);
                myTeaDepart = (TextView) findViewById(R.id.my_tea_user_page_depart);
                myTeaLinearJob = (LinearLayout) findViewById(R.id.my_tea_linear_page_job);
                myTeaJob = (TextView) findViewById(R.id.my_tea_user_page_job);
                myTeaSeeMore = (LinearLayout) findViewById(R.id.my_tea_see_more);
                myTeaSeeMore.setOnClickListener(this);
                if (TextUtils.isEmpty(userComplete.getName())) {
                    myTeaLinearName.setVisibility(View.GONE);
                } else {
                    myTeaLinearName.setVisibility(View.VISIBLE);
                    myTeacherName.setText(userComplete.getName());
                }
                if (TextUtils.isEmpty(userComplete.getDepart())) {
                    myTeaLinearDepart.setVisibility(View.GONE);
                } else {
                    myTeaLinearDepart.setVisibility(View.VISIBLE);
                    myTeaDepart.setText(userComplete.getDepart());
                }
                if (TextUtils.isEmpty(userComplete.getJob())) {
                    myTeaLinearJob.setVisibility(View.GONE);
                } else {
                    myTeaLinearJob.setVisibility(View.VISIBLE);
                    myTeaJob.setText(userComplete.getJob());
                }
            } else {
                //非自己主页时步骤
                ViewStub stub = (ViewStub) findViewById(R.id.teacher_info_stub);
                stub.inflate();
                TagCloudLayout teaUserTags = (TagCloudLayout)findViewById(R.id.tea_user_tags);
                LinearLayout teaLinearUserTag = (LinearLayout)findViewById(R.id.tea_linear_user_tag);
                LinearLayout teaLinearPageName = (LinearLayout) findViewById(R.id.tea_linear_page_name);
                //老师主页名字
                TextView teaUserPageName = (TextView) findViewById(R.id.tea_user_page_name);

                LinearLayout linearPageJob = (LinearLayout) findViewById(R.id.linear_page_job);
                //职位
                TextView userPageJob = (TextView) findViewById(R.id.user_page_job);

                LinearLayout linearPageJobId = (LinearLayout) findViewById(R.id.linear_page_jobid);
                //工号
                TextView userPageJobId = (TextView) findViewById(R.id.user_page_jobid);

                LinearLayout linearPageDepart = (LinearLayout) findViewById(R.id.linear_page_depart);
                //部门
                TextView userPageDepart = (TextView) findViewById(R.id.user_page_depart);

                LinearLayout linearPagePlace = (LinearLayout) findViewById(R.id.linear_page_place);
                //办公地点
                TextView userPlace = (TextView) findViewById(R.id.user_place);

                LinearLayout linearPageMobile = (LinearLayout) findViewById(R.id.linear_page_mobile);
                //手机
                TextView userMobile = (TextView) findViewById(R.id.user_mobile);
                userMobile.setOnClickListener(this);

                LinearLayout linearPagePhone = (LinearLayout) findViewById(R.id.linear_page_phone);
                //电话
                TextView userPhone = (TextView) findViewById(R.id.user_phone);
                userPhone.setOnClickListener(this);

                LinearLayout linearPageMail = (LinearLayout) findViewById(R.id.linear_page_mail);
                //邮箱
                TextView userMail = (TextView) findViewById(R.id.user_mail);

                LinearLayout linearPageTenant = (LinearLayout) findViewById(R.id.linear_page_tenant);
                //学校
                TextView userPageTenant =(TextView) findViewById(R.id.user_page_tenant);

                LinearLayout teaLinearPageSignature = (LinearLayout) findViewById(R.id.tea_linear_page_signature);
                //老师签名
                TextView teaUserSignature =(TextView) findViewById(R.id.tea_user_signature);

                /**处理用户标签是否显示*/
                if(SystemManager.getInstance().getUserId().equals(userComplete.getId())) {

                    List<UserTag> userTagsList = userComplete.getTags();
                    if(userTagsList != null && userTagsList.size() > 0){
                        teaLinearUserTag.setVisibility(View.VISIBLE);
                        UserTagsAdapter tagsAdapter = new UserTagsAdapter(this, userTagsList);
                        teaUserTags.setAdapter(tagsAdapter);
                    }else{
                        teaLinearUserTag.setVisibility(View.GONE);
                    }
                }else{
                    if(userComplete.isLeaderProtect()){
                        teaLinearUserTag.setVisibility(View.GONE);
                    }else{
                        List<UserTag> userTags = userComplete.getTags();
                        if(userTags != null && userTags.size() > 0){
                            teaLinearUserTag.setVisibility(View.VISIBLE);
                            UserTagsAdapter tagsAdapter = new UserTagsAdapter(this, userTags);
                            teaUserTags.setAdapter(tagsAdapter);
                        }else{
                            teaLinearUserTag.setVisibility(View.GONE);
                        }
                    }
                }

                if (TextUtils.isEmpty(userComplete.getName())) {
                    teaLinearPageName.setVisibility(View.GONE);
                }else{
                    teaLinearPageName.setVisibility(View.VISIBLE);
                    teaUserPageName.setText(userComplete.getName());
                }
                if (TextUtils.isEmpty(userComplete.getTenant())) {
                    linearPageTenant.setVisibility(View.GONE);
                }else{
                    linearPageTenant.setVisibility(View.VISIBLE);
                    userPageTenant.setText(userComplete.getTenant());
                }

                // The staff number row is filled from getStudentNo, the same field the student
                // card uses for the student number.
                if (TextUtils.isEmpty(userComplete.getStudentNo())) {
                    linearPageJobId.setVisibility(View.GONE);
                }
                else{
                    linearPageJobId.setVisibility(View.VISIBLE);
                    userPageJobId.setText(userComplete.getStudentNo());
                }

                if (TextUtils.isEmpty(userComplete.getJob())) {
                    linearPageJob.setVisibility(View.GONE);
                }
                else{
                    linearPageJob.setVisibility(View.VISIBLE);
                    userPageJob.setText(userComplete.getJob());
                }

                if (TextUtils.isEmpty(userComplete.getDepart())) {
                    linearPageDepart.setVisibility(View.GONE);
                }
                else{
                    linearPageDepart.setVisibility(View.VISIBLE);
                    userPageDepart.setText(userComplete.getDepart());
                }

                if (TextUtils.isEmpty(userComplete.getOfficeAddr())) {
                    linearPagePlace.setVisibility(View.GONE);
                }
                else{
                    linearPagePlace.setVisibility(View.VISIBLE);
                    userPlace.setText(userComplete.getOfficeAddr());
                }
                if (TextUtils.isEmpty(userComplete.getTelePhone())) {
                    linearPagePhone.setVisibility(View.GONE);
                }else{
                    linearPagePhone.setVisibility(View.VISIBLE);
                    userPhone.setText(userComplete.getTelePhone());
                }
                if (TextUtils.isEmpty(userComplete.getMobilePhone())) {
                    linearPageMobile.setVisibility(View.GONE);
                }else{
                    linearPageMobile.setVisibility(View.VISIBLE);
                    userMobile.setText(userComplete.getMobilePhone());
                }
                if (TextUtils.isEmpty(userComplete.getEmail())) {
                    linearPageMail.setVisibility(View.GONE);
                }else{
                    linearPageMail.setVisibility(View.VISIBLE);
                    userMail.setText(userComplete.getEmail());
                }

                if (TextUtils.isEmpty(userComplete.getSignature())) {
                    teaLinearPageSignature.setVisibility(View.GONE);
                }
                else{
                    teaLinearPageSignature.setVisibility(View.VISIBLE);
                    teaUserSignature.setText(userComplete.getSignature());
                }
            }
        }
    }

    /**
     * Reads the target id and origin from the intent, then settles isMe against the logged-in
     * user. For another user it also shows the "更多" button and the bottom bar, records the visit,
     * and resolves the IM conversation and contact used by the black-list menu. It must run before
     * the presenter requests in executePageLogic, because those branch on isMe; when no login info
     * is available, isMe keeps its default of false and none of this setup runs.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra(USER_ID);
            fromWhere = intent.getStringExtra("from_where");
        }
        userInfo = SystemManager.getInstance().getLoginUserInfo();
        if (userInfo != null) {
            // Compared as userInfo.id.equals(userId), so a missing USER_ID extra, which leaves
            // userId null, counts as another user's page.
            if (!userInfo.id.equals(userId)) {
                isMe = false;
                rightIcon.setVisibility(View.VISIBLE);
                pageBottomLayout.setVisibility(View.VISIBLE);

                Drawable rightDrawable=UIUtils.getDrawable(R.drawable.action_more);
                rightDrawable.setBounds(0,0,rightDrawable.getMinimumWidth(),rightDrawable.getMinimumHeight());
                rightIcon.setCompoundDrawables(rightDrawable,null,null,null);
                rightIcon.setText("更多");

                uploadVisit(userId);//上传传递过来 的user Id
                // The conversation body is cast to the peer-to-peer type; app key, contact service
                // and contact are filled only when that body names a contact.
                conversation = BaiChuanIMHelper.getP2pConversation(userId);
                YWP2PConversationBody conversationBody = (YWP2PConversationBody)conversation.getConversationBody();
                if(conversationBody != null && conversationBody.getContact() != null){
                    appKey = conversationBody.getContact().getAppKey();
                    contactService = BaiChuanIMHelper.getIMKit().getContactService();
                    contact = contactService.getContactProfileInfo(userId, appKey);
                }

            } else {
                isMe = true;
                pageBottomLayout.setVisibility(View.GONE);
            }
        }
    }

    //是否是黑名单 true:是黑名单 false:不是黑名单
    private boolean isBlackContact(String userId, String appKey) {
        if(userId == null || appKey == null){
            return false;
        }
        List<Contact> contactList = BaiChuanIMHelper.getIMKit().getIMCore().getWxAccount().getContactManager().getContacts(1);
        for(Contact contact : contactList){
            //请谨慎判断appKey //两个条件同时满足,才是黑名单中的联系人
            if(userId.equals(contact.getUserId()) && appKey.equals(contact.getAppKey())){
                return true;
            }
        }
        return false;
    }

    //上传
    public void uploadVisit(String userId){
        UserApi userApi = ApiManager.getInstance().create2(UserApi.class);
        HashMap<String, String> params = new HashMap<>(1);
        params.put("userId", userId);
        ApiManager.getInstance().requestWrapped(userApi.uploadVisit(params), new ApiSubscriber<Object>() {
            @Override
            public void onNextDo(Object object) {
                presenter.getStatistic(userId);//查看统计
            }
        });
    }

    //展示隐藏处理
    @Override
    public void showIsConceal(boolean isConceal) {
        this.isConceal = isConceal;
    }

    @Override
    public void isUpdateConcealSucess() {
        if(isConceal){
            alertSuccess("已取消隐藏");
        }else {
            alertSuccess("隐藏成功");

        }
        isConceal = !isConceal;
    }

    @Override
    public void isUpdateConcealFail(String errorMsg) {
        alertWarn(errorMsg);
    }

    @Override
    protected void executePageLogic() {

        currentYear = getCurrentYear();

        getIntentData();

        presenter = new HomePagePresenter(this);
        freshItemList = new ArrayList<>();
        imgList = new ArrayList<>();
        realImgList = new ArrayList<>();

        // Grid taps go to onItemClick(AdapterView...), which tells the add tile from a real photo.
        imageGridView.setOnItemClickListener(this);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        recyclerView.setScrollContainer(false);


        // The decoration asks for the post at each position; positions at or past the list size,
        // such as the footer the wrapper adds, yield null.
        recyclerView.addItemDecoration(new SectionItemDecoration(new SectionItemDecoration.DecorationCallback() {
            @Override
            public FreshItem getFreshItem(int pos) {
                if (freshItemList.size() <= pos) {
                    return null;
                }
                return freshItemList.get(pos);
            }
        }));

        // The adapter is wrapped so a footer can be added; notifications go to the wrapper,
        // because it owns the positions the RecyclerView sees.
        pageAdapter = new HomePageAdapter(this, freshItemList);
        headerAndFooterWrapper = new HeaderAndFooterWrapper(pageAdapter);
        pageAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(headerAndFooterWrapper);

        // The three requests start together and their results arrive through separate view
        // callbacks, so the profile, the statistics and the first page of 10 posts, with cursor 0,
        // can be drawn in any order.
        presenter.getUserInfo(userId);
        presenter.getStatistic(userId);//查看统计
        presenter.getUserFreshList(userId, 10, timeValue);

        // Only one's own page needs the upload sheet; on another page the current footprint-hiding
        // state is fetched so the "更多" sheet can label its item.
        if (isMe) {
            initChooseSheetDialog();
        } else {
            //是否隐藏足迹
            presenter.checkIsConceal(userId);
        }

    }

    /**
     * 初始化刷新布局
     */
    private void initRefreshLayout() {
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.home_refresh);
        refreshWrapper = new TwinklingRefreshWrapper(refreshLayout, new TwinklingRefreshWrapper.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The next page starts after the last loaded post. With an empty list the cursor
                // keeps its previous value, 0 on a fresh page.
                if (!ListUtils.isEmpty(freshItemList)) {
                    timeValue = freshItemList.get(freshItemList.size() - 1).timeValue;
                }
                presenter.getUserFreshList(userId, 10, timeValue);
            }
        });

        refreshLayout.setNestedScrollingEnabled(false);
        refreshLayout.setScrollContainer(false);
        refreshLayout.setEnableRefresh(false);
    }

    /**
     * Loads the avatar and head wear, then fills both photo lists from the comma-separated
     * background image field; for example "a,b,c" gives three entries in each list. The lists are
     * added to without clearing, so this runs once from showUserInfo, and refreshPage rebuilds
     * them itself after an edit.
     */
    private void buildImgList() {
        ImageLoaderUtil.loadAvatarOrDefault(userComplete.getImg(), userAvatar, userComplete.getUserRole());
        TopknotVo topknot = userComplete.getTopknot();
        if (topknot != null) {
            userHeadWear.setVisibility(View.VISIBLE);
            Glide.with(UIUtils.getContext()).load(topknot.getIcon()).into(userHeadWear);
        } else {
            userHeadWear.setVisibility(View.GONE);
        }
        String backgroundImg = userComplete.getBackgroundImg();
        if (!TextUtils.isEmpty(backgroundImg)) {
            if (backgroundImg.contains(",")) {
                String[] routes = backgroundImg.split(",");
                if (routes != null) {
                    for (int i = 0; i < routes.length; i++) {
                        imgList.add(routes[i]);
                        realImgList.add(routes[i]);
                    }
                }
            } else {
                imgList.add(backgroundImg);
                realImgList.add(backgroundImg);
            }
        }
        if (isMe) {
            // On one's own page the empty add tile goes last whenever at most MAX_NUM entries are
            // present; computePersonalInfoProgress subtracts it again when counting photos.
            if(imgList.size() <= MAX_NUM){
                imgList.add("");
            }
        }

        wallAdapter = new PhotoWallAdapter(this);

        wallAdapter.setListInfo(imgList);
        imageGridView.setAdapter(wallAdapter);
    }

    @Override
    public void showStatistic(Statistic socialInfo) {
        fansTotalNum = socialInfo.getFans();
        //粉丝数
        fansNum.setText(String.valueOf(fansTotalNum));

        //最后活跃时间
        userTime.setText(socialInfo.getLastActTime());

        //浏览量
        tv_visit_num.setText(String.valueOf(socialInfo.getVisit()));

        /**等级*/
        int level = socialInfo.getLevel();
        // Levels map one-to-one onto eight drawables; for example, level 0 uses the first drawable
        // and level 12 the eighth.
        if (level <= 1) {
            vip_level_iv.setBackgroundResource(R.drawable.vip_level_one);//等级1
        } else if (level == 2) {
            vip_level_iv.setBackgroundResource(R.drawable.vip_level_two);//等级2
        } else if (level == 3) {
            vip_level_iv.setBackgroundResource(R.drawable.vip_level_three);//等级3
        } else if (level == 4) {
            vip_level_iv.setBackgroundResource(R.drawable.vip_level_four);//等级4
        } else if (level == 5) {
            vip_level_iv.setBackgroundResource(R.drawable.vip_level_five);//等级5
        } else if (level == 6) {
            vip_level_iv.setBackgroundResource(R.drawable.vip_level_six);//等级6
        } else if (level == 7) {
            vip_level_iv.setBackgroundResource(R.drawable.vip_level_seven);//等级7
        } else if (level >= 8) {
            vip_level_iv.setBackgroundResource(R.drawable.vip_level_eight);//等级8
        }
    }

    @Override
    public void showUserInfo(UserComplete user) {
        if (user != null) {
            userComplete = user;
            // A protected profile loses the send-message button; follow and reward stay available.
            if (userComplete.isLeaderProtect()) {
                ll_page_send_message.setVisibility(View.GONE);
            }
            buildImgList();
            computePersonalInfoProgress();

            inflateViewByRole(userComplete.getUserRole());

            if (userComplete.isGetNewbieTaskBadge()) {
                medalMark.setVisibility(View.VISIBLE);
            }
            // String concatenation means a null display name shows as the text "null".
            userAlias.setText("" + userComplete.getDisplayName());

            // Only "FEMALE" and "MALE" get an icon and background; any other value, including
            // null, hides the gender badge. Only the drawable is set here, not the text of
            // userGenderAge.
            if ("FEMALE".equals(userComplete.getGender())) {
                Drawable rightDrawable=UIUtils.getDrawable(R.drawable.female);
                rightDrawable.setBounds(0,0,rightDrawable.getMinimumWidth(),rightDrawable.getMinimumHeight());
                userGenderAge.setCompoundDrawables(rightDrawable,null,null,null);
                userGenderBg.setBackgroundResource(R.drawable.shape_user_woman_bg);
                userGenderBg.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals("MALE", userComplete.getGender())) {
                Drawable rightDrawable=UIUtils.getDrawable(R.drawable.male);
                rightDrawable.setBounds(0,0,rightDrawable.getMinimumWidth(),rightDrawable.getMinimumHeight());
                userGenderAge.setCompoundDrawables(rightDrawable,null,null,null);
                userGenderBg.setBackgroundResource(R.drawable.shape_user_gender_bg);
                userGenderBg.setVisibility(View.VISIBLE);
            } else {
                userGenderBg.setVisibility(View.GONE);
            }

            // Follow and reward button states matter only on another user's page, while the reward
            // count row is shown on every page that has at least one reward.
            if (!isMe) {
                //关注和动态展示处理
                refreshFocusView();
            }

            if (!isMe) {
                //打赏icon展示处理
                refreshRewardView();
            }

            //打赏num展示处理
            refreshRewardNum();

        }
    }

    /**
     * Shows the completion banner only on one's own page when progress is below 100, with a hint
     * picked by range: 60 to 99 asks for personal info or photos, 40 to 59 asks for photos, and
     * below 40 asks for an avatar. For example, 70 shows the first hint and fills the bar to 70.
     */
    private void setProgressInfo() {
        if(isMe){
            if(progress < 100){
                if (progress >= 60) {
                    progressInfo.setText("资料完善度" + progress + "%（个人信息/照片墙待完善哦～）");
                } else {
                    if (progress >= 40 && progress < 60) {
                        progressInfo.setText("资料完善度" + progress + "%（照片墙可上传8张靓照哦～）");
                    } else {
                        progressInfo.setText("资料完善度" + progress + "%（赶紧上传张头像吧～）");
                    }
                }

                pageProgress.setProgress(progress);

                progressStub.setVisibility(View.VISIBLE);

            }else{
                progressStub.setVisibility(View.GONE);
            }
        }else{
            progressStub.setVisibility(View.GONE);
        }

    }

    /**
     * Scores completion out of 100. Photos give 10 to 40 points, and a non-empty avatar,
     * signature, hometown and birthday add 30, 10, 10 and 10.
     */
    private void computePersonalInfoProgress() {
        // The subtraction removes the trailing add tile that own-page lists carry. For example, 3
        // photos plus the tile gives size 4, case 3 and 40 points, and with all four fields set
        // the total reaches 100; 2 photos cap the total at 90. An empty list gives -1, which falls
        // to the default of 10.
        switch (imgList.size() - 1) {
            case 8:
            case 7:
            case 6:
            case 5:
            case 4:
            case 3:
                progress = 40;
                break;
            case 2:
                progress = 30;
                break;
            case 1:
                progress = 20;
                break;
            case 0:
                progress = 10;
                break;
            default:
                progress = 10;
                break;
        }

        if (!TextUtils.isEmpty(userComplete.getImg())) {
            progress += 30;
        }

        if (!TextUtils.isEmpty(userComplete.getSignature())) {
            progress += 10;
        }

        if (!TextUtils.isEmpty(userComplete.getHometown())) {
            progress += 10;
        }

        if (!TextUtils.isEmpty(userComplete.getBirthday())) {
            progress += 10;
        }

    }

    @Override
    public void showUserFreshList(List<FreshItem> userFreshList) {
        List<FreshItem> tempList = userFreshList;

        if (userFreshList != null) {

            if (tempList.size() > 0) {

                // convertDate must run before nextFreshItem moves to this page's last post,
                // because the first post here is compared with the last post of the page before.
                convertDate(tempList);//日期处理
                nextFreshItem = tempList.get(tempList.size() - 1);
                freshItemList.addAll(tempList);
                headerAndFooterWrapper.notifyDataSetChanged();
            }

            refreshWrapper.finishLoading(false);
            refreshWrapper.setLoadMoreByItemCount(tempList.size());
            if (ListUtils.isEmpty(freshItemList)) {
                infoTxt.setVisibility(View.VISIBLE);
                if(isMe){
                    infoTxt.setText("您还没有发过动态");
                }else{
                    infoTxt.setText("TA还没有发过动态");
                }
            } else {
               infoTxt.setVisibility(View.GONE);
            }

            // Fewer than 10 posts, the page size requested everywhere in this class, means no more
            // pages; the end footer goes into slot 0 once, and footIsAdded stops a second copy.
            if (tempList.size() < 10) {
                if(!headerAndFooterWrapper.footIsAdded(0)){
                    View footerView = LayoutInflater.from(this).inflate(R.layout.layout_consult_recycler_footer_for_reply, null);
                    LinearLayout linearLayout = (LinearLayout)footerView.findViewById(R.id.bottom_tv_ll);
                    linearLayout.setLayoutParams(new LinearLayout.LayoutParams(UIUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
                    headerAndFooterWrapper.addFooterView(footerView,0);
                    headerAndFooterWrapper.notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * 处理老数据和新数据的日期，决定是否显示日期，年份
     * 在这里处理是因为加载完老数据，就可以进行处理
     *
     * @param tempList
     */
    private void convertDate(List<FreshItem> tempList) {
        for (int i = 0; i < tempList.size(); i++) {
            FreshItem freshItem = tempList.get(i);
            String freshTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(freshItem.timeValue));
            String[] timeParts = freshTime.contains("-") ? freshTime.split("-") : new String[] { freshTime };
            if (timeParts.length == 3) {
                freshItem.year = timeParts[0];
                freshItem.month = timeParts[1];
                freshItem.day = timeParts[2];
            }
            // Only matches when DateUtil returns dates in the same yyyy-MM-dd form used above.
            if (freshTime.equals(DateUtil.getTodayDate())) {
                freshItem.day = "今天";
                freshItem.isShowToday = true;
                freshItem.isShowYerstoday = false;
            } else if (freshTime.equals(DateUtil.getYesterdayDate())) {
                freshItem.day = "昨天";
                freshItem.isShowYerstoday = true;
                freshItem.isShowToday = false;
            }

            // Rules: same year, month and day as the predecessor hides both date and year; same
            // year with a different day shows only the date; a different year shows both.
            if (i == 0) {

                // With no earlier page, the first post always shows its date and shows its year
                // only when it differs from currentYear.
                if (nextFreshItem == null) {
                    //第一次加载数据，没有老数据和新数据，只需要显示日期就行，移动的时候可能显示年份
                    if (currentYear.equals(freshItem.year)) {
                        freshItem.isShowYear = false;
                    } else {
                        freshItem.isShowYear = true;
                    }
                    freshItem.isShowDate = true;
                } else {
                    //老数据的第一条数据，最后一条记录是nextFreshItem
                    if (nextFreshItem.year.equals(freshItem.year)) {
                        freshItem.isShowYear = false;
                        if (nextFreshItem.month.equals(freshItem.month) && nextFreshItem.day.equals(freshItem.day)) {
                            freshItem.isShowDate = false;
                        } else {
                            freshItem.isShowDate = true;
                        }
                    } else {
                        freshItem.isShowYear = true;
                        freshItem.isShowDate = true;
                    }
                }
            } else {
                //本次加载数据的第一条数据，最后一条数据就是前一条数据，或者是nextFreshItem,这里正常来说前一条数据一定不为null
                FreshItem preFreshItem = tempList.get(i - 1);
                if (preFreshItem != null) {
                    if (preFreshItem.year.equals(freshItem.year)) {
                        freshItem.isShowYear = false;
                        if (preFreshItem.month.equals(freshItem.month) && preFreshItem.day.equals(freshItem.day)) {
                            freshItem.isShowDate = false;
                        } else {
                            freshItem.isShowDate = true;
                        }
                    } else {
                        freshItem.isShowYear = true;
                        freshItem.isShowDate = true;
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateHeadWear(HeadWearUpdate headWearUpdate) {
        UserApi userApi = ApiManager.getInstance().create2(UserApi.class);
        ApiManager.getInstance().requestWrapped(userApi.getUserInfo(userId), new ApiSubscriber<UserComplete>() {
            @Override
            public void onNextDo(UserComplete user) {
                if (user != null) {
                    userComplete = user;
                    TopknotVo topknot = userComplete.getTopknot();
                    if (topknot != null) {
                        userHeadWear.setVisibility(View.VISIBLE);
                        Glide.with(UIUtils.getContext()).load(topknot.getIcon()).into(userHeadWear);
                    } else {
                        userHeadWear.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 刷新顶部第一个数据
     *
     * @param topEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshTop(RefreshHomePageTopEvent topEvent) {
        freshItemList.clear();
        nextFreshItem = null;

        if(headerAndFooterWrapper.footIsAdded(0)){
            headerAndFooterWrapper.removeFootView(0);
        }

        headerAndFooterWrapper.notifyDataSetChanged();

        timeValue = 0;
        presenter.getUserFreshList(userId, 10, timeValue);
    }

    /**
     * 根据id移除指定freshItem
     *
     * @param delFreshEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delFreshById(DelFreshEvent delFreshEvent) {
        if (delFreshEvent != null && !ListUtils.isEmpty(freshItemList)) {
            FreshItem findOutItem = null;
            for (FreshItem item : freshItemList) {
                if (item != null && TextUtils.equals(delFreshEvent.freshId, item.freshId)) {
                    findOutItem = item;
                    break;
                }
            }
            if (findOutItem != null) {
                freshItemList.remove(findOutItem);

                if (ListUtils.isEmpty(freshItemList)) {
                    infoTxt.setVisibility(View.VISIBLE);
                    if(isMe){
                        infoTxt.setText("您还没有发过动态");
                    }else{
                        infoTxt.setText("TA还没有发过动态");
                    }
                } else {
                    infoTxt.setVisibility(View.GONE);
                    nextFreshItem = null;
                    convertDate(freshItemList);
                }
                headerAndFooterWrapper.notifyDataSetChanged();
                ToastUtil.showSuccessToast(HomePageActivity.this, "删除成功");
            }
        }
    }

    /**
     * 刷新隐藏
     *
     * @param refreshShowItemEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshShowItem(RefreshShowItemEvent refreshShowItemEvent) {
        if (userComplete != null) {
            userComplete.setUserHideItems(refreshShowItemEvent.getHideItems());
        }
    }

    @Override
    protected boolean isNeedEventBus() {
        // The four @Subscribe handlers in this class depend on this returning true.
        return true;
    }

    @Override
    protected BaseFragment createFragment(int itempPosition, boolean isFirst) {
        return null;
    }

    /**
     * Single click handler for every view registered in initView and inflateViewByRole, dispatched
     * on view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reward_ll:
                /**打赏记录*/
                startActivity(ContainerActivity.getIntent(this, RewardFragment.class).putExtra("userId", userId));
                break;
            case R.id.ll_page_focus:
                focus();
                break;
            // Rewarding is blocked once today's reward is recorded on the profile; reward() also
            // blocks a second tap while a request is in flight.
            case R.id.ll_page_reward:
                if (userComplete != null) {
                    if (!userComplete.isTodayReward()) {
                        reward();
                    } else {
                        alertWarn(R.string.home_page_already_rewarded_notice);
                    }
                }
                break;
            case R.id.ll_page_send_message:
                ShenCeHelper.track(ShenCeEvent.CLICK_SEND_IM_MSG.getActionName(), new ClickSendImMsgEventProperty("个人主页").toJsonObject());
                if (userComplete != null) {
                    BaiChuanIMHelper.openP2pChattingPage(userId, userComplete.getName());
                }
                break;
            case R.id.left_icon:
                // The back arrow and the back key both call setIntentResult before finishing, so a
                // caller from the fans list gets the follow state either way.
                setIntentResult();
                finish();
                break;
            case R.id.right_icon:
                // On one's own page the right button opens the photo wall editor with
                // REQUEST_CODE, and its result returns through refreshPage; elsewhere it opens the
                // "更多" sheet.
                if (isMe) {
                    // A copy of imgList, add tile included, so the editor cannot change the grid's
                    // list.
                    ArrayList<String> photoWalls = new ArrayList<>();
                    photoWalls.addAll(imgList);
                    if (userComplete != null) {
                        ActivityNavigator.openPhotoWall(HomePageActivity.this, userComplete.getImg(), photoWalls, userComplete.getSignature(),
                                userComplete.getDisplayName(), userComplete.getHometown(), userComplete.getBirthday(), REQUEST_CODE);
                    }
                } else {
                    initFootPrintDialog();
                }
                break;
            case R.id.relative_user_head_wear:
                if (userComplete != null) {
                    //自己主页才能打开头饰夹
                    if (isMe && TextUtils.equals(userComplete.getUserRole(), "STUDENT")) {
                        UrlRouter.openHeadWearExchange(this);
                    } else {
                        if (!TextUtils.isEmpty(userComplete.getImg())) {
                            List<String> photoList = new ArrayList<>();
                            photoList.add(userComplete.getImg());
                            PhotoActivity.openPhotoAlbum(HomePageActivity.this, photoList, null, 0);
                        }
                    }
                }
                break;
            case R.id.ll_visit:
                shenceTrack();
                startActivity(ContainerActivity.getIntent(this, VisitorFragment.class).putExtra("userId", userId));
                break;
            case R.id.linear_fans_num:

                Intent intent = new Intent(this, FansActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
                break;
            case R.id.progress_close:
                progressStub.setVisibility(View.GONE);
                break;
            case R.id.my_stu_see_more:
            case R.id.my_tea_see_more:
                if(userComplete != null) {
                    // The tags go through a static setter while the profile travels as an intent
                    // extra.
                    SeeMoreInfoActivity.setTags(userComplete.getTags());
                    Intent intentSeeMore = new Intent(this, SeeMoreInfoActivity.class);
                    intentSeeMore.putExtra("user_complete", userComplete);
                    startActivity(intentSeeMore);
                }
                break;
            case R.id.user_phone:
                // The sheet is built on first tap from userComplete and reused, so its title and
                // number stay as they were at that moment.
                initPhoneSheet();
                phoneSheetDialog.showDialog();
                break;
            case R.id.user_mobile:
                initMobileSheet();
                mobileSheetDialog.showDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Sends one reward for this page. userComplete's rewarding flag guards against a second
     * request until this one answers, and both the success and error paths clear it.
     */
    private void reward() {
        if (userComplete != null) {
            if (userComplete.isRewarding()) {
                Toast.makeText(this, UIUtils.getString(R.string.reward_frequent), Toast.LENGTH_SHORT).show();
            } else {
                userComplete.setRewarding(true);
                UserApi userApi = ApiManager.getInstance().create2(UserApi.class);
                HashMap<String, String> params = new HashMap<>(1);
                params.put("id", userId);
                params.put("rewardType", "USER_HOMEPAGE");
                ApiSubscriber<Object> subscriber = new ApiSubscriber<Object>() {
                    @Override
                    public void onNextDo(Object object) {
                        alertSuccess(AppEnvironment.getRewardSuccessText(userComplete.getAliasThenName()));
                        userComplete.setRewarding(false);
                        // reward() is reached only while today's reward is unset, so the flip
                        // leaves it true. The count then goes up by one; for example, 4 becomes 5
                        // and the row reads "共5人打赏".
                        userComplete.setTodayReward(!userComplete.isTodayReward());
                        userComplete.setRewardUserNum(userComplete.getRewardUserNum() + 1);


                        refreshRewardView();
                        refreshRewardNum();
                        /**
                         * 神洲策埋点
                         */
                        ShenCeHelper.track(ShenCeEvent.SEND_GOLDCOIN.getActionName(), new SendGoldCoinEventProperty("个人主页").toJsonObject());
                    }


                    @Override
                    public void onError(Throwable e) {
                        alertWarn(getApiErrorMsg(e));
                        userComplete.setRewarding(false);
                    }
                };
                ApiManager.getInstance().requestWrapped(userApi.reward(params), subscriber);
            }

        }
    }

    /**
     * The local userId is the logged-in id and shadows the field, so this.userId is the page
     * owner; the visitor-click event is tagged as viewing oneself or someone else.
     */
    private void shenceTrack(){
        String userId = SystemManager.getInstance().getUserId();
        if(this.userId.equals(userId)){
            ShenCeHelper.track(ShenCeEvent.CLICK_VISITOR.getActionName(),new ClickVisitorEventProperty("看自己").toJsonObject());
        }else{
            ShenCeHelper.track(ShenCeEvent.CLICK_VISITOR.getActionName(),new ClickVisitorEventProperty("看他人").toJsonObject());
        }
    }

    /**
     * Toggles follow: the request type comes from the current state, "UNDO" when already followed
     * and "DO" otherwise. The protocol call runs on the long thread pool, and the flag is updated
     * there before the view is refreshed on the main thread; when the call returns false nothing
     * changes and no message is shown.
     */
    protected void focus() {

        if (userComplete != null) {
            final String userId = userComplete.getId();
            final String type = userComplete.isFocused() ? "UNDO" : "DO";
            if (!TextUtils.isEmpty(userId)) {

                ThreadManager.getLongPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        BizProtocol protocol = new BizProtocol();
                        boolean result = protocol.focus(type, userId);
                        if (result) {
                            if ("UNDO".equals(type)) {//取消关注
                                userComplete.setFocused(false);
                            } else if ("DO".equals(type)) {//关注
                                userComplete.setFocused(true);
                            }
                            UIUtils.runInMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshFocusView();
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Reads userComplete without a null check, so its callers run it only after showUserInfo or a
     * follow request has stored the profile.
     */
    private void refreshFocusView() {

        //加载关注、已关注图片
        if (userComplete.isFocused()) {
            home_page_iv.setBackgroundResource(R.drawable.home_page_attened);
            homePageFocus.setTextColor(Color.parseColor("#52C7CA"));
            homePageFocus.setText("已关注");
        } else {
            home_page_iv.setBackgroundResource(R.drawable.home_page_atten_black);
            homePageFocus.setTextColor(Color.parseColor("#333333"));
            homePageFocus.setText("关注");
        }

    }

    private void refreshRewardView() {
        //先刷新打赏icon/打赏状态
        if (userComplete.isTodayReward()) {
            reward_status_iv.setBackgroundResource(R.drawable.home_page_rewarded_icon);//已打赏图标
            home_page_reward_tv.setTextColor(Color.parseColor("#52C7CA"));
            home_page_reward_tv.setText("已赏");
        } else {
            reward_status_iv.setBackgroundResource(R.drawable.home_page_reward_normal_icon);//默认打赏图标
            home_page_reward_tv.setTextColor(Color.parseColor("#333333"));
            home_page_reward_tv.setText("打赏");
        }
    }

    /**
     * The row is shown only when at least one user has rewarded; Html.fromHtml colors the number
     * inside the "共…人打赏" text.
     */
    private void refreshRewardNum(){

        if (userComplete.getRewardUserNum() > 0) {
            reward_ll.setVisibility(View.VISIBLE);
            reward_num_ll_line.setVisibility(View.VISIBLE);
            reward_info_tv.setText(Html.fromHtml("共" + "<font color='#52C7CA'>" +userComplete.getRewardUserNum()+"</font>"+"人打赏"));

        } else {
            reward_ll.setVisibility(View.GONE);
            reward_num_ll_line.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String routeImgPath = (String) wallAdapter.getItem(position);
        if (routeImgPath != null) {
            if (routeImgPath.equals("")) {
                chooseSheetDialog.showDialog();
            } else {
                PhotoActivity.openPhotoAlbum(HomePageActivity.this, realImgList, null, position);
            }
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        FreshItem freshDetail = freshItemList.get(position);
        if(freshDetail != null){
            ActivityNavigator.openFreshDetail(HomePageActivity.this, freshDetail.freshId);
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    /**
     * Builds the upload sheet, used only on one's own page. "拍照" asks for camera permission, then
     * creates a temp file and starts the camera, with the result coming back as REQUEST_CAMERA; a
     * denied permission does nothing. "从相册选择" opens the album with a limit on how many photos can
     * be picked.
     */
    private void initChooseSheetDialog() {
        chooseSheetDialog = new ActionSheetDialog(HomePageActivity.this).builder();
        chooseSheetDialog.setTitle("上传图片");
        chooseSheetDialog.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                PermissionHelper.requestPermissions(new PermissionHelper.OnPermissionGrantedListener() {
                    @Override
                    public void onPermissionGranted() {
                        cameraFile = PhotoFileUtils.createTmpFile();
                        PhotoFileUtils.openCamera(HomePageActivity.this, cameraFile);
                    }
                }, new PermissionHelper.OnPermissionDeniedListener() {
                    @Override
                    public void onPermissionDenied() {

                    }
                }, true, "相机", new String[]{Manifest.permission_group.CAMERA});
            }
        });
        chooseSheetDialog.addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {

                // imgList includes the add tile, hence the +1. For example, 3 photos give size 4
                // and 8 - 4 + 1 = 5 more selectable.
                int maxSelCount = MAX_NUM - imgList.size() + 1;

                PhotoFileUtils.openAlbum(HomePageActivity.this, maxSelCount);

            }
        });
        chooseSheetDialog.setSheetItems();
    }

    /**
     * Built once per activity from the profile as it is on first use; the copy action reports
     * success right after the copy call.
     */
    private void initMobileSheet() {
        if (mobileSheetDialog == null) {
            mobileSheetDialog = new ActionSheetDialog(this).builder();
            mobileSheetDialog.setTitle(userComplete.getDisplayName() + "的手机");
            mobileSheetDialog.addSheetItem("复制手机号码", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    SystemUtils.copyToClipboard(HomePageActivity.this, userComplete.getMobilePhone());
                    Toast.makeText(HomePageActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                }
            });
            mobileSheetDialog.addSheetItem("拨打" + userComplete.getMobilePhone(), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    SystemUtils.dialPhone(HomePageActivity.this, userComplete.getMobilePhone());
                }
            });
            mobileSheetDialog.setSheetItems();
        }
    }

    private void initPhoneSheet() {
        if (phoneSheetDialog == null) {
            phoneSheetDialog = new ActionSheetDialog(this).builder();
            phoneSheetDialog.setTitle(userComplete.getDisplayName() + "的固话");
            phoneSheetDialog.addSheetItem("复制固话号码", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    SystemUtils.copyToClipboard(HomePageActivity.this, userComplete.getTelePhone());
                    Toast.makeText(HomePageActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                }
            });
            phoneSheetDialog.addSheetItem("拨打" + userComplete.getTelePhone(), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    SystemUtils.dialPhone(HomePageActivity.this, userComplete.getTelePhone());
                }
            });
            phoneSheetDialog.setSheetItems();
        }
    }

    /**
     * Built fresh on every "更多" tap, so the footprint label follows the current isConceal. Undoing
     * the hiding is sent straight away, while hiding first asks for confirmation in a dialog whose
     * message states the coin cost; the presenter reports back through isUpdateConcealSucess or
     * isUpdateConcealFail.
     */
    private void initFootPrintDialog() {
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder();
        dialog.setTitle("更多操作");

        String footPrintTitle = isConceal ? "取消对TA隐藏足迹" : "对TA隐藏足迹";
        // The black-list state is read once, when the sheet is built, and captured; the next sheet
        // reads it again from the IM contact list.
        final boolean isBlack = isBlackContact(userId, appKey);//判断是否是黑名单
        dialog.addSheetItem(footPrintTitle, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if (isConceal) {
                    presenter.updateConceal(userId, "UNDO");

                    /**
                     * 神洲策埋点
                     */
                    ShenCeHelper.track(ShenCeEvent.SIMPLE_CLICK.getActionName(),new SimpleClickEventProperty("取消对某人隐藏足迹").toJsonObject());
                } else {
                    alertDialog = new ConfirmDialog(HomePageActivity.this);
                    alertDialog.builder();
                    alertDialog.setCancelable(false);
                    alertDialog.setTitle("隐藏足迹");
                    alertDialog.setMsg("消费2今币可隐藏访问足迹\n确定要使用吗？");
                    alertDialog.setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.updateConceal(userId, "DO");
                            /**
                             * 神洲策埋点
                             */
                            ShenCeHelper.track(ShenCeEvent.SIMPLE_CLICK.getActionName(),new SimpleClickEventProperty("对某人隐藏足迹").toJsonObject());
                        }
                    });
                    alertDialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    alertDialog.show();
                }
            }
        });
        //加入|移出黑名单
        // Only a user the IM knows as a contact can be put on the black list.
        if (contact != null) dialog.addSheetItem(isBlack ? "移出黑名单" : "加入黑名单", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if (isBlack) {//移出黑名单
                    removeBlack();
                } else {//加入黑名单
                    final ConfirmDialog blackDialog = new ConfirmDialog(HomePageActivity.this);
                    blackDialog.builder();
                    blackDialog.setCancelable(false);
                    blackDialog.setTitle(String.format(UIUtils.getString(R.string.join_black_info), userComplete.getName()));
                    blackDialog.setMsg(UIUtils.getString(R.string.black_info));
                    blackDialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            addBlack();
                        }
                    });
                    blackDialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            blackDialog.dismiss();
                        }
                    });
                    blackDialog.show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Asks the IM contact service to drop this contact from the black list; it is reachable only
     * from the menu item that exists when contact is set. On success it broadcasts a
     * DoBlackListEvent on the default EventBus, and on error it shows the service's message.
     */
    private void removeBlack() {
        contactService.removeBlackContact(contact.getUserId(), contact.getAppKey(), new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                alertSuccess("移出成功");
                //移除黑名单成功
                EventBus.getDefault().post(new DoBlackListEvent(2));
            }

            @Override
            public void onError(int i, String s) {
                alertWarn(s);
            }

            @Override
            public void onProgress(int i) {

            }
        });
    }

    /**
     * Counterpart of removeBlack, reached after the confirmation dialog, using the same contact
     * and app key; success posts a DoBlackListEvent with a different code.
     */
    private void addBlack() {
        contactService.addBlackContact(contact.getUserId(), contact.getAppKey(), new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                alertSuccess("加入成功");
                //添加黑名单成功
                EventBus.getDefault().post(new DoBlackListEvent(1));
            }

            @Override
            public void onError(int i, String s) {
                alertWarn(s);
            }

            @Override
            public void onProgress(int i) {

            }
        });
    }

    /**
     * 获取当前年份
     */
    private String getCurrentYear() {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        return String.valueOf(c.get(Calendar.YEAR));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chooseSheetDialog != null) {
            chooseSheetDialog = null;
        }

        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    //个人信息刷新
    private void refreshPage(Intent data) {
        Serializable serializableData = null;
        if (data != null) {
            showBubble(BUBBLE_TYPE_OK);
            serializableData = data.getSerializableExtra(EDIT_CONTENT);
            UserSimpleVo userSimpleVo = (UserSimpleVo) serializableData;
            if (userComplete != null && userSimpleVo != null) {
                userComplete.setImg(userSimpleVo.img);//头像
                userComplete.setBackgroundImg(userSimpleVo.backgroundImg);//背景图
                //用户信息
                userComplete.setSignature(userSimpleVo.signature);//签名
                userComplete.setAlias(userSimpleVo.alias);//昵称
                userComplete.setHometown(userSimpleVo.hometown);//家乡地址
                userComplete.setBirthday(userSimpleVo.birthday);//生日
                userAlias.setText(userComplete.getDisplayName());

                imgList.clear();
                realImgList.clear();
                // The avatar is reloaded from the tiny-size URL with an empty role.
                ImageLoaderUtil.loadAvatarOrDefault(ImageLoaderUtil.toTinyUrl(userSimpleVo.img), userAvatar, "");
                String backgroundImg = userSimpleVo.backgroundImg;//背景图
                if (!TextUtils.isEmpty(backgroundImg)) {
                    if (backgroundImg.contains(",")) {
                        String[] images = backgroundImg.split(",");
                        if (images != null) {
                            for (int i = 0; i < images.length; i++) {
                                imgList.add(images[i]);
                                realImgList.add(images[i]);
                            }
                        }
                    } else {
                        imgList.add(backgroundImg);
                        realImgList.add(backgroundImg);
                    }
                }
                if(imgList.size() <= MAX_NUM){
                    imgList.add("");
                }
                wallAdapter.setListInfo(imgList);//通过再次set 进行刷新

                if ("STUDENT".equals(userComplete.getUserRole())) {
                  //学生个人信息修改  //进度 提交满分后,今币变化
                    if (isMe) {
                        userAlias.setText(""+userComplete.getDisplayName());
                        //学生
                        computePersonalInfoProgress();
                        setProgressInfo();
                        // Each save that leaves progress at exactly 100 asks the server to score
                        // the completed profile; a null answer or a score of 0 shows nothing, and
                        // any other score shows the gold toast.
                        if (progress == 100) {//满分后,可以参与今币
                            UserApi userApi = ApiManager.getInstance().create2(UserApi.class);
                            HashMap<String, String> params = new HashMap<>(1);
                            params.put("opType", "COMPLETE_USER_INFO");
                            ApiManager.getInstance().requestWrapped(userApi.scoreOperation(params), new ApiSubscriber<CompleteProfileTip>() {
                                @Override
                                public void onNextDo(CompleteProfileTip completeProfileTip) {
                                    if (completeProfileTip == null || completeProfileTip.getScore() == 0) {
                                    } else {
                                        GoldRewardToast.show(HomePageActivity.this, completeProfileTip.getScore(), UIUtils.getString(R.string.complete_profile_gold));
                                    }
                                }
                            });
                        }
                    }
                }else{
                    //老师
                    if (isMe) {
                        userAlias.setText(""+userComplete.getDisplayName());
                    }
                }
            }
        } else {
            showBubble(BUBBLE_TYPE_ERROR);
        }
    }


    //刷新编辑的照片墙
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE
                && resultCode == RESULT_CODE) {
            refreshPage(data);
        }
        else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {

            //操作拍照
            if(cameraFile != null && cameraFile.exists()){
                PhotoFileUtils.cropImage(HomePageActivity.this, cameraFile.getAbsolutePath());
            }
        }
        else if (resultCode == Activity.RESULT_OK && requestCode == PhotoFileUtils.REQUEST_ALBUM_CROP) {
            List<String> pathList = data.getStringArrayListExtra("select_result");
            if(!ListUtils.isEmpty(pathList)){
                //操作单张图片
                PhotoFileUtils.cropImage(HomePageActivity.this, pathList.get(0));
            }
        }
        else if(resultCode == Activity.RESULT_OK && requestCode ==  UCrop.REQUEST_CROP){
            Uri resultUri = UCrop.getOutput(data);
            operationImage(resultUri);

        }else if(resultCode == Activity.RESULT_OK && requestCode== PhotoFileUtils.REQUEST_ALBUM){
            List<String> selectedImages = data.getStringArrayListExtra("select_result");
            //操作多张图片
            operationImage(selectedImages);
        }else if(resultCode == Activity.RESULT_OK&& requestCode== PhotoFileUtils.REQUEST_CAMERA){
            if(cameraFile != null && cameraFile.exists()){
                List<String> cameraList = new ArrayList<>();
                cameraList.add(cameraFile.getAbsolutePath());
                //操作从相机获取的图片
                operationImage(cameraList);
            }
        }
    }

    /**
     * Opens the photo wall editor with the existing real photos followed by the new ones, plus the
     * add tile when at most MAX_NUM entries result. For example, 5 existing and 2 new give 7, so
     * the tile is added and 8 entries are sent. The editor's result comes back under REQUEST_CODE.
     */
    private void operationImage(List<String> selectedImages) {
        if(!ListUtils.isEmpty(selectedImages)){
            ArrayList<String> picList = new ArrayList<>();
            picList.addAll(realImgList);
            picList.addAll(selectedImages);

            if(picList.size() <= MAX_NUM){
                picList.add("");
            }

            if(userComplete != null){
                ActivityNavigator.openPhotoWall(HomePageActivity.this, userComplete.getImg(), picList, userComplete.getSignature(),
                        userComplete.getDisplayName(), userComplete.getHometown(), userComplete.getBirthday(), REQUEST_CODE);
                // The editor's static isEdit flag is set right after the start call.
                PhotoWallActivity.isEdit = true;
            }

        }
    }

    /**
     * Single-image variant for a crop result: the content Uri is resolved to a file path, and an
     * empty path is skipped, though the editor still opens with the existing photos.
     */
    private void operationImage(Uri resultUri) {
        if(resultUri != null){
            String realPath = PhotoFileUtils.getRealFilePath(this, resultUri);
            ArrayList<String> picList = new ArrayList<>();
            picList.addAll(realImgList);
            if(!TextUtils.isEmpty(realPath)){
                picList.add(realPath);
            }
            if(picList.size() <= MAX_NUM){
                picList.add("");
            }
            if(userComplete != null){
                ActivityNavigator.openPhotoWall(HomePageActivity.this, userComplete.getImg(), picList, userComplete.getSignature(),
                        userComplete.getDisplayName(), userComplete.getHometown(), userComplete.getBirthday(), REQUEST_CODE);

                PhotoWallActivity.isEdit = true;
            }
        }
    }

    // 弹出气泡提示
    private void showBubble(int bubbleType) {
        switch (bubbleType) {
            case BUBBLE_TYPE_OK :
                ToastUtil.showSuccessBubble(rootLayout, "保存成功");
                break;
            case BUBBLE_TYPE_ERROR :
                ToastUtil.showErrorBubble(rootLayout, "网络错误");
                break;
            default :
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setIntentResult();
            finish();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Only when opened from the fans list and with a loaded profile, this hands back the page
     * owner's id and current follow state with result code 20001; in every other case no result is
     * set here.
     */
    private void setIntentResult() {
        if ("fans_activity".equals(fromWhere) && userComplete != null) {
            Intent intent = new Intent();
            intent.putExtra("fans_user_id", userId);
            intent.putExtra("fans_focus", userComplete.isFocused());
            setResult(20001, intent);
        }
    }
}
