/*
 * Server support whose queries go to the portability-layer class named in its constructor.
 */
package oracle.adf.share.platform.weblogic;

import oracle.adf.share.platform.AdfJrfServerPlatformSupport;

public class WLSAdfServerPlatformSupport extends AdfJrfServerPlatformSupport
{
    public WLSAdfServerPlatformSupport()
    {
        super("oracle.jrf.wls.WlsServerPlatformSupport");
    }
}
