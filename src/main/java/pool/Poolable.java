package pool;

/** An object that ObjectPool can keep for reuse. */
public class Poolable {
}
