/*
 * Builds the contacts home screen as two lists: fixed entries followed by the circles from the
 * discover result, and a paged list of followed users. The first view creation asks the presenter
 * for discover data, statistics and the first followers page, and each answer comes back through a
 * show method that rebuilds or extends its own list. The isRefreshData flag carries whether the
 * last followers request was a first page from the request to its answer. Taps on entries and
 * search go through ContactPickHelper, and activity results are handed back to it, so picking mode
 * carries through every screen opened from here.
 */
package com.belnevia.solrifen.plus.ui.contact.contact;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.im.tribe.TribeActivity;
import com.belnevia.solrifen.campus.mvp.model.bean.Circle;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.Discover;
import com.belnevia.solrifen.plus.model.Statistic;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;
import com.belnevia.solrifen.plus.ui.adapter.TwoLineRecyclerAdapter;
import com.belnevia.solrifen.plus.ui.contact.ContactPickHelper;
import com.belnevia.solrifen.plus.ui.contact.ContactUserAdapter;
import com.belnevia.solrifen.plus.ui.contact.classmate.ClassmateFragment;
import com.belnevia.solrifen.plus.ui.contact.school.SchoolFragment;
import com.belnevia.solrifen.plus.ui.contact.search.SearchFragment;
import com.belnevia.solrifen.plus.ui.contact.teacher.TeacherFragment;
import com.belnevia.solrifen.plus.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.ContactPresenter;

/**
 * Contacts: entries for classmates, teachers, campus accounts and one's tribes, the circles of the campus, and
 * the users one follows (20 per page). With "share_data" it picks the user a shared item goes to.
 */
public class ContactFragment extends MvpFragment implements ContactContract.View {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.fl_search)
    FrameLayout flSearch;
    @BindView(R.id.rv_items)
    RecyclerView rvItems;
    @BindView(R.id.rv_follows)
    RecyclerView rvFollows;
    @BindView(R.id.tv_my_follower)
    TextView tvMyFollower;
    @BindView(R.id.twink_refresh)
    TwinklingRefreshLayout twinkRefresh;

    /**
     * Created in inject and also stored as mBasePresenter, so the base class and this fragment
     * share one presenter.
     */
    ContactPresenter presenter;
    private TwoLineRecyclerAdapter<Object> itemsAdapter;
    private ContactUserAdapter followsAdapter;
    /**
     * Set just before each followers request and read when that page arrives, so showFollowers
     * knows whether to replace the list or add to it.
     */
    private boolean isRefreshData;

    @Override
    public void inject() {
        presenter = new ContactPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ContactPickHelper decides picking mode from this fragment, and the title changes with
        // it.
        titleBar.setTitleName(ContactPickHelper.isPicking(this) ? "选择联系人" : "联系人");

        // Rows are plain strings for the four fixed entries and Circle objects for the circles
        // that showDiscover appends, so the title falls back to toString for anything that is not
        // a Circle.
        itemsAdapter = new TwoLineRecyclerAdapter<Object>() {
            @Override
            protected CharSequence getTitle(Object item) {
                return item instanceof Circle ? ((Circle) item).getName() : item.toString();
            }

            @Override
            protected CharSequence getSubtitle(Object item) {
                return null;
            }
        };
        // The order of these four entries is what the click handler matches by position: 0
        // classmates, 1 teachers, 2 campus accounts, 3 tribes.
        List<Object> entries = new ArrayList<>();
        entries.add("同学");
        entries.add("老师");
        entries.add("校园号");
        entries.add("群组");
        itemsAdapter.setList(entries);
        itemsAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                Object item = itemsAdapter.getItem(pos);
                // Circles are checked first because they sit after index 3, so the position tests
                // below only ever meet the fixed entries.
                if (item instanceof Circle) {
                    ActivityNavigator.openCircleHome(getActivity(), (Circle) item);
                } else if (pos == 0) {
                    ContactPickHelper.open(ContactFragment.this, ClassmateFragment.class);
                } else if (pos == 1) {
                    ContactPickHelper.open(ContactFragment.this, TeacherFragment.class);
                } else if (pos == 2) {
                    ContactPickHelper.open(ContactFragment.this, SchoolFragment.class);
                } else {
                    // Only index 3 reaches this branch with a string, so it opens the tribe screen
                    // as an Intent rather than a fragment class.
                    ContactPickHelper.open(ContactFragment.this, new Intent(getActivity(), TribeActivity.class));
                }
            }
        });
        rvItems.setNestedScrollingEnabled(false);
        rvItems.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvItems.setAdapter(itemsAdapter);

        followsAdapter = new ContactUserAdapter(this) {
            @Override
            protected CharSequence getSubtitle(UserComplete item) {
                return item.getDisplayRoleInfo();
            }
        };
        rvFollows.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvFollows.setAdapter(followsAdapter);

        // A first page asks for offset 0; a later page uses the number of rows already shown, so
        // with 20 followers listed the next request is getFollowers(20).
        followsAdapter.bindRefresh(twinkRefresh, new ContactUserAdapter.PageLoader() {
            @Override
            public void load(boolean firstPage) {
                isRefreshData = firstPage;
                presenter.getFollowers(firstPage ? 0 : followsAdapter.getItemCount());
            }
        });

        presenter.getDiscover();
        presenter.getStatistic();
        // The first load sets the flag by hand, as the page loader would for a first page.
        isRefreshData = true;
        presenter.getFollowers(0);
    }

    /**
     * Opens search through ContactPickHelper in the same way as the fixed entries.
     */
    public void jumpSearch() {
        ContactPickHelper.open(this, SearchFragment.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to the pick helper so a contact picked further down can come back to
        // this screen.
        ContactPickHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void showDiscover(Discover discover) {
        // Returns early if the view is not built yet or the result has no circle list, which
        // leaves the fixed entries as they are.
        if (itemsAdapter == null || discover == null || discover.getCircles() == null) {
            return;
        }
        // Keeps only the first four rows, which are the fixed entries, so circles from an earlier
        // result are replaced rather than added twice; the copy is taken because subList is only a
        // view of the adapter's current list. This needs at least four rows, which onViewCreated
        // guarantees.
        List<Object> entries = new ArrayList<>(itemsAdapter.getList().subList(0, 4));
        entries.addAll(discover.getCircles());
        itemsAdapter.setList(entries);
    }

    @Override
    public void showFollowers(List<UserComplete> followers) {
        // Drops the page if the refresh layout is no longer bound, since showPage needs it.
        if (twinkRefresh == null) {
            return;
        }
        followsAdapter.showPage(twinkRefresh, isRefreshData, followers);
    }

    @Override
    public void showStatistic(Statistic statistic) {
        if (tvMyFollower != null && statistic != null) {
            // Shows the followed count in the section label, for example "我的关注 (12)" when getFocus
            // returns 12.
            tvMyFollower.setText("我的关注 (" + statistic.getFocus() + ")");
        }
    }
}
