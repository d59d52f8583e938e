/*
 * Pairs the identity-switching screen with its presenter. The presenter loads the identity list,
 * and then, given those identities, the per-tenant password-change settings. The view receives
 * each result through its matching show method.
 */
package com.belnevia.solrifen.plus.ui.identity;

import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.LoginV5Result;

import java.util.List;

/**
 * 说明：切换身份的契约类
 */
public interface SwitchIdentityContract {
	
	interface View extends IBaseView {
		void showIdentities(List<LoginV5Result> identities);
		void showChangePwdConfig(List<TenantInfo> data);
	}
	
	interface Presenter extends IBasePresenter<View> {
		void getIdentityList();
		void getChangePwdConfig(List<LoginV5Result> identities);
	}
}
