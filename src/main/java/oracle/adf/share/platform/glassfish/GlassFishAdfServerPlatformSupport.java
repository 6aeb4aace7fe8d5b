/*
 * Server support whose queries go to the portability-layer class whose name it passes to its base.
 */
package oracle.adf.share.platform.glassfish;

import oracle.adf.share.platform.AdfJrfServerPlatformSupport;

public class GlassFishAdfServerPlatformSupport extends AdfJrfServerPlatformSupport
{
    public GlassFishAdfServerPlatformSupport()
    {
        super("oracle.jrf.glassfish.GlassFishServerPlatformSupport");
    }
}
