/*
 * Runs a chat with the robot in one ListView backed by the sessions list, with a "查看更早的消息" header
 * for loading older history. On view creation it loads page 0 of the stored sessions; once that
 * arrives, the view scrolls to the bottom and the greeting of the day is requested. Sending saves
 * the question, shows it and asks the presenter for an answer, which is saved and shown when it
 * comes back. Older pages are put in front of the list, and the page counter records how far back
 * the history has been loaded.
 */
package com.belnevia.solrifen.plus.ui.irobot;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.RobotSession;
import com.belnevia.solrifen.plus.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.RobotPresenter;

/**
 * Question-and-answer chat with the campus robot (argument "robot_name" names it). Questions and
 * answers are kept in the local session table; older ones load 20 at a time from the top.
 */
public class IRobotFragment extends MvpFragment implements IRobotContract.View {

    public static final String ROBOT_NAME = "robot_name";
    /** Type of a plain-text message. */
    private static final int TYPE_TEXT = 10000;

    RobotPresenter presenter;
    private ListView lvList;
    private EditText etInput;
    private TextView tvOlder;
    private List<RobotSession> sessions = new ArrayList<>();
    private SessionAdapter adapter;
    /**
     * Index of the oldest history page asked for; 0 is the newest, and each tap on the header asks
     * for the next one.
     */
    private int page;

    @Override
    public void inject() {
        presenter = new RobotPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_irobot;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String robotName = getArguments() == null ? null : getArguments().getString(ROBOT_NAME);
        TitleBar titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        titleBar.setTitleName(TextUtils.isEmpty(robotName) ? "智能机器人" : robotName);

        lvList = (ListView) view.findViewById(R.id.lv_list);
        etInput = (EditText) view.findViewById(R.id.et_robot_input);
        // Built in code as a list header and kept hidden until a full page suggests there is more
        // history.
        tvOlder = new TextView(getActivity());
        tvOlder.setText("查看更早的消息");
        tvOlder.setGravity(Gravity.CENTER);
        tvOlder.setPadding(0, 24, 0, 24);
        tvOlder.setVisibility(View.GONE);
        tvOlder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter goes up before the request, so showRobotSessionFromDb sees a
                // non-zero page and keeps the scroll position instead of jumping to the bottom.
                page++;
                presenter.loadSessionPage(page);
            }
        });
        // The header is added before setAdapter, which older ListView versions require.
        lvList.addHeaderView(tvOlder);
        adapter = new SessionAdapter();
        lvList.setAdapter(adapter);

        view.findViewById(R.id.tv_robot_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });

        presenter.loadSessionPage(0);
    }

    private void send() {
        String content = etInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The input is cleared, and the question is saved to the database and shown before the
        // answer is requested, so it appears straight away.
        etInput.setText("");
        RobotSession ask = new RobotSession(content, TYPE_TEXT, false, System.currentTimeMillis(), presenter.getUserName());
        presenter.saveAsk2Db(ask);
        addSession(ask);
        presenter.getWebMessage(content);
    }

    private void addSession(RobotSession session) {
        sessions.add(session);
        adapter.notifyDataSetChanged();
        // With the header at position 0, session rows take positions 1 to n, so
        // setSelection(getCount()) lands on the last session; with 5 sessions it selects position
        // 5.
        lvList.setSelection(adapter.getCount());
    }

    @Override
    public void showRobotAnswer(RobotSession session) {
        if (adapter == null || session == null) {
            return;
        }
        // Answers are saved when they arrive, so they load again with the history next time.
        presenter.saveAnswer2Db(session);
        addSession(session);
    }

    @Override
    public void todayHelpShow(RobotSession session) {
        // The greeting is only shown and is not saved.
        if (adapter != null && session != null) {
            addSession(session);
        }
    }

    @Override
    public void showRobotSessionFromDb(List<RobotSession> robotSessionList) {
        if (adapter == null) {
            return;
        }
        // Each page is older than what is shown, so it goes in front.
        if (robotSessionList != null) {
            sessions.addAll(0, robotSessionList);
        }
        adapter.notifyDataSetChanged();
        // A full page of 20 may mean older sessions remain, so the header shows; a page of 7 hides
        // it. If exactly 20 are stored, the header shows once and the next, empty page hides it.
        tvOlder.setVisibility(robotSessionList != null && robotSessionList.size() >= 20 ? View.VISIBLE : View.GONE);
        // Page 0 is the first load from onViewCreated, so the scroll to the bottom and the
        // greeting request happen only then.
        if (page == 0) {
            lvList.setSelection(adapter.getCount());
            // The greeting of the day comes after the stored history.
            presenter.todayHelp();
        } else if (robotSessionList != null) {
            // After an older page of n rows is put in front, selecting position n brings the
            // newest of those rows to the top, just above where the reader was.
            lvList.setSelection(robotSessionList.size());
        }
    }

    /**
     * Robot answers sit on the left, the user's questions on the right.
     */
    private class SessionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return sessions.size();
        }

        @Override
        public RobotSession getItem(int position) {
            return sessions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is built only when there is no recycled view; the TextView is kept in the
            // row's tag so a reused row skips the lookup.
            LinearLayout row;
            TextView tvContent;
            if (convertView == null) {
                row = new LinearLayout(getActivity());
                row.setPadding(24, 12, 24, 12);
                tvContent = new TextView(getActivity());
                tvContent.setPadding(24, 16, 24, 16);
                tvContent.setTextSize(15);
                tvContent.setTextColor(0xFF333333);
                row.addView(tvContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                row.setTag(tvContent);
            } else {
                row = (LinearLayout) convertView;
                tvContent = (TextView) row.getTag();
            }
            RobotSession session = getItem(position);
            // Gravity and background are set on every bind because a recycled row still carries
            // the side and colour of its previous session.
            row.setGravity(session.isRobot() ? Gravity.LEFT : Gravity.RIGHT);
            tvContent.setBackgroundColor(session.isRobot() ? 0xFFFFFFFF : 0xFFD4F3F4);
            tvContent.setText(session.getContent());
            return row;
        }
    }
}
