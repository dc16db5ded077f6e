/*
 * Runs two helpers by hand. The first is the ValueAdapter found for a record through its
 * AdapterBinding annotation, driven by a proxy that is both encoder and decoder over one queue.
 * The second is startCoroutineSafely, given a completion whose context is a dispatcher that only
 * queues tasks. The output shows the fields written, the Size read back, and how many tasks were
 * queued before the first one is run.
 */
package examples;

import app.async.Resumable;
import app.base.Outcome;
import app.coroutines.CoroutineStartersKt;
import app.dispatch.Dispatcher;
import app.encoding.ValueDecoder;
import app.encoding.ValueEncoder;
import app.reflect.ClassRef;
import app.typeadapter.AdapterBinding;
import app.typeadapter.TypeAdapterFactory;
import app.typeadapter.ValueAdapter;
import execution.ExecutionContext;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.Deque;
import org.junit.Test;
import schema.DataBuffer;

public class ValueAdaptersExample {
    @AdapterBinding(with = SizeAdapter.class)
    public record Size(int width, int height) {}

    public static final class SizeAdapter implements ValueAdapter<Size> {
        public DataBuffer getDescriptor() { return null; }
        /**
         * Writes width as element 0 and height as element 1, and deserialize reads the two ints in
         * that same order, so changing the order on only one side would swap the dimensions.
         */
        public void serialize(ValueEncoder e, Size s) { e.writeInt(null, 0, s.width); e.writeInt(null, 1, s.height); }
        public Size deserialize(ValueDecoder d) { return new Size(d.readInt(), d.readInt()); }
    }

    @Test
    public void run() throws Exception {
        ValueAdapter<Size> adapter = TypeAdapterFactory.createForType(new ClassRef<>(Size.class));
        Deque<Object> fields = new ArrayDeque<>();
        // Encoder and decoder over a queue: writes add their value, reads take them in order
        Object codec = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ValueEncoder.class, ValueDecoder.class},
                (p, m, a) -> m.getName().startsWith("write") && fields.add(a[a.length - 1]) ? null : fields.poll());
        // Through the proxy, writeInt appends 3 and then 4, so fields prints [3, 4]; the two
        // readInt calls then poll them in order and give Size[width=3, height=4], leaving the
        // queue empty.
        adapter.serialize((ValueEncoder) codec, new Size(3, 4));
        System.out.println("written: " + fields);
        System.out.println("read back: " + adapter.deserialize((ValueDecoder) codec));

        Deque<Runnable> queue = new ArrayDeque<>();
        // A Dispatcher made from queue::add only stores each task it receives, so nothing runs
        // until a task is polled and run by hand.
        Dispatcher dispatcher = queue::add;
        CoroutineStartersKt.startCoroutineSafely(c -> "hello", new Resumable<Object>() {
            public ExecutionContext getContext() { return dispatcher; }
            public void resumeWith(Outcome o) { System.out.println("completion got: " + o.getOrNull()); }
        });
        System.out.println("queued on the dispatcher: " + queue.size());
        // Runs the first queued task; poll would return null on an empty queue, and run() would
        // then throw.
        queue.poll().run();
    }
}
