/*
 * Routes platform queries to a server-specific delegate from getConcretePlatformSupport, which
 * subclasses supply and which must be null or a ServerPlatformSupport. Nearly every instance
 * method asks for the delegate afresh. If that lookup throws, the method logs at severe and treats
 * the delegate as absent, then either forwards the call or throws UnknownPlatformException. The
 * exceptions are these: isAdminServer and isExalogicOptimizationsEnabled return false,
 * getSupportedPlatformNames returns a fixed list, and getClusterName lets the lookup failure
 * propagate. Static methods detect the hosting server from JVM system properties, and
 * getNativeDBConnection reflectively unwraps a pooled JDBC connection.
 */
package oracle.adf.share.platform;

import java.lang.reflect.Method;
import java.sql.Connection;

import oracle.adf.share.common.ClassUtils;
import oracle.adf.share.logging.ADFLogger;
import oracle.jrf.ApplicationIdentifier;
import oracle.jrf.PortConfig;
import oracle.jrf.PortabilityLayerException;
import oracle.jrf.ServerPlatformSupport;
import oracle.jrf.i18n.JRFMessageBundleHelper;

/**
 * This class will provide reflective access to server runtime components.
 */
public abstract class AdfServerPlatformSupport extends AdfAbstractSupport
{
    // cluster name unknown
    public static final String CLUSTER_UNKNOWN = "cluster_unknown";
    /**
     * Per-instance logger that receives the severe messages from failed delegate lookups and the
     * warning from getNativeDBConnection.
     */
    private ADFLogger logger=ADFLogger.createADFLogger(AdfServerPlatformSupport.class);
    /**
     * Name of the cluster the current server belongs to.
     *
     * @return
     * @throws PortabilityLayerException
     */
    public String getClusterName() throws PortabilityLayerException
    {
        // No catch here, unlike the sibling methods: a PortabilityLayerException from the lookup
        // reaches the caller, and only a null delegate leads to the exception below.
        Object svrcomp = getConcretePlatformSupport();
        if(svrcomp != null)
            return ((ServerPlatformSupport) svrcomp).getClusterName();
        // JRF-10027 is used only here; the other forwarding methods throw with JRF-10015.
        throw new UnknownPlatformException(JRFMessageBundleHelper.msg.getString("JRF-10027")); 

    }

    /**
     * Called by every forwarding method, with no caching in this class. A null result means no
     * platform is available. A non-null result that is not a ServerPlatformSupport fails with
     * ClassCastException at the cast in the callers.
     */
    protected abstract Object getConcretePlatformSupport() throws PortabilityLayerException;        

    public String getPlatformName()
    {
        Object svrcomp = null;
        try
        {
            svrcomp = getConcretePlatformSupport();
        }
        catch (PortabilityLayerException e)
        {
            // The failure is only logged and svrcomp stays null, so the method then throws
            // UnknownPlatformException built from a message alone, without the logged exception as
            // its cause.
            logger.severe(e.getMessage());
        }
        if(svrcomp != null)
            return ((ServerPlatformSupport) svrcomp).getPlatformName();

        throw new UnknownPlatformException(JRFMessageBundleHelper.msg.getString("JRF-10015")); 
    }


    public ApplicationIdentifier getApplicationIdentifier() throws PortabilityLayerException
    {
        Object svrcomp = null;
        try
        {
            svrcomp = getConcretePlatformSupport();
        }
        catch (PortabilityLayerException e)
        {
            logger.severe(e.getMessage());
        }
        if(svrcomp != null)
            return ((ServerPlatformSupport)svrcomp).getApplicationIdentifier();
        throw new UnknownPlatformException(JRFMessageBundleHelper.msg.getString("JRF-10015")); 

    }

