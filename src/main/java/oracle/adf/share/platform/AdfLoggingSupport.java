package oracle.adf.share.platform;

/**
 * Logging support of the platform.
 */
public class AdfLoggingSupport extends AdfAbstractSupport
{
}
