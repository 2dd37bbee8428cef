/*
 * Holds one shared instance with three single-thread executors. Tasks on the same executor never
 * overlap and run in the order they were given, while tasks on different executors can run at the
 * same time. Callers choose a queue through the getters, and nothing here shuts the threads down.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's worker queues. Each runs its tasks one at a time in the order they were given:
 * loads and network calls, queue and menu lookups, and playback starts.
 */
public class AppExecutors {
    /**
     * Created when the class loads, so every caller gets the same three queues.
     */
    private static final AppExecutors INSTANCE = new AppExecutors();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final ExecutorService taskExecutor = Executors.newSingleThreadExecutor();
    private final ExecutorService playExecutor = Executors.newSingleThreadExecutor();

    private AppExecutors() {
    }

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public Executor getExecutor() {
        return executor;
    }

    public Executor getTaskExecutor() {
        return taskExecutor;
    }

    public Executor getPlayExecutor() {
        return playExecutor;
    }
}
