/*
 * Lets the user write a title and content for the group given by the "tribeId" argument and
 * publish them from the title bar's right action. The click handler trims both fields and warns
 * and stops if either is empty. Otherwise it hides the keyboard and asks NewTribeNoticePresenter
 * to publish. publishSuccess then posts a PublishTribeNoticeEvent and closes the activity.
 */
package com.belnevia.solrifen.plus.ui.newtribenotice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.user.bean.event.PublishTribeNoticeEvent;

import org.greenrobot.eventbus.EventBus;

import unnamed.NewTribeNoticePresenter;

/**
 * A group manager writes a notice for the group (argument "tribeId"). After publishing, the notice
 * list is told to reload and this screen closes.
 */
public class NewTribeNoticeFragment extends MvpFragment implements NewTribeNoticeContract.View {

    public static final String TRIBE_ID = "tribeId";

    NewTribeNoticePresenter presenter;
    private TitleBar titleBar;
    private EditText etTitle;
    private EditText etContent;

    @Override
    public void inject() {
        presenter = new NewTribeNoticePresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_tribe_notice;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Final so the click listener can read it. It is null when no arguments were given and is
        // passed on as it is.
        final String tribeId = getArguments() == null ? null : getArguments().getString(TRIBE_ID);
        titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        etTitle = (EditText) view.findViewById(R.id.et_notice_title);
        etContent = (EditText) view.findViewById(R.id.et_notice_content);
        titleBar.setTitleName("发布公告");
        titleBar.setRightActionName("发布");
        titleBar.setRightActionShow(true);
        titleBar.setRightActionClickListener(new TitleBar.RightActionClickListener() {
            @Override
            public void onClick(View backView) {
                String title = etTitle.getText().toString().trim();
                String content = etContent.getText().toString().trim();
                // Trimming first means a title of only spaces counts as empty and gets the
                // warning.
                if (TextUtils.isEmpty(title)) {
                    alertWarn("请输入公告标题");
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    alertWarn("请输入公告内容");
                    return;
                }
                hideKeyboard();
                presenter.publishTribeNotice(tribeId, title, content);
            }
        });
    }

    @Override
    public void publishSuccess(String noticeId) {
        // Posted on the default EventBus before finishing, so subscribers hear of it even though
        // this screen is closing.
        EventBus.getDefault().post(new PublishTribeNoticeEvent());
        // The fragment may already be detached when the reply arrives.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
