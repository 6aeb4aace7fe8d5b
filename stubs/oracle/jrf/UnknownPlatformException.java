/*
 * Stand-in for the portability layer's exception for an unknown platform,
 * which is not served by a registry.
 */
package oracle.jrf;

public class UnknownPlatformException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public UnknownPlatformException(String message)
    {
        super(message);
    }
}
