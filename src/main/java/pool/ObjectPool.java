package pool;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/** Keeps released objects by class and hands them out again; obtain gives null when none is kept. */
public class ObjectPool {
    static final Map<Class<?>, ArrayDeque<Poolable>> pools = new HashMap<>();

    public static synchronized Poolable obtain(Class<? extends Poolable> type) {
        ArrayDeque<Poolable> pool = pools.get(type);
        return pool == null ? null : pool.poll();
    }

    public static synchronized void release(Poolable object) {
        pools.computeIfAbsent(object.getClass(), k -> new ArrayDeque<>()).push(object);
    }
}
