/*
 * Stand-in for the portability layer's checked exception, which is not
 * served by a registry.
 */
package oracle.jrf;

public class PortabilityLayerException extends Exception
{
    private static final long serialVersionUID = 1L;

    public PortabilityLayerException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
