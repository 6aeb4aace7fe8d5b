package oracle.adf.share.platform;

import java.util.ResourceBundle;

import oracle.adf.share.platform.resources.ADFPlatformMessageBundle;
import oracle.jrf.ApplicationIdentifier;
import oracle.jrf.PortConfig;
import oracle.jrf.PortabilityLayerException;

/**
 * Platform support used when no known application server is detected;
 * most operations are not supported.
 */
public class AdfNoServerPlatformSupport extends AdfServerPlatformSupport
{
    /**
     * Loaded once per instance; a missing bundle makes construction fail with
     * MissingResourceException.
     */
    ResourceBundle platformRes = ResourceBundle.getBundle(ADFPlatformMessageBundle.class.getName());
    /**
     * Cluster name is not available without a server platform.
     *
     * @return
     * @throws PortabilityLayerException
     */
    public String getClusterName() throws PortabilityLayerException
    {
        // Every server query here throws the unchecked UnknownPlatformException, so callers that
        // only catch PortabilityLayerException will not stop it.
        throw new UnknownPlatformException(platformRes.getString("OPERATION_NOT_SUPPORTED"));

    }

    /**
     * Returning null tells the inherited base-class methods that no concrete platform support
     * exists.
     */
    protected Object getConcretePlatformSupport() throws PortabilityLayerException
    {
        return null;
    }

    public String getPlatformName()
    {
        throw new UnknownPlatformException(platformRes.getString("PLATFORM_NOT_SUPPORT"));

    }


    public ApplicationIdentifier getApplicationIdentifier() throws PortabilityLayerException
    {
        throw new UnknownPlatformException(platformRes.getString("PLATFORM_NOT_SUPPORT"));

    }


    /**
     * Unlike the base class, which falls back to a fixed list when no platform is found, this
     * override throws.
     */
    public String[] getSupportedPlatformNames()
    {
        throw new UnknownPlatformException(platformRes.getString("PLATFORM_NOT_SUPPORT"));
    }

    /*
    * Returns the name of the administrative application server.
    *
    *  This is the server which manages all other servers in the cluster IN
    * CASE OF WEBLOGIC.
    *
    * @return
    */
    public String getAdminServerName() throws PortabilityLayerException
    {
        throw new UnknownPlatformException(platformRes.getString("PLATFORM_NOT_SUPPORT"));
    }

    /*
     * Returns the name of the application server on which current
     * runtime has been deployed.
     *
     * @return
     */
    public String getServerName() throws PortabilityLayerException
    {
        throw new UnknownPlatformException(platformRes.getString("PLATFORM_NOT_SUPPORT"));
    }

    /**
     * Returns the absolute path of the log home for the current
     * application server executing a managed application.
     *
     * @return
     */
    public String getServerLogPath() throws PortabilityLayerException
    {
        throw new UnknownPlatformException(platformRes.getString("PLATFORM_NOT_SUPPORT"));
    }

    /**
     * Returns a flag indicating whether the current application server
     * is the administration server (in the case of Weblogic).
     * @return
     */
    public boolean isAdminServer() throws PortabilityLayerException
    {
        // Throws instead of returning false as the base class does when no platform is present.
        throw new UnknownPlatformException(platformRes.getString("PLATFORM_NOT_SUPPORT"));
    }

    /**
     * Without a server platform the VM is never treated as a JEE runtime.
     */
    public static boolean isJEE()
    {
        return false;

    }

    public String getServerConfigDirectory(String domainName, String serverName) throws PortabilityLayerException
    {
        throw new UnknownPlatformException(platformRes.getString("PLATFORM_NOT_SUPPORT"));
    }

    public String getDomainConfigDirectory() throws PortabilityLayerException
    {
        throw new UnknownPlatformException(platformRes.getString("PLATFORM_NOT_SUPPORT"));
    }

    public String getServerConfigDirectory() throws PortabilityLayerException
    {
        throw new UnknownPlatformException(platformRes.getString("PLATFORM_NOT_SUPPORT"));
    }

    public String getDomainName() throws PortabilityLayerException
    {
        throw new UnknownPlatformException(platformRes.getString("PLATFORM_NOT_SUPPORT"));
    }

    /**
     * The configuration class can be passed to the embedding container or re-used to preserve
     * client/datasource port references in an intra-tier client/server scenario.
     *
     * @return PortConfig
     * @throws PortabilityLayerException
     */
    public PortConfig getPortConfig() throws PortabilityLayerException
    {
        throw new UnknownPlatformException(platformRes.getString("PLATFORM_NOT_SUPPORT"));
    }

    /**
     * The configuration class can be passed to the embedding container or re-used to preserve
     * client/datasource port references in an intra-tier client/server scenario.
     *
     * @param serverId identifier of the server in question
     * @return PortConfig
     * @throws PortabilityLayerException
     */
    public PortConfig getPortConfig(String serverId) throws PortabilityLayerException
    {
        throw new UnknownPlatformException(platformRes.getString("PLATFORM_NOT_SUPPORT"));
    }
    
    public String getCommonComponentsHome() throws PortabilityLayerException
  {
    throw new UnknownPlatformException(platformRes.getString("PLATFORM_NOT_SUPPORT"));
  }

    /**
     * Answers false directly so the check never fails on a server-less VM.
     */
    @Override
    public boolean isExalogicOptimizationsEnabled() {
        return false;
    }
    
}
