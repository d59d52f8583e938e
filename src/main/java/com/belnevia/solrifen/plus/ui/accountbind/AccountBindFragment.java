/*
 * Shows one row for each supported platform, with its bound state, and turns a tap into a bind or
 * an unbind. Each Row object is held both in the rows array and in the adapter's list. Presenter
 * callbacks change row.bound, then the adapter is refreshed. Binding first runs the platform's own
 * authorization through ShareSDK. The user id and token from that run go to the presenter on the
 * UI thread.
 */
package com.belnevia.solrifen.plus.ui.accountbind;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.BindAccount;
import com.belnevia.solrifen.plus.model.ThirdAccount;
import com.belnevia.solrifen.plus.ui.adapter.TwoLineListAdapter;
import com.belnevia.solrifen.plus.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import unnamed.AccountBindPresenter;
import unnamed.AppEnvironment;

/**
 * QQ and WeChat binding of the account. A tap on an unbound type authorizes with that platform and
 * binds its user id and token; a tap on a bound type unbinds it. Bind types: "1" QQ, "2" WeChat.
 */
public class AccountBindFragment extends MvpFragment implements AccountBindContract.View {

    /**
     * setBound compares these strings exactly with each ThirdAccount's bind type and with the type
     * passed to the bind and unbind callbacks, so an account with any other type changes no row.
     */
    public static final String BIND_QQ = "1";
    public static final String BIND_WECHAT = "2";

    AccountBindPresenter presenter;
    /**
     * This array is where the bound state lives. The adapter list below holds these same Row
     * objects, so a change to row.bound shows as soon as notifyDataSetChanged runs.
     */
    private Row[] rows = new Row[]{new Row(BIND_QQ, "QQ"), new Row(BIND_WECHAT, "微信")};
    private TwoLineListAdapter<Row> adapter;

    @Override
    public void inject() {
        // The same object is stored in both fields: presenter for this screen's calls,
        // mBasePresenter for the base fragment.
        presenter = new AccountBindPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_account_bind;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleBar titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        titleBar.setTitleName("账号绑定");
        ListView lvList = (ListView) view.findViewById(R.id.lv_list);
        adapter = new TwoLineListAdapter<Row>(getActivity()) {
            @Override
            protected CharSequence getTitle(Row item) {
                return item.name;
            }

            @Override
            protected CharSequence getSubtitle(Row item) {
                return item.bound ? "已绑定，点击解绑" : "未绑定，点击绑定";
            }
        };
        // Only the references are copied into a new list, so the adapter and the rows array share
        // the same Row instances.
        List<Row> list = new ArrayList<>();
        for (Row row : rows) {
            list.add(row);
        }
        adapter.setList(list);
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Row row = adapter.getItem(position);
                // The current bound flag picks the action. A bound row is unbound at once; an
                // unbound row must first pass platform authorization.
                if (row.bound) {
                    presenter.accountUnBind(row.bindType);
                } else {
                    authorizeAndBind(row.bindType);
                }
            }
        });
        // The first load is requested only after the adapter exists, so showAccount's null-adapter
        // guard lets the result through.
        presenter.thirdAccountList();
    }

    private void authorizeAndBind(final String bindType) {
        Platform platform;
        if (BIND_QQ.equals(bindType)) {
            // QQ is checked through AppEnvironment before its platform is fetched. WeChat is
            // checked after, through the platform's own client check. Either way, when the app is
            // missing the user sees a warning and nothing is authorized.
            if (!AppEnvironment.isQqInstalled()) {
                alertWarn("请先安装QQ再进行绑定");
                return;
            }
            platform = ShareSDK.getPlatform(QQ.NAME);
        } else {
            platform = ShareSDK.getPlatform(Wechat.NAME);
            if (!platform.isClientValid()) {
                alertWarn("请先安装微信再进行绑定");
                return;
            }
        }
        // A fresh authorization, so the id and token bound come from this attempt.
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
                // The authorization result may arrive after the fragment has left its activity; in
                // that case it is dropped. Otherwise the bind call is posted to the UI thread.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        presenter.accountBind(platform.getDb().getUserId(), platform.getDb().getToken(), bindType);
                    }
                });
            }

            // An error or a cancel leaves the row as it was, with no message to the user.
            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        // Starts the platform login with no specific user; its outcome comes back to the listener
        // set just above.
        platform.showUser(null);
    }

    /**
     * Updates every row whose type matches, so an unknown type changes nothing. Each call also
     * refreshes the adapter.
     */
    private void setBound(String bindType, boolean bound) {
        for (Row row : rows) {
            if (row.bindType.equals(bindType)) {
                row.bound = bound;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * All rows are cleared first, so an account missing from the new list shows as unbound, and a
     * null list unbinds every row. The guard drops results that arrive before the view is built.
     */
    @Override
    public void showAccount(List<ThirdAccount> thirdAccounts) {
        if (adapter == null) {
            return;
        }
        for (Row row : rows) {
            row.bound = false;
        }
        if (thirdAccounts != null) {
            for (ThirdAccount account : thirdAccounts) {
                setBound(account.getBindType(), true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The BindAccount details are not used here; only the type marks its row as bound.
     */
    @Override
    public void bindSuccess(String bindType, BindAccount bindAccount) {
        if (adapter != null) {
            setBound(bindType, true);
        }
    }

    @Override
    public void unBindSuccess(String bindType) {
        if (adapter != null) {
            setBound(bindType, false);
        }
    }

    /**
     * One list row: a fixed bind type and display name, plus a mutable bound flag that only the
     * setters in this fragment change.
     */
    static class Row {
        final String bindType;
        final String name;
        boolean bound;

        Row(String bindType, String name) {
            this.bindType = bindType;
            this.name = name;
        }
    }
}
