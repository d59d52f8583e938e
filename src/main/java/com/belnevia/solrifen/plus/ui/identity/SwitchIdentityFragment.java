/*
 * Lists the user's login identities and lets the user switch to one, delete one, or add another.
 * Creating the view asks the presenter for the list. showIdentities keeps that list in
 * mIdentities, requests the password-change settings for it and builds the adapter.
 * showChangePwdConfig then writes those settings onto the same identity objects and refreshes the
 * list. The title bar action toggles edit mode through the adapter and isEditing. The delete
 * dialog depends on whether the identity is the one currently logged in. After the user leaves to
 * add an identity, onResume syncs the session cookies once.
 */
package com.belnevia.solrifen.plus.ui.identity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bigkoo.pickerview.actionsheet.ActionSheetDialog;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.LoginV5Result;
import com.belnevia.solrifen.plus.ui.identity.adapter.ChangeIdentityAdapter;
import com.belnevia.solrifen.plus.ui.settings.SettingsFragment;
import com.belnevia.solrifen.plus.utils.LoginV5Helper;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.user.bean.event.IdentityDelEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiSubscriber;
import unnamed.Logger;
import unnamed.SwitchIdentityPresenter;

/**
 * 说明：切换身份的界面
 */
public class SwitchIdentityFragment extends MvpFragment implements SwitchIdentityContract.View{

	public static final String TAG = "SwitchIdentityFragment";

	@BindView(R.id.ll_add_identity)
	LinearLayout llAddIdentity;
	@BindView(R.id.title_bar)
	TitleBar titleBar;
	@BindView(R.id.rv_user)
	RecyclerView rvUser;
	
	SwitchIdentityPresenter presenter;
	List<LoginV5Result> mIdentities;
	ChangeIdentityAdapter mChangeIdentityAdapter;
	/**
	 * Set only when the user leaves to add an identity; onResume reads it once and then clears it.
	 */
	boolean isNeedRestoreIdentity = false;

	@Override
	public void inject() {
		// The typed reference is used for this class's own calls, and the same object is also
		// stored in the base class field.
		presenter = new SwitchIdentityPresenter(this);
		mBasePresenter = presenter;
	}

	public static SwitchIdentityFragment newInstance() {
		return new SwitchIdentityFragment();
	}

	@Override
	protected boolean isNeedWaveProgress() {
		return true;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_switch_identity;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initData();
		initListeners();
	}

	private void initData(){
		presenter.getIdentityList();
	}

