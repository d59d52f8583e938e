/*
 * Reads one page of locally stored inner messages from the database, not the network, and shows
 * them in the view. The query runs on an IO thread inside an Observable. The list is delivered on
 * the main thread to an ApiSubscriber, whose onError alerts the view.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.module.basis.util.sp.SPCacheUtil;
import com.belnevia.solrifen.campus.application.MyApplication;
import com.belnevia.solrifen.plus.model.InnerInfo;
import com.belnevia.solrifen.plus.model.InnerInfoDao;
import com.belnevia.solrifen.plus.ui.mediainnerinfo.MediaInnerInfoContract;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

public class MediaInnerInfoPresenter extends BasePresenter
        <MediaInnerInfoContract.View> implements MediaInnerInfoContract.Presenter {
    public MediaInnerInfoPresenter(@NonNull MediaInnerInfoContract.View view) {
        this.view = view;
    }

    @Override
    public void getMediaInnerInfoFromDB(final int page, final String creatorUserId) {
        ObservableUtil.create(new ObservableOnSubscribe<List<InnerInfo>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<InnerInfo>> e)
                    throws Exception {
                InnerInfoDao msgInfoDao = MyApplication
                        .getApplication().getDaoSession().getInnerInfoDao();
                // The current user id comes from SPCacheUtil; an empty string is used when none is
                // stored.
                String userId = SPCacheUtil.getString("user_id", "");
                // Rows must match the user, sender type 2 and the creator id, sorted newest first
                // by TimeValue. page is a zero-based index, so page 2 skips 40 rows and takes the
                // next 20.
                List<InnerInfo> chatMessages1 = msgInfoDao.queryBuilder().where(InnerInfoDao.Properties
                                .UserId.eq(userId),
                        InnerInfoDao.Properties.SenderFromType.eq(2),
                        InnerInfoDao.Properties.CUserId.eq(creatorUserId))
                        .offset(page * 20)
                        .limit(20)
                        .orderDesc(InnerInfoDao.Properties.TimeValue)
                        .build()
                        .list();

                // Reversing puts the page in oldest-first order, so times 30, 20, 10 reach the
                // view as 10, 20, 30.
                Collections.reverse(chatMessages1);
                // Exactly one list is emitted, which is empty if no rows match, and then the
                // stream completes.
                e.onNext(chatMessages1);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new ApiSubscriber<List<InnerInfo>>() {
            @Override
            public void onNextDo(List<InnerInfo> chatMessages) {
                if (view != null) {
                    view.showMediaInnerInfo(chatMessages);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                alertApiErrorMsg(view, throwable);
            }
        });
    }
}
