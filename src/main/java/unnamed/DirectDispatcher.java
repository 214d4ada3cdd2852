package unnamed;

/**
 * Runs each task at once on the calling thread.
 */
public final class DirectDispatcher extends CoroutineDispatcherBase {
    @Override
    public final void scheduleTask(ExecutionContext context, Runnable runnable) {
        runnable.run();
    }
}
