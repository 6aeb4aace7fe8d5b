package oracle.adf.share.connection;

/**
 * Thrown when a connection type cannot be handled.
 */
public class ConnectionException extends Exception
{
    /**
     * Fixed so serialized instances stay readable across recompiles.
     */
    private static final long serialVersionUID = 1L;

    public ConnectionException(String message)
    {
        super(message);
    }
}
