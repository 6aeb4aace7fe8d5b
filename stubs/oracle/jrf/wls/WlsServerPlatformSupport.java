/*
 * Stand-in for the portability layer's support class for weblogic, which is not
 * served by a registry; see ServerPlatformSupport.
 */
package oracle.jrf.wls;

import oracle.jrf.ServerPlatformSupport;

public class WlsServerPlatformSupport extends ServerPlatformSupport
{
    public WlsServerPlatformSupport()
    {
        super("weblogic");
    }
}
