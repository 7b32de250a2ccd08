/*
 * Checks ObjectPool of capacity 2. Releases are kept up to capacity, and releasing an object the
 * pool already holds throws. acquire hands back the most recently released object first and null
 * once empty. A capacity of 0 is rejected.
 */
package app.pool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ObjectPoolTest {
    @Test
    public void handsBackTheLastReleasedAndRefusesBeyondCapacity() {
        ObjectPool<StringBuilder> pool = new ObjectPool<>(2);
        StringBuilder a = new StringBuilder(), b = new StringBuilder(), c = new StringBuilder();
        assertTrue(pool.release(a));
        // a is already held, so a second release throws instead of returning false.
        assertThrows(IllegalStateException.class, () -> pool.release(a));
        assertTrue(pool.release(b));
        // The pool is full at 2, so c is refused and not kept.
        assertFalse(pool.release(c));
        // Last in, first out: b, then a, then null.
        assertSame(b, pool.acquire());
        assertSame(a, pool.acquire());
        assertNull(pool.acquire());
        assertThrows(IllegalArgumentException.class, () -> new ObjectPool<StringBuilder>(0));
    }
}