	private void initListeners(){
		llAddIdentity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isNeedRestoreIdentity = true;
				LoginV5Helper.openSchoolSelect(getActivity());
			}
		});

		titleBar.setRightActionClickListener(new TitleBar.RightActionClickListener() {
			@Override
			public void onClick(View view) {
				if (mChangeIdentityAdapter != null) {
					if (mChangeIdentityAdapter.isEditing()) {
						// Leaving edit mode redraws the rows with the animation time set to 0.
						mChangeIdentityAdapter.setAnimationTime(0);
						mChangeIdentityAdapter.setEditing(false);
						mChangeIdentityAdapter.notifyDataSetChanged();
						titleBar.setRightActionName("编辑");
						isEditing = false;
					} else {
						// Edit mode is refused when every identity is a MEDIA user or belongs to
						// public_tenant, because then nothing can be deleted.
						if (getDelCount() == 0) {
							toast("没有可编辑的身份");
						} else {
							mChangeIdentityAdapter.setAnimationTime(300);
							mChangeIdentityAdapter.setEditing(true);
							mChangeIdentityAdapter.notifyDataSetChanged();
							// The second refresh runs after 500 ms, past the 300 ms animation, and
							// then resets the time to 0 so later rebinds do not animate.
							UIUtils.postDelayed(new Runnable() {
								@Override
								public void run() {
									mChangeIdentityAdapter.notifyDataSetChanged();
									mChangeIdentityAdapter.setAnimationTime(0);
								}
							}, 500);
							titleBar.setRightActionName("完成");
							isEditing = true;
						}
					}
				}
			}
		});
	}

	/**
	 * Counts the identities that are neither MEDIA users nor in public_tenant. A null or empty
	 * list gives 0. For example, a MEDIA identity, a public_tenant identity and a normal tenant
	 * identity give 1. The constants come first in each equals call, so a null user type or tenant
	 * id is simply counted.
	 */
	public int getDelCount() {
		if (mIdentities == null || mIdentities.size() <= 0) {
			return 0;
		}
		int delCount = 0;
		for (LoginV5Result loginV5Result : mIdentities) {
			if (!("MEDIA".equals(loginV5Result.getUserType())) && !("public_tenant".equals(loginV5Result.getTenantId()))) {
				delCount++;
			}
		}
		return delCount;
	}

	@Override
	public void showIdentities(final List<LoginV5Result> identities) {
		closeWaveProgress();
		// A null or empty result leaves mIdentities and any earlier adapter unchanged.
		if (identities != null && identities.size() > 0) {
			mIdentities = identities;
			// The config request uses the same objects the adapter shows, so its result only needs
			// a list refresh.
			presenter.getChangePwdConfig(identities);
			mChangeIdentityAdapter = new ChangeIdentityAdapter(this, identities);
			mChangeIdentityAdapter.setOptionClickListener(new ChangeIdentityAdapter.OnOptionClickListener() {
				@Override
				public void onClickItem(View view, int position) {
					LoginV5Result identity = identities.get(position);
					// Tapping the identity already in use, or tapping any row in edit mode, does
					// nothing.
					if (!identity.getUserId().equals(SystemManager.getInstance().getUserId()) && !isEditing) {
						showSwitchDialog(identity);
					}
				}
				@Override
				public void onClickDel(View view, int position) {
					showDelDialog(identities.get(position), position);
				}
			});
			rvUser.setAdapter(mChangeIdentityAdapter);
			rvUser.setLayoutManager(new LinearLayoutManager(getActivity()));
		}
	}

	/**
	 * Mirrors the adapter's edit state and changes only through the title bar action.
	 */
	private boolean isEditing = false;

	public void showSwitchDialog(final LoginV5Result identity) {
		new ActionSheetDialog(getActivity()).builder()
				.setTitle("确定切换到" + identity.getName() + "?")
				.addSheetItem("确定切换", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						LoginV5Helper.switchIdentity(identity.getUserId(), getActivity(), null);
					}
				})
				.show();
	}

	/**
	 * Returns the first identity whose user id differs from the given one, or null if every entry
	 * shares that id. For example, with A, B and C listed and A given, it returns B. mIdentities
	 * must already have been set by showIdentities.
	 */
	LoginV5Result getSwitchIdentity(LoginV5Result nowIdentity) {
		for (LoginV5Result loginV5Result : mIdentities) {
			if (!loginV5Result.getUserId().equals(nowIdentity.getUserId())){
				return loginV5Result;
			}
		}
		return null;
	}

	public void showDelDialog(final LoginV5Result identity, final int position) {
		// There are three cases. Deleting the current identity when another exists switches first.
		// Deleting the current identity when it is the only one deletes and then logs out.
		// Deleting any other identity deletes it and updates the list in place.
		if (SystemManager.getInstance().getUserId().equals(identity.getUserId())) {
			final LoginV5Result switchTarget = getSwitchIdentity(identity);
			if (switchTarget != null) {
				new ActionSheetDialog(getNotNullContext()).builder()
						.setTitle("确定删除\"" + identity.getName() + "\"身份?\n删除后您将切换到\"" + switchTarget.getName() + "\"身份!")
						.addSheetItem("删除并切换", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// The delete request is sent only from switchSuccess, so the
								// identity is removed only after the switch to the target reports
								// success.
								LoginV5Helper.switchIdentity(switchTarget.getUserId(), getActivity(), new LoginV5Helper.SwitchListener() {
									@Override
									public void switchSuccess() {
										LoginV5Helper.deleteIdentity(identity.getUserId(), new ApiSubscriber<Object>() {
											@Override
											public void onNextDo(Object o) {
												Logger.d(TAG, "实际是切换并删除成功");
											}
										});
									}
								});
							}
						})
						.show();
			} else {
				new ActionSheetDialog(getNotNullContext()).builder()
						.setTitle("确定删除\"" + identity.getName() + "\"身份?\n删除后您将退出！")
						.addSheetItem("删除并退出", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// Once the delete succeeds, the app logs out and finishes the
								// hosting activity if it is still attached.
								LoginV5Helper.deleteIdentity(identity.getUserId(), new ApiSubscriber<Object>() {
									@Override
									public void onNextDo(Object o) {
										SettingsFragment.loginOut(getActivity());
										if (getActivity() != null) {
											getActivity().finish();
										}
									}
								});
							}
						})
						.show();
			}
		} else {
			new ActionSheetDialog(getNotNullContext()).builder()
					.setTitle("确定删除\"" + identity.getName() + "\"身份?")
					.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							LoginV5Helper.deleteIdentity(identity.getUserId(), new ApiSubscriber<Object>() {
								@Override
								public void onNextDo(Object o) {
									alertSuccess("删除成功");
									EventBus.getDefault().post(new IdentityDelEvent(identity));
									// The identity is removed by object, but the removal is
									// reported by position, so position must still be that
									// object's index.
									mIdentities.remove(identity);
									mChangeIdentityAdapter.notifyItemRemoved(position);
									UIUtils.postDelayed(new Runnable() {
										@Override
										public void run() {
											mChangeIdentityAdapter.setAnimationTime(0);
											// Rebinds every row from the removed position to the
											// end. For example, deleting index 1 of 5 leaves 4
											// rows, so the range is (1, 3), and the shifted rows
											// pick up their new positions.
											mChangeIdentityAdapter.notifyItemRangeChanged(position, mIdentities.size() - position);
										}
									}, 800);
								}
							});
						}
					})
					.show();
		}
	}

	@Override
	public void showChangePwdConfig(List<TenantInfo> tenantInfos) {
		// Each tenant's settings are applied to every identity in that tenant, and then the whole
		// list is redrawn.
		for (TenantInfo tenantInfo : tenantInfos) {
			setModifyPwd(tenantInfo);
		}
		if (rvUser.getAdapter() != null) {
			rvUser.getAdapter().notifyDataSetChanged();
		}
	}

	private void setModifyPwd(TenantInfo tenantInfo) {
		if (mIdentities == null || mIdentities.size() <= 0) {
			return;
		}
		for (LoginV5Result loginV5Result : mIdentities) {
			// Tenants that match no identity are ignored. Several identities of the same tenant
			// all get the same description and URL.
			if (loginV5Result.getTenantId().equals(tenantInfo.id)) {
				loginV5Result.setModifyPassDescr(tenantInfo.modifyPassDescr);
				loginV5Result.setModifyPassUrl(tenantInfo.modifyPassUrl);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The cookie sync runs on the first resume after the add-identity screen. The flag is
		// cleared so that later resumes skip it.
		if (isNeedRestoreIdentity) {
			Logger.e("TGC_SESSION", "立即恢复身份");
			LoginV5Helper.syncSessionCookies();
			isNeedRestoreIdentity = false;
		}
	}
}
