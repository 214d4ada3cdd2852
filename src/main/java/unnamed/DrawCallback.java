package unnamed;

public final class DrawCallback implements Runnable {
    /** 0: target is an AttachListener whose reference is the platform view given the frame. */
    public final int kind;
    public final Object target;

    public DrawCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            ((Runnable) ((AttachListener) target).reference).run();
        }
    }
}
