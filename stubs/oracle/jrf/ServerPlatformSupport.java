/*
 * Stand-in for the application server portability layer's server support,
 * which is not served by a registry: a plain stand-in for the application
 * server. Each query is answered from the system property named after it
 * (jrf.serverName, jrf.clusterName, ...); the platform name is the one the
 * server's subclass gives.
 */
package oracle.jrf;

public abstract class ServerPlatformSupport
{
    private final String platformName;

    protected ServerPlatformSupport(String platformName)
    {
        this.platformName = platformName;
    }

    private static String query(String name)
    {
        return System.getProperty("jrf." + name);
    }

    public String getPlatformName()
    {
        return platformName;
    }

    public String getClusterName() throws PortabilityLayerException
    {
        return query("clusterName");
    }

    public ApplicationIdentifier getApplicationIdentifier() throws PortabilityLayerException
    {
        return new ApplicationIdentifier(query("applicationName"));
    }

    public String[] getSupportedPlatformNames()
    {
        String names = query("supportedPlatformNames");
        return names == null ? new String[] { platformName } : names.split(",");
    }

    public String getAdminServerName() throws PortabilityLayerException
    {
        return query("adminServerName");
    }

    public String getServerName() throws PortabilityLayerException
    {
        return query("serverName");
    }

    public String getServerLogPath() throws PortabilityLayerException
    {
        return query("serverLogPath");
    }

    public boolean isAdminServer() throws PortabilityLayerException
    {
        return Boolean.parseBoolean(query("adminServer"));
    }

    public String getServerConfigDirectory(String domainName, String serverName)
        throws PortabilityLayerException
    {
        return query("serverConfigDirectory");
    }

    public String getDomainConfigDirectory() throws PortabilityLayerException
    {
        return query("domainConfigDirectory");
    }

    public String getServerConfigDirectory() throws PortabilityLayerException
    {
        return query("serverConfigDirectory");
    }

    public String getDomainName() throws PortabilityLayerException
    {
        return query("domainName");
    }

    public PortConfig getPortConfig() throws PortabilityLayerException
    {
        return new PortConfig(query("serverName"));
    }

    public PortConfig getPortConfig(String serverId) throws PortabilityLayerException
    {
        return new PortConfig(serverId);
    }

    public boolean isExalogicOptimizationsEnabled()
    {
        return Boolean.parseBoolean(query("exalogicOptimizationsEnabled"));
    }

    public String getCommonComponentsHome() throws PortabilityLayerException
    {
        return query("commonComponentsHome");
    }
}
