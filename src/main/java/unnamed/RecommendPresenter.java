/*
 * Loads data for the recommendation screen and hands each result to the view when one is set. The
 * API fields `userApi` and `taoApi` are used but not declared here. Single requests go through
 * `subscribeWrapped`. The combined ones zip several requests, each of which recovers from its own
 * error through `onErrorResumeNext`. They merge the results into a `RecommendInfo` or
 * `ConsultBean`, run on the io scheduler and deliver on the Android main thread. A non-empty
 * `classify` adds the product list as a fifth source, parsed into welfare beans. The initial and
 * pull variants differ only in the recommend-list endpoint and the view callback they use.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.Poster;
import com.belnevia.solrifen.consult.activity.RecommendContract;
import com.belnevia.solrifen.plus.model.TodayTao;
import com.belnevia.solrifen.plus.model.Wrapper;
import com.belnevia.solrifen.plus.model.WrapperFun;
import com.belnevia.solrifen.plus.model.WrapperWelfare;
import com.belnevia.solrifen.plus.model.WrapperWelfareFun;
import com.belnevia.solrifen.user.bean.CardBean;
import com.belnevia.solrifen.user.bean.ConsultBean;
import com.belnevia.solrifen.user.bean.RecommendInfo;
import com.belnevia.solrifen.user.bean.TopicBean;
import com.belnevia.solrifen.user.bean.WelfareAgencyBean;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function4;
import io.reactivex.functions.Function5;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RecommendPresenter extends BasePresenter<RecommendContract.View> implements RecommendContract.Presenter {

    /**
     * Stored in the base class's `view` field, which every callback reads and null-checks before
     * delivery.
     */
    public RecommendPresenter(RecommendContract.View view) {
        super.view = view;
    }

    @Override
    public void getTopicBean(String topicId, int pageNum) {
        // The subscriber is raw, so `data` arrives as `Object` and is cast to `TopicBean`; any
        // other type would throw `ClassCastException` there.
        subscribeWrapped(userApi.getTopicBean(topicId, 10, pageNum), new ApiSubscriber() {

            @Override
            public void onNextDo(Object data) {
                showTopic((TopicBean) data);
            }

            void showTopic(TopicBean data) {
                if (view != null) {
                    view.showTopicBean(data);
                }
            }
        });
    }

    @Override
    public void getTopicPoster(String posterId) {
        subscribeWrapped(userApi.getServiceBanner(posterId), new ApiSubscriber<List<Poster>>() {
            @Override
            public void onNextDo(List<Poster> posterList) {
                if (view != null) {
                    view.showPoster(posterList);
                }
            }
        });
    }

    /**
     * 首页卡片显示列表
     */
    @Override
    public void getCardList() {
        // The view gets a list on both success and error, so it can lay out the home cards either
        // way.
        subscribeWrapped(userApi.showHomeCardDisplay(), new ApiSubscriber<List<CardBean>>() {
            @Override
            public void onNextDo(List<CardBean> cardBeans) {
                if (view != null) {
                    // A null body is replaced with an empty list so the view never receives null.
                    if (cardBeans == null) {
                        cardBeans = new ArrayList<>();
                    }
                    view.showCardList(cardBeans);
                }
            }

            @Override
            public void onError(Throwable t) {
                // The base error handling runs first, then an empty list is shown in place of the
                // cards.
                super.onError(t);
                if (view != null) {
                    view.showCardList(new ArrayList<CardBean>());
                }
            }
        });
    }

    @Override
    public void getTaoList() {
        // Same arguments as the tao request inside the zips below, so both paths fetch the same 10
        // items.
        subscribeWrapped(taoApi.getTaoList("", 10, 0L, 2, null), new ApiSubscriber<List<TodayTao>>() {
            @Override
            public void onNextDo(List<TodayTao> data) {
                if (view != null) {
                    view.showTaoList(data);
                }
            }
        });
    }

    @Override
    public void getRecommendInfo(String topicId, int pageNum, long timestamp, String classify) {
        // An empty `classify` leaves out the product request, so `welfareList` is never set on the
        // result. `RecommendHolder` passes "" when no shop URL is cached, and the shop URL plus
        // "/products" otherwise.
        if (TextUtils.isEmpty(classify)) {
            // `zip` emits once every source has emitted, pairing them in argument order, which
            // must match the parameter order of `apply`.
            ObservableUtil.zip(
                    userApi.getTopicBean(topicId, 10, pageNum).map(new Wrapper()).onErrorResumeNext(new WrapperFun()),
                    taoApi.getTaoList("", 10, 0L, 2, null).map(new Wrapper()).onErrorResumeNext(new WrapperFun()),
                    userApi.getTopInfoList().map(new Wrapper()).onErrorResumeNext(new WrapperFun()),
                    userApi.getInfoRecommendList(10, timestamp).map(new Wrapper()).onErrorResumeNext(new WrapperFun()),
                    new Function4<TopicBean, List<TodayTao>, List<FreshItem>, List<FreshItem>, RecommendInfo>() {
                        @Override
                        public RecommendInfo apply(TopicBean topicBean, List<TodayTao> taoList, List<FreshItem> topFreshList, List<FreshItem> freshItemList) throws Exception {
                            RecommendInfo recommendInfo = new RecommendInfo();
                            recommendInfo.setTopicBean(topicBean);
                            recommendInfo.setTaoList(taoList);
                            recommendInfo.setTopFreshList(topFreshList);
                            recommendInfo.setFreshItemList(freshItemList);
                            return recommendInfo;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<RecommendInfo>() {
                        @Override
                        public void onNextDo(RecommendInfo data) {
                            showInfo(data);
                        }

                        void showInfo(RecommendInfo data) {
                            if (view != null) {
                                view.showRecommendInfo(data);
                            }
                        }
                    });
        } else {
            // Five sources, with the product list third; `WrapperWelfare` maps it to a plain
            // `Object`, handled in `apply`.
            ObservableUtil.zip(
                    userApi.getTopicBean(topicId, 10, pageNum).map(new Wrapper()).onErrorResumeNext(new WrapperFun()),
                    taoApi.getTaoList("", 10, 0L, 2, null).map(new Wrapper()).onErrorResumeNext(new WrapperFun()),
                    userApi.getProductList(classify).map(new WrapperWelfare()).onErrorResumeNext(new WrapperWelfareFun()),
                    userApi.getTopInfoList().map(new Wrapper()).onErrorResumeNext(new WrapperFun()),
                    userApi.getInfoRecommendList(10, timestamp).map(new Wrapper()).onErrorResumeNext(new WrapperFun()),
                    new Function5<TopicBean, List<TodayTao>, Object, List<FreshItem>, List<FreshItem>, RecommendInfo>() {
                        @Override
                        public RecommendInfo apply(TopicBean topicBean, List<TodayTao> taoList, Object welfareObject, List<FreshItem> topFreshList, List<FreshItem> freshItemList) throws Exception {
                            RecommendInfo recommendInfo = new RecommendInfo();
                            recommendInfo.setTopicBean(topicBean);
                            recommendInfo.setTaoList(taoList);
                            recommendInfo.setTopFreshList(topFreshList);
                            recommendInfo.setFreshItemList(freshItemList);
                            try {
                                // fastjson serializes the product result and parses it back as a
                                // `WelfareAgencyBean` list. If that fails, the exception is
                                // swallowed, the welfare list stays unset, and the other four
                                // results are still delivered.
                                List<WelfareAgencyBean> welfareList = JSON.parseArray(JSON.toJSONString(welfareObject), WelfareAgencyBean.class);
                                recommendInfo.setWelfareList(welfareList);
                            } catch (Exception ignored) {
                            }
                            return recommendInfo;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<RecommendInfo>() {
                        @Override
                        public void onNextDo(RecommendInfo data) {
                            showInfo(data);
                        }

                        void showInfo(RecommendInfo data) {
                            if (view != null) {
                                view.showRecommendInfo(data);
                            }
                        }
                    });
        }
    }

    @Override
    public void getPullRecommendInfo(String topicId, int pageNum, long timestamp, String classify) {
        if (TextUtils.isEmpty(classify)) {
            ObservableUtil.zip(
                    userApi.getTopicBean(topicId, 10, pageNum).map(new Wrapper()).onErrorResumeNext(new WrapperFun()),
                    taoApi.getTaoList("", 10, 0L, 2, null).map(new Wrapper()).onErrorResumeNext(new WrapperFun()),
                    userApi.getTopInfoList().map(new Wrapper()).onErrorResumeNext(new WrapperFun()),
                    userApi.getPullInfoRecommendList(10, timestamp).map(new Wrapper()).onErrorResumeNext(new WrapperFun()),
                    new Function4<TopicBean, List<TodayTao>, List<FreshItem>, List<FreshItem>, RecommendInfo>() {
                        @Override
                        public RecommendInfo apply(TopicBean topicBean, List<TodayTao> taoList, List<FreshItem> topFreshList, List<FreshItem> freshItemList) throws Exception {
                            RecommendInfo recommendInfo = new RecommendInfo();
                            recommendInfo.setTopicBean(topicBean);
                            recommendInfo.setTaoList(taoList);
                            recommendInfo.setTopFreshList(topFreshList);
                            recommendInfo.setFreshItemList(freshItemList);
                            return recommendInfo;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<RecommendInfo>() {
                        @Override
                        public void onNextDo(RecommendInfo data) {
                            showInfo(data);
                        }

                        void showInfo(RecommendInfo data) {
                            if (view != null) {
                                view.showPullRecommendInfo(data);
                            }
                        }
                    });
        } else {
            ObservableUtil.zip(
                    userApi.getTopicBean(topicId, 10, pageNum).map(new Wrapper()).onErrorResumeNext(new WrapperFun()),
                    taoApi.getTaoList("", 10, 0L, 2, null).map(new Wrapper()).onErrorResumeNext(new WrapperFun()),
                    userApi.getProductList(classify).map(new WrapperWelfare()).onErrorResumeNext(new WrapperWelfareFun()),
                    userApi.getTopInfoList().map(new Wrapper()).onErrorResumeNext(new WrapperFun()),
                    userApi.getPullInfoRecommendList(10, timestamp).map(new Wrapper()).onErrorResumeNext(new WrapperFun()),
                    new Function5<TopicBean, List<TodayTao>, Object, List<FreshItem>, List<FreshItem>, RecommendInfo>() {
                        @Override
                        public RecommendInfo apply(TopicBean topicBean, List<TodayTao> taoList, Object welfareObject, List<FreshItem> topFreshList, List<FreshItem> freshItemList) throws Exception {
                            RecommendInfo recommendInfo = new RecommendInfo();
                            recommendInfo.setTopicBean(topicBean);
                            recommendInfo.setTaoList(taoList);
                            recommendInfo.setTopFreshList(topFreshList);
                            recommendInfo.setFreshItemList(freshItemList);
                            try {
                                List<WelfareAgencyBean> welfareList = JSON.parseArray(JSON.toJSONString(welfareObject), WelfareAgencyBean.class);
                                recommendInfo.setWelfareList(welfareList);
                            } catch (Exception ignored) {
                            }
                            return recommendInfo;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<RecommendInfo>() {
                        @Override
                        public void onNextDo(RecommendInfo data) {
                            showInfo(data);
                        }

                        void showInfo(RecommendInfo data) {
                            if (view != null) {
                                view.showPullRecommendInfo(data);
                            }
                        }
                    });
        }
    }

    @Override
    public void getRecommendList(boolean isFresh, long timestamp) {
        if (isFresh) {
            ObservableUtil.zip(
                    userApi.getTopInfoList().map(new Wrapper()).onErrorResumeNext(new WrapperFun()),
                    userApi.getPullInfoRecommendList(10, timestamp).map(new Wrapper()).onErrorResumeNext(new WrapperFun()),
                    new BiFunction<List<FreshItem>, List<FreshItem>,  ConsultBean>() {

                        @Override
                        public ConsultBean apply(List<FreshItem> topFreshList, List<FreshItem> freshItemList) throws Exception {
                            // The top list and recommend list are stored side by side; neither is
                            // merged into the other here.
                            ConsultBean temp = new ConsultBean();
                            temp.setTopFreshList(topFreshList);
                            temp.setFreshItemList(freshItemList);
                            return temp;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<ConsultBean>() {

                        @Override
                        public void onNextDo(ConsultBean data) {
                            showConsult(data);
                        }
                        void showConsult(ConsultBean data) {
                            if (view != null) {
                                // The literal `true` matches this branch; the other branch sends
                                // `false`.
                                view.showRecommendList(true, data);
                            }
                        }
                    });

        } else {
            ObservableUtil.zip(
                    userApi.getTopInfoList().map(new Wrapper()).onErrorResumeNext(new WrapperFun()),
                    userApi.getInfoRecommendList(10, timestamp).map(new Wrapper()).onErrorResumeNext(new WrapperFun()),
                    new BiFunction<List<FreshItem>, List<FreshItem>, ConsultBean>() {
                        @Override
                        public ConsultBean apply(List<FreshItem> topFreshList, List<FreshItem> freshItemList) throws Exception {
                            ConsultBean temp = new ConsultBean();
                            temp.setTopFreshList(topFreshList);
                            temp.setFreshItemList(freshItemList);
                            return temp;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<ConsultBean>() {

                        @Override
                        public void onNextDo(ConsultBean data) {
                            showConsult(data);
                        }
                        void showConsult(ConsultBean data) {
                            if (view != null) {
                                view.showRecommendList(false, data);
                            }
                        }
                    });
        }
    }
}
