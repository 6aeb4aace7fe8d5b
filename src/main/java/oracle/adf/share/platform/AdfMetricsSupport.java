package oracle.adf.share.platform;

/**
 * Metrics support of the platform.
 */
public class AdfMetricsSupport extends AdfAbstractSupport
{
}
