/*
 * Shows one level of the teachers' directory as a single list with sub-departments first and then
 * teachers. The department comes from the arguments; with no id, only the top-level departments
 * are requested, and with an id its teachers are requested too. The two answers arrive separately,
 * and each one replaces its own list before both are merged into the adapter. Tapping a department
 * opens another TeacherFragment for that department through ContactPickHelper, and tapping a
 * teacher hands the user to the helper.
 */
package com.belnevia.solrifen.plus.ui.contact.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.DepartVo;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;
import com.belnevia.solrifen.plus.ui.adapter.TwoLineRecyclerAdapter;
import com.belnevia.solrifen.plus.ui.contact.ContactPickHelper;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.TeacherPresenter;

/**
 * The teachers' directory, one department level at a time (arguments "deptId", "deptName"; none
 * for the top level): the sub-departments first, then the teachers of the department.
 */
public class TeacherFragment extends MvpFragment implements TeacherContract.View {

    /**
     * These keys are read from the arguments here and also put as extras on the intent for the
     * next level.
     */
    public static final String DEPT_ID = "deptId";
    public static final String DEPT_NAME = "deptName";

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_items)
    RecyclerView rvItems;

    TeacherPresenter presenter;
    private TwoLineRecyclerAdapter<Object> adapter;
    /**
     * Departments and teachers are held separately so that either answer can rebuild the merged
     * list without losing the other.
     */
    private List<DepartVo> departs = new ArrayList<>();
    private List<UserComplete> teachers = new ArrayList<>();

    @Override
    public void inject() {
        presenter = new TeacherPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_teacher;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments give an empty bundle, so deptId and deptName become null and the
        // screen acts as the top level.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String deptId = args.getString(DEPT_ID);
        String deptName = args.getString(DEPT_NAME);
        titleBar.setTitleName(TextUtils.isEmpty(deptName) ? "老师" : deptName);
        // Rows are either DepartVo or UserComplete; any other type would fail the cast in
        // getTitle.
        adapter = new TwoLineRecyclerAdapter<Object>() {
            @Override
            protected CharSequence getTitle(Object item) {
                return item instanceof DepartVo ? ((DepartVo) item).getName() : ((UserComplete) item).getDisplayName();
            }

            @Override
            protected CharSequence getSubtitle(Object item) {
                return item instanceof UserComplete ? ((UserComplete) item).getJob() : null;
            }
        };
        adapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                Object item = adapter.getItem(pos);
                if (item instanceof DepartVo) {
                    DepartVo depart = (DepartVo) item;
                    // A deeper level is the same fragment in ContainerActivity, with the
                    // department's id and name as extras.
                    Intent intent = ContainerActivity.getIntent(getActivity(), TeacherFragment.class)
                            .putExtra(DEPT_ID, depart.getId())
                            .putExtra(DEPT_NAME, depart.getName());
                    ContactPickHelper.open(TeacherFragment.this, intent);
                } else {
                    ContactPickHelper.onUserClick(TeacherFragment.this, (UserComplete) item);
                }
            }
        });
        rvItems.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvItems.setAdapter(adapter);

        // Departments are always requested, with a null parent at the top level, but teachers only
        // when a department is set.
        presenter.getDeportVo(deptId);
        if (!TextUtils.isEmpty(deptId)) {
            presenter.getTeacher(deptId, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ContactPickHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    private void refreshList() {
        List<Object> rows = new ArrayList<>();
        // Departments come before teachers, so 2 departments and 3 teachers give departments at
        // rows 0 and 1 and teachers at rows 2 to 4.
        rows.addAll(departs);
        rows.addAll(teachers);
        adapter.setList(rows);
    }

    @Override
    public void showDeportVo(List<DepartVo> deportVos) {
        // Answers that arrive before the adapter exists are dropped.
        if (adapter == null) {
            return;
        }
        // A null answer becomes an empty list, so the merge never adds a null.
        departs = deportVos == null ? new ArrayList<DepartVo>() : deportVos;
        refreshList();
    }

    @Override
    public void showTeacher(List<UserComplete> teacherVoList) {
        if (adapter == null) {
            return;
        }
        teachers = teacherVoList == null ? new ArrayList<UserComplete>() : teacherVoList;
        refreshList();
    }
}
