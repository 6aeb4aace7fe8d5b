package oracle.adf.share.connection;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.WeakHashMap;

import javax.naming.Referenceable;

import oracle.adf.share.common.ClassUtils;

/**Class used for managing a registry ConnectionType instances
 *  The actual process of loading the types via a
 *  ConnectionTypeLoader instance.
 *  All ADF runtime components that need to register new or
 *  retrieve  existing connection type must use this class.
 */
public final class ConnectionTypeManager
{

    /**
     * Created lazily under sLock; there is exactly one manager per class loader that loads this
     * class.
     */
    private static ConnectionTypeManager sManager = null;
    private static final Object sLock = new Object();
    /**
     * Keyed weakly by class loader so an undeployed application's loader can be collected; the
     * registry is held softly, so under memory pressure it may be dropped and rebuilt, losing
     * types registered through register().
     */
    private Map<ClassLoader, SoftReference<ConnectionTypeRegistry>> mApplicationRegistryMap = new WeakHashMap<ClassLoader, SoftReference<ConnectionTypeRegistry>>(10);
    private Object mLock = new Object();
    /**
     * Returns the process unique ConnectionTypeManager instance.
     *
     * @return the ConnectionTypeManager
     */
    public static ConnectionTypeManager getInstance()
    {
        synchronized (sLock)
        {
            if (sManager == null)
            {
                sManager = new ConnectionTypeManager();
            }
        }
        // Read outside the lock, but sManager is only ever assigned once, inside the lock.
        return sManager;
    }

    /**
     * Contructor
     */
    private ConnectionTypeManager()
    {
        super();
    }


    /**
     * Registers a ConnectionType.
     *
     * @param type that needs to be registered
     */
    public void register(ConnectionType type) throws ConnectionException
    {
       ConnectionTypeRegistry registry = getApplicationRegistry();
       registry.register(type);
    }

    /**
     * Returns the ConnectionType for the id.
     *
     * @param id the unique name of the connection type
     * @return the ConnectionType associated the id,
     *  null if id does not map to a ConnectionType.
     */
    public ConnectionType getConnectionType(String id)
    {
        // An empty id is treated like null and never reaches the registry.
        if (id == null || id.length() == 0)
        {
            return null;
        }
        ConnectionTypeRegistry registry = getApplicationRegistry();
        return registry.getConnectionType(id);
    }

    /**
     * Returns the ConnectionType that  handles the
     * adf-connection of the type connection class.
     *
     * @param connection a Connection instance
     * @return a ConnectionType instance
     *    that handles the instances of this Connection class ,
     *    null if there is no ConnectionType associated with
     *    the connectionClassName
     */
    public ConnectionType lookup(Referenceable connection)
    {
        if (connection == null)
        {
            return null;
        }
        ConnectionTypeRegistry registry = getApplicationRegistry();
        return registry.lookup(connection);
    }

    /**
     * Returns the ConnectionType that  handles the
     * adf-connection of the type connection class.
     *
     * @param connectionCls a Connection class
     * @return a ConnectionType instance
     *   that handles the connectionCls , returns null if there
     *   is no ConnectionType associated with the connectionClass.
     */
    public ConnectionType lookup(Class connectionCls)
    {
        if (connectionCls == null)
        {
            return null;
        }
        ConnectionTypeRegistry registry = getApplicationRegistry();
        return registry.lookup(connectionCls);
    }

    /**
     * Returns the ConnectionType that  handles the
     * adf-connection of the type connection class.
     *
     * @param connectionClassName the name of a Connection class
     * @return a ConnectionType instance
     *   that handles the connectionClassName , returns null if there
     *   is no ConnectionType associated with the connectionClassName.
     */
    public ConnectionType lookup(String connectionClassName)
    {
        if (connectionClassName == null)
        {
            return null;
        }
        ConnectionTypeRegistry registry = getApplicationRegistry();
        return registry.lookup(connectionClassName);
    }

    /**
     * A map of the name of the connection type keys
     * and values are  ConnectionType objects.
     *
     * @return a map of connection type objects
     */
    public Map getConnectionTypes()
    {
        ConnectionTypeRegistry registry = getApplicationRegistry();
        return registry.getConnectionTypes();
    }

    /**
     * Every public call resolves the registry for the current class loader, so each application
     * sees its own set of connection types.
     */
    private ConnectionTypeRegistry getApplicationRegistry()
    {
        // Resolved before taking the lock; only the map access and registry creation are
        // serialized.
        ClassLoader appLoader = ClassUtils.getClassLoader(ConnectionTypeManager.class);
        ConnectionTypeRegistry registry = null;
        synchronized (mLock)
        {
            SoftReference<ConnectionTypeRegistry> ref = mApplicationRegistryMap.get(appLoader);
            if (ref != null)
            {
                registry = ref.get();
            }
            // Covers both a first access and a registry whose soft reference was cleared; a new
            // registry replaces the stale entry.
            if (registry == null)
            {
                registry = new ConnectionTypeRegistry(appLoader);
                mApplicationRegistryMap.put(appLoader,
                         new SoftReference<ConnectionTypeRegistry>(registry));
            }
        }
        return registry;
    }
}
