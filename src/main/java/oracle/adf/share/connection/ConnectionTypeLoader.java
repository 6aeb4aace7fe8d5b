package oracle.adf.share.connection;

import java.util.List;

/**
 * Loads the connection types that a class loader offers.
 */
public interface ConnectionTypeLoader
{
    /**
     * The registry keys the returned types by getId.
     */
    public List<ConnectionType> loadConnectionTypes(ClassLoader loader);
}
