/*
 * Activity that edits a school page's image and a brief of at most 100 characters, then returns
 * the saved values to the screen that started it. Starting values arrive as intent extras; img and
 * brief keep them, while currentImg and the text field hold the edits. isOperation compares the
 * two to decide whether back or the left icon must first ask for confirmation. A new image comes
 * from the camera or the album, goes through a UCrop crop in onActivityResult and lands in
 * currentImg. Saving runs the protocol call on a background pool and finishes with
 * SchoolPageActivity.RESULT_CODE once the server reply parses.
 */
package com.belnevia.solrifen.user.homepage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.actionsheet.ActionSheetDialog;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.fragment.BaseFragment;
import com.module.basis.ui.message.MessageManager;
import com.module.basis.util.string.StringUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.widget.gallery.PhotoActivity;
import com.belnevia.widget.utils.permission.PermissionHelper;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.manager.SystemBootManager;
import com.belnevia.solrifen.campus.mvp.base.track.TrackActivity;
import com.belnevia.solrifen.campus.mvp.model.net.CpdailyProtocol;
import com.belnevia.solrifen.user.bean.UserSimpleVo;
import com.belnevia.solrifen.user.listener.OnEditHomePageListener;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ConfirmDialog;
import unnamed.ImageLoaderUtil;
import unnamed.ListUtils;
import unnamed.PhotoFileUtils;
import unnamed.ToastUtil;

/**
 * Description: 学校编辑
 */
public class SchoolPageEditActivity extends TrackActivity implements View.OnClickListener {
    private ImageView leftBack;

    private TextView title;

    private TextView rightIcon;

    private RelativeLayout relativeSchoolImg;

    private RelativeLayout cameraMark;

    private ImageView schoolImg;

    private EditText briefContent;

    private TextView briefNum;

    /**
     * Built on first use by editAlertDialog and reused afterwards.
     */
    private ConfirmDialog alertDialog;

    /**
     * Intent extra key that is read for the starting image and written again in the result intent
     * with the image returned by the server.
     */
    public static final String IMG = "img";

    /**
     * Intent extra flag; when true, each way out of the page first calls bootGuide.
     */
    public static final String IS_FROM_LOGIN_PAGE = "isFromLoginPage";

    /**
     * Intent extra key for the brief, used both on input and in the result intent.
     */
    public static final String BRIEF = "brief";

    /**
     * img and brief keep the values received at start. currentImg starts equal to img and is
     * replaced by the cropped local path, so a difference between the two means the image changed.
     */
    private String img, brief, currentImg;

    /**
     * Both sheets are created lazily and then reused. chooseSheetDialog opens from the shown image
     * and cameraSheetDialog from the camera placeholder.
     */
    private ActionSheetDialog chooseSheetDialog;

    private ActionSheetDialog cameraSheetDialog;

    private boolean isFromLoginPage;

