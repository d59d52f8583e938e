/*
 * Shows a feedback form, collects a category, title, body text and up to four images, and submits
 * them as a support ticket. The feed type from the arguments decides which header rows are
 * visible, whether a category is required and which custom fields go with the ticket. The image
 * grid is backed by imgList, whose last entry is always an empty-URL placeholder, while fileList
 * holds the matching on-disk files to upload. On submit, files are uploaded first and their
 * returned tokens are passed into createTicket; without files the ticket is created directly. On
 * success the form is hidden and a result view is inflated from a stub.
 */
package com.belnevia.solrifen.user.feedback;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.actionsheet.ActionSheetDialog;
import com.kf5.sdk.helpcenter.entity.Attachment;
import com.kf5.sdk.im.ui.BaseChatActivity;
import com.kf5.sdk.system.entity.Result;
import com.kf5.sdk.system.internet.HttpRequestCallBack;
import com.kf5.sdk.ticket.entity.AttachmentsObj;
import com.kf5.sdk.ticket.entity.RequesterObj;
import com.module.basis.ui.message.MessageManager;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.widget.gallery.PhotoActivity;
import com.belnevia.widget.utils.permission.PermissionHelper;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.ui.kf5.KF5SDKManager;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.user.adapter.PublishGridAdapter;
import com.belnevia.solrifen.user.bean.MediaBean;
import com.belnevia.solrifen.user.listener.OnDelListener;
import com.belnevia.solrifen.widget.draggridview.view.DragGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ConfirmDialog;
import unnamed.ListUtils;
import unnamed.TicketApiManager;

public class FeedBackFragment extends MvpFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        RadioGroup.OnCheckedChangeListener, OnDelListener {
    /**
     * FEED_TYPE is the argument key; the three status constants after it are the values it can
     * hold, and the code checks only REPLY_STATUS and APP_STATUS.
     */
    public static final String FEED_TYPE = "feed_type";
    //仅仅是回复
    public static final String REPLY_STATUS = "reply_status";
    //帮助与反馈
    public static final String COMPLETE_STATUS = "complete_status";
    //应用反馈
    public static final String APP_STATUS = "app_status";


    public static final String APP_ID = "appId";

    public static final String APP_NAME = "appName";

