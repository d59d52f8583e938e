/*
 * Shows the members of one IM tribe in a grid, filters them by display name, and lets managers
 * pick members and expel them through a backend request. onCreate binds the views, then starts a
 * chain of loads. Cached members from the tribe service preload contact profiles. Members are then
 * fetched from the server, manager ids come from the app API, and the sorted result is posted to
 * the main looper into mList. mList is the one list shared by the adapter, search and the delete
 * flow, while mHandler both debounces searches and moves callback work onto the UI thread.
 */
package com.belnevia.solrifen.campus.im.tribe;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.module.basis.ui.view.widget.SBUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.base.MvpActivity;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.utils.SoftKeyboardHideUtil;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.widget.IconCenterEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.ApiManager;
import unnamed.ApiSubscriber;
import unnamed.BasePresenter;
import unnamed.DialogUtils;
import unnamed.ListUtils;

public class TribeMembersSimpleActivity extends MvpActivity {
    /**
     * Message code handled only by mHandler; afterTextChanged schedules it and handleMessage turns
     * it into a search() call.
     */
    public static final int START_SEARCH = 1010;

    private TitleBar titleBar;
    private GridView mGridView;
    private ProgressBar pbLoading;
    IconCenterEditText searchEdit;
    /**
     * Bound to the main looper, so search(), IM callback results and adapter refreshes posted here
     * all touch views on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case START_SEARCH:
                    search();
                    break;
            }
        }
    };
    private YWIMKit mIMKit;
    private long mTribeId;
    /**
     * The full member list after the role filter and manager-first sort; the adapter receives this
     * same instance in initData, so it is cleared and refilled in place, never replaced.
     */
    private List<YWTribeMember> mList;
    /**
     * Reused buffer for search results, cleared at the start of each filtering pass.
     */
    private List<YWTribeMember> mFilterList;
    private IYWTribeService mTribeService;
    private TribeMembersSimpleAdapter mAdapter;

    private RelativeLayout rlDel;
    private RecyclerView rvDel;
    private TextView tvDel;
    private TextView tvDelNum;
    private TribeMembersDelAdapter delAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SBUtils.setStatusBarMode(this);
        SBUtils.setStatusBarTransAndFullScreen(this);
        setContentView(R.layout.im_activity_tribe_members_simple);

        SoftKeyboardHideUtil.attach(this);

        initViews();

