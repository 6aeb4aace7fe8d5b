package oracle.adf.share.platform;

import oracle.adf.share.common.ClassUtils;
import oracle.jrf.PortabilityLayerException;

/**
 * Base of the server supports: each hands its queries to the portability
 * layer's support class for its server, loaded by name once.
 */
public abstract class AdfJrfServerPlatformSupport extends AdfServerPlatformSupport
{
    private final String mClassName;
    private Object mSupport = null;

    protected AdfJrfServerPlatformSupport(String className)
    {
        mClassName = className;
    }

    /**
     * Synchronized so concurrent first calls create one instance; a failed load leaves mSupport
     * null, so the next call tries again.
     */
    protected synchronized Object getConcretePlatformSupport() throws PortabilityLayerException
    {
        if (mSupport == null)
        {
            try
            {
                // The class named by the subclass must have an accessible no-argument constructor.
                mSupport = ClassUtils.forName(mClassName, AdfJrfServerPlatformSupport.class)
                                     .getDeclaredConstructor().newInstance();
            }
            catch (Exception e)
            {
                throw new PortabilityLayerException(mClassName, e);
            }
        }
        return mSupport;
    }
}
