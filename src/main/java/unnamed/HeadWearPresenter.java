/*
 * Drives the head-wear screen: buying an item, listing owned and shop items, loading a user's
 * profile together with both lists, fetching statistics and updating profile fields. Most methods
 * hand a userApi request and an ApiSubscriber to subscribeWrapped and forward the payload to the
 * view when it is non-null. The buy and update methods also report failure by passing false after
 * the inherited error handling. getHeadWearInfo builds its own chain, combining three requests
 * into one HeadWearBean on the io scheduler and delivering it on the main thread.
 */
package unnamed;

import com.module.basis.comm.publicclazz.TopknotVo;
import com.belnevia.solrifen.plus.model.HeadWearBean;
import com.belnevia.solrifen.plus.model.Statistic;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.model.Wrapper;
import com.belnevia.solrifen.plus.model.WrapperFun;
import com.belnevia.solrifen.plus.ui.headwear.HeadWearContract;

import io.reactivex.functions.Function3;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class HeadWearPresenter extends BasePresenter<HeadWearContract.View> implements HeadWearContract.Presenter {

    public HeadWearPresenter(HeadWearContract.View view) {
        this.view = view;
    }

    @Override
    public void userBuyHeadWear(Map<String, String> params) {
        // Any emitted value counts as success; its content is ignored.
        subscribeWrapped(userApi.userBuyHeadWear(params), new ApiSubscriber<Object>() {
            @Override
            public void onNextDo(Object o) {
                if (view != null) {
                    view.showBuyheadWearResult(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs first, so the base subscriber's error handling happens before
                // the view is told the purchase failed.
                super.onError(e);
                if (view != null) {
                    view.showBuyheadWearResult(false);
                }
            }
        });
    }

    @Override
    public void getMyTopknotList() {
        subscribeWrapped(userApi.getMyTopknotList(), new ApiSubscriber<List<TopknotVo>>() {
            @Override
            public void onNextDo(List<TopknotVo> topknotVos) {
                if (view != null) {
                    view.showMyTopknotList(topknotVos);
                }
            }
        });
    }

    @Override
    public void getTopknotList(int limits, int offset) {
        // limits and offset go straight to the request. getHeadWearInfo instead fixes them at 21
        // and 0.
        subscribeWrapped(userApi.getTopknotList(limits, offset), new ApiSubscriber<List<TopknotVo>>() {
            @Override
            public void onNextDo(List<TopknotVo> topknotVos) {
                if (view != null) {
                    view.showTopknotList(topknotVos);
                }
            }
        });
    }

    @Override
    public void getHeadWearInfo(String userId) {
        // The three sources are combined by ObservableUtil.zip through the Function3, which
        // receives them in this order: user, owned list, shop list. Each source passes through
        // Wrapper and WrapperFun first and must then emit the type the Function3 declares for its
        // slot.
        ObservableUtil.zip(userApi.getUserInfo(userId).compose(new Wrapper<UserComplete>())
                        .map(new WrapperFun<>()),
                userApi.getMyTopknotList().compose(new Wrapper<List<TopknotVo>>())
                        .map(new WrapperFun<>()),
                userApi.getTopknotList(21, 0).compose(new Wrapper<List<TopknotVo>>())
                        .map(new WrapperFun<>()), new Function3<UserComplete, List<TopknotVo>, List<TopknotVo>, HeadWearBean>() {
                    @Override
                    public HeadWearBean apply(UserComplete userComplete, List<TopknotVo> userMyTopknotList, List<TopknotVo> topknotList) throws Exception {
                        // Packs the three results into one bean, so the view receives them in a
                        // single call.
                        HeadWearBean headWearBean = new HeadWearBean();
                        headWearBean.setUserComplete(userComplete);
                        headWearBean.setMyList(userMyTopknotList);
                        headWearBean.setList(topknotList);
                        return headWearBean;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<HeadWearBean>() {
                    @Override
                    public void onNextDo(HeadWearBean headWearBean) {
                        handleHeadWearInfo(headWearBean);
                    }

                    public void handleHeadWearInfo(HeadWearBean headWearBean) {
                        if (view != null) {
                            view.showHeadWearInfo(headWearBean);
                        }
                    }
                });
    }


    @Override
    public void getUserStatisc(String userId) {
        // Statistics here are for the userId passed in, not for the logged-in user.
        subscribeWrapped(userApi.getStatistic(userId), new ApiSubscriber<Statistic>() {
            @Override
            public void onNextDo(Statistic statistic) {
                if (view != null) {
                    view.showUserStatics(statistic);
                }
            }
        });
    }

    @Override
    public void updateUserInfo(Map<String, String> userParams) {
        subscribeWrapped(userApi.updateUserInfo(userParams), new ApiSubscriber<Object>() {
            @Override
            public void onNextDo(Object o) {
                if (view != null) {
                    view.showUpdateResult(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Follows the same pattern as the purchase: base error handling first, then false
                // to the view.
                super.onError(e);
                if (view != null) {
                    view.showUpdateResult(false);
                }
            }
        });
    }
}
