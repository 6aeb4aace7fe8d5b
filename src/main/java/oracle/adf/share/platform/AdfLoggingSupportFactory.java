/*
 * Hands back the same AdfLoggingSupport, made with the factory, on every call.
 */
package oracle.adf.share.platform;

public class AdfLoggingSupportFactory extends AdfPlatformSupportFactory
{
    private final AdfLoggingSupport support = new AdfLoggingSupport();

    public AdfLoggingSupport getSupportInstance()
    {
        return support;
    }
}
