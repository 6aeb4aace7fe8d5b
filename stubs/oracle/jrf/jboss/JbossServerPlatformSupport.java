/*
 * Stand-in for the portability layer's support class for jboss, which is not
 * served by a registry; see ServerPlatformSupport.
 */
package oracle.jrf.jboss;

import oracle.jrf.ServerPlatformSupport;

public class JbossServerPlatformSupport extends ServerPlatformSupport
{
    public JbossServerPlatformSupport()
    {
        super("jboss");
    }
}
