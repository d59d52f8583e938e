/*
 * Classmate list screen. The current grade, academy, major, sex and keyword are kept in fields,
 * and every change to them calls load. load asks the presenter for a page and notes whether it is
 * the first. The presenter answers through showClassmates and initAcademy. showClassmates hands
 * the page to ContactUserAdapter, which replaces or extends the list and decides whether more can
 * load. initAcademy fills the academy picker. Taps on a user go through ContactPickHelper, and
 * onActivityResult passes results on, so a pick made on a deeper screen closes this one too.
 */
package com.belnevia.solrifen.plus.ui.contact.classmate;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.Academy;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.contact.ContactPickHelper;
import com.belnevia.solrifen.plus.ui.contact.ContactUserAdapter;
import com.belnevia.solrifen.plus.widget.TitleBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.ClassmatePresenter;

/**
 * Classmates, filtered by grade, academy and sex, or searched by name or number; 20 per page.
 * With "Only_My_Major" the list keeps to the user's own academy and major, and that filter is
 * hidden.
 */
public class ClassmateFragment extends MvpFragment implements ClassmateContract.View {

    public static final String ONLY_MY_MAJOR = "Only_My_Major";

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.fl_search)
    FrameLayout flSearch;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.tv_academy_major)
    TextView tvAcademyMajor;
    @BindView(R.id.divider_academy_major)
    View dividerAcademyMjaor;
    @BindView(R.id.fl_academy_major)
    FrameLayout flAcademyMajor;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.rv_user)
    RecyclerView rvUser;
    @BindView(R.id.twink_refresh)
    TwinklingRefreshLayout twinkRefresh;

    /**
     * Created in inject. onViewCreated calls it at once, both for academies and for the first
     * page, so inject must have run by then.
     */
    ClassmatePresenter presenter;
    private ContactUserAdapter adapter;
    /**
     * Empty until initAcademy arrives. Before that, the academy picker offers only the no-limit
     * entry.
     */
    private List<Academy> academies = new ArrayList<>();
    /**
     * Current filters, each null when unrestricted. grade is a year as text, sex is "MALE" or
     * "FEMALE", and academy is an academy id.
     */
    private String grade;
    private String academy;
    private String major;
    private String sex;
    private String keyword;
    /**
     * Set by each load and read when showClassmates arrives, to choose between replacing the list
     * and appending to it.
     */
    private boolean isRefreshData;

    @Override
    public void inject() {
        presenter = new ClassmatePresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_classmate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // In only-my-major mode, academy and major come from the logged-in user and stay fixed,
        // because the academy picker is hidden. Without a logged-in user, both stay null.
        boolean onlyMyMajor = getArguments() != null && getArguments().getBoolean(ONLY_MY_MAJOR, false);
        titleBar.setTitleName(onlyMyMajor ? "同专业同学" : "同学");
        if (onlyMyMajor) {
            LoginUserInfo userInfo = SystemManager.getInstance().getLoginUserInfo();
            if (userInfo != null) {
                academy = userInfo.academyId;
                major = userInfo.majorId;
            }
            dividerAcademyMjaor.setVisibility(View.GONE);
            flAcademyMajor.setVisibility(View.GONE);
        } else {
            // Academies are fetched only when the picker can be shown.
            presenter.getAcademy();
        }

        adapter = new ContactUserAdapter(this) {
            @Override
            protected CharSequence getSubtitle(UserComplete item) {
                // Second line: grade "2021" and major "Physics" give "2021 Physics". A null major
                // gives just the grade.
                String info = item.getGrade() == null ? "" : item.getGrade();
                return item.getMajor() == null ? info : info + " " + item.getMajor();
            }
        };
        rvUser.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvUser.setAdapter(adapter);

        // Pull-down and pull-up both go through load, so a page loaded by either uses the same
        // current filters.
        adapter.bindRefresh(twinkRefresh, new ContactUserAdapter.PageLoader() {
            @Override
            public void load(boolean firstPage) {
                ClassmateFragment.this.load(firstPage);
            }
        });

        tvGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseGrade();
            }
        });
        tvAcademyMajor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseAcademy();
            }
        });
        tvSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseSex();
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The search runs only on the keyboard's search action. The trimmed text
                    // becomes the keyword, and the list starts again from the first page.
                    keyword = etSearch.getText().toString().trim();
                    hideKeyboard();
                    load(true);
                    return true;
                }
                return false;
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
                rlSearch.setVisibility(View.GONE);
                flSearch.setVisibility(View.VISIBLE);
                hideKeyboard();
                // Reloads only if a keyword was in force, so closing an unused search sends no
                // request.
                if (!TextUtils.isEmpty(keyword)) {
                    keyword = null;
                    load(true);
                }
            }
        });
        // The first page uses the initial filters, which in only-my-major mode already include the
        // user's academy and major.
        load(true);
    }

    private void load(boolean refresh) {
        isRefreshData = refresh;
        // The offset for a next page is the number of rows shown: with 40 rows, the next request
        // starts at 40. A refresh starts at 0 and replaces the list.
        presenter.getClassmates(grade, academy, major, sex, keyword, refresh ? 0 : adapter.getItemCount());
    }

    public void jumpSearch() {
        flSearch.setVisibility(View.GONE);
        rlSearch.setVisibility(View.VISIBLE);
        showKeyboard(etSearch);
    }

    private void chooseGrade() {
        final List<String> items = new ArrayList<>();
        items.add("不限");
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Offers no-limit and then the six most recent years, counting the current one: in year Y
        // the choices are Y down to Y-5.
        for (int i = 0; i < 6; i++) {
            items.add(String.valueOf(year - i));
        }
        new AlertDialog.Builder(getActivity())
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is no-limit, so grade goes back to null and the label back to
                        // its placeholder. Any pick reloads from the first page.
                        grade = which == 0 ? null : items.get(which);
                        tvGrade.setText(which == 0 ? "年级" : items.get(which));
                        load(true);
                    }
                })
                .show();
    }

    private void chooseAcademy() {
        // Has one more slot than there are academies, with no-limit at index 0. So a picked index
        // `which` maps to academies.get(which - 1).
        final String[] names = new String[academies.size() + 1];
        names[0] = "不限";
        for (int i = 0; i < academies.size(); i++) {
            names[i + 1] = academies.get(i).getName();
        }
        new AlertDialog.Builder(getActivity())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only academy changes here. major is set only in only-my-major mode, so
                        // outside it major stays null.
                        academy = which == 0 ? null : academies.get(which - 1).getId();
                        tvAcademyMajor.setText(which == 0 ? "学院" : names[which]);
                        load(true);
                    }
                })
                .show();
    }

    private void chooseSex() {
        final String[] names = new String[]{"不限", "男", "女"};
        // values runs parallel to names: index 0 maps to null, meaning no filter, and 1 and 2 map
        // to the values the presenter receives.
        final String[] values = new String[]{null, "MALE", "FEMALE"};
        new AlertDialog.Builder(getActivity())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sex = values[which];
                        tvSex.setText(which == 0 ? "性别" : names[which]);
                        load(true);
                    }
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes on the result of a contact screen that was opened for a pick, so this screen
        // closes with the same result.
        ContactPickHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void showClassmates(List<UserComplete> userCompleteList) {
        // A null twinkRefresh means the views are not bound, so the page is dropped instead of
        // shown.
        if (twinkRefresh == null) {
            return;
        }
        adapter.showPage(twinkRefresh, isRefreshData, userCompleteList);
    }

    @Override
    public void initAcademy(List<Academy> academies) {
        // Null becomes an empty list, so the picker then offers only the no-limit entry.
        this.academies = academies == null ? new ArrayList<Academy>() : academies;
    }
}
