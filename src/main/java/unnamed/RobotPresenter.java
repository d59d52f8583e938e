/*
 * Runs a chat with a remote robot service and keeps its history in a local database. The
 * constructor sets userName from the login info, builds a RobotApi from a cached base URL through
 * ApiManager, and takes the RobotSession DAO. userName then keys the request body, the saved
 * answers, the once-a-day greeting and the history queries. getWebMessage posts a question and
 * shows the reply. saveAsk2Db and saveAnswer2Db store the two sides of a turn, and todayHelp and
 * loadSessionPage seed and page the stored history.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.time.DateUtil;
import com.belnevia.solrifen.campus.application.MyApplication;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.api.RobotApi;
import com.belnevia.solrifen.plus.model.RobotSession;
import com.belnevia.solrifen.plus.model.RobotSessionDao;
import com.belnevia.solrifen.plus.ui.irobot.IRobotContract;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

public class RobotPresenter extends BasePresenter<IRobotContract.View> implements IRobotContract.Presenter {
    private RobotApi robotApi;
    private RobotSessionDao robotSessionDao;
    /**
     * When no login info is available this stays "default", and sessions are stored and queried
     * under that name.
     */
    private String userName = "default";


    public RobotPresenter(@NonNull IRobotContract.View robotView) {
        this.view = robotView;
        loadUserName();
        robotApi = createRobotApi();
        robotSessionDao = MyApplication.getApplication().getDaoSession().getRobotSessionDao();
    }

    public String getUserName() {
        return userName;
    }

    private void loadUserName() {
        LoginUserInfo loginUserInfo = SystemManager.getInstance().getLoginUserInfo();
        if (loginUserInfo != null) {
            // The student number becomes the name that sessions are stored and looked up under.
            userName = loginUserInfo.studentNo;
        }
    }

    private RobotApi createRobotApi() {
        RobotApi mRobotApi = null;
        // The base URL comes from the shared-preferences key "robot_url", with a built-in
        // fallback. A stored empty value leaves the API null, which makes getWebMessage do
        // nothing.
        String robotUrl = SPCacheUtil.getString("robot_url", "http://203.0.113.10:8080/zen/api/");

        if (!TextUtils.isEmpty(robotUrl)) {
            String end = "/";
            // Adds a missing trailing slash, so a URL ending in "/api" becomes one ending in
            // "/api/".
            if (!robotUrl.endsWith(end)) {
                robotUrl = robotUrl + end;
            }
            mRobotApi = ApiManager.getInstance().createService(robotUrl, RobotApi.class);
        }
        return mRobotApi;
    }


    @Override
    public void getWebMessage(String content) {
        // With no API the question is dropped without any callback to the view.
        if (robotApi != null) {
            JsonObject jsonObj = new JsonObject();
            jsonObj.addProperty("content", content);
            jsonObj.addProperty("toUserName", userName);

            // Uses subscribe2 rather than subscribeWrapped. The raw subscriber casts the payload
            // to RobotSession.
            subscribe2(robotApi.getWebMessage(jsonObj), new ApiSubscriber() {
                @Override
                public void onNextDo(Object o) {
                    handleRobotAnswer((RobotSession) o);
                }

                public void handleRobotAnswer(RobotSession session) {
                    view.showRobotAnswer(session);
                }
            });
        }
    }

    @Override
    public void saveAsk2Db(RobotSession session) {
        robotSessionDao.insert(session);
    }

    @Override
    public void saveAnswer2Db(RobotSession session) {
        // The answer is marked as coming from the robot, stamped with the current time and filed
        // under the current user before it is inserted. saveAsk2Db, by contrast, inserts the
        // question exactly as given.
        session.setRobot(true);
        session.setTime(System.currentTimeMillis());
        session.setUser(userName);
        robotSessionDao.insert(session);
    }

    @Override
    public void todayHelp() {
        // The key joins the user name with today's date string, and the flag is set before the
        // insert. The greeting is therefore stored and shown at most once per user per date.
        String todayHelpKey = "todayHelp" + userName + DateUtil.getTodayDate();
        if (!SPCacheUtil.getBoolean(todayHelpKey, false)) {
            SPCacheUtil.putBoolean(todayHelpKey, true);
            RobotSession session = new RobotSession("你好，请问有什么可以帮助你的吗?", 10000, true, System.currentTimeMillis(), userName);
            robotSessionDao.insert(session);
            view.todayHelpShow(session);
        }
    }

    public void loadSessionPage(final int page) {
        ObservableUtil.create(new ObservableOnSubscribe<List<RobotSession>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<RobotSession>> e) throws Exception {
                // Pages hold 20 rows of the current user's sessions, newest first by Time, with
                // page n skipping n*20 rows. The page is then reversed so it reads oldest first.
                List<RobotSession> list = robotSessionDao.queryBuilder()
                        .where(RobotSessionDao.Properties.User.eq(userName))
                        .offset(page * 20).limit(20)
                        .orderDesc(RobotSessionDao.Properties.Time).list();
                Collections.reverse(list);
                e.onNext(list);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<RobotSession>>() {
                    @Override
                    public void onNextDo(List<RobotSession> robotSessionList) {
                        view.showRobotSessionFromDb(robotSessionList);
                    }
                });
    }
}
