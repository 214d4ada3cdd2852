/*
 * Unit tests for small data helpers: a stream that writes ints and shorts in a byte order it can
 * switch, a two-part value, a lazily computed value, a list-backed layout value, array range
 * helpers and a callable reference's container. Each test builds its object directly and checks
 * results byte by byte, by equality or by identity. The last test relies on the nested Reference
 * subclass to give the reference this class as its owner.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

import org.junit.Test;

public class DataPiecesTest {
    @Test
    public void endianOutputWritesIntsAndShortsInEitherOrder() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        EndianDataOutputStream out = new EndianDataOutputStream(bytes, ByteOrder.LITTLE_ENDIAN);
        out.writeInt(0x01020304);
        out.writeShort((short) 0x0506);
        // The byteOrder field is switched mid-stream, and the test expects every later write to
        // follow the new order without a new stream.
        out.byteOrder = ByteOrder.BIG_ENDIAN;
        out.writeInt(0x01020304);
        out.writeShort((short) 0x0506);
        // Trace: 0x01020304 little-endian gives 4,3,2,1 and the short 0x0506 gives 6,5; after the
        // switch the same values come out as 1,2,3,4 and 5,6.
        assertArrayEquals(new byte[]{4, 3, 2, 1, 6, 5, 1, 2, 3, 4, 5, 6}, bytes.toByteArray());
    }

    @Test
    public void endianOutputTakesUnsignedValuesUpToTheirLimit() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        EndianDataOutputStream out = new EndianDataOutputStream(bytes, ByteOrder.BIG_ENDIAN);
        out.writeUnsignedInt(4294967295L);
        out.writeUnsignedShort(65535);
        // 4294967295 is 2^32-1 and 65535 is 2^16-1, so every bit is set and each byte reads as -1
        // in Java's signed bytes.
        assertArrayEquals(new byte[]{-1, -1, -1, -1, -1, -1}, bytes.toByteArray());
        // One past each unsigned limit must be rejected with IllegalArgumentException, not cut
        // down to fit.
        assertThrows(IllegalArgumentException.class, () -> out.writeUnsignedInt(4294967296L));
        assertThrows(IllegalArgumentException.class, () -> out.writeUnsignedShort(65536));
    }

    @Test
    public void pairComesFromBothPartsNullsAllowed() {
        assertEquals(new Pair("a", null), new Pair("a", null));
        assertNotEquals(new Pair("a", null), new Pair(null, "a"));
        // The hash is 31 times the first part's hash plus the second's, with a null part counting
        // as 0, so here it is 31 * "a".hashCode() + 0.
        assertEquals(31 * "a".hashCode(), new Pair("a", null).hashCode());
        assertEquals("(a, null)", new Pair("a", null).toString());
    }

    @Test
    public void lazyValueComputesOnceAcrossThreads() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        SafeLazy<Object> lazy = new SafeLazy<>(() -> {
            calls.incrementAndGet();
            // Parks about 20 ms inside the initializer so the four threads overlap there; without
            // the pause the first could finish before the others start and one call would prove
            // nothing about concurrency.
            LockSupport.parkNanos(20_000_000);
            return new Object();
        });
        // Before any getValue the supplier has not run and toString gives this fixed text.
        assertEquals("Lazy value not initialized yet.", lazy.toString());
        assertEquals(0, calls.get());
        List<Object> seen = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(4);
        for (int i = 0; i < 4; i++) {
            new Thread(() -> {
                Object value = lazy.getValue();
                // ArrayList is not thread-safe, so each thread adds while holding the list's lock.
                synchronized (seen) {
                    seen.add(value);
                }
                done.countDown();
            }).start();
        }
        // Waits for all four threads; countDown before await also makes their writes to calls and
        // seen visible here.
        done.await();
        assertEquals(1, calls.get());
        // Compares by identity: every thread must have received the one instance the single call
        // made.
        assertTrue(seen.stream().allMatch(value -> value == seen.get(0)));
        assertEquals(String.valueOf(seen.get(0)), lazy.toString());
    }

    @Test
    public void lazyValueCachesNullAndRetriesAfterThrow() {
        AtomicInteger calls = new AtomicInteger();
        SafeLazy<Object> lazy = new SafeLazy<>(() -> {
            if (calls.incrementAndGet() == 1) {
                throw new IllegalStateException("not yet");
            }
            return null;
        });
        // The first call throws and nothing is cached, so the next call runs the supplier again;
        // its null result is then cached, so the third call does not run it and calls ends at 2.
        assertThrows(IllegalStateException.class, lazy::getValue);
        assertNull(lazy.getValue());
        assertNull(lazy.getValue());
        assertEquals(2, calls.get());
    }

    @Test
    public void windowLayoutComesFromItsFeatures() {
        WindowLayoutInfo info = new WindowLayoutInfo(List.of("a", "b"));
        assertEquals(new WindowLayoutInfo(List.of("a", "b")), info);
        // Feature order matters: the same features reversed are not equal.
        assertNotEquals(new WindowLayoutInfo(List.of("b", "a")), info);
        assertEquals(List.of("a", "b").hashCode(), info.hashCode());
        assertEquals("WindowLayoutInfo{ DisplayFeatures[a, b] }", info.toString());
    }

    @Test
    public void arrayHelpersCopyRangesAndTakeFirst() {
        int[] ints = new int[4];
        // Arguments are source, destination, destination offset, start and exclusive end: source
        // indices 1 and 2 (values 2 and 3) land at destination indices 1 and 2, leaving the ends
        // 0.
        ArrayUtils.copyIntRange(new int[]{1, 2, 3, 4}, ints, 1, 1, 3);
        assertArrayEquals(new int[]{0, 2, 3, 0}, ints);
        Object[] objects = new Object[2];
        // Same order of arguments: source indices 1 and 2 ("b", "c") go to destination indices 0
        // and 1.
        ArrayUtils.copyObjectRange(new Object[]{"a", "b", "c"}, objects, 0, 1, 3);
        assertArrayEquals(new Object[]{"b", "c"}, objects);
        assertEquals("a", ArrayUtils.first(new Object[]{"a", "b"}));
        // An empty array throws rather than giving null.
        assertThrows(NoSuchElementException.class, () -> ArrayUtils.first(new Object[0]));
    }

    @Test
    public void callableReferenceKnowsItsContainer() {
        // With the top-level flag set the container is a PackageContainer; without it, some other
        // container, and both carry this test class.
        DeclarationContainer topLevel = new Reference(true).getContainer();
        assertTrue(topLevel instanceof PackageContainer);
        assertSame(DataPiecesTest.class, topLevel.jClass);
        DeclarationContainer member = new Reference(false).getContainer();
        assertFalse(member instanceof PackageContainer);
        assertSame(DataPiecesTest.class, member.jClass);
    }

    /** Plays the reference that the compiler makes for a callable declared in this class. */
    static final class Reference extends CallableReference {
        /**
         * Gives the superclass null as its first argument, this class as owner, a name, a
         * JVM-style method descriptor and the top-level flag under test.
         */
        Reference(boolean isTopLevel) {
            super(null, DataPiecesTest.class, "callable", "callable()V", isTopLevel);
        }

        @Override
        public ReflectedCallable computeReflected() {
            // Returns itself as the reflected callable, so no lookup by reflection is needed.
            return this;
        }
    }
}
