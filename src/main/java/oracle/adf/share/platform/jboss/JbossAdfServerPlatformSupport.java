/*
 * Server support delegating to the portability-layer class named in its constructor, loaded by the
 * base.
 */
package oracle.adf.share.platform.jboss;

import oracle.adf.share.platform.AdfJrfServerPlatformSupport;

public class JbossAdfServerPlatformSupport extends AdfJrfServerPlatformSupport
{
    public JbossAdfServerPlatformSupport()
    {
        super("oracle.jrf.jboss.JbossServerPlatformSupport");
    }
}
