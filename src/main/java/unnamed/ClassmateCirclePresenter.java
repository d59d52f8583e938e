/*
 * Presenter for the classmate circle screen. Each public method issues one userApi request, or in
 * one case three zipped requests, and forwards the result to the matching show method of the
 * attached view. Requests go through the base class's subscribeWrapped or subscribe2 with an
 * ApiSubscriber whose onNextDo does the delivery; only getReplyMsg also reports failure to the
 * view. The requests are independent, so callers may invoke them in any order, and results arrive
 * in whatever order the responses complete.
 */
package unnamed;

import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.TopCircle;
import com.belnevia.solrifen.plus.model.Wrapper;
import com.belnevia.solrifen.plus.model.WrapperFun;
import com.belnevia.solrifen.user.bean.ClassmateCircleBean;
import com.belnevia.solrifen.user.bean.ReplyMsgBean;
import com.belnevia.solrifen.user.bean.UserHotListVo;
import com.belnevia.solrifen.user.classmate.ClassmateCircleContract;

import io.reactivex.functions.Function3;

import java.util.HashMap;
import java.util.List;

/**
 * Every result arrives asynchronously, so each callback checks view for null before delivering to
 * the view.
 */
public class ClassmateCirclePresenter extends BasePresenter<ClassmateCircleContract.View>
    implements ClassmateCircleContract.Presenter {

  /**
   * The view is stored in the field inherited from BasePresenter, which every callback reads.
   */
  public ClassmateCirclePresenter(ClassmateCircleContract.View view) {
    this.view = view;
  }

  // 热门榜单
  @Override public void getHotList() {
    // Passing false asks for the current list; getYesterdayHotList is the same call with true,
    // delivered to showYesterdayHotList instead.
    subscribeWrapped(userApi.getUserHotList(false), new ApiSubscriber<UserHotListVo>() {
      @Override public void onNextDo(UserHotListVo userHotListVo) {
        deliverHotList(userHotListVo);
      }

      public void deliverHotList(UserHotListVo userHotListVo) {
        if (view != null) {
          view.showHotList(userHotListVo);
        }
      }
    });
  }

  @Override public void getYesterdayHotList() {
    subscribeWrapped(userApi.getUserHotList(true), new ApiSubscriber<UserHotListVo>() {
      @Override public void onNextDo(UserHotListVo userHotListVo) {
        deliverYesterdayHotList(userHotListVo);
      }

      public void deliverYesterdayHotList(UserHotListVo userHotListVo) {
        if (view != null) {
          view.showYesterdayHotList(userHotListVo);
        }
      }
    });
  }

  // 最新动态
  @Override public void getFreshList(int limit, long nextTime) {
    // limit and nextTime are passed to the API unchanged, the same pair getClassmateCircleData
    // uses for its third request, so this list can be fetched on its own without the circle and
    // top data.
    subscribeWrapped(userApi.getFreshList(limit, nextTime),
        new ApiSubscriber<List<FreshItem>>() {
          @Override public void onNextDo(List<FreshItem> freshItemList) {
            if (view != null) {
              view.showFreshList(freshItemList);
            }
          }
        });
  }

  @Override public void getClassmateCircleData(int limit, long nextTime) {
    // Each request is unwrapped by Wrapper and WrapperFun, then the three results are combined
    // into one bean. Work runs on the io scheduler and delivery on the main thread, and the
    // subscription is disposed with the others on detachView. The view gets
    // showClassmateCircleData only when all three sources produce a value.
    subscribe2(ObservableUtil.from(ObservableUtil.zip(
        userApi.getCircleList().compose(new Wrapper<>()).map(new WrapperFun()),
        userApi.getTopFreshList().compose(new Wrapper<>()).map(new WrapperFun()),
        userApi.getFreshList(limit, nextTime).compose(new Wrapper<>()).map(new WrapperFun()),
        new Function3<TopCircle, List<FreshItem>, List<FreshItem>, ClassmateCircleBean>() {
          // Arguments arrive in zip source order: the circle list response as TopCircle, the top
          // fresh list as the bean's topCircleList, and the paged fresh list as freshItemList.
          @Override public ClassmateCircleBean apply(TopCircle topCircle,
              List<FreshItem> freshItemList, List<FreshItem> freshItemList2) throws Exception {
            ClassmateCircleBean classmateCircleBean = new ClassmateCircleBean();
            classmateCircleBean.setTopCircle(topCircle);
            classmateCircleBean.setTopCircleList(freshItemList);
            classmateCircleBean.setFreshItemList(freshItemList2);
            return classmateCircleBean;
          }
        })), new ApiSubscriber<ClassmateCircleBean>() {
          @Override public void onNextDo(ClassmateCircleBean classmateCircleBean) {
            deliverClassmateCircleData(classmateCircleBean);
          }

          public void deliverClassmateCircleData(
              ClassmateCircleBean classmateCircleBean) {
            if (view != null) {
              view.showClassmateCircleData(classmateCircleBean);
            }
          }
        });
  }

  /**
   * position and toggle are final so the callback can tell the view which row changed and to which
   * state; freshId only goes into the request.
   */
  @Override public void getCollect(final int position, String freshId, final String toggle) {
    HashMap<String, String> params = new HashMap<>(2);
    params.put("freshId", freshId);
    params.put("toggle", toggle);
    subscribeWrapped(userApi.collect(params), new ApiSubscriber<Object>() {
      @Override public void onNextDo(Object o) {
        if (view != null) {
          view.showCollect(position, toggle);
        }
      }
    });
  }

  @Override public void delFresh(final int position, String freshId) {
    // Capacity 1 matches the single freshId entry; on success the view gets only the row position
    // to remove.
    HashMap<String, String> params = new HashMap<>(1);
    params.put("freshId", freshId);
    subscribeWrapped(userApi.deleteFresh(params), new ApiSubscriber<Object>() {
      @Override public void onNextDo(Object o) {
        if (view != null) {
          view.showDelFresh(position);
        }
      }
    });
  }

  @Override public void reportFresh(String freshId, String reportContent) {
    HashMap<String, String> params = new HashMap<>(2);
    params.put("freshId", freshId);
    params.put("reportContent", reportContent);
    // Success carries no data; the view is only told the report went through, and no position is
    // kept.
    subscribeWrapped(userApi.reportFresh(params), new ApiSubscriber<Object>() {
      @Override public void onNextDo(Object o) {
        if (view != null) {
          view.showReportFresh();
        }
      }
    });
  }

  @Override public void getReplyMsg() {
    subscribeWrapped(userApi.getReplyMsg(), new ApiSubscriber<ReplyMsgBean>() {
      @Override public void onNextDo(ReplyMsgBean replyMsgBean) {
        if (view != null) {
          view.showFreshReply(replyMsgBean);
        }
      }

      // After the base handling, the view still receives showFreshReply with null, so it must
      // accept null as the failure signal.
      @Override public void onError(Throwable e) {
        super.onError(e);
        if (view != null) {
          view.showFreshReply(null);
        }
      }
    });
  }
}
