package oracle.adf.share.platform;

import oracle.jrf.PortabilityLayerException;

/**
 * Hands out the support instance of one kind of platform support.
 */
public abstract class AdfPlatformSupportFactory
{
    /**
     * May throw PortabilityLayerException when the support class cannot be loaded.
     */
    public abstract AdfAbstractSupport getSupportInstance() throws PortabilityLayerException;
}
