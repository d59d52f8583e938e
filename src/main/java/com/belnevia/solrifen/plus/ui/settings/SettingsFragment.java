/*
 * A settings screen whose rows open other pages, clear caches, check for a new version and log the
 * user out. onViewCreated registers the click listener on nine rows and then sets the initial
 * state. Row visibility depends on the login state and on flags from ModuleCommImpl; the
 * new-version badge comes from a cached flag. The cache label adds up two image cache directories,
 * and the block-list count comes from the IM contact manager. Cache clearing runs in
 * ClearCacheTask, which shares the progress field with onDestroyView, so the dialog is dismissed
 * by whichever ends first.
 */
package com.belnevia.solrifen.plus.ui.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.bigkoo.pickerview.actionsheet.ActionSheetDialog;
import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.net.NetWorkUtil;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.PublishFreshManager;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickSettingEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.ui.accountbind.AccountBindFragment;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.common.ModifyPwdDescFragment;
import com.belnevia.solrifen.plus.ui.newmsgnotice.NewMsgNoticeFragment;
import com.belnevia.solrifen.plus.utils.LoginV5Helper;
import com.belnevia.solrifen.user.activity.AboutActivity;
import com.belnevia.solrifen.user.activity.BlackListActivity;

import java.io.File;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;
import unnamed.CacheDirUtils;
import unnamed.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.NotificationUtil;
import com.bumptech.glide.Glide;
import unnamed.SettingsPresenter;

public class SettingsFragment extends MvpFragment implements View.OnClickListener, SettingsContract.View {