    /**
     * Returns the vendor connection beneath a pooled wrapper, or the argument itself when it
     * cannot be unwrapped. A null targetUnwrapClass means oracle.jdbc.OracleConnection, loaded
     * through the loader ClassUtils gives for this class. isWrapperFor and unwrap are looked up
     * reflectively as public methods on the connection's runtime class. Any Throwable, including a
     * missing driver class or a null connection, is logged as a warning and the argument is
     * returned unchanged.
     */
    public Connection getNativeDBConnection(Connection datasourceJdbcConnection, Class targetUnwrapClass) {
        try {
            ClassLoader classLoader = ClassUtils.getClassLoader(AdfServerPlatformSupport.class);
            Class localUnwrapClass = targetUnwrapClass;
            if (targetUnwrapClass == null)
            {
                localUnwrapClass = classLoader.loadClass("oracle.jdbc.OracleConnection");
            }
            
            
            java.lang.reflect.Method isWrappableMethod =
                       datasourceJdbcConnection.getClass().getMethod("isWrapperFor", new Class[] { Class.class });
            Boolean isWrappable =
                      (Boolean)isWrappableMethod.invoke(datasourceJdbcConnection, new Object[] { localUnwrapClass} );

            // A false answer means the wrapper does not expose the target type, so the connection
            // is handed back as is; a null Boolean would fail unboxing and end in the catch below.
            if (!isWrappable)
                return datasourceJdbcConnection;
  
            java.lang.reflect.Method unwrapMethod =
                      datasourceJdbcConnection.getClass().getMethod("unwrap", new Class[] { Class.class });
            // The unwrapped object is cast to Connection; if the target class yields a
            // non-Connection object the cast fails and the catch returns the original.
            return (Connection)unwrapMethod.invoke(datasourceJdbcConnection, new Object[] { localUnwrapClass });
        }
        catch (Throwable e) {
            logger.warning(e);
        }
        return datasourceJdbcConnection;
    }

    /**
     * With a delegate, its names are copied into an array one slot longer and glassfish is
     * appended, so {weblogic, websphere} becomes {weblogic, websphere, glassfish}. Duplicates are
     * not checked, so a delegate list that already holds glassfish yields it twice. A null array
     * from the delegate throws NullPointerException at the length read, which is not caught.
     */
    public String[] getSupportedPlatformNames()
    {
        Object svrcomp = null;
        try
        {
            svrcomp = getConcretePlatformSupport();
        }
        catch (PortabilityLayerException e)
        {
            logger.severe(e.getMessage());
        }
        if(svrcomp != null){
            String[] serverNames = ((ServerPlatformSupport)svrcomp).
                                       getSupportedPlatformNames();
            int len = serverNames.length;
            String[] platforms = new String[len + 1];
            System.arraycopy(serverNames, 0, platforms, 0, len);
            platforms[len] = PLATFORM_TYPE.GLASSFISH_PLATFORM.toString();
            return platforms;
        }
        // Used when no delegate is available: four fixed ids, and tomcat is not among them even
        // though PLATFORM_TYPE defines it.
        return new String[] {PLATFORM_TYPE.WEBLOGIC_PLATFORM.toString(),
                             PLATFORM_TYPE.WEBSPHERE_PLATFORM.toString(),
                             PLATFORM_TYPE.JBOSS_PLATFORM.toString(),
                             PLATFORM_TYPE.GLASSFISH_PLATFORM.toString()};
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
        Object svrcomp = null;
        try
        {
            svrcomp = getConcretePlatformSupport();
        }
        catch (PortabilityLayerException e)
        {
            logger.severe(e.getMessage());
        }
        if(svrcomp != null)
            return ((ServerPlatformSupport) svrcomp).getAdminServerName();
        throw new UnknownPlatformException(JRFMessageBundleHelper.msg.getString("JRF-10015")); 

    }

    /*
     * Returns the name of the application server on which current
     * runtime has been deployed.
     *
     * @return
     */
    public String getServerName() throws PortabilityLayerException
    {
        Object svrcomp = null;
        try
        {
            svrcomp = getConcretePlatformSupport();
        }
        catch (PortabilityLayerException e)
        {
            logger.severe(e.getMessage());
        }
        if (svrcomp != null)
            return ((ServerPlatformSupport) svrcomp).getServerName();
        throw new UnknownPlatformException(JRFMessageBundleHelper.msg.getString("JRF-10015")); 

    }

