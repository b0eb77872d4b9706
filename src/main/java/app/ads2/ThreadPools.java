/*
 * Holds two shared executors that are created once, when the class loads.
 */
package app.ads2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPools {
    /**
     * Two core threads stay alive. A SynchronousQueue holds no tasks, so any task that finds no
     * idle thread starts a new one with no upper bound, and threads beyond the core two exit after
     * 10 idle seconds.
     */
    public static final ThreadPoolExecutor defaultExecutor = new ThreadPoolExecutor(2, Integer.MAX_VALUE, 10L, TimeUnit.SECONDS, new SynchronousQueue(), new NamedThreadFactory("ClientDefault"));
    /**
     * Runs tasks one at a time, in submission order, on a single named thread.
     */
    public static final ExecutorService singleExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("ClientSingle"));
}
