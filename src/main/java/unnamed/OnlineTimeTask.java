/*
 * Reports the two-minute online reward at most once a day. scheduleOnlineReward starts a
 * two-minute timer unless today's flag is already set, and cancelOnlineReward stops it. Both
 * methods and the task touch the shared timer under this object's lock.
 */
package unnamed;

import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.util.time.DateUtil;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.SystemManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 用户当天在线时长计时器类
 */
public class OnlineTimeTask {
    private Timer timer;

    //开启定时统计
    public synchronized void scheduleOnlineReward() {
        //查询当天是否已经上报过在线时长

        String todayDate = DateUtil.getTodayDate();
        Boolean sourceValue = CacheFactory.loadSpCache(SystemManager.getInstance().getTenantId() + SystemManager.getInstance().getUserId() + todayDate, Boolean.TYPE, false);

        if (!sourceValue.booleanValue()) {
            if (timer == null) {
                timer = new Timer();
            }
            // 2 × 60 × 1000 = 120,000 ms. If scheduled twice before firing, the first task to run
            // cancels the shared Timer, which discards the second.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    ApiManager.getInstance().reportScore(BaseActivity.getForegroundActivity(), "ONLINE_TWO_M", true);

                    synchronized (OnlineTimeTask.this) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                    }
                }
            }, 2L * 60 * 1000);
        }
    }


    //应用在线结束,关闭计时器
    public synchronized void cancelOnlineReward() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
