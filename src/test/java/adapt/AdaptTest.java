/*
 * Robolectric tests for two helper groups. The first is adapter creation from an AdapterModule for
 * a generic type. The second is starting coroutine-style blocks against a Resumable completion. A
 * dynamic proxy implements both encoder and decoder over one shared queue, so a serialized value
 * can be read straight back. The coroutine tests check where blocks run, how suspension and thrown
 * exceptions reach the completion, and what happens when the dispatcher rejects a start.
 */
package adapt;

import static app.coroutines.CoroutineStartersKt.*;
import static app.typeadapter.TypeAdapterFactory.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import app.async.Resumable;
import app.base.Outcome;
import app.base.UnitValue;
import app.coroutines2.CoroutineIntrinsics;
import app.dispatch.Dispatcher;
import app.encoding.ValueDecoder;
import app.encoding.ValueEncoder;
import app.modules.AdapterModule;
import app.reflect.ClassRef;
import app.reflect.TypeRef;
import app.typeadapter.AdapterBinding;
import app.typeadapter.ValueAdapter;
import execution.ExecutionContext;
import functions.Function1;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import schema.DataBuffer;

@RunWith(RobolectricTestRunner.class)
public class AdaptTest {
    /**
     * The proxy's writes and reads share this queue. Each test starts with an empty queue because
     * JUnit creates a new test object for every test.
     */
    final Deque<Object> fields = new ArrayDeque<>();
    // Writes queue their value; reads take them back in order
    final Object codec = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ValueEncoder.class, ValueDecoder.class},
            (p, m, a) -> m.getName().startsWith("write") && fields.add(a[a.length - 1]) ? null : fields.poll());

    /**
     * The annotation binds Box to BoxAdapter, whose constructor takes one adapter for the type
     * argument; both adapter tests depend on this binding.
     */
    @AdapterBinding(with = BoxAdapter.class)
    record Box(Object value) {}

    public static final class BoxAdapter implements ValueAdapter<Box> {
        final ValueAdapter<Object> item;
        public BoxAdapter(ValueAdapter<Object> item) { this.item = item; }
        public DataBuffer getDescriptor() { return null; }
        public void serialize(ValueEncoder e, Box b) { item.serialize(e, b.value()); }
        public Box deserialize(ValueDecoder d) { return new Box(item.deserialize(d)); }
    }

    /**
     * Box<String> as a type reference: the class Box with String as its single type argument.
     */
    static final TypeRef BOX_OF_TEXT = new TypeRef(new ClassRef<>(Box.class), new TypeRef(new ClassRef<>(String.class)));
    /**
     * Writes through writeString, whose last argument the proxy queues, and reads through
     * readString, which takes the head of the queue.
     */
    static final ValueAdapter<String> TEXT = new ValueAdapter<String>() {
        public DataBuffer getDescriptor() { return null; }
        public void serialize(ValueEncoder e, String s) { e.writeString(null, 0, s); }
        public String deserialize(ValueDecoder d) { return d.readString(); }
    };

    @Test
    public void boundAdapterRoundTripWithModuleHeldTypeArgument() throws Exception {
        // Only String is registered, so the Box adapter must get its item adapter for String from
        // the module.
        AdapterModule module = new AdapterModule().put(new ClassRef<>(String.class), TEXT);
        ValueAdapter<Object> adapter = createForValue(module, BOX_OF_TEXT);
        adapter.serialize((ValueEncoder) codec, new Box("hi"));
        // The Box wrapper adds nothing to the stream; only the inner string was written.
        assertArrayEquals(new Object[] {"hi"}, fields.toArray());
        // This equality holds because records compare their components.
        assertEquals(new Box("hi"), adapter.deserialize((ValueDecoder) codec));
    }

    @Test
    public void typesWithoutAdapterAreRefused() {
        // The module is empty, so no adapter exists for Box's String argument, and creation must
        // fail with IllegalAccessException.
        assertThrows(IllegalAccessException.class, () -> createForObject(new AdapterModule(), BOX_OF_TEXT));
        // BoxAdapter takes one binding, none given
        assertThrows(IllegalAccessException.class,
                () -> create(new AdapterModule(), new ClassRef<>(Box.class), Collections.emptyList()));
    }

    /**
     * Records the outcome it is resumed with; a later resume overwrites it, which lets one
     * completion be reused across starts.
     */
    static final class Completion implements Resumable<Object> {
        final ExecutionContext context;
        Outcome outcome;
        Completion(ExecutionContext context) { this.context = context; }
        public ExecutionContext getContext() { return context; }
        public void resumeWith(Outcome o) { outcome = o; }
    }

    @Test
    public void blocksRunOnTheContextsDispatcher() {
        // Posts each block to the main looper's handler, so nothing runs until the looper is
        // idled.
        Dispatcher main = new Handler(Looper.getMainLooper())::post;
        Completion plain = new Completion(main), received = new Completion(main), unit = new Completion(main);
        startCoroutineSafely(c -> "done", plain);
        startCoroutineWithReceiverSafely((r, c) -> r + "!", "go", received, null);
        resumeWithUnit(unit, plain);
        // Still null, because the starts only posted work to the main looper.
        assertNull(plain.outcome);
        // Running the queued main-looper tasks delivers all three outcomes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("done", plain.outcome.getOrNull());
        assertEquals("go!", received.outcome.getOrNull());
        assertSame(UnitValue.INSTANCE, unit.outcome.getOrNull());
    }

    @Test
    public void suspendedOrFailedBlocksReachTheCompletion() {
        // This context is not a Dispatcher, so blocks run at once on the calling thread.
        Completion done = new Completion(new ExecutionContext() {});
        List<Resumable<?>> held = new ArrayList<>();
        // The block keeps its continuation and returns the suspended marker, so the completion
        // stays empty until the block is resumed.
        startCoroutineSafely(c -> held.add(c) ? CoroutineIntrinsics.getCoroutineSuspended() : null, done);
        assertNull(done.outcome);
        // Resuming the kept continuation with 7 finishes the block, and 7 passes on to done.
        held.get(0).resumeWith(Outcome.wrap(7));
        assertEquals(7, done.outcome.getOrNull());
        IllegalStateException boom = new IllegalStateException();
        // A block that throws fails the completion with that exception; the call itself does not
        // throw.
        startCoroutineSafely(c -> { throw boom; }, done);
        assertSame(boom, done.outcome.exceptionOrNull());
    }

    @Test
    public void rejectedStartCancelsFailsCompletionAndRethrows() {
        // A dispatcher that refuses every block, so the start fails at dispatch.
        Completion done = new Completion((Dispatcher) r -> { throw new RejectedExecutionException(); });
        List<Throwable> cancelled = new ArrayList<>();
        Function1<Throwable, UnitValue> onCancel = e -> cancelled.add(e) ? UnitValue.INSTANCE : null;
        // The rejection reaches the caller, and the assertions below show it also fails the
        // completion and reaches onCancel once.
        Throwable e = assertThrows(RejectedExecutionException.class,
                () -> startCoroutineWithReceiverSafely((r, c) -> r, 1, done, onCancel));
        assertSame(e, done.outcome.exceptionOrNull());
        assertEquals(List.of(e), cancelled);
        // Mask bit 4 drops onCancellation
        assertThrows(RejectedExecutionException.class,
                () -> startCoroutineWithReceiverSafelyDefault((r, c) -> r, 1, done, onCancel, 4, null));
        // The count stays at one, so the second rejected start called no cancellation hook.
        assertEquals(1, cancelled.size());
    }
}
