/*
 * Stand-in for the monitoring service's execution context, which is not
 * served by a registry: a per-thread context with its own id and a live map
 * of values. stash keeps a child of the current context under a key, and
 * get(key) makes that child current.
 */
package oracle.dms.context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class ExecutionContext
{
    private static final AtomicLong ids = new AtomicLong();
    private static final ThreadLocal<ExecutionContext> current = new ThreadLocal<ExecutionContext>();
    private static final Map<String, ExecutionContext> stashed =
        Collections.synchronizedMap(new HashMap<String, ExecutionContext>());

    private final String id;
    private final AtomicInteger children = new AtomicInteger();
    private final Map<String, String> values = new ConcurrentHashMap<String, String>();

    private ExecutionContext(String id)
    {
        this.id = id;
    }

    /**
     * @return the current context of this thread, made when there is none
     */
    public static ExecutionContext get()
    {
        return get(true);
    }

    /**
     * @return the current context of this thread, or null when there is none
     *         and create is false
     */
    public static ExecutionContext get(boolean create)
    {
        ExecutionContext ctx = current.get();
        if (ctx == null && create)
        {
            ctx = new ExecutionContext(String.valueOf(ids.incrementAndGet()));
            current.set(ctx);
        }
        return ctx;
    }

    /**
     * Makes the context stashed under key current; null when none is.
     */
    public static ExecutionContext get(String key)
    {
        ExecutionContext ctx = stashed.get(key);
        if (ctx != null)
            current.set(ctx);
        return ctx;
    }

    /**
     * Keeps a new child of the current context under key.
     */
    public static void stash(String key)
    {
        ExecutionContext parent = get();
        stashed.put(key, new ExecutionContext(parent.id + ":" + parent.children.incrementAndGet()));
    }

    public static void deactivateContext()
    {
        current.remove();
    }

    public String getIDasString()
    {
        return id;
    }

    /**
     * @return the context's values; changes to the map change the context
     */
    public Map<String, String> getAllValues()
    {
        return values;
    }
}