    /**
     * Returns the absolute path of the log home for the current
     * application server executing a managed application.
     *
     * @return
     */
    public String getServerLogPath() throws PortabilityLayerException
    {
        Object svrcomp = null;
        try
        {
            svrcomp = getConcretePlatformSupport();
        }
        catch (PortabilityLayerException e)
        {
            logger.severe(e.getMessage());
        }
        if(svrcomp != null)
            return ((ServerPlatformSupport) svrcomp).getServerLogPath();
        throw new UnknownPlatformException(JRFMessageBundleHelper.msg.getString("JRF-10015")); 
    }

    /**
     * Returns a flag indicating whether the current application server
     * is the administration server (in the case of Weblogic).
     * @return
     */
    public boolean isAdminServer() throws PortabilityLayerException
    {
        Object svrcomp = null;
        try
        {
            svrcomp = getConcretePlatformSupport();
        }
        catch (PortabilityLayerException e)
        {
            logger.severe(e.getMessage());
        }
        if(svrcomp != null)
            return ((ServerPlatformSupport) svrcomp).isAdminServer();
        // Unlike the string getters, a missing delegate gives false rather than an exception, so
        // an unknown platform reads the same as a non-admin server.
        return false;
    }

    /**
     * Detect if current VM is running in a WebLogic server JVM
     */
    public static boolean isWebLogic()
    {
        // Reads the property directly, with no privileged block unlike AdfServerPlatformUtil, so
        // under a security manager the callers' permissions are checked too.
        return (System.getProperty("weblogic.Name") != null);
    }

    /**
     * Detect if current VM is running in a WebSphere server JVM
     */
    public static  boolean isWebSphere()
    {
        // Either property alone is enough.
        return ((System.getProperty("was.install.root") != null) || (System.getProperty("server.root") != null));
    }
    
    /** Returns true if WebSphere Network Deployment is in use 
    */
    public boolean isWebSphereND(){
        // Calls the static isND of the WebSphere JRF support class by reflection, so this class
        // needs no compile-time reference to it. Any failure returns false, whether the class is
        // absent, isND is not static (invoke with null throws), or a null result fails unboxing.
        if (isWebSphere()){
          try{
               Class<?> clazz = Class.forName("oracle.jrf.was.WasServerPlatformSupport");
               Method method = clazz.getMethod("isND");
               return (Boolean) method.invoke(null);
             } catch (Exception e) {
                 return false;
             }
        }
        else
            return false;
    }
    
    /** Returns true if WebSphere Application Server is in use 
    */
    public boolean isWebSphereAS(){
        if (isWebSphere()){
            try{
                // WebSphere and not ND; because isWebSphereND returns false on any reflective
                // failure, a WebSphere JVM without the JRF class is reported as AS.
                return !isWebSphereND();
            } catch (Exception e) {
                return false;
            }
        }
        else
            return false;
    }

    /**
     * Detect if current VM is running in a JBOSS server JVM
     */
    public static boolean isJBoss()
    {
        return (System.getProperty("jboss.home.dir") != null);
    }

    /**
     *  Detect if current JVM is running in any one of the supported runtime
     */
    public static boolean isJEE()
    {
        // Static, so a call written through AdfNoServerPlatformSupport binds to that class's own
        // isJEE, which returns false; static methods are hidden, not overridden.
        return (isWebLogic() || isWebSphere() ||
                 isTomcat() || isJBoss() ||
                 isGlassFish());
    }

    /**
     * Detect if current VM is running in a GlassFish server JVM
     * @return
     */
    public static boolean isGlassFish() {
        return (System.getProperty("glassfish.version") != null);
    }

    /**
     * Detect if current VM is running in a Tomcat server JVM
     */
    public static boolean isTomcat() {
        // A JVM with catalina.home or catalina.base counts as Tomcat only when glassfish.version
        // is absent, so a JVM carrying both is reported as GlassFish, not Tomcat; isJEE is true
        // either way.
        return ((System.getProperty("catalina.home") != null ||
                System.getProperty("catalina.base") != null)
               && System.getProperty("glassfish.version") == null);
    }

