/*
 * Shows a user's term timetable either as a week grid of course cells or as a pager of
 * WeekFragment pages, one per entry of CourseUtils.getWeekNumbers. The stored "course_mode"
 * preference picks the view: 0 for the grid, anything else for the pager, and an animated swap
 * moves between them. The term comes from CourseDao at creation. When none is stored, sync fetches
 * it over two chained requests, and their onSuccess handler saves the term and its courses
 * locally. onStart redraws only when the held UserTerm differs from the one last shown, and
 * reloadCourses rebuilds the title hint, pager and grid together. The activity also acts as
 * CourseController for its pages, keeping the selected day and announcing changes over EventBus.
 */
package com.belnevia.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import com.belnevia.course.views.CourseCoverView;
import com.belnevia.course.views.CourseCoverView_;
import com.belnevia.course.views.CourseViewDailyHeader;
import com.belnevia.course.views.CourseViewHeader;
import com.belnevia.course.views.CourseViewHeader_;
import com.belnevia.course.views.CourseWeekCellView;
import com.belnevia.course.views.CourseWeekCellView_;
import com.belnevia.scc.api.open.curriculum.TCourse;
import com.belnevia.scc.api.open.curriculum.TCoursePage;
import com.belnevia.scc.api.open.curriculum.TTerm;
import com.belnevia.sdk.ui.view.advance.lancher.CellLayout;
import com.belnevia.sdk.ui.view.advance.lancher.ColumnView;
import com.belnevia.widget.activity.TrackFragmentActivity;
import com.belnevia.widget.views.DynamicEmptyView;
import com.belnevia.widget.views.ShortcutView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AccountManager;
import unnamed.Analytics;
import unnamed.AnimationUtil;
import unnamed.CourseController;
import unnamed.CourseDao;
import unnamed.CourseEntity;
import unnamed.CourseModeEvent;
import unnamed.CourseRefreshEvent;
import unnamed.CourseUtils;
import unnamed.CoverFlowAdapter;
import unnamed.ErrorHandler;
import unnamed.FragmentBase;
import unnamed.FragmentPagerAdapterBase;
import unnamed.JsonParser;
import unnamed.Prefs;
import unnamed.R;
import unnamed.RequestClient;
import unnamed.ResponseListener;
import unnamed.SkinListener;
import unnamed.SkinManager;
import unnamed.Theme;
import unnamed.ThemeManager;
import unnamed.TimePickerDialog;
import unnamed.UserTerm;
import unnamed.WeekFragment;
import unnamed.WheelAdapter;
import unnamed.WheelFactory;

/**
 * Acts as ResponseListener for its own network calls, so every request below comes back into
 * onSuccess or onFailure, told apart by the exact request URL string.
 */
