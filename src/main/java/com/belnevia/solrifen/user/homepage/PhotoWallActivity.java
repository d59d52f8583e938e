/*
 * Edits a user's profile page: the avatar, a draggable wall of photos, the alias, the signature
 * and, for students only, the home town and birthday. getIntentData seeds everything from the
 * launching Intent, and executePageLogic fills the views, loads region lists on a background
 * thread and builds three action sheets. Those sheets launch camera, album or crop screens whose
 * results come back through onActivityResult into imgList or avatarImg. The last entry of imgList
 * acts as the add tile: inserts go before it and it cannot be dragged. originList keeps the
 * starting images so isOperation can detect edits; saving uploads off the main thread and either
 * hands the returned profile back to the caller or continues the login guide.
 */
package com.belnevia.solrifen.user.homepage;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.actionsheet.ActionSheetDialog;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.fragment.BaseFragment;
import com.module.basis.ui.message.MessageManager;
import com.module.basis.util.ui.UIUtils;
import com.solrifen.pluginimpl.ui.areapick.DBManager;
import com.solrifen.pluginimpl.ui.areapick.RegionInfo;
import com.belnevia.widget.gallery.PhotoActivity;
import com.belnevia.widget.utils.permission.PermissionHelper;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.manager.SystemBootManager;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.CordovaActivity;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SimpleClickEventProperty;
import com.belnevia.solrifen.campus.mvp.model.net.CpdailyProtocol;
import com.belnevia.solrifen.user.adapter.PhotoWallAdapter;
import com.belnevia.solrifen.user.bean.UserSimpleVo;
import com.belnevia.solrifen.user.listener.OnEditHomePageListener;
import com.belnevia.solrifen.widget.draggridview.view.DragGridView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.AssetsDbManager;
import unnamed.PhotoFileUtils;
import unnamed.ImageLoaderUtil;
import unnamed.JobRegionDao;
import unnamed.CircleVisibilityUtils;
import unnamed.ToastUtil;
import unnamed.ConfirmDialog;
import unnamed.ListUtils;

/**
 * 这是图片编辑页面
 */
