package oracle.adf.share.services;

/**
 * Names of service files.
 */
public class ServicesFactory
{
    private static final String SERVICES_DIR = "META-INF/services/";

    private ServicesFactory()
    {
    }

    /**
     * @return the resource path of the services file for the service name.
     */
    public static String getServiceFileName(String serviceName)
    {
        // Example: "a.B" gives "META-INF/services/a.B", a resource path relative to a class loader
        // root.
        return SERVICES_DIR + serviceName;
    }
}