    /**
     * Both names are passed straight to the delegate; this class neither checks nor defaults them.
     */
    public String getServerConfigDirectory(String domainName, String serverName) throws PortabilityLayerException
    {
        Object svrcomp = null;
        try
        {
            svrcomp = getConcretePlatformSupport();
        }
        catch (PortabilityLayerException e)
        {
            logger.severe(e.getMessage());
        }
        if(svrcomp != null)
             return ((ServerPlatformSupport) svrcomp).getServerConfigDirectory(domainName,
                                                                         serverName);
        throw new UnknownPlatformException(JRFMessageBundleHelper.msg.getString("JRF-10015"));

    }

    public String getDomainConfigDirectory() throws PortabilityLayerException
    {
        Object svrcomp = null;
        try
        {
            svrcomp = getConcretePlatformSupport();
        }
        catch (PortabilityLayerException e)
        {
            logger.severe(e.getMessage());
        }
        if(svrcomp != null)
        return ((ServerPlatformSupport) svrcomp).getDomainConfigDirectory();
        throw new UnknownPlatformException(JRFMessageBundleHelper.msg.getString("JRF-10015"));

    }

    public String getServerConfigDirectory() throws PortabilityLayerException
    {
        Object svrcomp = null;
        try
        {
            svrcomp = getConcretePlatformSupport();
        }
        catch (PortabilityLayerException e)
        {
            logger.severe(e.getMessage());
        }
        if(svrcomp != null)
        return ((ServerPlatformSupport) svrcomp).getServerConfigDirectory();
        throw new UnknownPlatformException(JRFMessageBundleHelper.msg.getString("JRF-10015"));

    }

    public String getDomainName() throws PortabilityLayerException
    {
        Object svrcomp = null;
        try
        {
            svrcomp = getConcretePlatformSupport();
        }
        catch (PortabilityLayerException e)
        {
            logger.severe(e.getMessage());
        }
        if(svrcomp != null)
        return ((ServerPlatformSupport) svrcomp).getDomainName();
        throw new UnknownPlatformException(JRFMessageBundleHelper.msg.getString("JRF-10015"));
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
        Object svrcomp = null;
        try
        {
            svrcomp = getConcretePlatformSupport();
        }
        catch (PortabilityLayerException e)
        {
            logger.severe(e.getMessage());
        }
        if(svrcomp != null)
            return ((ServerPlatformSupport) svrcomp).getPortConfig();
        throw new UnknownPlatformException(JRFMessageBundleHelper.msg.getString("JRF-10015"));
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
        Object svrcomp = null;
        try
        {
            svrcomp = getConcretePlatformSupport();
        }
        catch (PortabilityLayerException e)
        {
            logger.severe(e.getMessage());
        }
        if(svrcomp != null)
            return ((ServerPlatformSupport) svrcomp).getPortConfig(serverId);
        throw new UnknownPlatformException(JRFMessageBundleHelper.msg.getString("JRF-10015"));
    }
    
    /**
     * Returns false when no delegate is available, like isAdminServer rather than the throwing
     * getters.
     */
    public boolean isExalogicOptimizationsEnabled() {
        Object svrcomp = null;
        try
        {
            svrcomp = getConcretePlatformSupport();
        }
        catch (PortabilityLayerException e)
        {
            logger.severe(e.getMessage());
        }
        if(svrcomp != null)
            return ((ServerPlatformSupport) svrcomp).isExalogicOptimizationsEnabled();
        return false;
    }
    
    public String getCommonComponentsHome() throws PortabilityLayerException
    {
        Object svrcomp = null;
        try
        {
            svrcomp = getConcretePlatformSupport();
        }
        catch (PortabilityLayerException e)
        {
            logger.severe(e.getMessage());
        }
        if(svrcomp != null)
            return ((ServerPlatformSupport) svrcomp).getCommonComponentsHome();
        // Throws the oracle.jrf UnknownPlatformException, because the name is qualified here; in
        // the other methods the unqualified name resolves within oracle.adf.share.platform, so
        // this is a different type from the one they throw.
        throw new oracle.jrf.UnknownPlatformException(JRFMessageBundleHelper.msg.getString("JRF-10015"));
    }
}
