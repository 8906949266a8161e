/*
 * Base for background tasks that receive a unique id and run execute through a RunState, which
 * lets each instance execute at most once.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class ContextWorker implements Runnable {
    private final RunState runState;
    protected Context context;
    protected int taskId;
    private static AtomicInteger idCounter = new AtomicInteger();

    protected static void prepare() {
    }

    public ContextWorker(Context context) {
        this.context = context;
        // Ids count up from 0 across all workers; GameCache returns them as request ids.
        this.taskId = idCounter.getAndAdd(1);
        this.runState = new RunState(this);
    }

    @Override
    public void run() {
        runState.start();
    }

    /**
     * The throwable is not kept, and failure is recorded the same way as completion.
     */
    protected final void fail(Throwable throwable) {
        runState.complete();
    }

    protected abstract void execute();
}
