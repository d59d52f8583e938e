package unnamed;

import org.androidannotations.api.BackgroundExecutor;

/** AndroidAnnotations' BackgroundExecutor under the name the generated X_ classes use. */
public final class TaskRunner {
    private TaskRunner() {
    }

    public static void submit(BackgroundTask task) {
        BackgroundExecutor.execute(task);
    }

    /** A task with an id, a delay in milliseconds and a serial key, as BackgroundExecutor.Task. */
    public abstract static class BackgroundTask extends BackgroundExecutor.Task {
        public BackgroundTask(String id, long delay, String serial) {
            super(id, delay, serial);
        }
    }
}
