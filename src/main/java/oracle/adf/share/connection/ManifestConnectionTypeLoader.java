package oracle.adf.share.connection;

import java.util.ArrayList;
import java.util.List;

import oracle.adf.share.common.rc.util.ServiceLoader;

/**
 * The runtime loader: lists the connection types named in the class loader's
 * service files META-INF/services/oracle.adf.share.connection.ConnectionType.
 */
public class ManifestConnectionTypeLoader implements ConnectionTypeLoader
{
    public ManifestConnectionTypeLoader()
    {
        super();
    }

    public List<ConnectionType> loadConnectionTypes(ClassLoader loader)
    {
        List<ConnectionType> types = new ArrayList<ConnectionType>();
        // The registry keeps the last type of each id in the order these come.
        for (ConnectionType type : ServiceLoader.load(ConnectionType.class, loader))
        {
            types.add(type);
        }
        return types;
    }
}
