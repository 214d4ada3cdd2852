/*
 * Runs tasks on another dispatcher, never more than parallelism of them at once; the rest wait in
 * order. Each running worker takes queued tasks until the queue is empty.
 */
package unnamed;

import java.util.ArrayDeque;

public final class BoundedDispatcher extends CoroutineDispatcherBase {
    public final CoroutineDispatcherBase dispatcher;
    public final int parallelism;
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    public int running;

    public BoundedDispatcher(CoroutineDispatcherBase dispatcher, int parallelism) {
        this.dispatcher = dispatcher;
        this.parallelism = parallelism;
    }

    @Override
    public final void scheduleTask(ExecutionContext context, Runnable runnable) {
        synchronized (queue) {
            queue.add(runnable);
            if (running >= parallelism) {
                return;
            }
            running++;
        }
        dispatcher.scheduleTask(context, this::drain);
    }

    private void drain() {
        while (true) {
            Runnable next;
            synchronized (queue) {
                next = queue.poll();
                if (next == null) {
                    running--;
                    return;
                }
            }
            next.run();
        }
    }
}
