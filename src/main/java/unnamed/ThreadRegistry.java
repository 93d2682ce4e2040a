/*
 * Keeps threads by name in a public map and interrupts them on request. A missing name, a null
 * thread or a dead thread is ignored, and registering a name again replaces the earlier thread.
 */
package unnamed;

import java.util.HashMap;

public final class ThreadRegistry {
    public final HashMap threads = new HashMap();

    public static void interruptThread(Thread t) {
        if (t != null && t.isAlive()) {
            t.interrupt();
        }
    }

    public final void interruptByName(String name) {
        interruptThread((Thread) this.threads.get(name));
    }

    public final void registerThread(String name, Thread t) {
        this.threads.put(name, t);
    }
}