    @BindView(R.id.rl_change_user)
    RelativeLayout rlChangeUser;
    @BindView(R.id.rl_account_bind)
    RelativeLayout rlAccountBind;
    @BindView(R.id.rl_new_msg_notice)
    RelativeLayout rlNewMsgNotice;
    @BindView(R.id.tv_black_list_total)
    TextView tvBlackListTotal;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.rl_black_list)
    RelativeLayout rlBlackList;
    @BindView(R.id.rl_change_password)
    RelativeLayout rlChangePassword;
    @BindView(R.id.ll_need_login)
    LinearLayout llNeedLogin;
    @BindView(R.id.cacheSizeTxt)
    TextView cacheSizeTxt;
    @BindView(R.id.rl_clear)
    RelativeLayout rlClear;
    @BindView(R.id.rl_version_new)
    TextView rlVersionNew;
    @BindView(R.id.rl_version)
    RelativeLayout rlVersion;
    @BindView(R.id.tv_order_title)
    TextView tvOrderTitle;
    @BindView(R.id.rl_about)
    RelativeLayout rlAbout;
    @BindView(R.id.tv_collection_title)
    TextView tvCollectionTitle;
    @BindView(R.id.rl_logout)
    RelativeLayout rlLogout;

    SettingsPresenter presenter;
    /**
     * Set only when ClearCacheTask shows its dialog and stays null otherwise, which is why both
     * places that dismiss it check for null first.
     */
    ProgressDialog progress;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    /**
     * Tears the session down in a fixed order: tracking logout, launcher badge reset to 0,
     * SystemManager logout, notification cancel, the publish list and task map emptied, then the
     * login page opened on the given activity. It does not finish that activity; the logout sheet
     * does so itself after calling this.
     */
    public static void loginOut(Activity activity) {
        ShenCeHelper.logout();
        ShortcutBadger.applyCount(UIUtils.getContext(), 0);//清空icon角标
        SystemManager.getInstance().logout();
        NotificationUtil.cancelNotification();//取消通知栏
        //清除相关缓存
        PublishFreshManager.getInstance().getPublishFreshList().clear();
        PublishFreshManager.getInstance().getPublishFreshTaskMap().clear();
        LoginV5Helper.openLoginPage(activity);
    }

    @Override
    public void inject() {
        presenter = new SettingsPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When isPackageAlone() is true, the About row is hidden and the version name is shown
        // inline in its place.
        if (ModuleCommImpl.getInstance().isPackageAlone()) {
            rlAbout.setVisibility(View.GONE);
            tvVersion.setVisibility(View.VISIBLE);
            tvVersion.setText("版本号：" + NetWorkUtil.getVersionName());
        }

        initListeners();
        initData();
    }

    private void initListeners() {
        rlChangeUser.setOnClickListener(this);
        rlAccountBind.setOnClickListener(this);
        rlNewMsgNotice.setOnClickListener(this);
        rlClear.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
        rlVersion.setOnClickListener(this);
        rlLogout.setOnClickListener(this);
        rlBlackList.setOnClickListener(this);
        rlChangePassword.setOnClickListener(this);
    }

    private void initData() {
        // Logged out: the login-only block and the logout row are hidden. Logged in: both are
        // shown, and account binding is shown only when third-party login is needed and
        // isSchoolNumber() is false.
        if (!SystemManager.getInstance().isLogin()) {
            llNeedLogin.setVisibility(View.GONE);
            rlLogout.setVisibility(View.GONE);
        } else {
            llNeedLogin.setVisibility(View.VISIBLE);
            rlLogout.setVisibility(View.VISIBLE);
            if (ModuleCommImpl.getInstance().isNeedThirdPartyLogin() && !SystemManager.getInstance().isSchoolNumber()) {
                rlAccountBind.setVisibility(View.VISIBLE);
            } else {
                rlAccountBind.setVisibility(View.GONE);
            }
        }

        //已是最新版本时隐藏新版本提示
        Boolean isNewest = CacheFactory.loadSpCache("is_newest",
                boolean.class, true);
        // If no is_newest value is cached, the default of true keeps the new-version badge hidden.
        rlVersionNew.setVisibility(isNewest ? View.GONE : View.VISIBLE);
        getCacheSize();//获取缓存信息
        initBlackTotal();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_change_user:
                LoginV5Helper.openSwitchIdentity(getActivity());
                break;
            case R.id.rl_account_bind:
                startActivity(ContainerActivity.getIntent(getActivity(), AccountBindFragment.class));

                break;
            case R.id.rl_new_msg_notice:
                startActivity(ContainerActivity.getIntent(getActivity(), NewMsgNoticeFragment.class));
                break;
            case R.id.rl_black_list:
                ShenCeHelper.track(ShenCeEvent.CLICK_SET_MENU.getActionName(),
                        new ClickSettingEventProperty("黑名单").toJsonObject());

                Intent intent = new Intent(getActivity(), BlackListActivity.class);
                // This is the only startActivityForResult call in the fragment, so
                // onActivityResult reads the result code alone.
                startActivityForResult(intent, 0x00);
                break;
            case R.id.rl_change_password:
                ShenCeHelper.track(ShenCeEvent.CLICK_SET_MENU.getActionName(),
                        new ClickSettingEventProperty("修改密码").toJsonObject());

                // A non-empty URL wins and opens in the browse page. Otherwise a non-empty
                // description opens the description page. If both are empty, the tap does nothing.
                String desc = SPCacheUtil.getString("password_modify_descr", "");
                String url = SPCacheUtil.getString("password_modify_url", "");
                if (!TextUtils.isEmpty(url)) {
                    BrowsePageActivity.open("修改密码", url);
                } else {
                    if (!TextUtils.isEmpty(desc)) {
                        getActivity().startActivity(ContainerActivity.getIntent(getActivity(), ModifyPwdDescFragment.class).putExtra("desc", desc));
                    }
                }
                break;
            case R.id.rl_clear:
                ShenCeHelper.track(ShenCeEvent.CLICK_SET_MENU.getActionName(),
                        new ClickSettingEventProperty("清除缓存").toJsonObject());

                // execute returns at once, so the deletion in the background and the cookie reset
                // below run without waiting for each other.
                new ClearCacheTask().execute(CacheDirUtils.getCacheDir(getActivity()));
                //清除WebView的cookie并重新同步登录信息
                if (SystemManager.getInstance().isLogin()) {
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.removeAllCookie();
                    LoginV5Helper.syncSessionCookies();
                    SystemManager.getInstance().refreshTenantInfoAndTags(false);
                }
                break;
            case R.id.rl_version:
                // Hands the badge view to the version check together with the activity.
                SystemManager.getInstance().checkVersion(getActivity(), true, rlVersionNew);
                break;
            case R.id.rl_about:
                ShenCeHelper.track(ShenCeEvent.CLICK_SET_MENU.getActionName(),
                        new ClickSettingEventProperty("关于").toJsonObject());

                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.rl_logout:
                // Logout happens only after the user confirms in the sheet. The activity is
                // finished after loginOut has already opened the login page.
                ActionSheetDialog dialog = new ActionSheetDialog(getActivity()).builder();
                dialog.setTitle("确定退出登录？");
                dialog.addSheetItem("退出登录",
                        ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                ShenCeHelper.track(ShenCeEvent.CLICK_SET_MENU.getActionName(),
                                        new ClickSettingEventProperty("退出登录").toJsonObject());

                                loginOut(getActivity());
                                getActivity().finish();
                            }
                        });

                dialog.show();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. The shown count is reduced by removedBlackNum instead of being
        // reloaded, and an empty or non-numeric label counts as 0. Example: label "5" with 2
        // removed gives "3"; label "2" with 2 removed gives 0, so the label is cleared, the same
        // way initBlackTotal shows no number for an empty list.
        if (-1 == resultCode) {
            int removedTotal = data.getIntExtra("removedBlackNum", 0);
            String totalStr = tvBlackListTotal.getText().toString();
            totalStr = TextUtils.isEmpty(totalStr) ? "0" : totalStr;
            int total = 0;
            try {
                total = Integer.valueOf(totalStr);
            } catch (NumberFormatException e) {
                //do nothing
            }
            total = total - removedTotal;
            if (total > 0) {
                tvBlackListTotal.setText(total + "");
            } else {
                tvBlackListTotal.setText("");
            }
        }
    }

    /**
     * 获取缓存信息
     */
    private void getCacheSize() {
        // Starts empty so that any failure while measuring leaves the label blank.
        String cacheSizeStr = "";
        try {
            long imageFileSize = FileUtils.getFileSize(ImageLoader.getInstance().getDiskCache().getDirectory());
            long voiceFileSize = FileUtils.getFileSize(Glide.getPhotoCacheDir(getContext()));
            // The shown size is the sum of the ImageLoader disk cache and the Glide photo cache
            // directory, formatted in one call.
            cacheSizeStr = FileUtils.FormetFileMSize(imageFileSize + voiceFileSize);
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE)
                LogUtil.e(e.getMessage(), e);
        }

        cacheSizeTxt.setText(cacheSizeStr);
    }

    private void initBlackTotal() {
        // If the IM kit or the account is missing, the label is left untouched. A null or empty
        // contact list clears it; otherwise it shows the list size.
        YWIMKit imKit = BaiChuanIMHelper.getIMKit();
        if (imKit != null) {
            Account wxAccount = imKit.getIMCore().getWxAccount();
            if (wxAccount != null) {
                List<Contact> contacts = wxAccount.getContactManager().getContacts(1);
                if (contacts != null) {
                    if (contacts.size() > 0) {
                        tvBlackListTotal.setText(String.valueOf(contacts.size()));
                    } else {
                        tvBlackListTotal.setText("");
                    }
                } else {
                    tvBlackListTotal.setText("");
                }
            }
        }
    }


    /**
     * Runs clearAppCache on the AsyncTask worker thread. onPreExecute and onPostExecute run on the
     * UI thread before and after it.
     */
    class ClearCacheTask extends AsyncTask<File, Long, Boolean> {

        private ClearCacheTask() {
        }

        @Override
        protected Boolean doInBackground(File... params) {
            return clearCache(params);
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            updateProgress(values);
        }

        @Override
        protected void onPreExecute() {
            // The dialog is skipped when the label equals "0.0M", the text onPostExecute writes
            // after a clear, so clearing twice in a row shows no dialog.
            if (!"0.0M".equals(cacheSizeTxt.getText())) {
                progress = ProgressDialog.show(getActivity(), "", getString(R.string.user_setting_clean_ing), true);
            }
        }

        protected Boolean clearCache(File... params) {
            clearAppCache();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean b) {
            if (progress != null) {
                progress.dismiss();
            }
            // Glide's memory cache is cleared here on the UI thread, while its disk cache was
            // already cleared in the background by clearAppCache.
            Glide.get(getActivity()).clearMemory();
            // The page may have closed while clearing; then there is no label or toast to update.
            if (getView() == null) {
                return;
            }
            // The label is set to "0.0M" instead of being measured again, and that text is what
            // onPreExecute compares against next time.
            cacheSizeTxt.setText("0.0M");
            Toast.makeText(getActivity(), getString(R.string.user_setting_clean_success), Toast.LENGTH_SHORT).show();
        }

        protected void updateProgress(Long... values) {
        }
    }

    /**
     * 清理缓存目录和图片缓存
     */
    private void clearAppCache() {

        // Called from doInBackground, so all four clears run off the UI thread. It empties the app
        // cache directory and both image libraries' caches.
        FileUtils.deleteContents(CacheDirUtils.getCacheDir(UIUtils.getContext()));
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        Glide.get(getActivity()).clearDiskCache();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses a dialog still open when the view goes away during a clear, and nulls the
        // field so the check in onPostExecute skips a second dismiss.
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }
}
