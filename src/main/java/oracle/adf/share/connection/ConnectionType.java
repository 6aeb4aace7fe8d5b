package oracle.adf.share.connection;

/**
 * A kind of connection that the ConnectionTypeManager keeps.
 */
public interface ConnectionType
{
    /**
     * @return the unique name of this connection type
     */
    public String getId();

    /**
     * @return the name of the connection class this type handles
     */
    public String getConnectionClassName();
}