        initData();
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setRightActionShow(false);
        titleBar.setRightActionClickListener(new TitleBar.RightActionClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdapter != null) {
                    // A true result is treated as edit mode on: the delete strip is shown. Leaving
                    // edit mode clears the selection and redraws the strip, so a later edit
                    // session starts with no members picked.
                    boolean res = mAdapter.toggleEditMode();
                    if (res) {
                        titleBar.setRightActionName("完成");
                        rlDel.setVisibility(View.VISIBLE);
                    } else {
                        titleBar.setRightActionName("整理");
                        rlDel.setVisibility(View.GONE);
                        if (mAdapter != null) {
                            mAdapter.getDelList().clear();
                            refreshDelAdapter();
                        }
                    }
                }
            }
        });
        pbLoading = findViewById(R.id.pb_loading);
        mGridView = findViewById(R.id.rv_members);
        searchEdit = findViewById(R.id.searchEdit);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // debounce: search only after typing has paused
                mHandler.removeMessages(START_SEARCH);
                // Removing the pending message first restarts the timer on each edit, e.g. three
                // characters typed 500 ms apart give one search 1200 ms after the last one.
                mHandler.sendEmptyMessageDelayed(START_SEARCH, 1200);
            }
        });
        rlDel = findViewById(R.id.rl_del);
        rvDel = findViewById(R.id.rv_del);
        tvDel = findViewById(R.id.tv_del);
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected the tap does nothing, which also keeps the substring below
                // from running on an empty builder.
                if (mAdapter.getDelList().size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (YWTribeMember member : mAdapter.getDelList()) {
                        builder.append(member.getUserId()).append(",");
                    }
                    // Drops the trailing comma, e.g. ids a and b build "a,b," and are sent as
                    // "a,b".
                    final String userIds = builder.substring(0, builder.length() - 1);
                    // Copied now because the selection can still change while the dialog is open
                    // or the request is in flight.
                    final List<YWTribeMember> expelList = new ArrayList<>(mAdapter.getDelList());
                    DialogUtils.showConfirmDialog(TribeMembersSimpleActivity.this, "确定删除该成员？", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, String> map = new HashMap<>();
                            map.put("tribeId", String.valueOf(mTribeId));
                            map.put("userIds", userIds);
                            ApiManager.getInstance().requestWrapped(BasePresenter.userApi.tribeExpel(map), new ApiSubscriber<Object>() {
                                @Override
                                public void onNextDo(Object object) {
                                    alertSuccess("删除成功");
                                    // mList and the adapter are trimmed against the members whose
                                    // ids were sent in the request, not the selection as it is now.
                                    mList.removeAll(expelList);
                                    mAdapter.getDelList().clear();
                                    // The adapter's delete list is reset to exactly the expelled
                                    // members before deleteMemberSuccess is called, even if the
                                    // user changed the selection meanwhile.
                                    mAdapter.getDelList().addAll(expelList);
                                    mAdapter.deleteMemberSuccess();
                                }

                                @Override
                                public void onError(Throwable t) {
                                    super.onError(t);
                                    String errorMsg = getApiErrorMsg(t);
                                    // Turns a non-empty server message into a ":message" suffix
                                    // and an empty one into nothing, so the toast reads 删除失败
                                    // alone.
                                    errorMsg = TextUtils.isEmpty(errorMsg) ? "" : (":" + errorMsg);
                                    alertWarn("删除失败" + errorMsg);
                                }
                            });
                        }
                    }).show();

                }
            }
        });
        tvDelNum = findViewById(R.id.tv_del_num);
    }


    /**
     * Shows the progress bar, then filters 50 ms later on the main looper. An empty or
     * whitespace-only keyword restores the full mList. Otherwise it keeps members whose show name
     * contains the keyword as a case-sensitive substring. The title count always matches the rows
     * now shown.
     */
    public void search() {
        pbLoading.setVisibility(View.VISIBLE);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String keyword = searchEdit.getText().toString().trim();

                if (TextUtils.isEmpty(keyword)) {
                    mAdapter.notifyDataSetChanged(mList);

                    setTitle(mList.size());
                } else {
                    mFilterList.clear();
                    for (YWTribeMember contact : mList) {
                        if (contact.getTribeMemberShowName(false).contains(keyword)) {
                            mFilterList.add(contact);
                        }
                    }

                    mAdapter.notifyDataSetChanged(mFilterList);

                    setTitle(mFilterList.size());
                }

                pbLoading.setVisibility(View.GONE);
            }
        }, 50);
    }

    private void initData() {
        mList = new ArrayList<>();

        mFilterList = new ArrayList<>();

        mAdapter = new TribeMembersSimpleAdapter(this, mList);
        mGridView.setAdapter(mAdapter);

        rvDel.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        delAdapter = new TribeMembersDelAdapter(this, mAdapter.getDelList());
        rvDel.setAdapter(delAdapter);

        mIMKit = BaiChuanIMHelper.getIMKit();

        mTribeService = mIMKit.getTribeService();
        mTribeId = getIntent().getLongExtra("tribe_id", 0);

        getTribeMembers();
    }

    /**
     * Asks the contact service for profiles of at most the first 100 members, e.g. 250 members
     * send indexes 0 to 99; an empty list is passed as an empty request.
     */
    private void doPreloadContactProfiles(List<YWTribeMember> list) {
        int index = Math.min(list.size(), 100);
        ArrayList<IYWContact> contacts = new ArrayList<>();
        for (int i = 0; i < index; i++) {
            contacts.add(list.get(i));
        }

        if (mIMKit != null && mIMKit.getContactService() != null) {
            mIMKit.getContactService().getCrossContactProfileInfos(contacts);
        }
    }

    /**
     * The locally returned members are used only for profile preloading; the list shown comes from
     * getMembersFromServer, which runs only after this call succeeds. On error a toast is shown
     * unless the activity is finishing.
     */
    private void getTribeMembers() {
        pbLoading.setVisibility(View.VISIBLE);
        mTribeService.getMembers(new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                // The first callback argument is cast unchecked to a member list.
                doPreloadContactProfiles((List<YWTribeMember>) result[0]);

                getMembersFromServer();
            }

            @Override
            public void onError(int code, String info) {
                if (!isFinishing()) {
                    IMNotificationUtils.getInstance().showToast(TribeMembersSimpleActivity.this, "error, code = " + code + ", info = " + info);
                }
            }

            @Override
            public void onProgress(int i) {

            }
        }, mTribeId);
    }

    /**
     * Runs two requests in sequence: server members, then the ids of tribe managers from the app
     * API. onSuccessGetMembers runs only from the second request's onNextDo, so the screen updates
     * only when both succeed.
     */
    private void getMembersFromServer() {
        mTribeService.getMembersFromServer(new IWxCallback() {
            @Override
            public void onSuccess(final Object... result) {
                final List<YWTribeMember> list = (List<YWTribeMember>) result[0];

                ApiManager.getInstance().requestWrapped(BasePresenter.userApi.getTribeNoticeManager(String.valueOf(mTribeId)), new ApiSubscriber<List<String>>() {
                    @Override
                    public void onNextDo(List<String> strings) {
                        onSuccessGetMembers(list, strings);
                    }
                });
            }

            @Override
            public void onError(final int i, final String s) {
                // Posted through mHandler so the progress bar and toast are handled on the main
                // looper.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pbLoading.setVisibility(View.GONE);
                        if (!isFinishing()) {
                            IMNotificationUtils.getInstance().showToast(TribeMembersSimpleActivity.this, "error, code = " + i + ", info = " + s);
                        }
                    }
                });
            }

            @Override
            public void onProgress(int i) {

            }
        }, mTribeId);
    }

    /**
     * Ignores a null member list and an activity that is finishing. Otherwise it posts the rebuild
     * of mList to the main looper, so mList is only changed there.
     */
    private void onSuccessGetMembers(final List<YWTribeMember> list, final List<String> managers) {
        if (list != null) {
            if (isFinishing()) {
                return;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mList.clear();

                    for (YWTribeMember member : list) {
                        // Only members whose tribe role equals 4 are kept.
                        if (member.getTribeRole() == 4) {
                            mList.add(member);
                        }
                    }

                    // managers first
                    Collections.sort(mList, new Comparator<YWTribeMember>() {
                        @Override
                        public int compare(YWTribeMember o1, YWTribeMember o2) {
                            // Collections.sort is stable, so members keep their server order
                            // inside each group, e.g. [A, M, B] with manager M becomes [M, A, B].
                            boolean has1 = managers.contains(o1.getUserId());
                            boolean has2 = managers.contains(o2.getUserId());

                            if (has1 && !has2) {
                                return -1;
                            } else if (!has1 && has2) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    });

                    setTitle(mList.size());

                    // The edit action appears only when the logged-in user's id is in the manager
                    // list, so only managers can reach the delete strip.
                    if (managers.contains(SystemManager.getInstance().getUserId())) {
                        titleBar.setRightActionShow(true);
                    } else {
                        titleBar.setRightActionShow(false);
                    }

                    if (mAdapter != null) {
                        // The adapter is given the manager ids before refreshAdapter hands it the
                        // sorted list.
                        mAdapter.setManagers(managers);
                    }

                    refreshAdapter();
                }
            });

        }
    }

    /**
     * Splits mList into pages with ceiling division; batCount must be positive. For example 250
     * members and a batch of 100 give (250 + 99) / 100 = 3 pages: 0–99, 100–199 and 200–249. An
     * empty list gives zero pages and no request. Each page is sent as one request of comma-joined
     * ids. Each returned user is stored in BaiChuanIMHelper.mYwContactMap under its id, replacing
     * any earlier entry.
     */
    public void getUserBatchContacts(int batCount) {
        int pageNumber = (mList.size() + batCount - 1) / batCount;

        for (int i = 0; i < pageNumber; i++) {
            // subList is a view of mList, but its ids are copied into uids right away, so later
            // changes to mList do not affect the request already sent.
            List<YWTribeMember> list = mList.subList(i * batCount, Math.min(mList.size(), (i + 1) * batCount));
            List<String> uids = new ArrayList<>(list.size());
            for (YWTribeMember member : list) {
                uids.add(member.getUserId());
            }
            ApiManager.getInstance().requestWrapped(BasePresenter.userApi.getUserInfoList(ListUtils.join(uids, ",")), new ApiSubscriber<List<UserComplete>>() {
                @Override
                public void onNextDo(final List<UserComplete> userCompletes) {
                    for (final UserComplete userComplete : userCompletes) {
                        BaiChuanIMHelper.mYwContactMap.put(userComplete.getId(), new IYWContact() {
                            @Override
                            public String getUserId() {
                                return userComplete.getId();
                            }

                            @Override
                            public String getAppKey() {
                                return BaiChuanIMHelper.APP_KEY_BAICHUAN_IM;
                            }

                            @Override
                            public String getAvatarPath() {
                                // A user with no image gets a drawable resource id as a decimal
                                // string: the MEDIA role gets one default, every other role the
                                // other.
                                String path = userComplete.getImg();
                                if (TextUtils.isEmpty(path)) {
                                    if ("MEDIA".equals(userComplete.getUserRole())) {
                                        path = String.valueOf(R.drawable.default_meida);
                                    } else {
                                        path = String.valueOf(R.drawable.default_man);
                                    }
                                }

                                return path;
                            }

                            @Override
                            public String getShowName() {
                                // The name shown is the one UserComplete returns from
                                // getAliasThenName.
                                return userComplete.getAliasThenName();
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void setTitle(int size) {
        // Fixed Locale.CHINA keeps the number formatting stable, e.g. 12 members give 群成员(12).
        titleBar.setTitleName(String.format(Locale.CHINA, "群成员(%d)", size));
    }

    /**
     * Posted to the main looper. It hides the progress bar and starts the per-page profile
     * requests in batches of 100. Then it hands mList to the adapter.
     */
    private void refreshAdapter() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mAdapter != null) {
                    pbLoading.setVisibility(View.GONE);

                    getUserBatchContacts(100);

                    mAdapter.refreshData(mList);
                }
            }
        });
    }

    /**
     * Redraws the grid from the adapter's current data without changing mList.
     */
    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Resets the title to the full member count, then syncs the delete strip with the adapter's
     * delete list. An empty selection hides the badge and dims the button with alpha 0x90.
     * Otherwise the button is opaque and the badge shows the count, capped at "99+", e.g. 120
     * picks show "99+".
     */
    public void refreshDelAdapter() {
        setTitle(mList.size());

        if (delAdapter != null) {
            if (delAdapter.getItemCount() == 0) {
                tvDelNum.setVisibility(View.GONE);
                tvDel.setTextColor(0x90FF4D4D);
            } else {
                if (delAdapter.getItemCount() <= 99) {
                    tvDelNum.setVisibility(View.VISIBLE);
                    tvDel.setTextColor(0xFFFF4D4D);
                    tvDelNum.setText(String.valueOf(delAdapter.getItemCount()));
                } else {
                    tvDelNum.setVisibility(View.VISIBLE);
                    tvDel.setTextColor(0xFFFF4D4D);
                    tvDelNum.setText("99+");
                }
            }

            delAdapter.refreshData();

            // Scrolls to the newest pick; Math.max keeps the position at 0 when the selection is
            // empty instead of −1.
            rvDel.smoothScrollToPosition(Math.max(0, delAdapter.getItemCount() - 1));
        }
    }
}
