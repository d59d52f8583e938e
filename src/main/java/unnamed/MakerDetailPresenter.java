/*
 * Drives a product detail screen: each method sends one makerApi request through subscribeWrapped
 * and passes the outcome to a callback on the inherited view field. Loading the detail, the like
 * list and the comment list are reads. Liking, unliking, publishing, deleting and replying are
 * writes whose success callbacks hand the view what it needs to update itself. A failed detail
 * load still calls showMakerDetail, with null. Like, unlike and delete errors go to
 * alertApiErrorMsg, while comment and reply errors pass the throwable's message to
 * commentErrorMsg.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.belnevia.solrifen.campus.mvp.model.bean.Comment;
import com.belnevia.solrifen.campus.mvp.model.bean.UserSimple;
import com.belnevia.solrifen.plus.model.CommonResult;
import com.belnevia.solrifen.plus.model.MakerDetail;
import com.belnevia.solrifen.plus.ui.todaytao.makerdetail.MakerDetailContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MakerDetailPresenter extends BasePresenter<MakerDetailContract.View> implements MakerDetailContract.Presenter {


    public MakerDetailPresenter(@NonNull MakerDetailContract.View view) {
        this.view = view;
    }

    @Override
    public void getMakerDetail(String productId) {
        // The nested handleMakerDetail forwards the result only while a view is attached.
        subscribeWrapped(makerApi.getMakerDetail(productId), new ApiSubscriber<MakerDetail>() {
            @Override
            public void onNextDo(MakerDetail makerList) {
                handleMakerDetail(makerList);
            }


            public void handleMakerDetail(MakerDetail makerList) {
                if (view != null) {
                    view.showMakerDetail(makerList);
                }
            }


            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                alertApiErrorMsg(view, throwable);
                // Null is sent after the error alert, so the view gets a detail callback on
                // failure too.
                view.showMakerDetail(null);
            }
        });
    }


    @Override
    public void getPraiseList(String productId, int offset) {
        // The page size is fixed at 20, and offset is passed to the API unchanged.
        subscribeWrapped(makerApi.getLikeList(productId, 20, offset), new ApiSubscriber<List<UserSimple>>() {
            @Override
            public void onNextDo(List<UserSimple> userSimples) {
                view.showPraiseList(userSimples);
            }
        });
    }


    @Override
    public void getCommentList(String productId, long newestTimeValue) {
        // Comments are fetched by a time value rather than an offset: newestTimeValue is passed
        // through with a page size of 20.
        subscribeWrapped(makerApi.getCommentList(productId, 20, newestTimeValue), new ApiSubscriber<List<Comment>>() {
            @Override
            public void onNextDo(List<Comment> comments) {
                view.showCommentList(comments);
            }
        });
    }


    @Override
    public void makerLike(String productId) {
        subscribeWrapped(makerApi.makerLike(productId), new ApiSubscriber<Object>() {
            @Override
            public void onNextDo(Object o) {
                // Like and unlike report to the same showPraiseResult callback; the "DO" or "UNDO"
                // argument tells the view which action succeeded.
                view.showPraiseResult("DO");
            }

            @Override
            public void onError(Throwable throwable) {
                alertApiErrorMsg(view, throwable);
            }
        });
    }

    @Override
    public void makerUnLike(String productId) {
        subscribeWrapped(makerApi.makerUnLike(productId), new ApiSubscriber<Object>() {

            @Override
            public void onNextDo(Object o) {
                view.showPraiseResult("UNDO");
            }

            @Override
            public void onError(Throwable throwable) {
                alertApiErrorMsg(view, throwable);
            }
        });
    }

    @Override
    public void publishMakerComment(String productId, final String content, final String imgUrls) {
        final Map<String, String> map = new HashMap<>();
        map.put("productId", productId);
        map.put("content", content);
        // A null imgUrls is sent as an empty string, but the callback still receives the caller's
        // original value, which may be null.
        map.put("imgUrls", imgUrls == null ? "" : imgUrls);
        subscribeWrapped(makerApi.publishMakerComment(map), new ApiSubscriber<CommonResult>() {
            @Override
            public void onNextDo(CommonResult commentResult) {
                handleCommentResult(commentResult);
            }

            public void handleCommentResult(CommonResult commentResult) {
                // content and imgUrls are captured as finals so the view can show the new comment
                // next to the server's CommonResult.
                view.comment(commentResult, content, imgUrls);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (view != null) {
                    view.commentErrorMsg(throwable.getMessage());
                }
            }
        });
    }

    @Override
    public void delMakerComment(final String commentId) {
        // A null or empty commentId shows the "comment id is empty" warning and sends no request.
        if (TextUtils.isEmpty(commentId)) {
            view.alertWarn("评论id为空");
        } else {
            subscribeWrapped(makerApi.delComment(commentId), new ApiSubscriber<Object>() {
                @Override
                public void onNextDo(Object o) {
                    // The captured commentId tells the view which comment to remove once the
                    // server confirms.
                    view.delComment(commentId);
                }

                @Override
                public void onError(Throwable throwable) {
                    alertApiErrorMsg(view, throwable);
                }
            });
        }
    }

    @Override
    public void replyMakerComment(String productId, final UserSimple replyCommenter, final String content, final String imgUrls, String replyId) {
        final Map<String, String> map = new HashMap<>();
        map.put("productId", productId);
        map.put("replyId", replyId);
        map.put("content", content);
        // imgUrls goes into the request exactly as given.
        map.put("imgUrls", imgUrls);
        // replyCommenter must be non-null, because its id is read here to fill replyUserId.
        map.put("replyUserId", replyCommenter.id);
        subscribeWrapped(makerApi.replyMakerComment(map), new ApiSubscriber<CommonResult>() {
            @Override
            public void onNextDo(CommonResult commentResult) {
                handleReplyResult(commentResult);
            }

            public void handleReplyResult(CommonResult commentResult) {
                // The replied-to user is handed back with the result so the view can build the
                // reply entry.
                view.replyComment(replyCommenter, commentResult, content, imgUrls);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (view != null) {
                    view.commentErrorMsg(throwable.getMessage());
                }
            }
        });
    }

}