public class CourseActivity extends TrackFragmentActivity implements CourseController,
        View.OnClickListener, ResponseListener, SkinListener {

    /**
     * Term being shown. It stays null until it is loaded from CourseDao, built by the sync
     * requests, restored from saved state or returned by the settings screen.
     */
    private UserTerm userTerm = null;
    /**
     * Term last rendered by onStart. Comparing userTerm with it through equals lets onStart skip a
     * full reload when nothing changed.
     */
    private UserTerm lastUserTerm = null;
    private RequestClient requestClient = null;
    private Theme currentTheme;
    /**
     * Pointer position at ACTION_DOWN on the cover flow, kept so ACTION_UP can measure how far the
     * finger moved.
     */
    private float touchDownX;
    private float touchDownY;

    private ViewGroup titleBarLayout;
    private TextView titleView;
    private Button topLeftButton;
    private Button topRightButton;
    private TextView titleHintView;
    private LinearLayout titleMiddleLayout;
    private CourseViewHeader courseHeader;

    private ViewPager dailyPager;
    private CourseViewDailyHeader dailyHeader;

    private ViewGroup weekView;
    // 天周switch视图
    private ViewGroup containerView;
    private ViewGroup dailyView;

    private ColumnView columnView;
    private CellLayout cellLayout;
    private View weekCellAddView;
    private FancyCoverFlow coverFlow;
    private DynamicEmptyView dynamicEmptyView;
    private WeekPagerAdapter weekAdapter;
    /**
     * Main-thread handler that runs the delayed mode-swap animations.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * current course mode.
     */
    private int courseMode;
    /**
     * Index of the daily pager page. It is updated on page selection, saved with the instance
     * state and applied to each new adapter by setupDailyPager.
     */
    private int dailyPosition = 0;
    private View newUpdateView;

    // 添加Shortcut
    private ShortcutView shortcutView;
    private List<ShortcutView.ShortcutItem> shortcutItems;
    /**
     * Day announced to pages through CourseModeEvent. It starts at 0 and is reset to 0 on every
     * page change.
     */
    private int selectedDay;
    /**
     * Teachers get no search shortcut, no add-cell placeholder and no selected-day events.
     */
    private boolean isTeacher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_course_main);

        findView();

        setupListeners();

        setupShortcuts();

        init();

        // Registration follows init, so a CourseRefreshEvent only reaches reloadCourses after the
        // views and userTerm are set up. onDestroy unregisters.
        EventBus.getDefault().register(this);
        Analytics.onEvent(this, "course_enter");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Loads the stored term for the signed-in user and picks the display mode from preferences or
     * the launch URI. It starts a network sync only when no term is stored.
     */
    private void init() {
        requestClient = RequestClient.getInstance(getApplicationContext());

        userTerm = CourseDao.loadUserTerm(this, AccountManager.getInstance(this).getUser().getId());

        // restore model
        courseMode = Prefs.getInt(this, "course_mode");

        Uri uri = getIntent().getData();
        // 判断uri是否指定week模式
        if (uri != null && uri.getPathSegments().size() > 1) {
            if ("week".equals(uri.getPathSegments().get(1))) {
                if (courseMode != 0) {
                    Prefs.putInt(this, "course_mode", 0);
                    courseMode = 0;
                }
            }
        }

        // Reads the mode from preferences and raises the matching view without animation.
        bringModeViewsToFront();

        SkinManager.getInstance(getApplicationContext()).addListener(this);

        // With a stored term, content appears in onStart. Without one, the loading view stays
        // until the requests handled in onSuccess finish.
        if (userTerm == null) {
            sync();
        }
    }

    /**
     * Starts the first of two chained requests. The response arrives in onSuccess under the same
     * URL string.
     */
    private void sync() {
        dynamicEmptyView.showLoading();
        requestClient.request("/oCurriculumService?_m=getUserTerm", this);
    }

    /**
     * Builds the top-right shortcut menu in this order: mode toggle, search (students only) and
     * settings.
     */
    private void setupShortcuts() {
        isTeacher = CourseUtils.isTeacher(getApplicationContext());

        // Placeholder put into an empty grid cell when a student taps it. It is inflated once and
        // moved between cells.
        weekCellAddView = LayoutInflater.from(this).inflate(R.layout.view_course_week_cell_add,
                null);

        shortcutItems = new ArrayList<>();
        ShortcutView.ShortcutItem modeShortcut = new ShortcutView.ShortcutItem(//
                R.id.shortcut_mode, R.drawable.ic_bt_model,
                getString(R.string.course_main_mode));
        ShortcutView.ShortcutItem searchShortcut = new ShortcutView.ShortcutItem(//
                R.id.shortcut_search, R.drawable.course_ic_bt_add_btn,
                getString(R.string.course_main_search));
        ShortcutView.ShortcutItem settingsShortcut = new ShortcutView.ShortcutItem(//
                R.id.shortcut_settings, R.drawable.ic_bt_install_btn,
                getString(R.string.course_main_settings));

        shortcutItems.add(modeShortcut);
        if (!isTeacher) {
            shortcutItems.add(searchShortcut);
        }
        shortcutItems.add(settingsShortcut);

        shortcutView.bindItems(topRightButton, shortcutItems);
        shortcutView.setOnItemClickListener(new ShortcutView.OnItemClickListener() {
            @Override
            public void onItemClick(int id) {
                // The toggle only writes the flipped preference. switchModeDelayed then sees the
                // field differ from the preference and runs the swap: a field of 0 writes 1 and
                // animates from grid to pager.
                if (R.id.shortcut_mode == id) {
                    Prefs.putInt(CourseActivity.this, "course_mode",
                            courseMode == 0 ? 1 : 0);
                    switchModeDelayed(50L);
                } else if (R.id.shortcut_search == id) {
                    CourseSearchActivity_.intent(CourseActivity.this)
                            .userTerm(userTerm).start();
                } else if (R.id.shortcut_settings == id) {
                    // Started for a result so that onActivityResult can take back the edited term.
                    CourseSettingsActivity_.intent(CourseActivity.this)
                            .userTerm(userTerm).startForResult(0);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        applyThemeBackground();

        // A term that was newly loaded, synced or returned from settings triggers one full
        // refresh. Coming back from an unrelated screen leaves the views as they are.
        if (userTerm != null && !userTerm.equals(lastUserTerm)) {
            dynamicEmptyView.showContent();

            lastUserTerm = userTerm;
            updateNewFlag();
            // initCurrentWeek must run before reloadCourses, because the title hint reads the
            // selected week it sets and the whole term goes to the DAO and the pager.
            initCurrentWeek();
            reloadCourses();
            // Asks the server whether the term changed since its updateAt. The answer sets the
            // update badge.
            checkNewUpdate();
        }
    }

    /**
     * Called by EventBus for each posted CourseRefreshEvent; rebuilds everything from the DAO.
     */
    public void onEvent(CourseRefreshEvent eventCourse) {
        reloadCourses();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up a mode preference that was changed while the activity was not in front.
        switchModeDelayed(400l);
    }

    /**
     * Compares the stored preference with the mode on screen and, if they differ, schedules a swap
     * after the delay. No swap is posted while the container still has an unfinished animation;
     * courseMode is then set to the preference.
     */
    private void switchModeDelayed(long delay) {
        int mode = Prefs.getInt(this, "course_mode");
        if (courseMode != mode) {
            Animation animation = containerView.getAnimation();
            if (animation == null || animation.hasEnded()) {
                // The branch uses the old mode. From 0, with the grid in front, it swaps the grid
                // out for the daily view; otherwise it does the reverse.
                if (courseMode == 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AnimationUtil.swapViews(shortcutView, weekView, dailyView);
                        }
                    }, delay);
                } else {

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AnimationUtil.swapViews(shortcutView, dailyView, weekView);
                        }
                    }, delay);
                }
            }
            courseMode = mode;
        }
    }

    /**
     * Sets the first stacking order without animation. The active mode view comes first, then the
     * shortcut menu and the empty/loading view are raised above it.
     */
    private void bringModeViewsToFront() {
        courseMode = Prefs.getInt(this, "course_mode");
        if (courseMode == 0) {
            weekView.bringToFront();
        } else {
            dailyView.bringToFront();
        }
        shortcutView.bringToFront();
        dynamicEmptyView.bringToFront();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Drops the add-cell placeholder and closes the menu on leaving, so a return shows the
        // grid without them.
        cellLayout.removeView(weekCellAddView);
        shortcutView.close();
    }

    private void findView() {
        // Initialize the header
        titleBarLayout = (ViewGroup) findViewById(R.id.course_main_titlebar);
        titleView = (TextView) findViewById(R.id.course_main_title);
        titleHintView = (TextView) findViewById(R.id.course_main_title_hint);
        titleMiddleLayout = (LinearLayout) findViewById(R.id.course_top_middle_layout);
        topLeftButton = (Button) findViewById(R.id.course_top_left_btn);
        topRightButton = (Button) findViewById(R.id.course_top_right_btn);
        courseHeader = (CourseViewHeader_) findViewById(R.id.course_header);

        // Initialize daily
        dailyPager = (ViewPager) findViewById(R.id.course_daily_content);

        // init containers
        containerView = (ViewGroup) findViewById(R.id.course_container);

        dailyView = (ViewGroup) findViewById(R.id.course_daily);
        weekView = (ViewGroup) findViewById(R.id.course_week);

        // Initialize week
        dailyHeader = (CourseViewDailyHeader) findViewById(R.id.course_daily_header);
        columnView = (ColumnView) findViewById(R.id.course_week_column);
        cellLayout = (CellLayout) findViewById(R.id.course_week_content);

        // The grid itself is the click target. onClick reads the tapped cell from the view's tag
        // as a CellInfo.
        cellLayout.setOnClickListener(this);
        cellLayout.setColumnView(columnView);

        // Initialize coverflow

        coverFlow = (FancyCoverFlow) findViewById(R.id.fancyCoverFlow);

        dynamicEmptyView = (DynamicEmptyView) findViewById(R.id.dynamicEmptyView);
        newUpdateView = findViewById(R.id.course_update_new);

        // Initialize ShortcutView
        shortcutView = (ShortcutView) findViewById(R.id.shortcutView);

        // init view
        topRightButton.setBackgroundResource(R.drawable.com_bt_ttb_setting);

        // Keeps drawing caches for both mode views during the swap animations.
        dailyView.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
        weekView.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);

        // Negative spacing makes neighbouring covers overlap by 20dp.
        int space = -CourseUtils.dpToPx(this, 20.0F);
        coverFlow.setSpacing(space);

        // A launching app can supply its own title through the NATIVE_APP_NAME extra.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("NATIVE_APP_NAME"))) {
            titleView.setText(getIntent().getStringExtra("NATIVE_APP_NAME"));
        }
    }

    private void setupListeners() {
        // Initialize title bar
        // click to select another week
        titleMiddleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignored until a term exists.
                if (userTerm == null) {
                    return;
                }
                // Wheel positions count from zero while weeks start at 1, so selected week 5 opens
                // the wheel at index 4.
                final int[] current = {
                        userTerm.getSelectWeek() - 1
                };
                // Options run from 1 to the count from getWeekCount; with a count of 20 the array
                // holds 1 to 20.
                final Integer[] weekOptions = new Integer[CourseUtils.getWeekCount(userTerm
                        .getNumOfWeek())];
                for (int i = 0; i < weekOptions.length; i++) {
                    weekOptions[i] = i + 1;
                }
                TimePickerDialog<Integer> dialog = new TimePickerDialog<>(CourseActivity.this);
                dialog.setWheels(new WheelFactory<Integer>() {

                    @Override
                    public WheelAdapter createAdapter(int wheelIndex, Context context,
                            final Integer[] options) {
                        return new WheelAdapter(context) {

                            @Override
                            public CharSequence getItemText(int index) {
                                if (index >= 0 && index < options.length) {
                                    Integer option = options[index];
                                    return CourseUtils.formatWeek(context, option);
                                }
                                return null;
                            }

                            @Override
                            public int getItemCount() {
                                return options.length;
                            }

                        };
                    }

                    // The list overload returns no adapter; this dialog is given an array of
                    // options.
                    @Override
                    public WheelAdapter createAdapter(int wheelIndex, Context context,
                            List<Integer> options) {
                        return null;
                    }

                }, current, new Object[][] {weekOptions});
                dialog.setOnTimePickListener(new TimePickerDialog.TimePickListener() {

                    @Override
                    public void onPick(int... position) {
                        // Maps the picked index back to a week number. An inactive term (activate
                        // 0) also moves its current week and is persisted. An active term keeps
                        // its computed current week and changes only the in-memory selection.
                        int week = weekOptions[position[0]];
                        userTerm.setSelectWeek(week);
                        if (userTerm.getActivate() == 0) {
                            userTerm.setCurrentWeek(week);
                            CourseDao.updateUserTerm(getApplicationContext(), userTerm);
                        }
                        reloadCourses();
                    }
                });
                dialog.show();
                dialog.setTitle(
                        CourseUtils.formatTerm(CourseActivity.this, userTerm.getYear(),
                                userTerm.getTerm()));
            }
        });

        // finish
        topLeftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Setting
        topRightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting
                CourseSettingsActivity_.intent(CourseActivity.this).userTerm(userTerm).startForResult(0);
            }
        });

        // ViewPager listener
        dailyPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(
                    int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // reset the selected day when the page changes
                setSelectedDay(0);

                dailyHeader.setSelect(position);
                dailyPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        coverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {

                // The clicked item view is a ViewGroup whose first child is the CourseCoverView
                // showing that course.
                CourseCoverView target = (CourseCoverView) ((ViewGroup) v).getChildAt(0);
                target.showCourseDetail((CourseEntity) coverFlow.getAdapter().getItem(pos));
            }
        });

        coverFlow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        break;
                    // A release within 10 pixels of the press counts as a tap and goes through
                    // onBackPressed, which hides the visible cover flow. For example, a press at
                    // (100,200) and a release at (106,208) give sqrt(36+64) = 10, which closes it.
                    case MotionEvent.ACTION_UP:
                        // a tap without movement closes the cover flow
                        double distance = Math.sqrt(Math.abs((event.getX() - touchDownX)
                                * (event.getX() - touchDownX)
                                + (event.getY() - touchDownY) * (event.getY() - touchDownY)));
                        if (distance <= 10) {
                            onBackPressed();
                        }

                        break;
                }
                // Returning false leaves the event to the cover flow, so scrolling and item clicks
                // still work.
                return false;
            }
        });

        dynamicEmptyView.setOnEmptyViewClickListener(new DynamicEmptyView.OnEmptyViewClickListener() {

            @Override
            public void onQuietViewClick() {
                // Retries the full two-step sync after a failed load.
                sync();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result carries a replacement term under "user_term"; any other result keeps
        // the current one.
        if (resultCode == Activity.RESULT_OK) {
            userTerm = (UserTerm) data.getSerializableExtra("user_term");
        }
    }

    /**
     * An active term gets its current week recomputed from the start date; an inactive term keeps
     * its stored current week. In both cases the selection goes back to the current week.
     */
    private void initCurrentWeek() {
        int currentWeek = CourseUtils.calculateCurrentWeek(userTerm.getStartDate(), userTerm);
        if (userTerm.getActivate() == 1) {
            userTerm.setCurrentWeek(currentWeek);
        }
        userTerm.setSelectWeek(userTerm.getCurrentWeek());
    }

    /**
     * Sets the grid background only when the theme differs from the last one applied. currentTheme
     * starts null, so the first call applies it.
     */
    private void applyThemeBackground() {
        Theme theme = ThemeManager.getCurrentTheme(this);
        if (!theme.equals(currentTheme)) {
            weekView.setBackgroundResource(theme.getBackgroundRes(this));
            currentTheme = theme;
        }
    }

    /**
     * Main refresh: loads the term's courses from the DAO, then rebuilds the title hint, daily
     * pager and grid from the same userTerm.
     */
    private void reloadCourses() {
        topRightButton.setVisibility(View.VISIBLE);

        List<CourseEntity> entities = CourseDao.loadCourses(this, userTerm);

        updateWeekHint();
        setupDailyPager();
        showCourses(entities);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onRestoreInstanceState below.
        outState.putSerializable("userTerm", userTerm);
        outState.putInt("mCourseMode", courseMode);
        outState.putInt("dailyPosition", dailyPosition);
        outState.putBoolean("isTeacher", isTeacher);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        userTerm = (UserTerm) savedInstanceState.getSerializable("userTerm");
        // Restores only the mode field; the view stacking was already set in onCreate from
        // preferences.
        courseMode = savedInstanceState.getInt("mCourseMode");
        dailyPosition = savedInstanceState.getInt("dailyPosition");
        isTeacher = savedInstanceState.getBoolean("isTeacher");
    }

    /**
     * Builds a new adapter on each reload so the page count and week numbers follow the current
     * term, then returns to the kept page index.
     */
    private void setupDailyPager() {
        weekAdapter = new WeekPagerAdapter();
        dailyPager.setAdapter(weekAdapter);

        dailyHeader.setSelect(dailyPager.getCurrentItem());
        dailyPager.setCurrentItem(dailyPosition);
        dailyHeader.setUserTerm(userTerm);
    }

    /**
     * Show the courses.
     */
    private void showCourses(List<CourseEntity> entities) {
        // setup Header
        courseHeader.setUserTerm(userTerm);

        // setup weekView
        cellLayout.setLongAxisCells(CourseUtils.lessonsToCells(userTerm.getMaxLesson()));
        // Clears the old cells without an immediate layout pass; the single requestLayout at the
        // end lays out all new cells.
        cellLayout.removeAllViewsInLayout();

        for (CourseEntity entity : entities) {
            // A course spans lessons bt to et inclusive. For example, bt 3 and et 4 give row 2 and
            // a height of 2 cells, in the column whose week number matches the course.
            int column = getColumnForWeek(entity.getWeek().getValue());
            int row = entity.getBt() - 1;
            int count = entity.getEt() - entity.getBt() + 1;

            // Courses with the same column, row and span share one cell view. That cell then holds
            // several courses and opens the cover flow on tap.
            View view = cellLayout.findCellView(column, row, 1, count, null);
            if (view == null) {
                CourseWeekCellView cellView = CourseWeekCellView_.build(CourseActivity.this);
                cellView.setCourse(entity);
                cellLayout.addCellView(cellView, column, row, 1, count);
            } else {
                CourseWeekCellView cellView = (CourseWeekCellView) view;
                cellView.addCourse(entity);
            }
        }

        cellLayout.requestLayout();
    }

    /**
     * Linear search of the term's week numbers. A value not in the list throws a RuntimeException,
     * which ends the whole grid rebuild.
     */
    private int getColumnForWeek(int week) {
        int[] weeks = CourseUtils.getWeekNumbers(this, userTerm);
        for (int i = 0; i < weeks.length; i++) {
            if (week == weeks[i]) {
                return i;
            }
        }
        throw new RuntimeException(week + " week is error!");
    }

    private void updateWeekHint() {
        titleHintView.setVisibility(View.VISIBLE);

        // The current-week wording is used only when the selected week is the current one and the
        // term is active; otherwise the plain hint shows the selected week.
        if (userTerm.getCurrentWeek() == userTerm.getSelectWeek()
                && userTerm.getActivate() == 1) {
            titleHintView.setText(getString(R.string.course_main_current_course_hint,
                    String.valueOf(userTerm.getSelectWeek())));
        } else {
            titleHintView.setText(getString(R.string.course_main_course_hint,
                    String.valueOf(userTerm.getSelectWeek())));
        }
    }

    /**
     * Sends the term's updateAt, year and term. The reply is handled under hasNewUpdate in
     * onSuccess.
     */
    private void checkNewUpdate() {
        if (userTerm != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("maxUpdateAt", userTerm.getUpdateAt());
            params.put("year", userTerm.getYear());
            params.put("term", userTerm.getTerm());

            requestClient.requestWithParams("/oCurriculumService?_m=hasNewUpdate",
                    this, params, new Object[] {});
        }
    }

    @Override
    public void onSuccess(String url, String response, Object... args) {
        // First sync step: parses the term and requests its courses. A UserTerm built from the
        // term is passed as the extra argument so the second step gets it in args[0].
        if (url.equals("/oCurriculumService?_m=getUserTerm")) {
            TTerm term = JsonParser.getInstance().fromJson(response, TTerm.class);
            Map<String, Object> payload = new HashMap<>();
            payload.put("year", term.getYear());
            payload.put("term", term.getTerm());
            requestClient.requestWithParams("/oCurriculumService?_m=queryTermCourses", this,
                    payload, UserTerm.fromTerm(term));
        } else if (url.equals("/oCurriculumService?_m=queryTermCourses")) {
            TCoursePage page = JsonParser.getInstance().fromJson(response, TCoursePage.class);

            // The UserTerm built in the first step. Here it gets the user id, the computed current
            // week (also used as the selection), the server update time, and sync and enable
            // timestamps.
            UserTerm payload = (UserTerm) args[0];

            payload.setUserId(AccountManager.getInstance(this).getUser().getId());
            payload.setCurrentWeek(CourseUtils.calculateCurrentWeek(payload.getStartDate(),
                    payload));
            payload.setSelectWeek(payload.getCurrentWeek());
            payload.setUpdateAt(page.getUpdateAt());
            payload.setSyncAt(System.currentTimeMillis());
            payload.setEnableAt(System.currentTimeMillis());

            // Saved before the courses, because each course takes its term id from payload after
            // this save.
            CourseDao.saveUserTerm(this, payload);

            for (TCourse c : page.getItems()) {
                CourseEntity entity = CourseEntity.fromCourse(c);
                // must set the id
                entity.setTermId(payload.getId());
                CourseDao.saveCourse(this, entity);
            }

            userTerm = payload;
            reloadCourses();
            dynamicEmptyView.showContent();

        } else if (url.equals("/oCurriculumService?_m=hasNewUpdate")) {
            // Boolean.valueOf gives true only for the text "true", ignoring case, so any other
            // body clears the flag. The flag is persisted before the badge is refreshed.
            Boolean hasNew = Boolean.valueOf(response);

            userTerm.setNewFlag(hasNew ? 1 : 0);
            CourseDao.updateUserTerm(this, userTerm);

            updateNewFlag();
        }

    }

    @Override
    public void onFailure(String url, int responseCode, String message, Object... args) {
        // Failures of the two sync steps show the retry view; a failed update check is ignored.
        if (url.equals("/oCurriculumService?_m=getUserTerm")) {
            ErrorHandler.handleError(this, responseCode, message);
            dynamicEmptyView.showQuietView();
        } else if (url.equals("/oCurriculumService?_m=queryTermCourses")) {
            ErrorHandler.handleError(this, responseCode, message);
            dynamicEmptyView.showQuietView();
        }
    }

    private void updateNewFlag() {
        // The badge shows only when newFlag is 1.
        newUpdateView.setVisibility(userTerm.getNewFlag() == 1 ? View.VISIBLE
                : View.GONE);
    }

    /**
     * Handles taps on the grid. A course cell opens its course, or the cover flow when it holds
     * several. Any other occupying view, such as the placeholder, opens search with that column's
     * week number and the lesson counted from 1. For a student, an empty cell receives the
     * placeholder.
     */
    @Override
    public void onClick(View v) {
        // 检查课程框是否点击
        CellLayout.CellInfo params = (CellLayout.CellInfo) v.getTag();
        if (params.cell != null) {
            if (params.cell instanceof CourseWeekCellView) {
                CourseWeekCellView cellView = (CourseWeekCellView) params.cell;
                if (cellView.hasMultipleCourses()) {
                    coverFlow.setAdapter(new CourseCoverAdapter(getApplicationContext(),
                            cellView.getCourses()));
                    coverFlow.setVisibility(View.VISIBLE);
                } else {
                    cellView.showCourseDetail();
                }

            } else {
                CourseSearchActivity_.intent(this).userTerm(userTerm)
                        .week(CourseUtils.getWeekNumbers(this, userTerm)[params.cellX])
                        .lesson(params.cellY + 1).start();
            }
        } else {
            if (!isTeacher) {
                // The placeholder is moved when it is already attached; otherwise it is detached
                // and added at the tapped cell, so the one instance follows the taps.
                if (weekCellAddView.getParent() != null) {
                    cellLayout.moveCellView(weekCellAddView, params.cellX, params.cellY);
                } else {
                    cellLayout.removeView(weekCellAddView);
                    cellLayout.addCellViewAt(weekCellAddView, params.cellX, params.cellY);
                }
            }
        }
    }

    /**
     * Week number of the daily pager's current page, looked up by index in the term's week
     * numbers.
     */
    @Override
    public int getCurrentWeek() {
        return CourseUtils.getWeekNumbers(this, userTerm)[dailyPager
                .getCurrentItem()];
    }

    @Override
    public UserTerm getUserTerm() {
        return userTerm;
    }

    @Override
    public void setSelectedDay(int day) {
        if (!isTeacher && selectedDay != day) {
            // directly change selectedDay
            selectedDay = day;
            EventBus.getDefault().post(new CourseModeEvent.Builder().setDay(day).build());
        }
    }

    @Override
    public int getSelectedDay() {
        return selectedDay;
    }

    @Override
    public void setSelect(int index) {
        dailyPager.setCurrentItem(index, true);
    }

    /**
     * Back closes layers in order: first the cover flow, then the shortcut menu, and only then the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (coverFlow.getVisibility() == View.VISIBLE) {
            coverFlow.setVisibility(View.GONE);
        } else if (shortcutView.isOpen()) {
            shortcutView.close();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void startloadSkin() {

    }

    /**
     * Recolours the title bar with the skin's title-bar colour each time a skin finishes loading.
     */
    @Override
    public void loadSkinSuccess() {
        titleBarLayout.setBackgroundColor(SkinManager.getInstance(
                getApplicationContext()).getColor(
                "skin_key_color_app_titlebar_bg"));
    }

    @Override
    public void loadSkinFail() {

    }

    /**
     * Feeds the cover flow with the courses that share one grid cell.
     */
    static class CourseCoverAdapter extends CoverFlowAdapter {
        private Context context;
        private List<CourseEntity> entities;

        public CourseCoverAdapter(Context context, List<CourseEntity> entities) {
            this.context = context;
            this.entities = entities;
        }

        @Override
        public int getCount() {
            return entities.size();
        }

        public CourseEntity getCourse(int position) {
            return entities.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getCourse(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a previous cover view when one is given. The sizes from dimension resources are
         * applied on every call.
         */
        @Override
        public View getCoverItem(int position, View convertView, ViewGroup parent) {
            CourseCoverView view;
            if (convertView != null) {
                view = (CourseCoverView_) convertView;
            } else {
                view = CourseCoverView_.build(parent.getContext());
            }

            FancyCoverFlow.LayoutParams params = new FancyCoverFlow.LayoutParams(
                    context.getResources().getDimensionPixelSize(R.dimen.course_cover_width),
                    context.getResources().getDimensionPixelSize(R.dimen.course_cover_height));
            view.setLayoutParams(params);
            view.setCourse(getCourse(position));
            return view;
        }
    }

    /**
     * One WeekFragment page per entry of the term's week numbers, captured when the adapter is
     * built.
     */
    class WeekPagerAdapter extends FragmentPagerAdapterBase {
        private int[] weekNumbers;

        public WeekPagerAdapter() {
            super(getSupportFragmentManager());
            weekNumbers = CourseUtils.getWeekNumbers(CourseActivity.this, userTerm);
        }

        /**
         * Each page gets its week number and the term as arguments.
         */
        @Override
        public FragmentBase getItem(int position) {
            Bundle args = new Bundle();
            args.putSerializable("week", weekNumbers[position]);
            args.putSerializable("user_term", userTerm);
            FragmentBase fragment = FragmentBase.instantiate(CourseActivity.this,
                    WeekFragment.class.getName(), args);
            return fragment;
        }

        @Override
        public int getCount() {
            return weekNumbers.length;
        }
    }

}