    public static final String APP_VERSION = "appVersion";

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.linear_header)
    LinearLayout linearHeader;
    @BindView(R.id.feedback_radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.linear_feed_back_title)
    LinearLayout linearFeedBackTitle;
    @BindView(R.id.kf5c_feed_back_title)
    EditText kf5cFeedBackTitle;
    @BindView(R.id.content_num)
    TextView contentNum;
    @BindView(R.id.linear_feed_back_content)
    LinearLayout linearFeedBackContent;


    @BindView(R.id.flash_back_radiobtn)
    RadioButton flashBackRadiobtn;
    @BindView(R.id.other_radiobtn)
    RadioButton otherRadiobtn;
    @BindView(R.id.caton_radiobtn)
    RadioButton catonRadiobtn;
    @BindView(R.id.crash_radiobtn)
    RadioButton crashRadiobtn;
    @BindView(R.id.kf5c_feed_back_content)
    EditText kf5cFeedBackContent;
    @BindView(R.id.linear_photo)
    LinearLayout linearPhoto;
    @BindView(R.id.feedback_grid_view)
    DragGridView dragGridView;
    @BindView(R.id.submit_feed_back)
    TextView submitFeedBack;
    @BindView(R.id.feed_back_scrollview)
    ScrollView scrollView;
    @BindView(R.id.linear_submit_feed_back)
    LinearLayout linearSubmitFeedBack;
    @BindView(R.id.feed_back_stub)
    ViewStub feedBackStub;

    /**
     * Read once from the arguments in initByStatus. It decides which rows are hidden and which
     * custom fields createTicket adds.
     */
    private String feedType;
    PublishGridAdapter publishAdapter;
    /**
     * Grid model for the adapter. Its last element is the empty-URL MediaBean added in
     * onViewCreated, and new images are always inserted before it, so size minus one is the image
     * count.
     */
    List<MediaBean> imgList;
    /**
     * Files that existed when picked. Submission uses it, not imgList, to choose between uploading
     * first and creating the ticket directly.
     */
    List<File> fileList;

    /**
     * Empty until a radio button is chosen. createTicket rejects an empty value unless the feed
     * type is APP_STATUS.
     */
    private String categoryName = "";
    //是哪个应用反馈的
    private String appId;
    //应用名字
    private String appName;
    //应用版本
    private String appVersion = "";


    /**
     * Built on first use in editAlertDialog and reused on later back presses.
     */
    private ConfirmDialog alertDialog;

    /**
     * Stores the type in the arguments Bundle, so initByStatus can read it again after the
     * fragment is recreated.
     */
    public static FeedBackFragment newInstance(String feedStatus) {
        FeedBackFragment feedBackFragment = new FeedBackFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FEED_TYPE, feedStatus);
        feedBackFragment.setArguments(bundle);
        return feedBackFragment;
    }

    /**
     * Used for APP_STATUS. The app id, name and version end up in the extra custom field that
     * createTicket builds for that type.
     */
    public static FeedBackFragment newInstance(String feedStatus, String appId, String appName, String appVersion) {
        FeedBackFragment feedBackFragment = new FeedBackFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FEED_TYPE, feedStatus);
        bundle.putString(APP_ID, appId);
        bundle.putString(APP_NAME, appName);
        bundle.putString(APP_VERSION, appVersion);
        feedBackFragment.setArguments(bundle);
        return feedBackFragment;
    }


    @Override
    public void inject() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_feed_back;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The success callback is empty, so the form is set up at once without waiting for the
        // login result.
        KF5SDKManager.loginKf5(mActivity, new KF5SDKManager.LoginListener() {
            @Override
            public void onSuccess() {

            }
        });
        initByStatus();
        initListener();
        //初始化图片
        fileList = new ArrayList();
        imgList = new ArrayList<>();
        // Seeds the grid with its placeholder cell. onItemClick treats an empty URL as "add
        // image", and onItemLongClick never drags the last cell.
        imgList.add(new MediaBean("", false));
        publishAdapter = new PublishGridAdapter(getActivity(), this);
        // Caps the grid at four images. The album picker in initChooseSheetDialog sizes its
        // request from this cap.
        publishAdapter.MAX_NUM = 4;
        publishAdapter.setListInfo(imgList);
        dragGridView.setAdapter(publishAdapter);
    }

    private void initByStatus() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            feedType = bundle.getString(FEED_TYPE);

            appId = bundle.getString(APP_ID);
            appName = bundle.getString(APP_NAME);
            appVersion = bundle.getString(APP_VERSION);
            // Hiding the header also hides the category radio group, which is why createTicket
            // skips the category check for APP_STATUS. Any other value, including a null type,
            // keeps every row visible.
            if (TextUtils.equals(feedType, APP_STATUS)) {
                linearHeader.setVisibility(View.GONE);
            } else if (TextUtils.equals(feedType, REPLY_STATUS)) {
                linearHeader.setVisibility(View.GONE);
                linearFeedBackTitle.setVisibility(View.GONE);
            }
        }
    }

    private void initListener() {
        titleBar.setOnBackClickListener(this);
        linearPhoto.setOnClickListener(this);
        submitFeedBack.setOnClickListener(this);
        dragGridView.setOnItemClickListener(this);
        dragGridView.setOnItemLongClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        // Limits the title to 15 characters, with a message that fills the limit into its %d.
        kf5cFeedBackTitle.addTextChangedListener(new LimitTextWatcher(kf5cFeedBackTitle, 15, "标题最多%d个字哦~"));
        // Seeds the counter before any typing, since afterTextChanged fires only on edits.
        contentNum.setText(Html.fromHtml("<font color=#52C7CA>0</font>/100"));
        kf5cFeedBackContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rebuilds the counter on every edit, colouring only the current length; for
                // example 37 characters show as "37/100".
                contentNum.setText(Html.fromHtml("<font color=#52C7CA>" + s.length() + "</font>/100"));
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        //监听改变radio的修改monitor
        switch (id) {
            case R.id.flash_back_radiobtn:
                categoryName = "服务";
                break;
            case R.id.caton_radiobtn:
                categoryName = "账号";
                break;
            case R.id.crash_radiobtn:
                categoryName = "系统";
                break;
            case R.id.other_radiobtn:
                categoryName = "其他";
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Tapping the placeholder (empty URL) opens the picker. Tapping a real image opens the
        // viewer.
        MediaBean gridItem = (MediaBean) publishAdapter.getItem(i);
        if (gridItem != null) {
            if (TextUtils.equals(gridItem.url, "")) {
                initChooseSheetDialog();
            } else {
                // Only non-empty URLs are collected, and the placeholder is always last. So grid
                // position i is also index i in this list: with two images, tapping position 1
                // opens the viewer on the second image.
                if (imgList.size() > 1) {
                    List<String> image = new ArrayList<>();
                    for (int position = 0; position < imgList.size(); position++) {
                        String url = imgList.get(position).url;
                        if (!TextUtils.isEmpty(url)) {
                            image.add(url);
                        }
                    }
                    PhotoActivity.openPhotoAlbum(getActivity(), image, null, i, false);
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Skips the last cell, the placeholder. Drag mode then depends on whether the list has
        // reached MAX_NUM + 1 entries: with four images plus the placeholder that is 5, and true
        // is passed.
        if (i != imgList.size() - 1) {
            if (imgList.size() == publishAdapter.MAX_NUM + 1) {
                dragGridView.setAllCanDrag(true);
            } else {
                dragGridView.setAllCanDrag(false);
            }
            dragGridView.startDrag(i);
        }
        // Always returns true, so a long press is consumed even on the placeholder and no normal
        // click follows.
        return true;
    }


    @Override
    public void delImg(int index) {
        // A negative index is ignored. The placeholder has an empty URL, so it can never be
        // removed here.
        if (index >= 0) {
            MediaBean mediaBean = imgList.get(index);
            if (null != mediaBean && !TextUtils.isEmpty(mediaBean.url)) {
                imgList.remove(mediaBean);
                // fileList holds only the paths that existed on disk, so the file is removed by
                // its path rather than by the grid index.
                fileList.remove(new File(mediaBean.url));
                publishAdapter.setListInfo(imgList);
                // When only the placeholder remains, the grid is swapped back for the add-photo
                // row, the same switch operationImage makes.
                if (imgList.size() == 1) {
                    linearPhoto.setVisibility(View.VISIBLE);
                    dragGridView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void createTicket(Map<String, String> params) {
        // Checks run in order: category (not for APP_STATUS), then title, then content. Each
        // failure shows a warning and returns before the progress dialog opens.
        if (!TextUtils.equals(feedType, FeedBackFragment.APP_STATUS) && TextUtils.isEmpty(categoryName)) {
            alertWarn("问题类型不能为空");
            return;
        }
        if (TextUtils.isEmpty(kf5cFeedBackTitle.getText())) {
            alertWarn("标题不能为空");
            return;
        }
        if (TextUtils.isEmpty(kf5cFeedBackContent.getText())) {
            alertWarn("问题不能为空");
            return;
        }
        MessageManager.showProgressDialog("正在提交");
        // A null map means the submit had no attachments. The upload path passes a map that
        // already holds "uploads".
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("title", kf5cFeedBackTitle.getText().toString());
        params.put("content", kf5cFeedBackContent.getText().toString());
        //封装的类型和平台
        try {
            // Starts from the SDK's own custom-param array and appends the category and the
            // feedback kind. APP_STATUS sends one kind label and every other type sends the other.
            JSONArray jsonArray = BaseChatActivity.getCustomParams(true);
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("name", "field_1006421");
            jsonObject1.put("value", categoryName);
            jsonArray.put(jsonObject1);

            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("name", "field_1006356");
            jsonObject2.put("value", TextUtils.equals(feedType, APP_STATUS) ? "应用反馈" : "帮助与反馈");
            jsonArray.put(jsonObject2);

            if (TextUtils.equals(feedType, APP_STATUS)) {
                JSONObject jsonObject3 = new JSONObject();
                jsonObject3.put("name", "field_1006410");
                // Joins the app details into one label; for example name "Mail", id "42" and
                // version "1.2" give "Mail (42)【1.2】".
                jsonObject3.put("value", appName + " " + "(" + appId + ")【" + appVersion + "】");
                jsonArray.put(jsonObject3);
            }

            params.put("custom_fields", jsonArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        TicketApiManager.getInstance().createTicket(params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final String result) {
                // The callback touches views, so it is posted to the main thread, and the progress
                // dialog is closed before anything else.
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        MessageManager.closeProgressDialog();
                        try {

                            Result<RequesterObj> requestResult = Result.fromJson(result, RequesterObj.class);
                            if (result != null) {
                                // Code 0 is success: the form and submit bar are hidden and the
                                // fields are cleared. Any other code shows the server message and
                                // leaves the form as it was.
                                if (requestResult.getCode() == 0) {
                                    scrollView.setVisibility(View.GONE);
                                    linearSubmitFeedBack.setVisibility(View.GONE);
                                    categoryName = "";
                                    kf5cFeedBackTitle.setText("");
                                    kf5cFeedBackContent.setText("");
                                    // the stub leaves the hierarchy once inflated, so look up in the inflated view
                                    View inflatedView = feedBackStub.inflate();
                                    TextView textView = inflatedView.findViewById(R.id.commit_sucess);
                                    textView.getPaint().setFakeBoldText(true);
                                } else {
                                    alertWarn(requestResult.getMessage());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(final String msg) {
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        MessageManager.closeProgressDialog();
                        alertWarn("提交失败");
                    }
                });
            }
        });
    }

    /**
     * 上传图片
     */
    private void uploadAttachment() {

        MessageManager.showProgressDialog("正在提交");
        // An empty header map is passed; only fileList varies between calls.
        ArrayMap<String, String> headers = new ArrayMap<>();
        TicketApiManager.getInstance().uploadAttachment(headers, fileList, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final String result) {
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        MessageManager.closeProgressDialog();
                        try {

                            Result<AttachmentsObj> requestResult = Result.fromJson(result, AttachmentsObj.class);
                            if (result != null) {
                                // Attachment tokens are copied into a JSON array in the order
                                // returned, for example ["t1","t2"]. A null data object or list
                                // still produces "[]", and the ticket is created anyway.
                                if (requestResult.getCode() == 0) {
                                    AttachmentsObj attachmentsObj = requestResult.getData();
                                    List<Attachment> list = new ArrayList<>();
                                    if (attachmentsObj != null) {
                                        List<Attachment> attachmentList = attachmentsObj.getAttachments();
                                        if (attachmentList != null) {
                                            list.addAll(attachmentList);
                                        }
                                    }
                                    Map<String, String> param = new ArrayMap<>();

                                    JSONArray jsonArray = new JSONArray();
                                    for (int index = 0; index < list.size(); index++) {
                                        jsonArray.put(index, list.get(index).getToken());
                                    }
                                    param.put("uploads", jsonArray.toString());
                                    createTicket(param);

                                } else {
                                    alertWarn(requestResult.getMessage());
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(final String msg) {
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        MessageManager.closeProgressDialog();
                        // Unlike ticket failure, which shows a fixed message, an upload failure
                        // shows the message from the callback.
                        alertWarn(msg);
                    }
                });

            }
        });
    }

    /**
     * Both items ask for a runtime permission group first and open their picker only when it is
     * granted. Denial does nothing.
     */
    private void initChooseSheetDialog() {
        ActionSheetDialog dialog = new ActionSheetDialog(getActivity())
                .builder();
        dialog.setTitle("选择");

        dialog.addSheetItem("拍照",
                ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        PermissionHelper.requestPermission(new PermissionHelper.OnPermissionGrantedListener() {
                            @Override
                            public void onPermissionGranted() {
                                // The camera fills this list, then the Runnable hands it to
                                // operationImage, the same path the album uses.
                                final List<String> image = new ArrayList<>(1);
                                PageHelper.openCamera(image, new Runnable() {
                                    @Override
                                    public void run() {
                                        operationImage(image);
                                    }
                                });
                            }
                        }, new PermissionHelper.OnPermissionDeniedListener() {
                            @Override
                            public void onPermissionDenied() {
                            }
                        }, true,
                                "相机", new String[]{Manifest.permission_group.CAMERA});
                    }
                });
        dialog.addSheetItem("从相册选择",
                ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        PermissionHelper.requestPermission(new PermissionHelper.OnPermissionGrantedListener() {
                            @Override
                            public void onPermissionGranted() {
                                // Requests only the free slots. MAX_NUM minus imgList.size() plus
                                // one adds back the placeholder, so with MAX_NUM 4 and one image
                                // already picked (size 2) the album allows 3 more.
                                int size = PublishGridAdapter.MAX_NUM - imgList.size() + 1;
                                final List<String> images = new ArrayList<>(size);
                                PageHelper.openAblum(false, size, images, new Runnable() {
                                    @Override
                                    public void run() {
                                        operationImage(images);

                                    }
                                });
                            }
                        }, new PermissionHelper.OnPermissionDeniedListener() {
                            @Override
                            public void onPermissionDenied() {
                            }
                        }, true, "相册访问", new String[]{Manifest.permission_group.STORAGE});
                    }
                });
        dialog.show();
    }

    /**
     * 处理图片
     *
     * @param images 图片path集合
     */
    private void operationImage(List<String> images) {
        // A null or empty result, such as a cancelled picker, changes nothing.
        if (!ListUtils.isEmpty(images)) {
            if (images.size() == 1) {
                //判断只有一张图片时
                MediaBean mImgItem = new MediaBean(images.get(0), false);
                // Inserting at size minus one keeps the placeholder last; the multi-image branch
                // below does the same with addAll.
                imgList.add(imgList.size() - 1, mImgItem);
            } else if (images.size() > 1) {
                //当多张图片时
                List<MediaBean> mImgItems = new ArrayList<>();
                for (String image : images) {
                    mImgItems.add(new MediaBean(image, false));
                }
                imgList.addAll(imgList.size() - 1, mImgItems);
            }
            // Every path goes into the grid, but only paths that exist on disk are queued for
            // upload, so fileList can be shorter than the image count.
            for (String url : images) {
                File file = new File(url);
                if (file.exists()) {
                    fileList.add(file);
                }
            }
            // The grid is shown only when it holds at least one real image; otherwise the
            // add-photo row takes its place.
            if (imgList.size() == 1) {
                linearPhoto.setVisibility(View.VISIBLE);
                dragGridView.setVisibility(View.GONE);
            } else {
                linearPhoto.setVisibility(View.GONE);
                dragGridView.setVisibility(View.VISIBLE);
            }
            publishAdapter.setListInfo(imgList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                editAlertDialog();
                break;
            case R.id.linear_photo:
                initChooseSheetDialog();
                break;
            case R.id.submit_feed_back:
                // With queued files, the ticket is created only after the upload succeeds, inside
                // uploadAttachment. Otherwise it is created directly.
                if (fileList.size() > 0) {
                    uploadAttachment();
                } else {
                    createTicket(null);
                }
                break;
            default:
                break;
        }
    }


    public void editAlertDialog() {
        // Asks for confirmation only if a category, title or content has been entered. An
        // untouched form closes the activity at once.
        if (!TextUtils.isEmpty(categoryName) || !TextUtils.isEmpty(kf5cFeedBackTitle.getText()) || !TextUtils.isEmpty(kf5cFeedBackContent.getText())) {
            if (alertDialog == null) {
                alertDialog = new ConfirmDialog(getActivity());
                alertDialog.builder();
                alertDialog.setTitle("取消反馈？");
                alertDialog.setPositiveButton("退出", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
                alertDialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                // The dialog cannot be dismissed by back or an outside touch, so one of the two
                // buttons must be chosen; only the first closes the activity.
                alertDialog.setCancelable(false);

            }
            alertDialog.show();
        } else {
            getActivity().finish();
        }
    }
}
