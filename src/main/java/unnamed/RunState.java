/*
 * Tracks one ContextWorker's run as a synchronizer state: 0 before it starts, RUNNING while it
 * executes, and COMPLETE or FAILED when it is done. start lets only the thread that wins the move
 * from 0 run the task. complete moves the state to COMPLETE and releases shared waiters, which can
 * acquire once the state is finished and runner is cleared.
 */
package unnamed;

import java.util.concurrent.locks.AbstractQueuedSynchronizer;

final class RunState extends AbstractQueuedSynchronizer {

    private static final int COMPLETE = 0x0002;
    private static final int RUNNING = 0x0001;
    /**
     * volatile so that tryAcquireShared on another thread sees the value cleared by
     * tryReleaseShared.
     */
    private volatile Thread runner;
    private ContextWorker task;
    private static final int FAILED = 0x0004;

    RunState(ContextWorker task) {
        super();
        this.task = task;
    }

    // Moves to COMPLETE unless already finished, then releases waiters
    final void complete() {
        int s;
        do {
            s = getState();
            // A repeated completion returns without releasing again.
            if (s == COMPLETE) {
                return;
            }
            if (s == FAILED) {
                releaseShared(0);
                return;
            }
        } while (!compareAndSetState(s, COMPLETE));
        releaseShared(0);
        ContextWorker.prepare();
    }

    final void start() {
        // Only the first caller moves the state from 0 to RUNNING; any later call to run does
        // nothing, so a worker executes at most once.
        if (compareAndSetState(0, RUNNING)) {
            runner = Thread.currentThread();
            if (getState() == RUNNING) {
                try {
                    task.execute();
                } catch (Throwable e) {
                    // A task that throws is marked COMPLETE through fail.
                    task.fail(e);
                }
            } else {
                releaseShared(0);
            }
        }
    }

    // Succeeds once the task has finished and no thread is running it
    @Override
    protected final int tryAcquireShared(int ignored) {
        return (getState() & (COMPLETE | FAILED)) != 0 && runner == null ? 1 : -1;
    }

    @Override
    protected final boolean tryReleaseShared(int ignored) {
        // Clearing runner is the second condition tryAcquireShared needs; returning true lets
        // waiting threads try again.
        runner = null;
        return true;
    }
}
