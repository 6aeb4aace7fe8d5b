package oracle.adf.share.platform;

/**
 * Thrown when the running platform does not support an operation.
 */
public class UnknownPlatformException extends RuntimeException
{
    /**
     * Fixed serial version, as RuntimeException is Serializable.
     */
    private static final long serialVersionUID = 1L;

    public UnknownPlatformException(String message)
    {
        super(message);
    }
}
