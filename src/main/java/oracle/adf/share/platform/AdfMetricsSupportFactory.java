/*
 * Hands back the same AdfMetricsSupport, made with the factory, on every call.
 */
package oracle.adf.share.platform;

public class AdfMetricsSupportFactory extends AdfPlatformSupportFactory
{
    private final AdfMetricsSupport support = new AdfMetricsSupport();

    public AdfMetricsSupport getSupportInstance()
    {
        return support;
    }
}
