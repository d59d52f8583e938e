/*
 * Process-wide wrapper around a cached thread pool, created on the first getInstance call; execute
 * hands runnables to it, reusing idle threads or starting new ones.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FetchExecutor {
    private static FetchExecutor instance = null;

    private ExecutorService executor =
            Executors.newCachedThreadPool();

    public static FetchExecutor getInstance() {
        if (instance == null) {
            instance = new FetchExecutor();
        }
        return instance;
    }

    private FetchExecutor() {

    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
