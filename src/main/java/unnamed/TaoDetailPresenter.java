/*
 * Backs the tao item detail screen. It loads the item, its likers and its comments, and sends
 * likes, status changes, deletion, polishing, comments, replies and the score lookup through
 * taoApi and userApi. Each call goes through subscribeWrapped with an anonymous ApiSubscriber that
 * forwards the decoded response to the shared view field. Only the success paths of getTaoDetail
 * and getScore check view for null. Error handling differs per call: some match known server
 * messages, some alert, and the rest leave failures to ApiSubscriber.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.Comment;
import com.belnevia.solrifen.campus.mvp.model.bean.UserSimple;
import com.belnevia.solrifen.plus.model.CommonResult;
import com.belnevia.solrifen.plus.model.Statistic;
import com.belnevia.solrifen.plus.model.TodayTao;
import com.belnevia.solrifen.plus.ui.todaytao.taodetail.TaoDetailContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaoDetailPresenter extends BasePresenter<TaoDetailContract.View> implements TaoDetailContract.Presenter {

    public TaoDetailPresenter(@NonNull TaoDetailContract.View view) {
        this.view = view;
    }

    @Override
    public void getTaoDetail(String taoId) {
        subscribeWrapped(taoApi.getTao(taoId), new ApiSubscriber<TodayTao>() {
            @Override
            public void onNextDo(TodayTao todayTao) {
                notifyTao(todayTao);
            }

            public void notifyTao(TodayTao tao) {
                if (TaoDetailPresenter.this.view != null) {
                    view.showTaoDetail(tao);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The whole message text, code and wording together, must match for 6110 to reach
                // showTaoNotEnable or 6111 to reach showTaoNotSell. A null message makes
                // equalsIgnoreCase return false and falls to the generic branch.
                if ("6110,你的学校暂未开通今日淘服务".equalsIgnoreCase(e.getMessage())) {
                    view.showTaoNotEnable();
                } else if ("6111,该商品不在本校售卖哦".equalsIgnoreCase(e.getMessage())) {
                    view.showTaoNotSell();
                } else {
                    // Any other failure alerts first. It then passes null to showTaoDetail, the
                    // same method the success path uses.
                    alertApiErrorMsg(view, e);
                    view.showTaoDetail(null);
                }
            }
        });
    }

    @Override
    public void getPraiseList(String id, int offset) {
        // The page size is fixed at 20 and the caller supplies offset. The comment list below
        // pages by a time value instead.
        subscribeWrapped(taoApi.getLikeList(id, 20, offset), new ApiSubscriber<List<UserSimple>>() {
            @Override
            public void onNextDo(List<UserSimple> userSimpleList) {
                view.showPraiseList(userSimpleList);
            }
        });
    }

    @Override
    public void getCommentList(String id, long newestTime) {
        // newestTime is the paging cursor here, where the praise list uses a numeric offset.
        int pageSize = 20;
        subscribeWrapped(taoApi.getCommentList(id, pageSize, newestTime), new ApiSubscriber<List<Comment>>() {
            @Override
            public void onNextDo(List<Comment> comments) {
                view.showCommentList(comments);
            }
        });
    }

    @Override
    public void taoLike(String taoId, final String isLike) {
        // The toggle value is sent as given and echoed to showPraiseResult, so the view receives
        // the state it asked for.
        Map<String, String> params = new HashMap<String, String>();
        params.put("taoId", taoId);
        params.put("toggle", isLike);
        subscribeWrapped(taoApi.taoLike(params), new ApiSubscriber<Object>() {
            @Override
            public void onNextDo(Object o) {
                view.showPraiseResult(isLike);
            }

            // Skips super.onError, so ApiSubscriber's own error handling does not run for likes;
            // only the alert is shown.
            @Override
            public void onError(Throwable e) {
                alertApiErrorMsg(view, e);
            }
        });
    }

    @Override
    public void updateTaoStatus(String id, final String isUp) {
        Map<String, String> params = new HashMap<String, String>();
        // Status updates key the item as wid, where likes use taoId. isUp is sent unchanged as
        // status and echoed to showStatusResult.
        params.put("wid", id);
        params.put("status", isUp);
        subscribeWrapped(taoApi.updateTaoStatus(params), new ApiSubscriber<Object>() {
            @Override
            public void onNextDo(Object o) {
                view.showStatusResult(isUp);
            }
        });
    }

    @Override
    public void delTao(String taoId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("wid", taoId);
        // notifyDeleted ignores the CommonResult it receives; delTaoSuccess takes no arguments.
        subscribeWrapped(taoApi.delTao(params), new ApiSubscriber<CommonResult>() {
            @Override
            public void onNextDo(CommonResult commonResult) {
                notifyDeleted(commonResult);
            }

            public void notifyDeleted(CommonResult result) {
                view.delTaoSuccess();
            }
        });
    }

    @Override
    public void polishTao(String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("wid", id);
        // isCost is always sent as "1", the same as in TaoMyListPresenter.polishTao.
        params.put("isCost", "1");
        subscribeWrapped(taoApi.polishTao(params), new ApiSubscriber<Object>() {
            @Override
            public void onNextDo(Object o) {
                view.showPolishSuccess();
            }
        });
    }

    @Override
    public void publishTaoComment(final String taoId, final String content, final String imgUrls) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("taoId", taoId);
        params.put("content", content);
        // A null imgUrls is sent as an empty string, but the original value, possibly null, is
        // what view.comment receives.
        params.put("imgUrls", imgUrls == null ? "" : imgUrls);
        subscribeWrapped(taoApi.publishTaoComment(params), new ApiSubscriber<CommonResult>() {
            @Override
            public void onNextDo(CommonResult commonResult) {
                notifyComment(commonResult);
            }

            public void notifyComment(CommonResult result) {
                view.comment(result, content, imgUrls);
            }

            @Override
            public void onError(Throwable e) {
                // Calls super first, then passes the raw message, possibly null, to
                // commentErrorMsg. replyTaoComment does the same.
                super.onError(e);
                view.commentErrorMsg(e.getMessage());
            }
        });
    }

    @Override
    public void delComment(final String commentId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("commentId", commentId);
        subscribeWrapped(taoApi.delComment(params), new ApiSubscriber<CommonResult>() {
            @Override
            public void onNextDo(CommonResult commonResult) {
                notifyCommentDeleted(commonResult);
            }

            public void notifyCommentDeleted(CommonResult result) {
                view.delComment(result);
            }

            @Override
            public void onError(Throwable e) {
                // Skips super.onError here, as taoLike does, so only the alert runs.
                alertApiErrorMsg(view, e);
            }
        });

    }

    @Override
    public void replyTaoComment(final UserSimple replyCommenter, final String commentId, final String content, final String imgUrls) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("commentId", commentId);
        params.put("content", content);
        // Unlike publishTaoComment, imgUrls is put as-is, so a null value goes into the map;
        // HashMap accepts null values.
        params.put("imgUrls", imgUrls);
        subscribeWrapped(taoApi.replyTaoComment(params), new ApiSubscriber<CommonResult>() {
            @Override
            public void onNextDo(CommonResult commonResult) {
                notifyReplied(commonResult);
            }

            public void notifyReplied(CommonResult result) {
                // replyCommenter is never sent to the server. It is only handed back to the view
                // together with the result.
                view.replyComment(replyCommenter, result, content, imgUrls);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.commentErrorMsg(e.getMessage());
            }
        });
    }

    @Override
    public void getScore() {
        // Reads the current user id from SystemManager at call time and forwards only
        // statistic.getScore to the view.
        String userId = SystemManager.getInstance().getUserId();
        subscribeWrapped(userApi.getStatistic(userId), new ApiSubscriber<Statistic>() {
            @Override
            public void onNextDo(Statistic statistic) {
                if (TaoDetailPresenter.this.view != null) {
                    view.showScore(statistic.getScore());
                }
            }
        });
    }
}
