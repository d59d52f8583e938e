package com.belnevia.solrifen.campus.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.module.basis.ui.fragment.BaseFragment;
import com.module.basis.ui.message.MessageManager;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpActivity;
import com.belnevia.solrifen.user.bean.PublishResult;
import com.belnevia.solrifen.user.bean.event.BanWordEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import unnamed.ApiManager;
import unnamed.ApiSubscriber;
import unnamed.BasePresenter;

/**
 * The comment input that opens at the bottom of a detail page. For hostType "fresh" and
 * "information" it posts the comment itself (a reply when isCommentReply, to the comment whose id
 * comes as fresh_id; otherwise to the fresh fresh_id), posts the PublishResult for the reward
 * toast, and hands the new comment back. For any other host it only hands the text back and the
 * opener posts it. The result goes to the callback set with {@link #setOnActivityResult} before
 * the screen is opened.
 *
 * Extras: isCommentReply, fresh_id, hint, hostType, is_send_img.
 */
public class CommentDialogActivity extends MvpActivity {

    private static OnActivityResult sOnActivityResult;

    private EditText mInput;
    private TextView mSend;

    private boolean mIsCommentReply;
    private String mTargetId;
    private String mHostType;
    private boolean mSending;

    public static void setOnActivityResult(OnActivityResult onActivityResult) {
        sOnActivityResult = onActivityResult;
    }

    public interface OnActivityResult {
        /**
         * @param commentId id of the posted comment, when this screen posted it
         * @param imgUrl    image of the comment, or null
         * @param content   the text written
         */
        void setCommentBackResult(String commentId, String imgUrl, String content);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_comment_dialog;
    }

    @Override
    public boolean isNeedStatusBarTransAndFullScreen() {
        return false;
    }

    @Override
    public void initView() {
        mIsCommentReply = getIntent().getBooleanExtra("isCommentReply", false);
        mTargetId = getIntent().getStringExtra("fresh_id");
        mHostType = getIntent().getStringExtra("hostType");
        String hint = getIntent().getStringExtra("hint");

        mInput = (EditText) findViewById(R.id.comment_dialog_input);
        mSend = (TextView) findViewById(R.id.comment_dialog_send);
        mInput.setHint(TextUtils.isEmpty(hint) ? "写评论" : hint);
        findViewById(R.id.comment_dialog_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        mInput.requestFocus();
        UIUtils.showIME(mInput);
    }

    @Override
    protected BaseFragment createFragment(int index, boolean b) {
        return null;
    }

    private boolean postsItself() {
        return "fresh".equals(mHostType) || "information".equals(mHostType);
    }

    private void send() {
        final String content = mInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            alertWarn("请输入内容");
            return;
        }
        if (!postsItself()) {
            deliver(null, null, content);
            return;
        }
        if (mSending) {
            return;
        }
        mSending = true;
        Map<String, String> params = new HashMap<>(4);
        params.put("content", content);
        params.put("hostType", mHostType);
        MessageManager.showProgressDialog("正在发送...", false);
        ApiSubscriber<PublishResult> subscriber = new ApiSubscriber<PublishResult>() {
            @Override
            public void onNextDo(PublishResult publishResult) {
                MessageManager.closeProgressDialog();
                mSending = false;
                if (publishResult != null) {
                    EventBus.getDefault().post(publishResult);
                }
                deliver(publishResult == null ? null : publishResult.getId(), null, content);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                MessageManager.closeProgressDialog();
                mSending = false;
                String msg = getApiErrorMsg(e);
                if (!TextUtils.isEmpty(msg)) {
                    EventBus.getDefault().post(new BanWordEvent(msg));
                    alertWarn(msg);
                } else {
                    alertWarn("发送失败");
                }
            }
        };
        if (mIsCommentReply) {
            params.put("commentId", mTargetId);
            ApiManager.getInstance().requestWrapped(BasePresenter.userApi.replyComment(params), subscriber);
        } else {
            params.put("freshId", mTargetId);
            ApiManager.getInstance().requestWrapped(BasePresenter.userApi.commentFresh(params), subscriber);
        }
    }

    private void deliver(String commentId, String imgUrl, String content) {
        UIUtils.hideIME(mInput);
        OnActivityResult callback = sOnActivityResult;
        sOnActivityResult = null;
        if (callback != null) {
            callback.setCommentBackResult(commentId, imgUrl, content);
        }
        finish();
    }
}
