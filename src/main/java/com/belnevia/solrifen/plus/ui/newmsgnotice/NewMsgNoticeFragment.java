/*
 * Keeps one switch in step with the stranger-info flag of MsgNoticeState. msgNoticeState holds the
 * last state the server reported or accepted. The checked-change listener compares against it,
 * sends only real changes, and disables the switch while a change is pending. showMsgNoticeState,
 * setMsgNoticeStateSuccess and alertWarn each re-enable it; alertWarn first puts it back to the
 * stored value.
 */
package com.belnevia.solrifen.plus.ui.newmsgnotice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.MsgNoticeState;
import com.belnevia.solrifen.plus.widget.TitleBar;

import unnamed.NewMsgNoticePresenter;

/**
 * Message-notice switches. The server's state is shown once it has loaded; a change is sent back
 * and, when the server refuses it, the switch returns to the stored state.
 */
public class NewMsgNoticeFragment extends MvpFragment implements NewMsgNoticeContract.View {

    NewMsgNoticePresenter presenter;
    private Switch switchStrangerInfo;
    /**
     * Null until the first load, and while it is null the listener sends nothing.
     */
    private MsgNoticeState msgNoticeState;

    @Override
    public void inject() {
        presenter = new NewMsgNoticePresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_msg_notice;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleBar titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        titleBar.setTitleName("新消息通知");
        switchStrangerInfo = (Switch) view.findViewById(R.id.switch_stranger_info);
        // Disabled until the stored state is known.
        switchStrangerInfo.setEnabled(false);
        switchStrangerInfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Setting the switch from code also fires this listener, and because it then
                // matches the stored flag it returns here. For example, with a stored flag of 1
                // the user turns the switch off, so isChecked is false, the match fails and a
                // state with 0 is sent.
                if (msgNoticeState == null || (msgNoticeState.getStrangerInfo() == 1) == isChecked) {
                    return;
                }
                MsgNoticeState newState = new MsgNoticeState();
                newState.setStrangerInfo(isChecked ? 1 : 0);
                switchStrangerInfo.setEnabled(false);
                presenter.setMsgNoticeState(newState);
            }
        });
        presenter.getMsgNoticeState();
    }

    @Override
    public void showMsgNoticeState(MsgNoticeState msgNoticeState) {
        if (switchStrangerInfo == null || msgNoticeState == null) {
            return;
        }
        // Stored before setChecked, so the listener call that setChecked causes sees a match and
        // sends nothing.
        this.msgNoticeState = msgNoticeState;
        switchStrangerInfo.setChecked(msgNoticeState.getStrangerInfo() == 1);
        switchStrangerInfo.setEnabled(true);
    }

    @Override
    public void setMsgNoticeStateSuccess() {
        if (switchStrangerInfo == null) {
            return;
        }
        // The accepted change becomes the stored state that later comparisons and resets use.
        msgNoticeState.setStrangerInfo(switchStrangerInfo.isChecked() ? 1 : 0);
        switchStrangerInfo.setEnabled(true);
    }

    @Override
    public void alertWarn(String msg) {
        super.alertWarn(msg);
        // A refused change puts the switch back.
        if (switchStrangerInfo != null && msgNoticeState != null) {
            switchStrangerInfo.setChecked(msgNoticeState.getStrangerInfo() == 1);
            switchStrangerInfo.setEnabled(true);
        }
    }
}
