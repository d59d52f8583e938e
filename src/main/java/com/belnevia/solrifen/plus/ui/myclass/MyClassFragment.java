/*
 * Lists the members of the class named by the "classId" argument, each row showing a display name
 * and a major, and opens a member's user page on tap. inject creates MyClassPresenter and
 * registers it as mBasePresenter. onViewCreated builds the list and asks the presenter for the
 * members. The result comes back through showClassUserList, which fills the adapter and updates
 * the header and the empty text.
 */
package com.belnevia.solrifen.plus.ui.myclass;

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

import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.MyClassPresenter;

/**
 * The members of the user's class (argument "classId").
 */
public class MyClassFragment extends MvpFragment implements MyClassContract.View {

    public static final String CLASS_ID = "classId";

    MyClassPresenter presenter;
    private TextView tvHeader;
    private TextView tvEmpty;
    private TwoLineListAdapter<UserComplete> adapter;

    @Override
    public void inject() {
        // The presenter is also stored in mBasePresenter so the base fragment can reach it.
        presenter = new MyClassPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String classId = getArguments() == null ? null : getArguments().getString(CLASS_ID);
        TitleBar titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        titleBar.setTitleName("我的班级");
        tvHeader = (TextView) view.findViewById(R.id.tv_header);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        tvEmpty.setText("暂无班级成员");
        ListView lvList = (ListView) view.findViewById(R.id.lv_list);
        adapter = new TwoLineListAdapter<UserComplete>(getActivity()) {
            @Override
            protected CharSequence getTitle(UserComplete item) {
                return item.getDisplayName();
            }

            @Override
            protected CharSequence getSubtitle(UserComplete item) {
                return item.getMajor();
            }
        };
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header or footer rows, so the position indexes the adapter
                // directly.
                UserComplete user = adapter.getItem(position);
                ActivityNavigator.openUserPage(getActivity(), user.getId(), user.getUserRole());
            }
        });
        // A missing or empty class id shows the empty text at once and sends no request.
        if (TextUtils.isEmpty(classId)) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            presenter.getClassUserList(classId);
        }
    }

    @Override
    public void showClassUserList(List<UserComplete> userCompletes) {
        // A result that arrives before the views exist is dropped.
        if (adapter == null) {
            return;
        }
        adapter.setList(userCompletes);
        tvHeader.setVisibility(View.VISIBLE);
        // The header counts what the adapter holds after setList; for example, 12 members show 12.
        // With 0 the empty text is shown as well.
        tvHeader.setText("班级成员 " + adapter.getCount() + " 人");
        tvEmpty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
