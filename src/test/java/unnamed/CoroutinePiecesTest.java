/*
 * Runs under Robolectric for the shared-preferences read; a Completion plays the caller's
 * continuation and a Frame a compiled suspend function's frame, both of which callers hand in.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoroutinePiecesTest {
    /**
     * The marker that a suspend call returns when it will deliver its result later through the
     * continuation.
     */
    private static final Object SUSPENDED = IntrinsicsKt.getCOROUTINE_SUSPENDED();

    @Test
    public void dispatcherFindsAndDropsItselfByItsKeys() {
        DirectDispatcher direct = new DirectDispatcher();
        ContextKey other = new ContextKey() {
        };
        // The dispatcher is found under both the interception key and its own key.
        assertSame(direct, direct.get(Interception.KEY));
        assertSame(direct, direct.get(CoroutineDispatcherBase.DISPATCHER_KEY));
        assertNull(direct.get(other));
        // A polymorphic key counts only when its base key matches, even if its cast would accept
        // the dispatcher.
        assertNull(direct.get(new PolymorphicKey(other, new KeyCast(0))));
        // The base key matches here, but KeyCast kind 1 gives null for every element, so nothing
        // is found.
        assertNull(direct.get(new PolymorphicKey(Interception.KEY, new KeyCast(1))));
        // Removing the dispatcher, its only element, leaves the empty context.
        assertSame(EmptyContext.INSTANCE, direct.withoutKey(Interception.KEY));
        assertSame(EmptyContext.INSTANCE, direct.withoutKey(CoroutineDispatcherBase.DISPATCHER_KEY));
        assertSame(direct, direct.withoutKey(other));
        assertSame(direct, direct.withoutKey(new PolymorphicKey(Interception.KEY, new KeyCast(1))));
        assertFalse(direct.needsDispatch(EmptyContext.INSTANCE));
        // toString gives the simple class name, then '@', then the identity hash in hex.
        assertEquals("DirectDispatcher@" + Integer.toHexString(System.identityHashCode(direct)), direct.toString());
    }

    @Test
    public void boundedDispatcherNeverRunsMoreThanItsParallelism() throws Exception {
        Pool pool = new Pool();
        CoroutineDispatcherBase bounded = pool.withParallelism(2);
        assertTrue(bounded.needsDispatch(EmptyContext.INSTANCE));
        AtomicInteger running = new AtomicInteger();
        AtomicInteger most = new AtomicInteger();
        CountDownLatch done = new CountDownLatch(20);
        for (int i = 0; i < 20; i++) {
            bounded.scheduleTask(EmptyContext.INSTANCE, () -> {
                // most keeps the highest number of tasks seen running at the same time.
                most.accumulateAndGet(running.incrementAndGet(), Math::max);
                try {
                    // The sleep keeps each task running long enough to overlap the others; without
                    // it, each could finish before the next starts and the bound would go
                    // untested.
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                running.decrementAndGet();
                done.countDown();
            });
        }
        // All 20 tasks must finish within 10 seconds, which also shows that queued tasks are not
        // left behind.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The pool has 4 threads, so only the bound of 2 can keep the overlap this low.
        assertTrue(most.get() <= 2);
        pool.executor.shutdown();
        assertThrows(IllegalArgumentException.class, () -> pool.withParallelism(0));
    }

    @Test
    public void flowAdapterSendsThroughDelegate() {
        List<Object> sent = new ArrayList<>();
        // The delegate records each value and suspends only on "full".
        ContinuationAdapter adapter = new ContinuationAdapter((value, continuation) -> {
            sent.add(value);
            return value.equals("full") ? SUSPENDED : "taken";
        });
        Completion completion = new Completion();
        // When the delegate did not suspend, the result comes back as Unit, not as "taken".
        assertSame(Unit.INSTANCE, adapter.emit("item", completion));
        // The suspended marker passes through unchanged, so the caller suspends too.
        assertSame(SUSPENDED, adapter.emit("full", completion));
        assertEquals(List.of("item", "full"), sent);
        AbortFlowException abort = new AbortFlowException(adapter);
        assertSame(adapter, abort.owner);
        assertEquals(0, abort.getStackTrace().length);
    }

    @Test
    public void sharedPreferenceReadResumesCaller() throws Exception {
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("flutter", 0);
        // commit writes synchronously, so the value is stored before the read starts.
        preferences.edit().putString("greeting", "hello").commit();
        Completion completion = new Completion();
        // The read suspends at once and hands "hello" to the completion later; the five-second
        // wait covers delivery from another thread.
        assertSame(SUSPENDED, new SharedPreferencesAsyncApiRegistrar(preferences).getString("greeting", null, completion));
        assertEquals("hello", completion.result.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void resumeOwnerIsReEnteredWithSignBitSet() throws Exception {
        List<ResumeContinuation> pending = new ArrayList<>();
        ResumeOwner owner = new ResumeOwner() {
            @Override
            public Object execute(Object value, Continuation continuation) {
                // A label with the sign bit set marks a re-entry after resume, the same check
                // Codec.process makes.
                if (continuation instanceof ResumeContinuation && (((ResumeContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
                    return "got " + ((ResumeContinuation) continuation).result;
                }
                // On the first entry the owner keeps a continuation wrapping itself and the
                // caller's frame, then suspends.
                pending.add(new ResumeContinuation(this, (ContinuationImpl) continuation));
                return SUSPENDED;
            }
        };
        Completion completion = new Completion();
        assertSame(SUSPENDED, owner.execute("start", new Frame(completion)));
        // Resuming re-enters the owner with the sign bit set. Its "got value" passes through Frame
        // to the completion, which is already done, since the wait here is zero.
        pending.get(0).resumeWith("value");
        assertEquals("got value", completion.result.get(0, TimeUnit.SECONDS));
    }

    @Test
    public void processCopiesSourceAndGoesOnFromResumedState() throws Exception {
        Completion completion = new Completion();
        // A plain Completion is no SequenceIteratorContinuation, so a new frame starts at label 0:
        // [0] plus 1 and 2 gives [0, 1, 2], which is returned directly.
        assertEquals(List.of(0, 1, 2), Codec.process(List.of(1, 2), new ArrayList<>(List.of(0)), completion));

        Iterator<Integer> iterator = List.of(1, 2, 3).iterator();
        ArrayList<Integer> destination = new ArrayList<>(List.of(iterator.next()));
        SequenceIteratorContinuation frame = new SequenceIteratorContinuation(completion);
        frame.destination = destination;
        frame.iterator = iterator;
        // Label 1, with 1 already copied and the iterator already past it, stands for a frame
        // stopped after its first element; resuming copies only 2 and 3.
        frame.label = 1;
        frame.resumeWith(Unit.INSTANCE);
        // The same list, now [1, 2, 3], reaches the completion before resumeWith returns.
        assertSame(destination, completion.result.get(0, TimeUnit.SECONDS));
        assertEquals(List.of(1, 2, 3), destination);
    }

    static final class Completion implements Continuation<Object> {
        final CompletableFuture<Object> result = new CompletableFuture<>();

        @Override
        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        @Override
        public void resumeWith(Object value) {
            result.complete(value);
        }
    }

    static final class Frame extends ContinuationImpl {
        Frame(Continuation completion) {
            super(completion);
        }

        @Override
        public Object invokeSuspend(Object result) {
            // Returns the result unchanged, so whatever resumes this frame reaches its completion
            // as it is.
            return result;
        }
    }

    static final class Pool extends CoroutineDispatcherBase {
        /**
         * Four threads, twice the bound being tested, so the pool itself never limits the overlap.
         */
        final ExecutorService executor = Executors.newFixedThreadPool(4);

        @Override
        public void scheduleTask(ExecutionContext context, Runnable runnable) {
            executor.execute(runnable);
        }
    }
}
