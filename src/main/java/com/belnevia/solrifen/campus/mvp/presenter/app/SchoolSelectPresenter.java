/*
 * Decides at startup whether to show the school list or go straight to the login page, loads the
 * tenant list in the background, and turns a chosen tenant into the next screen. startShow reads
 * the saved tenant id and name. loadTenant fetches the list on a worker pool and hands it to the
 * view on the main thread. selectTenantInfo builds a login intent from the TenantInfo and acts on
 * clickType.
 */
package com.belnevia.solrifen.campus.mvp.presenter.app;

import android.content.Intent;
import android.text.TextUtils;

import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.message.MessageManager;
import com.module.basis.ui.mvp.BaseCommPresenter;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.campus.activity.IdsLoginActivity;
import com.belnevia.solrifen.campus.activity.SchoolSelectActivity;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.SystemBootManager;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.campus.mvp.model.net.CpdailyProtocol;
import com.belnevia.solrifen.campus.mvp.view.app.ISchoolView;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.schoolmedia.SchoolMediaLoginFragment;

public class SchoolSelectPresenter extends BaseCommPresenter<ISchoolView> {
    /**
     * Raw list returned by CpdailyProtocol; a null or empty value means the view is never
     * refreshed.
     */
    private String mTenantInfoList;

    @Override
    protected void startShow() {
        String tenantId = SPCacheUtil.getString("tenant_id", "");
        String tenantName = SPCacheUtil.getString("tenant_name", "");
        // Skips the list when clickType is 1 and both saved values are non-empty, or in
        // package-alone mode. A saved id of "public_tenant" still reloads the list; any other id
        // opens the login page directly.
        if ((((SchoolSelectActivity) mView).getClickType() == 1 && !TextUtils.isEmpty(tenantId) && !TextUtils.isEmpty(tenantName)) || ModuleCommImpl.getInstance().isPackageAlone()) {
            if ("public_tenant".equals(tenantId)) {
                if (SystemManager.getInstance().isLogin()) {
                    ((SchoolSelectActivity) mView).setClickType(5);
                }
                MessageManager.showProgressDialog("加载学校信息...", false);
                loadTenant();
            } else {
                Intent idsIntent = new Intent(mView.getPageActivity(), IdsLoginActivity.class);
                String type = SPCacheUtil.getSharedPreferences().getString("join_type", "");
                boolean isAddIdentity = ((SchoolSelectActivity) mView).getIntent().getBooleanExtra("isAddIdentity", false);
                // Passes the stored join type, so the login page uses the same deployment as the
                // last successful login.
                idsIntent.putExtra("loginType", type).putExtra("add_identity", isAddIdentity).putExtra("login_fail_restore_tgc", true);
                mView.getPageActivity().startActivity(idsIntent);
                // Finishing this page keeps Back from returning to the school list.
                mView.getPageActivity().finish();
            }

        } else {
            MessageManager.showProgressDialog("加载学校信息...", false);
            loadTenant();
        }
    }

    private void loadTenant() {
        mView.startLoadTenant();
        // The network fetch runs on the long-task pool; only the view refresh is posted to the
        // main thread.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                mTenantInfoList = new CpdailyProtocol().getTenantList();
                if (mTenantInfoList != null && !mTenantInfoList.isEmpty()) {
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            MessageManager.closeCurrentDialog();
                            mView.refreshTenant(mTenantInfoList);
                        }
                    });
                } else {
                    // Closes the progress dialog without calling refreshTenant, so the view keeps
                    // the state set by startLoadTenant.
                    MessageManager.closeCurrentDialog();
                }

            }
        });

    }

    /**
     * Every clickType gets the same five extras from teInfo; values other than 1 to 5 do nothing.
     */
    public void selectTenantInfo(int clickType, TenantInfo teInfo) {
        Intent idsIntent = new Intent(mView.getPageActivity(), IdsLoginActivity.class);
        idsIntent.putExtra("loginType", teInfo.joinType);
        idsIntent.putExtra("loginName", teInfo.name);
        idsIntent.putExtra("ids_auth_server", teInfo.idsUrl);
        idsIntent.putExtra("ids_app_id", teInfo.appId);
        idsIntent.putExtra("tenant_id", teInfo.id);
        // Types 1 and 3 act the same: save the tenant, then open login.
        if (clickType == 1) {
            SystemManager.saveTenantInfoWhenChange(teInfo);
            mView.getPageActivity().startActivity(idsIntent);
        } else if (clickType == 3) {
            SystemManager.saveTenantInfoWhenChange(teInfo);
            mView.getPageActivity().startActivity(idsIntent);
        } else if (clickType == 2) {
            // Visitor mode saves the chosen school into visitor cache keys and runs boot guide 4
            // instead of opening login.
            SystemManager.saveTenantInfoWhenChange(teInfo);
            CacheFactory.refresSpCache("is_vister", boolean.class, true);
            CacheFactory.refresSpCache("visitor_choose_school", String.class, teInfo.id);
            CacheFactory.refresSpCache("visitor_choose_school_name", String.class, teInfo.name);
            SystemBootManager.getInstance().bootGuide(4, mView.getPageActivity());
        } else if (clickType == 4) {
            //媒体号登录
            SystemManager.saveTenantInfoWhenChange(teInfo);
            mView.getPageActivity().startActivity(ContainerActivity.getIntent(mView.getPageActivity(), SchoolMediaLoginFragment.class));
            mView.getPageActivity().finish();
        } else if (clickType == 5) {
            // Type 5 does not save the tenant; it only opens login to add an identity.
            idsIntent.putExtra("add_identity", true);
            mView.getPageActivity().startActivity(idsIntent);

        }
    }

}