public class PhotoWallActivity extends CordovaActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    private static final int MIN_NUM = 1;
    /**
     * Static, so it is shared by every instance; while true, the close icon and back key ask for
     * confirmation even when isOperation finds no change. In this class it is only ever cleared,
     * when the user confirms exit.
     */
    public static boolean isEdit;
    /**
     * Extra keys read by getIntentData; HOME_TOWN is split on a hyphen into province and city, and
     * BIRTHDAY is parsed as yyyy-MM-dd to preset the date picker.
     */
    public static final String IS_FROM_LOGIN_PAGE = "isFromLoginPage";
    public static final String AVATAR_IMG = "avatar_img";
    public static final String SIGNATURE = "signature";
    public static final String IMG_LIST = "img_list";
    public static final String ALIAS = "alias";
    public static final String HOME_TOWN = "home_town";
    public static final String BIRTHDAY = "birthday";
    public static final String TITLE = "title";
    private boolean isFromLoginPage;
    private DragGridView dragGridView;
    private RelativeLayout relativeAvatar;
    private RelativeLayout relativeAlias;
    private RelativeLayout relativeHomeTown;
    private RelativeLayout relativeBirthday;
    private String titleName;
    private TextView title;
    private TextView rightIcon;
    private String avatarImg;
    private EditText aliasContent;
    private EditText signatureContent;
    private ImageView leftBack, userAvatar;
    private String contentStr;
    private TextView homeTownAddress;
    private TextView signatureNum;
    /**
     * Stays null until the province picker reports a choice; saving and change detection fall back
     * to defaultHomeTown while it is empty.
     */
    private String selectedHomeTown;
    private String defaultHomeTown;
    /**
     * Starting as empty strings lets executePageLogic call equals on them even when the Intent
     * carried no hyphenated home town.
     */
    private String defaultProvince = "";
    private String defaultCity = "";
    private String defaultBirthday;
    /**
     * Set only by the date picker, in yyyy-MM-dd form; null means the birthday was not touched.
     */
    private String selectedBirthDay;
    private String alias;
    private TextView aliasNum;
    private TextView birthdayDate;
    /**
     * Written by the region-loading thread and read on the main thread; it is assigned only after
     * options2Items has been filled, so a non-null value means both lists are ready for the
     * picker.
     */
    private volatile ArrayList<RegionInfo> options1Items;
    /**
     * Index-aligned with options1Items: entry i holds the cities of province i.
     */
    private ArrayList<ArrayList<RegionInfo>> options2Items;
    private DBManager dbHelper;
    private AssetsDbManager assetsDbManager;
    private ViewGroup rootLayout;
    private ActionSheetDialog chooseSheetDialog, setHeadIconDialog;
    /**
     * Index of the last tapped grid item; delete and replace act on it, so it must be set before
     * either sheet is shown.
     */
    private int currentPosition;
    private ActionSheetDialog replaceSheetDialog;
    /**
     * Temporary file handed to the camera; onActivityResult reads it back by path, so it must
     * survive until the result arrives.
     */
    private File cameraFile;
    /**
     * Chosen before the camera or album opens; operationImage uses it to overwrite the tapped
     * photo instead of inserting new ones.
     */
    private boolean isReplace;
    private ConfirmDialog alertDialog;
    /**
     * Preselected picker indices computed by the background region lookup; they stay 0 if no name
     * matches or if the picker opens before the lookup ends.
     */
    private int option1;
    private int option2;
    private PhotoWallAdapter wallAdapter;
    /**
     * originList is a copy of imgList taken right after loading and is never modified afterwards,
     * so it serves as the baseline for change detection.
     */
    private List<String> imgList, originList;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_photo_wall;
    }

    @Override
    public void initView() {
        // Binds views and click handlers. getIntentData relies on title, leftBack and isStudent
        // being set here, so this must run before executePageLogic.
        rootLayout = (ViewGroup) findViewById(R.id.root_layout);
        leftBack = (ImageView) findViewById(R.id.left_icon);
        leftBack.setOnClickListener(this);
        title = (TextView) findViewById(R.id.common_title);
        title.setText("编辑");
        rightIcon = (TextView) findViewById(R.id.right_icon);
        rightIcon.setOnClickListener(this);
        relativeAvatar = (RelativeLayout) findViewById(R.id.relative_avatar);
        relativeAvatar.setOnClickListener(this);
        userAvatar = (ImageView) findViewById(R.id.edit_user_avatar);
        dragGridView = (DragGridView) findViewById(R.id.photo_drag_grid_view);
        dragGridView.setOnItemClickListener(this);
        dragGridView.setOnItemLongClickListener(this);
        aliasContent = (EditText) findViewById(R.id.alias_content);
        aliasNum = (TextView) findViewById(R.id.alias_num);
        relativeAlias = (RelativeLayout) findViewById(R.id.relative_alias);
        signatureContent = (EditText) findViewById(R.id.signature_content);
        signatureNum = (TextView) findViewById(R.id.signature_num);
        // The home-town and birthday rows are looked up and shown only for students; for others
        // those view fields stay null and every later use is guarded by isStudent.
        isStudent = SystemManager.getInstance().isStudent();
        if (isStudent) {
            relativeHomeTown = (RelativeLayout) findViewById(R.id.relative_home_town);
            relativeHomeTown.setOnClickListener(this);
            relativeHomeTown.setVisibility(View.VISIBLE);
            homeTownAddress = (TextView) findViewById(R.id.home_town_address);
            relativeBirthday = (RelativeLayout) findViewById(R.id.relative_birthday);
            relativeBirthday.setOnClickListener(this);
            relativeBirthday.setVisibility(View.VISIBLE);
            birthdayDate = (TextView) findViewById(R.id.birthday_date);
        }
    }

    private boolean isStudent;

    @Override
    protected void executePageLogic() {
        // Must run first: every value shown below comes from the Intent fields filled here.
        getIntentData();
        rightIcon.setCompoundDrawables(null, null, null, null);
        rightIcon.setText("保存");
        if (isStudent) {
            // Region data is loaded only when the home-town row exists.
            initSqlData();
            // A province equal to its city is shown once, so "X-X" displays X while "P-C" displays
            // PC.
            if (!TextUtils.isEmpty(defaultProvince)) {
                if (defaultProvince.equals(defaultCity)) {
                    homeTownAddress.setText(defaultProvince);
                } else {
                    homeTownAddress.setText(defaultProvince + defaultCity);
                }
            }
            if (!TextUtils.isEmpty(defaultBirthday)) {
                birthdayDate.setText(defaultBirthday);
            }
        }
        // The alias is cut to 15 characters and the cut value is stored back, so isOperation
        // compares against the shortened text; a 20-character alias shows as 15/15.
        if (!TextUtils.isEmpty(alias)) {
            if (alias.length() > 15) {
                alias = alias.substring(0, 15);
            }
            aliasContent.setText(alias);
            aliasNum.setText(Html.fromHtml("<font color=#52C7CA>" + alias.length() + "</font>" + "/15"));
        } else {
            aliasNum.setText(Html.fromHtml("<font color=#52C7CA>0</font>" + "/15"));
        }
        // The counter is refreshed after every edit; it shows the length in the highlight colour
        // over the limit of 15 and does not stop extra input itself.
        aliasContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                aliasNum.setText(Html.fromHtml("<font color=#52C7CA>" + s.length() + "</font>" + "/15"));
            }
        });
        // With the alias row hidden, saveEditInfo also accepts an empty alias.
        if (!CircleVisibilityUtils.shouldShowAlias()) {
            relativeAlias.setVisibility(View.GONE);
        }
        // Same handling as the alias, with a 40-character limit for the signature.
        if (!TextUtils.isEmpty(contentStr)) {
            if (contentStr.length() > 40) {
                contentStr = contentStr.substring(0, 40);
            }
            signatureContent.setText(contentStr);
            signatureNum.setText(Html.fromHtml("<font color=#52C7CA>" + contentStr.length() + "</font>" + "/40"));
        } else {
            signatureNum.setText(Html.fromHtml("<font color=#52C7CA>0</font>" + "/40"));
        }
        signatureContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                signatureNum.setText(Html.fromHtml("<font color=#52C7CA>" + s.length() + "</font>" + "/40"));
            }
        });
        // The sheets are built after getIntentData because the avatar sheet decides from the
        // starting avatarImg whether to offer the full-size view.
        ImageLoaderUtil.loadAvatarOrDefault(avatarImg, userAvatar, "");
        wallAdapter = new PhotoWallAdapter(this);
        wallAdapter.setListInfo(imgList);
        dragGridView.setAdapter(wallAdapter);
        initChooseSheetDialog();
        initReplaceSheetDialog();
        initSetHeadIconDialog();

    }

    /**
     * 获取Intent中的数据
     */
    private void getIntentData() {
        // Both lists are created even when there is no Intent, so later code never meets null
        // lists.
        imgList = new ArrayList<>();
        originList = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            isFromLoginPage = intent.getBooleanExtra(IS_FROM_LOGIN_PAGE, false);
            // A missing or empty avatar is normalised to the empty string, which saveEditInfo and
            // isOperation treat as no avatar.
            avatarImg = TextUtils.isEmpty(intent.getStringExtra(AVATAR_IMG)) ? "" : intent.getStringExtra(AVATAR_IMG);
            ArrayList<String> strings = intent.getStringArrayListExtra(IMG_LIST);
            // With no images passed, the wall starts as a single empty string, the add tile that
            // onItemClick maps to the upload sheet.
            if (!ListUtils.isEmpty(strings)) {
                imgList.addAll(strings);
            } else {
                imgList.add("");
            }
            originList.addAll(imgList);
            contentStr = intent.getStringExtra(SIGNATURE);
            alias = intent.getStringExtra(ALIAS);
            if (isStudent) {
                defaultHomeTown = intent.getStringExtra(HOME_TOWN);
                // "P-C" gives province P and city C; "P-C-D" keeps only the first two parts; a
                // value without a hyphen leaves both as empty strings.
                if (!TextUtils.isEmpty(defaultHomeTown) && defaultHomeTown.contains("-")) {
                    String[] split = defaultHomeTown.split("-");
                    if (split != null && split.length >= 2) {
                        defaultProvince = split[0];
                        defaultCity = split[1];
                    }
                }
                defaultBirthday = intent.getStringExtra(BIRTHDAY);
            }
            titleName = intent.getStringExtra(TITLE);
            // A supplied title replaces the default heading and swaps the back arrow for a close
            // icon.
            if (!TextUtils.isEmpty(titleName)) {
                title.setText(titleName);
                leftBack.setImageResource(R.drawable.custom_close_icon);
            }
        }
    }

    private void initSqlData() {
        // This database is opened here and closed in onDestroy; the region queries below go
        // through assetsDbManager instead.
        dbHelper = new DBManager(UIUtils.getContext());
        dbHelper.openDatabase();
        options2Items = new ArrayList<>();
        assetsDbManager = new AssetsDbManager(UIUtils.getContext());
        // Runs off the main thread so that the per-province queries do not block the UI. Provinces
        // are those whose parent id is "0", and each one adds its city list to options2Items in
        // the same order.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<RegionInfo> provinces = JobRegionDao.queryRegions(assetsDbManager, "0");
                for (RegionInfo info : provinces) {
                    options2Items.add(JobRegionDao.queryRegions(assetsDbManager, info.getRegionId()));
                }
                // Published only after every city list has been added, which is what
                // initAddressOption's null check relies on.
                options1Items = provinces;
                // Finds the indices of the stored province and city names by exact match. If the
                // province is not found, option1 stays 0 and the city is searched in the first
                // province's list.
                if (!TextUtils.isEmpty(defaultProvince) && !TextUtils.isEmpty(defaultCity)) {
                    for (int i = 0; i < options1Items.size(); i++) {
                        RegionInfo provinceInfo = options1Items.get(i);
                        if (provinceInfo != null && defaultProvince.equals(provinceInfo.getName())) {
                            option1 = i;
                            break;
                        }
                    }
                    ArrayList<RegionInfo> regionInfos = options2Items.get(option1);
                    if (!ListUtils.isEmpty(regionInfos)) {
                        for (int i = 0; i < regionInfos.size(); i++) {
                            RegionInfo cityInfo = regionInfos.get(i);
                            if (cityInfo != null && defaultCity.equals(cityInfo.getName())) {
                                option2 = i;
                                break;
                            }
                        }
                    }

                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dbHelper != null) {
            dbHelper.closeDatabase();
        }
    }

    /**
     * Sheet for the add tile: both choices set isReplace to false so the results are inserted as
     * new photos.
     */
    private void initChooseSheetDialog() {
        chooseSheetDialog = new ActionSheetDialog(this).builder();
        chooseSheetDialog.setTitle("上传图片");
        chooseSheetDialog.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The camera opens only after permission is granted; a denial does
                        // nothing.
                        PermissionHelper.requestPermission(new PermissionHelper.OnPermissionGrantedListener() {
                            @Override
                            public void onPermissionGranted() {
                                isReplace = false;
                                cameraFile = PhotoFileUtils.createTmpFile();
                                PhotoFileUtils.openCamera(PhotoWallActivity.this, cameraFile);
                            }
                        }, new PermissionHelper.OnPermissionDeniedListener() {
                            @Override
                            public void onPermissionDenied() {

                            }
                        }, true, "相机", new String[]{Manifest.permission_group.CAMERA});
                    }
                });
        chooseSheetDialog.addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        isReplace = false;
                        // The +1 skips the add tile when counting used slots; with imgList
                        // ["a","b",""], the album may return up to MAX_NUM minus 2 images.
                        int maxNum = PhotoWallAdapter.MAX_NUM - imgList.size() + 1;
                        PhotoFileUtils.openAlbum(PhotoWallActivity.this, maxNum);
                    }
                });
        chooseSheetDialog.setSheetItems();
    }

    /**
     * Sheet for an existing photo: the camera and the album set isReplace to true, and the album
     * is limited to a single image so only one slot is overwritten.
     */
    private void initReplaceSheetDialog() {
        replaceSheetDialog = new ActionSheetDialog(this).builder();
        replaceSheetDialog.setTitle("替换或者删除图片");
        replaceSheetDialog.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        PermissionHelper.requestPermission(new PermissionHelper.OnPermissionGrantedListener() {
                            @Override
                            public void onPermissionGranted() {
                                isReplace = true;
                                cameraFile = PhotoFileUtils.createTmpFile();
                                PhotoFileUtils.openCamera(PhotoWallActivity.this, cameraFile);
                            }
                        }, new PermissionHelper.OnPermissionDeniedListener() {
                            @Override
                            public void onPermissionDenied() {

                            }
                        }, true, "相机", new String[]{Manifest.permission_group.CAMERA});
                    }
                });
        replaceSheetDialog.addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        isReplace = true;
                        PhotoFileUtils.openAlbum(PhotoWallActivity.this, 1);
                    }
                });
        replaceSheetDialog.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        delImage();
                    }
                });
        replaceSheetDialog.setSheetItems();
    }

    /**
     * The avatar sheet leaves isReplace untouched; avatarImg changes only when a UCrop result
     * reaches onActivityResult.
     */
    private void initSetHeadIconDialog() {
        setHeadIconDialog = new ActionSheetDialog(this).builder();
        setHeadIconDialog.setTitle("设置头像");
        // Decided when the sheet is built, so an avatar picked later in the session does not add
        // the full-size view item.
        if (!TextUtils.isEmpty(avatarImg)) {
            setHeadIconDialog.addSheetItem("查看大图", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            List<String> mImages = new ArrayList<>();
                            mImages.add(avatarImg);
                            PhotoActivity.openPhotoAlbum(PhotoWallActivity.this, mImages, null, 0);
                        }
                    });
        }
        setHeadIconDialog.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        PermissionHelper.requestPermission(new PermissionHelper.OnPermissionGrantedListener() {
                            @Override
                            public void onPermissionGranted() {
                                cameraFile = PhotoFileUtils.createTmpFile();
                                PhotoFileUtils.openCameraForAvatar(PhotoWallActivity.this, cameraFile);
                            }
                        }, new PermissionHelper.OnPermissionDeniedListener() {
                            @Override
                            public void onPermissionDenied() {

                            }
                        }, true, "相机", new String[]{Manifest.permission_group.CAMERA});
                    }
                });
        setHeadIconDialog.addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        PhotoFileUtils.openAvatarAlbum(PhotoWallActivity.this);
                    }
                });
        setHeadIconDialog.setSheetItems();
    }

    /**
     * 删除当前位置的图片
     */
    private void delImage() {
        // The bounds check guards against a stale currentPosition; the replace sheet that calls
        // this opens only for non-empty items, so the add tile is not removed this way.
        if (imgList.size() > currentPosition) {
            imgList.remove(currentPosition);
            wallAdapter.setListInfo(imgList);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and album results meant for cropping only forward a path to the crop screen. The
        // crop result updates the avatar, and plain album or camera results update the photo wall;
        // results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK && requestCode == PhotoFileUtils.REQUEST_CAMERA_CROP) {
            if (cameraFile != null && cameraFile.exists()) {
                PhotoFileUtils.cropImage(this, cameraFile.getAbsolutePath());
            }
        } else if (resultCode == RESULT_OK && requestCode == PhotoFileUtils.REQUEST_ALBUM_CROP) {
            // Only the first selected path is sent to the crop screen.
            List<String> strings = data.getStringArrayListExtra("select_result");
            if (!ListUtils.isEmpty(strings)) {
                PhotoFileUtils.cropImage(this, strings.get(0));
            }
        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri cropIamgeUri = UCrop.getOutput(data);
            operationImage(cropIamgeUri);
        } else if (resultCode == RESULT_OK && requestCode == PhotoFileUtils.REQUEST_ALBUM) {
            List<String> strings = data.getStringArrayListExtra("select_result");
            operationImage(strings);
        } else if (resultCode == RESULT_OK && requestCode == PhotoFileUtils.REQUEST_CAMERA) {
            // The temp file is used only if it exists on disk.
            if (cameraFile != null && cameraFile.exists()) {
                List<String> list = new ArrayList<>();
                list.add(cameraFile.getAbsolutePath());
                operationImage(list);
            }
        }
    }

    /**
     * Turns the crop output into a file path and reloads the avatar view; a null Uri leaves the
     * avatar as it was.
     */
    private void operationImage(Uri cropIamgeUri) {
        if (cropIamgeUri != null) {
            avatarImg = PhotoFileUtils.getRealFilePath(this, cropIamgeUri);
            ImageLoaderUtil.loadAvatarOrDefault(avatarImg, userAvatar, "");
        }
    }

    /**
     * In replace mode only the first path is used, at currentPosition. Otherwise all paths go in
     * just before the last entry: ["a",""] plus ["b","c"] becomes ["a","b","c",""].
     */
    private void operationImage(List<String> strings) {
        if (!ListUtils.isEmpty(strings)) {
            if (isReplace) {
                imgList.remove(currentPosition);
                imgList.add(currentPosition, strings.get(0));
            } else {
                imgList.addAll(imgList.size() - 1, strings);
            }
            wallAdapter.setListInfo(imgList);
        }
    }

    @Override
    protected BaseFragment createFragment(int currentPosition, boolean isNeedResume) {
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored before either sheet opens, because delete and replace read it later from their
        // callbacks.
        currentPosition = position;
        String item = (String) wallAdapter.getItem(position);
        if (item != null) {
            if (item.equals("")) {
                chooseSheetDialog.showDialog();
            } else {
                replaceSheetDialog.showDialog();
            }
        }
    }

    /**
     * The last entry (the add tile) is never dragged. Dragging of all items is allowed only when
     * the list holds exactly 9 entries, and returning true consumes the long press so no click
     * follows.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (position != imgList.size() - 1) {
            if (imgList.size() == 9) {
                dragGridView.setAllCanDrag(true);
            } else {
                dragGridView.setAllCanDrag(false);
            }
            dragGridView.startDrag(position);
        }
        return true;
    }

    /**
     * Compares the signature, alias, avatar, home town, birthday and the image paths, position by
     * position. contentStr was cut to
     * 40 characters in executePageLogic, so an over-long original signature already counts as
     * unchanged.
     */
    private boolean isOperation() {//判断是否对数据做过操作
        // An empty field and a null original are both treated as "", so clearing a missing
        // signature is not a change.
        String edit = TextUtils.isEmpty(signatureContent.getText()) ? "" : signatureContent.getText().toString();
        if (!edit.equals(contentStr == null ? "" : contentStr)) {
            return true;
        }
        String aliasEdit = aliasContent.getText() == null ? "" : aliasContent.getText().toString();
        if (!aliasEdit.equals(alias == null ? "" : alias)) {
            return true;
        }
        Intent originIntent = getIntent();
        // The avatar baseline is read from the Intent again rather than kept in a field, using the
        // same empty-string normalisation as getIntentData.
        String originAvatar = originIntent == null || TextUtils.isEmpty(originIntent.getStringExtra(AVATAR_IMG)) ? "" : originIntent.getStringExtra(AVATAR_IMG);
        if (!originAvatar.equals(avatarImg == null ? "" : avatarImg)) {
            return true;
        }
        // A home town or birthday counts as changed only after a picker selection that differs
        // from the Intent value.
        if (!TextUtils.isEmpty(selectedHomeTown) && !selectedHomeTown.equals(defaultHomeTown)) {
            return true;
        }
        if (!TextUtils.isEmpty(selectedBirthDay) && !selectedBirthDay.equals(defaultBirthday)) {
            return true;
        }
        // The image lists are compared entry by entry in order, so a different order counts as a
        // change.
        if (imgList.size() != originList.size()) {
            return true;
        } else if (imgList.size() == originList.size()) {
            for (int i = 0; i < imgList.size(); i++) {
                if (!imgList.get(i).equals(originList.get(i))) {
                    return true;
                }
            }

        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaving with changes goes through the confirmation dialog. A clean exit from the
            // login flow logs a click event and resumes the boot guide before finishing.
            case R.id.left_icon:
                if (isOperation() || isEdit) {//告诉用户是否要退出操作
                    editAlertDialog();
                } else {
                    if (isFromLoginPage) {
                        ShenCeHelper.track(ShenCeEvent.SIMPLE_CLICK.getActionName(),
                                new SimpleClickEventProperty("关闭完善资料")
                                        .toJsonObject());
                        SystemBootManager.getInstance().bootGuide(4, this);
                    }
                    finish();
                }
                break;
            case R.id.relative_avatar:
                if (setHeadIconDialog != null) {
                    setHeadIconDialog.showDialog();
                }
                break;
            case R.id.right_icon:
                saveEditInfo();
                break;
            // These two ids have listeners only for students, since initView registers them inside
            // the isStudent branch.
            case R.id.relative_home_town:
                initAddressOption();
                break;
            case R.id.relative_birthday:
                initDateOption();
                break;
        }
    }

    /**
     * Does nothing until the background load has published options1Items, so early taps are
     * ignored.
     */
    private void initAddressOption() {//故乡选择器
        if (options1Items != null && options2Items != null) {
            OptionsPickerView provinceOption = new OptionsPickerView(this);
            provinceOption.setPicker(options1Items, options2Items, null, true);
            provinceOption.setCyclic(false, false, false);
            provinceOption.setSelectOptions(option1, option2);
            provinceOption.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // Joins the picked names as "P-C", the same format getIntentData splits, and
                    // shows them with the same display rule as executePageLogic.
                    String provinceStr = options1Items.get(options1).getPickerViewText();
                    String cityStr = options2Items.get(options1).get(option2).getPickerViewText();
                    selectedHomeTown = provinceStr + "-" + cityStr;
                    if (!TextUtils.isEmpty(provinceStr) && provinceStr.equals(cityStr)) {
                        homeTownAddress.setText(provinceStr);
                    } else {
                        homeTownAddress.setText(provinceStr + cityStr);
                    }
                }
            });
            provinceOption.show();
        }
    }

    /**
     * With no stored birthday, the picker opens on 15 June of the year 18 years before the current
     * one; a year Y gives (Y-18)-06-15.
     */
    private void initDateOption() {//初始化日期选择器
        String defaultTime;
        if (TextUtils.isEmpty(defaultBirthday)) {
            defaultTime = (Calendar.getInstance().get(Calendar.YEAR) - 18) + "-06-15";
        } else {
            defaultTime = defaultBirthday;
        }
        TimePickerView birthDayPicker = new TimePickerView(PhotoWallActivity.this, TimePickerView.Type.YEAR_MONTH_DAY);
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // A birthday that does not parse as yyyy-MM-dd is ignored, and the picker keeps its
            // own starting date.
            birthDayPicker.setTime(dateFormat.parse(defaultTime));
        } catch (ParseException e) {
        }
        birthDayPicker.setCyclic(false);
        birthDayPicker.setCancelable(true);
        birthDayPicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The picked date is kept in yyyy-MM-dd form for saving and change detection;
                // defaultBirthday is unchanged, so reopening the picker starts from the original
                // value.
                selectedBirthDay = dateFormat.format(date);
                birthdayDate.setText(dateFormat.format(date));
            }
        });
        birthDayPicker.show();
    }

    /**
     * 显示气泡
     */
    private void showBubble(int status) {
        // Status 0 is a generic failure, 1 an empty alias and 3 a rejected alias; any other value
        // shows nothing.
        if (status == 0) {
            ToastUtil.showToast(rootLayout, "出了点问题");
        } else if (status == 1) {
            ToastUtil.showToast(rootLayout, "昵称不可为空");
        } else if (status == 3) {
            ToastUtil.showToast(rootLayout, "昵称含有敏感词,请重新输入");
        }
    }

    private void saveEditInfo() {

        final UserSimpleVo userSimpleVo = new UserSimpleVo();
        // Line breaks are removed and the text is trimmed only for this check, so a
        // whitespace-only alias counts as empty. When non-empty, the alias is sent exactly as
        // typed.
        if (TextUtils.isEmpty(aliasContent.getText().toString().replaceAll("(\r\n|\r|\n|\n\r)", "").trim())) {
            if (CircleVisibilityUtils.shouldShowAlias()) {
                showBubble(1);
                return;
            }
        } else {
            userSimpleVo.alias = aliasContent.getText().toString();
        }
        if (!TextUtils.isEmpty(signatureContent.getText())) {
            userSimpleVo.signature = signatureContent.getText().toString();
        }
        // An untouched home town or birthday sends the Intent value, which may be null.
        if (!TextUtils.isEmpty(selectedHomeTown)) {
            userSimpleVo.hometown = selectedHomeTown;
        } else {
            userSimpleVo.hometown = defaultHomeTown;
        }
        if (!TextUtils.isEmpty(selectedBirthDay)) {
            userSimpleVo.birthday = selectedBirthDay;
        } else {
            userSimpleVo.birthday = defaultBirthday;
        }
        final List<String> imagePaths = new ArrayList<>();
        // The avatar, when present, is always the first path, and hasHead is set even if the
        // avatar is unchanged; empty entries such as the add tile are left out.
        if (!TextUtils.isEmpty(avatarImg)) {
            imagePaths.add(avatarImg);
            userSimpleVo.hasHead = true;//更新头像changed字段
        }
        for (String string : imgList) {
            if (!TextUtils.isEmpty(string)) {
                imagePaths.add(string);
            }
        }
        if (imagePaths != null) {
            // The progress dialog is closed at the end of the upload callback, on every branch.
            MessageManager.showProgressDialog("正在保存");
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    // The upload runs on a pool thread, and the callback hops to the main thread
                    // before touching views or finishing the activity.
                    new CpdailyProtocol().editHomePageInfo(imagePaths, userSimpleVo, new OnEditHomePageListener() {
                        @Override
                        public void getUrls(final String string) {
                            if (!TextUtils.isEmpty(string)) {
                                UIUtils.runInMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UserSimpleVo userProfile = null;
                                        try {
                                            // A string that does not parse as a profile leaves
                                            // userProfile null, which leads to the failure branch.
                                            userProfile = JSON.parseObject(string, UserSimpleVo.class);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (userSimpleVo != null && userProfile != null) {
                                            BaiChuanIMHelper.refreshMeCache();
                                            // In the login flow the boot guide continues and no
                                            // result is set here.
                                            if (isFromLoginPage) {
                                                SystemBootManager.getInstance().bootGuide(4, PhotoWallActivity.this);
                                            } else {
                                                // The returned profile is given the locally entered
                                                // signature before it is handed back to the caller
                                                // with HomePageActivity.RESULT_CODE.
                                                userProfile.signature = userSimpleVo.signature;
                                                Intent intent = new Intent();
                                                intent.putExtra("edit_content", userProfile);
                                                PhotoWallActivity.this.setResult(HomePageActivity.RESULT_CODE, intent);
                                                PhotoWallActivity.this.finish();
                                            }
                                        } else {
                                            // On failure the raw response is matched against the
                                            // sensitive-word message to choose between a specific
                                            // bubble and the generic one.
                                            if ("昵称含有敏感词,请重新输入".equals(string)) {
                                                showBubble(3);
                                            } else {
                                                showBubble(0);
                                            }
                                        }
                                    }
                                });
                            } else {
                                // An empty response is treated as a generic failure.
                                UIUtils.runInMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showBubble(0);
                                    }
                                });
                            }
                            MessageManager.closeProgressDialog();
                        }
                    });
                }
            });
        }
    }

    private void editAlertDialog() {
        // Created once and reused; it cannot be cancelled, so the user must pick a button. The
        // continue-editing handler is empty.
        if (alertDialog == null) {
            alertDialog = new ConfirmDialog(this);
            alertDialog.init();
            alertDialog.setTitle("退出此次编辑？");
            alertDialog.setMessage("退出编辑的内容不会被保存");
            alertDialog.setLeftButton("退出", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFromLoginPage) {
                        SystemBootManager.getInstance().bootGuide(4, PhotoWallActivity.this);
                    }
                    // Clearing the static flag keeps a later instance from asking for confirmation
                    // without cause.
                    isEdit = false;
                    finish();
                }
            });
            alertDialog.setRightButton("继续编辑", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            alertDialog.setCancelable(false);
        }
        alertDialog.show();
    }

    /*防止软键盘遮挡，触屏隐藏键盘*/
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean mIsDispatch = true;
        // On a press outside the focused EditText the keyboard is hidden, and the event is still
        // dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other events go to the window first; mIsDispatch stays true, so anything not consumed
        // falls through to onTouchEvent.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return mIsDispatch ? onTouchEvent(ev) : mIsDispatch;
    }

    /**
     * 是否隐藏键盘
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Compares the touch point with the field's bounds in window coordinates, using strict
        // inequalities. For a field at left 100 and width 200, x must lie strictly between 100 and
        // 300, so a touch exactly on an edge counts as outside. A focused view that is not an
        // EditText never hides the keyboard.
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
        return false;
    }

    /**
     * 使用后退键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        // Back with pending changes only shows the dialog and consumes the key. Otherwise a
        // login-flow back resumes the boot guide before the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && (isOperation() || isEdit)) {
            b = true;
            editAlertDialog();
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK && isFromLoginPage) {
                SystemBootManager.getInstance().bootGuide(4, this);
            }
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }
}