    private ViewGroup rootLayout;
    // 相机得到的图片文件
    private File cameraFile;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_school_page_edit;
    }

    @Override
    public void initView() {
        rootLayout = (ViewGroup) findViewById(R.id.root_layout);
        leftBack = (ImageView) findViewById(R.id.left_icon);
        leftBack.setOnClickListener(this);
        title = (TextView) findViewById(R.id.common_title);
        title.setText("编辑");
        rightIcon = (TextView) findViewById(R.id.right_icon);
        rightIcon.setOnClickListener(this);
        // Clears the icon drawables so that the right slot shows only the save text.
        rightIcon.setCompoundDrawables(null, null, null, null);
        rightIcon.setText("保存");
        cameraMark = (RelativeLayout) findViewById(R.id.camera_mark);
        cameraMark.setOnClickListener(this);
        relativeSchoolImg = (RelativeLayout) findViewById(R.id.relative_school_img);
        schoolImg = (ImageView) findViewById(R.id.school_img);
        schoolImg.setOnClickListener(this);
        briefContent = (EditText) findViewById(R.id.brief_content);
        // A tap on the brief field makes its cursor visible again (see onClick).
        briefContent.setOnClickListener(this);
        briefNum = (TextView) findViewById(R.id.brief_num);
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    /**
     * The page hosts no fragments, so none is created for any index.
     */
    @Override
    protected BaseFragment createFragment(int index, boolean isReCreate) {
        return null;
    }

    /**
     * Missing extras leave img and brief null and the login flag false. currentImg is seeded with
     * img so that isOperation reports no image change until a new picture is cropped.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            img = intent.getStringExtra(IMG);
            brief = intent.getStringExtra(BRIEF);
            isFromLoginPage = intent.getBooleanExtra(IS_FROM_LOGIN_PAGE, false);
            currentImg = img;
        }
    }

    /**
     * Intent data must be read first because everything below depends on img and brief.
     */
    @Override
    protected void executePageLogic() {
        getIntentData();
        if (!TextUtils.isEmpty(brief)) {
            // Longer briefs are cut to 100 characters. For example, a 130-character brief keeps
            // its first 100, and the counter shows 100/100.
            if (brief.length() > 100) {
                brief = brief.substring(0, 100);
            }
            briefContent.setText(brief);
            briefNum.setText(Html.fromHtml("<font color=#52C7CA>" + brief.length() + "</font>/100"));
        } else {
            briefNum.setText(Html.fromHtml("<font color=#52C7CA>0</font>/100"));
        }

        // Without an image only the camera placeholder is shown; with one, the placeholder is
        // hidden and the rounded image is loaded into schoolImg.
        if (TextUtils.isEmpty(img)) {
            cameraMark.setVisibility(View.VISIBLE);
            relativeSchoolImg.setVisibility(View.GONE);
            schoolImg.setVisibility(View.GONE);
        } else {
            cameraMark.setVisibility(View.GONE);
            schoolImg.setVisibility(View.VISIBLE);
            relativeSchoolImg.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadRoundedImage(img, schoolImg);
        }

        // The watcher is attached after the initial setText, so filling in the starting brief does
        // not fire it; the counter was set by hand above. From here on it shows the current length
        // over 100 after every edit.
        briefContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                briefNum.setText(Html.fromHtml("<font color=#52C7CA>" + s.length() + "</font>/100"));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_icon:
                // Leaving with unsaved changes first asks for confirmation. Otherwise the page
                // closes at once, after bootGuide when it was opened from the login page.
                if (isOperation()) {
                    editAlertDialog();
                } else {
                    if (isFromLoginPage) {
                        SystemBootManager.getInstance().bootGuide(4, SchoolPageEditActivity.this);
                    }
                    finish();
                }
                break;
            // bootGuide runs here before the save starts, whatever the save's outcome.
            case R.id.right_icon:
                if (isFromLoginPage) {
                    SystemBootManager.getInstance().bootGuide(4, SchoolPageEditActivity.this);
                }
                saveEditInfo();
                break;
            // The placeholder is visible only while no image is shown; both sheets offer the same
            // camera and album choices.
            case R.id.camera_mark:
                if (cameraSheetDialog == null) {
                    initCameraSheetDialog();
                }
                cameraSheetDialog.showDialog();
                break;
            case R.id.school_img:
                if (chooseSheetDialog == null) {
                    initChooseSheetDialog();
                }
                chooseSheetDialog.showDialog();
                break;
            case R.id.brief_content:
                briefContent.setCursorVisible(true);
                break;
        }
    }

    /**
     * The brief text is captured once, and the image list holds currentImg only when it is
     * non-empty, so an empty list is sent when no image is set. The request runs on
     * ThreadManager's long pool. Results are handled through runInMainThread because they touch
     * views and finish the activity.
     */
    private void saveEditInfo() {
        String string = TextUtils.isEmpty(briefContent.getText()) ? "" : briefContent.getText().toString();
        final List<String> imgList = new ArrayList<>();
        if (!TextUtils.isEmpty(currentImg)) {
            imgList.add(currentImg);
        }
        if (imgList != null) {
            MessageManager.showProgressDialog("正在保存");
            // This final copy lets the inner callbacks use the brief as it was when save was
            // pressed, even if the field changes later.
            final String briefSnapshot = string;
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    new CpdailyProtocol().editSchoolPageInfo(imgList, briefSnapshot, new OnEditHomePageListener() {
                        @Override
                        public void getUrls(final String response) {
                            // An empty response and an unparseable one both end in the same error
                            // toast.
                            if (!TextUtils.isEmpty(response)) {
                                UIUtils.runInMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UserSimpleVo result = null;
                                        // A parse exception is only printed; result then stays
                                        // null and is treated as a failure below.
                                        try {
                                            result = JSON.parseObject(response, UserSimpleVo.class);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (result != null) {
                                            Intent intent = new Intent();
                                            intent.putExtra(BRIEF, briefSnapshot);
                                            intent.putExtra(IMG, result.img);
                                            // The caller receives the saved brief together with
                                            // the image URL from the server's reply (result.img),
                                            // not the local path that was uploaded.
                                            setResult(SchoolPageActivity.RESULT_CODE, intent);
                                            finish();
                                        } else {
                                            showBubble();
                                        }
                                    }
                                });
                            } else {
                                UIUtils.runInMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showBubble();
                                    }
                                });
                            }
                            // Runs in the listener on every outcome, so the progress dialog closes
                            // whether the save succeeded or failed.
                            MessageManager.closeProgressDialog();
                        }
                    });
                }
            });
        }
    }

    /**
     * The toast is shown through rootLayout, the view found in initView.
     */
    private void showBubble() {
        ToastUtil.showToast(rootLayout, "出了点问题");
    }

    /**
     * Returns true when the brief text differs from the starting brief (null counts as empty) or
     * when exactly one side of img and currentImg is empty or the two differ. For example, img
     * null and currentImg "a.jpg" reaches the third check and returns true. Both empty with an
     * unchanged brief returns false.
     */
    private boolean isOperation() {
        String string = TextUtils.isEmpty(briefContent.getText()) ? "" : briefContent.getText().toString();
        boolean isOperation = false;
        if (!(brief == null ? "" : brief).equals(string)) {
            isOperation = true;
        } else if (StringUtil.isNotEmpty(img) && !img.equals(currentImg)) {
            isOperation = true;
        } else if (StringUtil.isNotEmpty(currentImg) && !currentImg.equals(img)) {
            isOperation = true;
        }
        return isOperation;
    }

    /**
     * Confirms leaving with unsaved edits. The positive button finishes the page (after bootGuide
     * when opened from login), and the negative button adds no action of its own.
     */
    private void editAlertDialog() {
        if (alertDialog == null) {
            alertDialog = new ConfirmDialog(this);
            alertDialog.setup();
            alertDialog.setTitle("退出此次编辑？");
            alertDialog.setMessage("退出编辑的内容不会被保存");
            alertDialog.setPositiveButton("退出", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFromLoginPage) {
                        SystemBootManager.getInstance().bootGuide(4, SchoolPageEditActivity.this);
                    }
                    finish();
                }
            });
            alertDialog.setNegativeButton("继续编辑", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // The dialog is not cancelable, so the user has to pick one of the two buttons.
            alertDialog.setCancelable(false);
        }
        alertDialog.show();
    }

    /**
     * Requests camera permission through PermissionHelper. Only after it is granted is a temp file
     * created and the camera started. The file is kept in cameraFile so that onActivityResult can
     * crop it. A denial does nothing.
     */
    private void openCamera() {

        PermissionHelper.requestPermissions(new PermissionHelper.OnPermissionGrantedListener() {
            @Override
            public void onPermissionGranted() {

                // 先创建文件路径
                cameraFile = PhotoFileUtils.createTmpFile();
                PhotoFileUtils.startCamera(SchoolPageEditActivity.this, cameraFile);
            }
        }, new PermissionHelper.OnPermissionDeniedListener() {
            @Override
            public void onPermissionDenied() {

            }
        }, true, "相机", new String[]{"android.permission-group.CAMERA"});
    }

    /**
     * Whether the "view large image" item appears is decided once, from currentImg at the moment
     * the sheet is first built. The sheet is then reused as is.
     */
    private void initChooseSheetDialog() {
        chooseSheetDialog = new ActionSheetDialog(this).builder();
        chooseSheetDialog.setTitle("设置头像");
        if (!TextUtils.isEmpty(currentImg)) {
            chooseSheetDialog.addSheetItem("查看大图", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int position) {
                    List<String> imagePaths = new ArrayList<>();
                    imagePaths.add(currentImg);
                    PhotoActivity.openPhotoAlbum(SchoolPageEditActivity.this, imagePaths, null, 0);
                }
            });
        }
        chooseSheetDialog.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int position) {
                openCamera();
            }
        });
        chooseSheetDialog.addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int position) {
                PhotoFileUtils.openAlbum(SchoolPageEditActivity.this);
            }
        });

        chooseSheetDialog.setSheetItems();
    }

    /**
     * Same three choices as initChooseSheetDialog, also built once from currentImg at creation.
     */
    private void initCameraSheetDialog() {
        cameraSheetDialog = new ActionSheetDialog(this).builder();
        cameraSheetDialog.setTitle("设置头像");
        if (!TextUtils.isEmpty(currentImg)) {
            cameraSheetDialog.addSheetItem("查看大图", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int position) {
                    List<String> imagePaths = new ArrayList<>();
                    imagePaths.add(currentImg);
                    PhotoActivity.openPhotoAlbum(SchoolPageEditActivity.this, imagePaths, null, 0);
                }
            });
        }
        cameraSheetDialog.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int position) {
                openCamera();
            }
        });
        cameraSheetDialog.addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int position) {
                PhotoFileUtils.openAlbum(SchoolPageEditActivity.this);
            }
        });
        cameraSheetDialog.setSheetItems();
    }

    /**
     * Called with the crop output. It switches the page to image mode and makes the cropped file's
     * real path the new currentImg, which isOperation and saveEditInfo then use. A null URI
     * changes nothing.
     */
    private void operationImage(Uri uri) {
        if (uri != null) {
            currentImg = PhotoFileUtils.getRealFilePath(this, uri);
            ImageLoaderUtil.loadRoundedImage(currentImg, schoolImg);
            schoolImg.setVisibility(View.VISIBLE);
            relativeSchoolImg.setVisibility(View.VISIBLE);
            cameraMark.setVisibility(View.GONE);
        }

    }

    /**
     * Drives the image pipeline. A camera capture or an album pick, when RESULT_OK, is passed on
     * to startCrop, and only the crop result updates the page. Results that are cancelled or have
     * other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The capture file is cropped only if it was created and actually exists.
        if (resultCode == RESULT_OK && requestCode == PhotoFileUtils.REQUEST_CAMERA_CROP) {
            if (cameraFile != null && cameraFile.exists()) {
                PhotoFileUtils.startCrop(this, cameraFile.getAbsolutePath());
            }
        } else if (resultCode == RESULT_OK && requestCode == PhotoFileUtils.REQUEST_ALBUM_CROP) {
            // 得到相册返回的图片地址集合，只有一个图片，裁剪的类型
            List<String> paths = data.getStringArrayListExtra("select_result");
            // Only the first returned path is cropped; an empty or missing list stops the flow
            // here.
            if (!ListUtils.isEmpty(paths)) {
                PhotoFileUtils.startCrop(this, paths.get(0));
            }
        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // 裁剪返回的数据
            Uri uri = UCrop.getOutput(data);
            // The URI comes from UCrop's result data and goes through operationImage, which
            // ignores null.
            operationImage(uri);
        }
    }

    /**
     * 点击EditText之外的区域时收起键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a touch-down can dismiss the keyboard. It does so when the focused view is an
        // EditText and the touch falls outside it. The event is then passed on as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            //判断触摸点是否在EditText之外
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Reached when no window view consumed the event, mirroring the framework's own fallback.
        return onTouchEvent(ev);
    }

    /**
     * Compares the touch point with the focused EditText's bounds in window coordinates. The
     * comparisons are strict, so a touch on an edge counts as outside. Example: a field at (20,
     * 300) that is 600 wide and 200 high spans x 20–620 and y 300–500, so a touch at (100, 550)
     * returns true.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isClickBack;
        // Back with pending changes opens the confirm dialog and consumes the key. Otherwise
        // default handling applies, after bootGuide when back is pressed on a page opened from the login page.
        if (keyCode == KeyEvent.KEYCODE_BACK && isOperation()) {
            editAlertDialog();
            isClickBack = true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK && isFromLoginPage) {
                SystemBootManager.getInstance().bootGuide(4, SchoolPageEditActivity.this);
            }
            isClickBack = super.onKeyDown(keyCode, event);
        }
        return isClickBack;
    }

}
