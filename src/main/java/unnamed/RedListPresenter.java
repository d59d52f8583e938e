/*
 * Loads ranked user lists and posts likes on them, passing each result to RedListContract.View.
 * getHotList fetches today's or yesterday's list depending on its flag. getYesterdayHotList always
 * fetches yesterday's list and reports it through its own view method. doRedListLike sends a like
 * and echoes the row position and type back on success. Each callback checks the view for null
 * before using it.
 */
package unnamed;

import com.belnevia.solrifen.user.bean.UserHotListVo;
import com.belnevia.solrifen.user.redlist.RedListContract;

import java.util.HashMap;
import java.util.Map;

public class RedListPresenter extends BasePresenter<RedListContract.View> implements RedListContract.Presenter {
    public RedListPresenter(RedListContract.View view) {
        this.view = view;
    }

    @Override
    public void getHotList(boolean isYesterDay) {
        // The subscriber is raw, so the result arrives as Object and is cast to UserHotListVo
        // before it is handed to the view.
        subscribeWrapped(userApi.getUserHotList(isYesterDay), new ApiSubscriber() {
            @Override
            public void onNextDo(Object o) {
            showHotList((UserHotListVo) o);
            }

            public void showHotList(UserHotListVo userHotListVo) {
                if (view != null) {
                    view.showHotlist(userHotListVo);
                }
            }
        });
    }

    @Override
    public void doRedListLike(final int position, boolean isYesterDay, String userId, final String type) {
        // Only isYesterday and userId go to the server. position and type stay local and are
        // handed back to showLike after success.
        Map<String, Object> params = new HashMap<>();
        params.put("isYesterday", isYesterDay);
        params.put("userId", userId);
        // Only onNextDo is overridden here, so this class calls the view only on a successful
        // like.
        subscribeWrapped(userApi.redListLike(params), new ApiSubscriber<Object>() {

            @Override
            public void onNextDo(Object o) {
                if (view != null) {
                    view.showLike(position, type);
                }
            }
        });
    }

    @Override
    public void getYesterdayHotList() {
        // This passes true, so it fetches the same list as getHotList(true). The result goes to
        // showYesterdayHotlist rather than showHotlist, which lets the view keep the two lists
        // apart.
        subscribeWrapped(userApi.getUserHotList(true), new ApiSubscriber() {
            @Override
            public void onNextDo(Object o) {
                showYesterdayHotList((UserHotListVo) o);
            }

            public void showYesterdayHotList(UserHotListVo userHotListVo) {
                if (view != null) {
                    view.showYesterdayHotlist(userHotListVo);
                }
            }
        });
    }
}
