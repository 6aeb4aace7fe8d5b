/*
 * Stand-in for the portability layer's support class for websphere, which is not
 * served by a registry; see ServerPlatformSupport.
 */
package oracle.jrf.was;

import oracle.jrf.ServerPlatformSupport;

public class WasServerPlatformSupport extends ServerPlatformSupport
{
    public WasServerPlatformSupport()
    {
        super("websphere");
    }

    /**
     * @return true for Network Deployment, from the system property jrf.isND
     */
    public static boolean isND()
    {
        return Boolean.getBoolean("jrf.isND");
    }
}
