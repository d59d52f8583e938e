/*
 * Renders the like and best-answer controls of a comment row under a question post, and carries
 * out the actions behind them. bindBestAnswer reads freshItem and the comment to set colors,
 * counts and which buttons show, then wires clicks to doLikeComment or confirmBestAnswer.
 * doLikeComment marks the comment as liking and calls LikePresenter, which was built with this
 * class as its view; showLikeState receives the result. confirmBestAnswer opens a dialog whose
 * confirm button calls submitBestAnswer. Both success paths post a QuestionCommentEvent on the
 * default EventBus. freshItem is never set here, and while it is null bindBestAnswer and
 * submitBestAnswer do nothing.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SelectBestAnswerEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SimpleClickEventProperty;
import com.belnevia.solrifen.campus.mvp.model.bean.Comment;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.UserSimple;
import com.belnevia.solrifen.plus.api.UserApi;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.user.bean.PublishResult;
import com.belnevia.solrifen.user.bean.event.QuestionCommentEvent;
import com.belnevia.solrifen.user.like.LikeContract;
import com.belnevia.solrifen.user.listener.OnReplyCommentListener;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 回复评论
 */
public class FreshCommentBaseDelegate implements LikeContract.View {

    protected OnReplyCommentListener listener;
    /**
     * The question post whose comments are bound; it is read by the bind and submit paths and
     * updated in place when a best answer is set.
     */
    protected FreshItem freshItem;
    /**
     * Activity in which the toasts, gold toast and confirm dialog are shown.
     */
    protected Activity context;

    /**
     * Created with this delegate as its view, so like results come back through the
     * LikeContract.View methods below.
     */
    protected LikePresenter likePresenter;

    public FreshCommentBaseDelegate(Activity context, OnReplyCommentListener listener) {
        this.context = context;
        this.listener = listener;
        likePresenter = new LikePresenter(this);
    }

