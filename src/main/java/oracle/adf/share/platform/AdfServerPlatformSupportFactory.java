/*
 * Chooses and caches the platform support for the running JVM. The first getSupportInstance call
 * tests the server checks in order and keeps the result in spsupport, and later calls on the same
 * factory return that instance.
 */
package oracle.adf.share.platform;

import oracle.adf.share.platform.glassfish.GlassFishAdfServerPlatformSupport;
import oracle.adf.share.platform.jboss.JbossAdfServerPlatformSupport;
import oracle.adf.share.platform.weblogic.WLSAdfServerPlatformSupport;
import oracle.adf.share.platform.websphere.WASAdfServerPlatformSupport;
import oracle.jrf.PortabilityLayerException;

public class AdfServerPlatformSupportFactory extends AdfPlatformSupportFactory
{
    private AdfServerPlatformSupport spsupport = null;
    public AdfServerPlatformSupportFactory()
    {
        super();
    }

    public  AdfServerPlatformSupport getSupportInstance() throws PortabilityLayerException, UnknownPlatformException
    {
        if(spsupport == null)
        {
          // Order decides ties, so a JVM with both weblogic.Name and jboss.home.dir gets the
          // WebLogic support; Tomcat has no branch and falls to AdfNoServerPlatformSupport.
          if(AdfServerPlatformUtil.isWebLogic())
            return (spsupport = new WLSAdfServerPlatformSupport());
          else if(AdfServerPlatformUtil.isWebSphere())
            return (spsupport = new WASAdfServerPlatformSupport());
          else if(AdfServerPlatformUtil.isJBoss())
            return (spsupport = new JbossAdfServerPlatformSupport());
          else  if(AdfServerPlatformUtil.isGlassFish())
              return (spsupport = new GlassFishAdfServerPlatformSupport());
          else
              return (spsupport = new AdfNoServerPlatformSupport());
        }
        else
            return spsupport;

    }
}
