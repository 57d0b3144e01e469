/*
 * Supplies a worker executor for background work and a main executor whose tasks run on the
 * Android main thread through a Handler.
 */
package app.ads.mediation2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThreadPools {


    private final Executor workerExecutor;

    private final Executor mainExecutor;


    public ThreadPools(Executor workerExecutor, Executor bgExecutor, Executor mainExecutor) {
        this.workerExecutor = workerExecutor;
        this.mainExecutor = mainExecutor;
    }

    public Executor getMainExecutor() {
        return mainExecutor;
    }


    public Executor getWorkerExecutor() {
        return workerExecutor;
    }

    /**
     * The default worker is a single thread, so worker tasks run one at a time in order, and a
     * blocking task holds up every later one.
     */
    public ThreadPools() {
        this(Executors.newSingleThreadExecutor(),
                Executors.newFixedThreadPool(6),
                new MainThreadExecutor());
    }

    private static class MainThreadExecutor implements Executor {

        private Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Returns at once; the command runs later on the main looper, after work already
            // queued there.
            handler.post(command);
        }
    }
}
