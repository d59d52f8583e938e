/*
 * Runs one keyword through three searches and shows each kind of result in its own group with a
 * count label. The editor's search action trims the text and, if it is not empty, starts all three
 * presenter requests with offset 0. The answers arrive separately, and each one fills its adapter
 * and shows or hides its group on its own. The close button clears the keyword and brings back the
 * option panel with all groups hidden. Paging is turned off, and activity results are forwarded to
 * ContactPickHelper.
 */
package com.belnevia.solrifen.plus.ui.contact.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.Discover;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.adapter.TwoLineRecyclerAdapter;
import com.belnevia.solrifen.plus.ui.contact.ContactPickHelper;
import com.belnevia.solrifen.plus.ui.contact.ContactUserAdapter;
import com.belnevia.solrifen.plus.widget.TitleBar;

import java.util.List;

import unnamed.SearchPresenter;

/**
 * Searches classmates (by name or number), teachers (by name or phone) and campus accounts (by
 * name) at once, and shows each group that has results.
 */
public class SearchFragment extends MvpFragment implements SearchContract.View {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.ll_search_option)
    LinearLayout llSearchOption;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_search_student)
    TextView tvSearchStudent;
    @BindView(R.id.tv_search_teacher)
    TextView tvSearchTeacher;
    @BindView(R.id.tv_search_media)
    TextView tvSearchMedia;
    @BindView(R.id.rl_search_student)
    RelativeLayout rlSearchStudent;
    @BindView(R.id.rl_search_teacher)
    RelativeLayout rlSearchTeacher;
    @BindView(R.id.rl_search_media)
    RelativeLayout rlSearchMedia;
    @BindView(R.id.rv_student)
    RecyclerView rvStudent;
    @BindView(R.id.rv_teacher)
    RecyclerView rvTeacher;
    @BindView(R.id.rv_media)
    RecyclerView rvMedia;
    @BindView(R.id.twink_refresh)
    TwinklingRefreshLayout twinkRefresh;

    SearchPresenter presenter;
    private TwoLineRecyclerAdapter<UserComplete> studentAdapter;
    private TwoLineRecyclerAdapter<UserComplete> teacherAdapter;
    private TwoLineRecyclerAdapter<UserComplete> mediaAdapter;

    @Override
    public void inject() {
        presenter = new SearchPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar.setTitleName("搜索");
        // Pull-to-refresh and load-more are both off because each search fetches only the first
        // results and has no next page.
        twinkRefresh.setEnableRefresh(false);
        twinkRefresh.setEnableLoadmore(false);
        // Each group gets its own adapter, and showGroup later updates it without affecting the
        // other two groups.
        studentAdapter = bindList(rvStudent);
        teacherAdapter = bindList(rvTeacher);
        mediaAdapter = bindList(rvMedia);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; returning true consumes it,
                // and other actions fall through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(etSearch.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        // Hides the groups but leaves their adapters holding the last results until the next
        // search replaces them.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
                llSearchOption.setVisibility(View.VISIBLE);
                rlSearchStudent.setVisibility(View.GONE);
                rlSearchTeacher.setVisibility(View.GONE);
                rlSearchMedia.setVisibility(View.GONE);
            }
        });
        showKeyboard(etSearch);
    }

    private TwoLineRecyclerAdapter<UserComplete> bindList(RecyclerView recyclerView) {
        // A ContactUserAdapter whose subtitle is the role text, returned as its
        // TwoLineRecyclerAdapter base type so showGroup can treat all three groups alike.
        final TwoLineRecyclerAdapter<UserComplete> adapter = new ContactUserAdapter(this) {
            @Override
            protected CharSequence getSubtitle(UserComplete item) {
                return item.getDisplayRoleInfo();
            }
        };
        // Nested scrolling is turned off on each group's list.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    private void search(String keyword) {
        // An empty or whitespace-only keyword does nothing, because the caller has already trimmed
        // it.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        hideKeyboard();
        // The option panel hides at once, while the groups stay as they are until their answers
        // arrive.
        llSearchOption.setVisibility(View.GONE);
        presenter.getClassmates(keyword, 0);
        presenter.getTeacher(keyword, 0);
        presenter.getMedia(keyword, 0);
    }

    private void showGroup(RelativeLayout group, TextView label, String name,
                           TwoLineRecyclerAdapter<UserComplete> adapter, List<UserComplete> users) {
        // Returns if the views are no longer bound, which can happen when an answer arrives after
        // they are gone.
        if (group == null) {
            return;
        }
        adapter.setList(users);
        // A group with no results stays hidden; with 3 teachers the group shows and its label
        // reads "老师 (3)".
        group.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
        label.setText(name + " (" + adapter.getItemCount() + ")");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ContactPickHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void showDiscover(Discover discover) {
        // The search page lists people only; the circles of the campus are on the contacts page.
    }

    @Override
    public void showClassmates(List<UserComplete> classmates) {
        showGroup(rlSearchStudent, tvSearchStudent, "同学", studentAdapter, classmates);
    }

    @Override
    public void showTeacher(List<UserComplete> teachers) {
        showGroup(rlSearchTeacher, tvSearchTeacher, "老师", teacherAdapter, teachers);
    }

    @Override
    public void showMedia(List<UserComplete> medias) {
        showGroup(rlSearchMedia, tvSearchMedia, "校园号", mediaAdapter, medias);
    }
}
