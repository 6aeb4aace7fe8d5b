/*
 * Server support delegating to the portability-layer support class whose name it hands its base.
 */
package oracle.adf.share.platform.websphere;

import oracle.adf.share.platform.AdfJrfServerPlatformSupport;

public class WASAdfServerPlatformSupport extends AdfJrfServerPlatformSupport
{
    public WASAdfServerPlatformSupport()
    {
        super("oracle.jrf.was.WasServerPlatformSupport");
    }
}
