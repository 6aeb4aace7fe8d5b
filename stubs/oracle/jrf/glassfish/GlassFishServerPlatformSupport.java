/*
 * Stand-in for the portability layer's support class for glassfish, which is not
 * served by a registry; see ServerPlatformSupport.
 */
package oracle.jrf.glassfish;

import oracle.jrf.ServerPlatformSupport;

public class GlassFishServerPlatformSupport extends ServerPlatformSupport
{
    public GlassFishServerPlatformSupport()
    {
        super("glassfish");
    }
}
