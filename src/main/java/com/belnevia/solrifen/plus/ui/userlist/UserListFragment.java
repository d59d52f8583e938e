/*
 * Shows a contact list of user profiles for a comma-separated id string from the arguments.
 * onViewCreated sets up a two-line list (display name over role info) and asks the presenter for
 * the whole string at once. showUserList then walks the ids in their given order, looks each one
 * up in the returned map and fills the adapter, so the display order follows the argument, not the
 * map. Tapping a row opens that user's page.
 */
package com.belnevia.solrifen.plus.ui.userlist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.adapter.TwoLineListAdapter;
import com.belnevia.solrifen.plus.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.UserListPresenter;

/**
 * The profiles of a comma-separated list of open ids (argument "openIds"), in that order.
 */
public class UserListFragment extends MvpFragment implements UserListContract.View {

    public static final String OPEN_IDS = "openIds";

    UserListPresenter presenter;
    /**
     * Read once from the arguments; may be null or empty, in which case no request is made.
     */
    private String openIds;
    private TextView tvEmpty;
    private TwoLineListAdapter<UserComplete> adapter;

    @Override
    public void inject() {
        presenter = new UserListPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        openIds = getArguments() == null ? null : getArguments().getString(OPEN_IDS);
        TitleBar titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        titleBar.setTitleName("联系人");
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        tvEmpty.setText("暂无联系人");
        ListView lvList = (ListView) view.findViewById(R.id.lv_list);
        adapter = new TwoLineListAdapter<UserComplete>(getActivity()) {
            @Override
            protected CharSequence getTitle(UserComplete item) {
                return item.getDisplayName();
            }

            @Override
            protected CharSequence getSubtitle(UserComplete item) {
                return item.getDisplayRoleInfo();
            }
        };
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserComplete user = adapter.getItem(position);
                ActivityNavigator.openUserPage(getActivity(), user.getId(), user.getUserRole());
            }
        });
        // With no ids there is nothing to request, so the empty notice shows right away.
        if (TextUtils.isEmpty(openIds)) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            presenter.getUserList(openIds);
        }
    }

    @Override
    public void showUserList(HashMap<String, UserComplete> userMap) {
        // Ignores a result that arrives before onViewCreated has built the adapter.
        if (adapter == null) {
            return;
        }
        List<UserComplete> list = new ArrayList<>();
        if (userMap != null) {
            // Ids are trimmed before lookup, so "a, b" finds keys "a" and "b"; ids missing from
            // the map are dropped, and a repeated id gives a repeated row.
            for (String openId : openIds.split(",")) {
                UserComplete user = userMap.get(openId.trim());
                if (user != null) {
                    list.add(user);
                }
            }
        }
        adapter.setList(list);
        // A null map, or one holding none of the ids, leaves the list empty and shows the notice.
        tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
