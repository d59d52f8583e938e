/*
 * Keeps one process-wide stack of activities. Callers push each activity as it appears, remove it
 * when it goes away, and read the most recently pushed one still held. The stack is created only
 * inside getInstance, so getInstance must run before any other method.
 */
package unnamed;

import android.app.Activity;

import java.util.Stack;

public class ActivityManager2{
    private static ActivityManager2 instance;
    private static Stack<Activity> activityStack;

    private ActivityManager2() {
    }

    /**
     * The whole method is synchronized, so only one instance and one stack are ever created.
     */
    public static synchronized ActivityManager2 getInstance() {
        if (instance == null) {
            synchronized (ActivityManager2.class) {
                if (instance == null) {
                    instance = new ActivityManager2();
                    activityStack = new Stack<>();
                }
            }
        }
        return instance;
    }

    public void pushActivity(android.app.Activity activity) {
        Logger.d("ActivityManager","add "+activity.toString());
        activityStack.add(activity);
    }

    public void remove(Activity activity) {
        // contains only decides which log line is written, and Stack.remove drops the first
        // matching entry.
        if (activityStack.contains(activity)){
            activityStack.remove(activity);
            Logger.d("ActivityManager","remove "+activity.toString()+" success");
        }else {
            Logger.d("ActivityManager","remove "+activity.toString()+" no need");
        }
    }

    /**
     * The activity pushed last and not yet removed, or null when the stack is empty.
     */
    public Activity getTopActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }


}
