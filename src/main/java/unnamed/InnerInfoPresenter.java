/*
 * Loads one page of locally stored inner messages for the current user and shows it.
 * getInnerInfoFromDB runs the database query inside an Observable made by ObservableUtil.create.
 * That work is subscribed on the io scheduler and the list is delivered on the main thread, where
 * it is passed to the view when the view is non-null.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.module.basis.util.sp.SPCacheUtil;
import com.belnevia.solrifen.campus.application.MyApplication;
import com.belnevia.solrifen.plus.model.InnerInfo;
import com.belnevia.solrifen.plus.model.InnerInfoDao;
import com.belnevia.solrifen.plus.ui.innerinfo.InnerInfoContract;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

public class InnerInfoPresenter extends BasePresenter<InnerInfoContract.View> implements InnerInfoContract.Presenter {

    public InnerInfoPresenter(@NonNull InnerInfoContract.View view) {
        this.view = view;
    }

    @Override
    public void getInnerInfoFromDB(final int page) {
        ObservableUtil.create(new ObservableOnSubscribe<List<InnerInfo>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<InnerInfo>> e) throws Exception {
                // The DAO is fetched inside subscribe, so both the lookup and the query run on the
                // io thread.
                InnerInfoDao infoDao = MyApplication.getApplication().getDaoSession().getInnerInfoDao();

                // The user id comes from the shared-preferences key "user_id". Only messages with
                // that user id and sender type 0 or 1 are selected.
                String userId = SPCacheUtil.getString("user_id", "");

                // Pages hold 20 rows, newest first by TimeValue. Page 0 takes the 20 latest, and
                // page 2 skips 40 rows and takes the next 20.
                List<InnerInfo> list = infoDao.queryBuilder().where(InnerInfoDao.Properties.UserId.eq(userId), InnerInfoDao.Properties.SenderFromType.in(0, 1))
                        .offset(page * 20)
                        .limit(20)
                        .orderDesc(InnerInfoDao.Properties.TimeValue)
                        .build().list();
                // Reverses the page so it reads oldest to newest; for example, times 9, 8, 7
                // become 7, 8, 9.
                Collections.reverse(list);
                e.onNext(list);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<InnerInfo>>() {
                    @Override
                    public void onNextDo(List<InnerInfo> innerInfoList) {
                        if (view != null) {
                            view.showInnerInfo(innerInfoList);
                        }
                    }
                });
    }
}