    /**
     * 绑定最佳答案布局
     *
     * @param holder  holder
     * @param floor   本条评论
     * @param comment 用户信息
     */
    protected void bindBestAnswer(ViewHolder holder, Comment floor, UserSimple comment) {
        // With no freshItem the row is left exactly as the reused holder last showed it.
        if (freshItem != null) {
            // Rows for posts that are not today's question hide the whole best-answer block and
            // get no click listeners.
            if (!freshItem.isAskedToday()) {//是否问政话题
                holder.setVisible(R.id.comment_choose_best_answer, false);
                return;
            }
            holder.setVisible(R.id.comment_choose_best_answer, true);
            final ImageView ivBestAnswer = holder.getView(R.id.praise_iv_best_answer);
            final TextView tvBestAnswer = holder.getView(R.id.praise_tv_best_answer);

            // Example: a liked comment with likeNum 12 shows "已赞  12" in the liked color; an
            // unliked one shows "赞  12" in grey.
            if (floor.isLiked) {
                ivBestAnswer.setColorFilter(Color.parseColor("#52C7CA"));
                tvBestAnswer.setTextColor(Color.parseColor("#52C7CA"));
                tvBestAnswer.setText("已赞" + "  " + floor.likeNum);
            } else {
                ivBestAnswer.setColorFilter(Color.parseColor("#cccccc"));
                tvBestAnswer.setTextColor(Color.parseColor("#cccccc"));
                tvBestAnswer.setText("赞" + "  " + floor.likeNum);
            }

            //问题的发帖人看得到最佳答案 同时个人不能把自己的评论设为最佳答案
            UserComplete user = freshItem.getUser();
            // Only the post's author may choose a best answer; TextUtils.equals makes a null id on
            // either side simply fail the match.
            if (user != null && TextUtils.equals(user.getId(), SystemManager.getInstance().getUserId())) {
                // Once a best answer exists the button hides on every comment; otherwise it hides
                // only on the author's own comment.
                if (freshItem.isSetBestQuestion()) {//有最佳答案
                    holder.setVisible(R.id.choose_best_answer, false);
                } else {//无最佳答案
                    if (TextUtils.equals(SystemManager.getInstance().getUserId(), comment.id)) {//如果自己是提问的主人 不能设置自己的评论为最佳评论
                        holder.setVisible(R.id.choose_best_answer, false);
                    } else {
                        holder.setVisible(R.id.choose_best_answer, true);
                    }
                }
            } else {
                holder.setVisible(R.id.choose_best_answer, false);
            }
            // The icon and the text both trigger a like. Once floor.isLiked is true the tap is
            // ignored, so doLikeComment is only reached from here with op DO.
            holder.setOnClickListener(R.id.praise_iv_best_answer, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!floor.isLiked) {//防止重复赞(如果第二次赞了不做处理)
                        doLikeComment(holder, floor);
                    }
                }
            });
            holder.setOnClickListener(R.id.praise_tv_best_answer, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!floor.isLiked) {//防止重复赞(如果第二次赞了不做处理)
                        doLikeComment(holder, floor);
                    }
                }
            });

            // The choose button is wired on every bind, even when hidden; a tap only opens the
            // confirmation.
            holder.setOnClickListener(R.id.choose_best_answer, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmBestAnswer(floor);
                }
            });
        }
    }

    /**
     * Plain toasts are dropped; only the alertSuccess and alertWarn variants display anything.
     */
    @Override
    public void toast(String msg) {
    }

    @Override
    public void toast(int resId) {
    }

    @Override
    public void alertSuccess(String msg) {
        ToastUtil.showSuccess(context, msg);
    }

    @Override
    public void alertSuccess(int resId) {
        // Resource ids are resolved through the activity before showing.
        ToastUtil.showSuccess(context, context.getString(resId));
    }

    @Override
    public void alertWarn(String msg) {
        ToastUtil.showWarn(context, msg);
    }

    @Override
    public void alertWarn(int resId) {
        ToastUtil.showWarn(context, context.getString(resId));
    }

    protected void doLikeComment(ViewHolder holder, Comment floor) {
        if (floor != null) {
            // While an earlier request for this comment is still open, a rate-limit toast is shown
            // instead of a second call; showLikeState clears the flag.
            if (floor.isLiking()) {
                Toast.makeText(context, UIUtils.getString(R.string.reward_frequent), Toast.LENGTH_SHORT).show();
            } else {
                floor.setLiking(true);//点赞中
                // op is UNDO for a comment already liked and DO otherwise.
                String op = "";
                if (floor.isLiked) {
                    op = "UNDO";
                } else {
                    op = "DO";
                }
                //回复点赞
                likePresenter.doLike(op, holder, floor, floor.id);

                //shence
                SimpleClickEventProperty simpleClickEvent = new SimpleClickEventProperty("点赞今日问回答");
                // An analytics click is tracked for every request sent, whatever its outcome.
                ShenCeHelper.track(ShenCeEvent.SIMPLE_CLICK.getActionName(), simpleClickEvent.toJsonObject());
            }
        }
    }

    @Override
    public void showLikeState(boolean isLike, PublishResult result, ViewHolder holder, Object item) {
        Comment comment = null;
        // Items that are not a Comment are ignored entirely.
        if (item instanceof Comment) {
            comment = (Comment) item;
        }
        if (null == comment) {
            return;
        }
        // The liking flag is cleared before isLike is checked, so the next tap can send again
        // either way.
        comment.setLiking(false);//点赞完毕
        if (isLike) {
            // Inside this branch isLike is true, so the expression flips isLiked.
            comment.isLiked = isLike ? !comment.isLiked : comment.isLiked;

            // The gold toast appears only when a result is present and carries a non-zero score.
            if (result != null && result.getScore() != 0) {
                GoldRewardToast.show(context, result.getScore(), UIUtils.getString(R.string.do_like_gold));
            }
            //评论点赞数 当前的+1
            comment.likeNum += 1;


            // The views are redrawn from the holder passed in, with the same colors and labels as
            // bindBestAnswer.
            final ImageView ivBestAnswer = holder.getView(R.id.praise_iv_best_answer);
            final TextView tvBestAnswer = holder.getView(R.id.praise_tv_best_answer);

            if (comment.isLiked) {
                ivBestAnswer.setColorFilter(Color.parseColor("#52C7CA"));
                tvBestAnswer.setTextColor(Color.parseColor("#52C7CA"));
                tvBestAnswer.setText("已赞" + "  " + comment.likeNum);
            } else {
                ivBestAnswer.setColorFilter(Color.parseColor("#cccccc"));
                tvBestAnswer.setTextColor(Color.parseColor("#cccccc"));
                tvBestAnswer.setText("赞" + "  " + comment.likeNum);
            }
            //最上层更新
            //话题ID是区分主页面话题
            QuestionCommentEvent event = new QuestionCommentEvent(freshItem.freshId, comment, false);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 提交最佳评论
     *
     * @param comment comment
     */
    protected void submitBestAnswer(final Comment comment) {
        if (freshItem != null) {
            UserApi userApi = ApiManager.getInstance().create2(UserApi.class);
            // The request pairs the post id with the chosen comment id.
            Map<String, String> map = new HashMap<>();
            map.put("id", freshItem.freshId);
            map.put("commentId", comment.id);
            ApiManager.getInstance().requestWrapped(
                    userApi.setBestQuestion(map), new ApiSubscriber<Object>() {
                        @Override
                        public void onNextDo(Object obj) {
                            //最佳答案点亮
                            comment.setRewardCoin(freshItem.getRewardCoin());//赏金

                            //更新提问最佳答案对象
                            freshItem.setSetBestQuestion(true);

                            QuestionCommentEvent event = new QuestionCommentEvent(freshItem.freshId, comment, false);
                            EventBus.getDefault().post(event);
                        }

                        @Override
                        public void onError(Throwable t) {
                            // Any failure shows a warning and leaves the post and comment
                            // unchanged.
                            alertWarn("设置最佳答案失败");
                        }
                    });
        }
    }

    private void confirmBestAnswer(final Comment comment) {
        // The dialog is built and shown on each call; only the confirm button leads to a request.
        final ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.init();
        confirmDialog.setMessage(UIUtils.getString(R.string.sure_set_best_question));
        confirmDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //track
                SelectBestAnswerEventProperty selectBestAnswerEvent = new SelectBestAnswerEventProperty(freshItem.commentNum + "");
                ShenCeHelper.track(ShenCeEvent.SELECT_BEST_ANSWER.getActionName(), selectBestAnswerEvent.toJsonObject());

                //提交最佳评论
                submitBestAnswer(comment);
            }
        });
        confirmDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

}
