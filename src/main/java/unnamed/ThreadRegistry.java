package unnamed;

import java.util.HashMap;

public final class ThreadRegistry {
    public final HashMap threads = new HashMap();

    /**
     * Null or already finished threads are ignored.
     */
    public static void interruptThread(Thread t) {
        if (t != null && t.isAlive()) {
            t.interrupt();
        }
    }

    public final void interruptByName(String str) {
        interruptThread((Thread) this.threads.get(str));
    }

    /**
     * A name already in use is replaced without interrupting the thread it held.
     */
    public final void registerThread(String str, Thread t) {
        this.threads.put(str, t);
    }
}
