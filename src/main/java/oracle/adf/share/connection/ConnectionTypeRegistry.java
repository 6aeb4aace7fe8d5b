/*
 * Keeps the connection types of one class loader keyed by id. The map is seeded from the
 * ConnectionTypeLoader at construction and extended by register. Lookups go by id or by connection
 * class name, and after construction the map is only touched under the instance lock.
 */
package oracle.adf.share.connection;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.naming.Referenceable;

import oracle.adf.share.connection.resources.Messages;

/**
 * The connection types of one class loader, filled from the loader that
 * ConnectionTypeLoaderFactory gives.
 */
class ConnectionTypeRegistry
{
    private final Map<String, ConnectionType> mTypes =
        new HashMap<String, ConnectionType>();

    ConnectionTypeRegistry(ClassLoader loader)
    {
        for (ConnectionType type :
             ConnectionTypeLoaderFactory.getLoader().loadConnectionTypes(loader))
        {
            // Seeding uses put, so a later type with the same id silently replaces an earlier one,
            // unlike register.
            mTypes.put(type.getId(), type);
        }
    }

    synchronized void register(ConnectionType type) throws ConnectionException
    {
        // A duplicate id is refused with the CONNTYPE_EXISTS message, the id filling {0}.
        if (mTypes.containsKey(type.getId()))
        {
            ResourceBundle res = ResourceBundle.getBundle(Messages.class.getName());
            throw new ConnectionException(MessageFormat.format(
                res.getString(Messages.CONNTYPE_EXISTS), new Object[] { type.getId() }));
        }
        mTypes.put(type.getId(), type);
    }

    synchronized ConnectionType getConnectionType(String id)
    {
        return mTypes.get(id);
    }

    ConnectionType lookup(Referenceable connection)
    {
        return lookup(connection.getClass());
    }

    ConnectionType lookup(Class connectionCls)
    {
        return lookup(connectionCls.getName());
    }

    synchronized ConnectionType lookup(String connectionClassName)
    {
        // A linear scan in hash order: if two types share a connection class name, which one is
        // returned is not defined.
        for (ConnectionType type : mTypes.values())
        {
            if (connectionClassName.equals(type.getConnectionClassName()))
            {
                return type;
            }
        }
        return null;
    }

    synchronized Map<String, ConnectionType> getConnectionTypes()
    {
        // Returns a copy, so callers can iterate without holding the lock.
        return new HashMap<String, ConnectionType>(mTypes);
    }
}
