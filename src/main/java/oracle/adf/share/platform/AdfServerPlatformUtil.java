/*
 * Detects the hosting server from JVM system properties, with every read going through
 * getSystemProperty inside AccessController.doPrivileged. The checks mirror the static ones on
 * AdfServerPlatformSupport, and AdfServerPlatformSupportFactory uses them to choose an
 * implementation.
 */
package oracle.adf.share.platform;

import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;

public class AdfServerPlatformUtil
{
    public AdfServerPlatformUtil()
    {
        // do nothing.
    }
    public static boolean isWebLogic(){  
    // if weblogic.Name property is not null, it must be for weblogic.  
        return (getSystemProperty("weblogic.Name") != null);  
    }  

    public static boolean isWebSphere() {  
        return (getSystemProperty("was.install.root") != null || 
                getSystemProperty("server.root") != null);  
    }
    
    /** Returns true if WebSphere Network Deployment is in use 
     */
    public static boolean isWebSphereND(){
        if (isWebSphere()){
            try{ 
                Class<?> clazz = Class.forName("oracle.jrf.was.WasServerPlatformSupport");
                Method method = clazz.getMethod("isND");
                // A reflective call to the static isND; any failure, including a missing class or
                // a null result, yields false.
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
    public static boolean isWebSphereAS(){
        if (isWebSphere()){
            try{
                // So a WebSphere JVM whose ND check fails reflectively counts as AS.
                return !isWebSphereND();
            } catch (Exception e) {
                return false;
            }
        }
        else
            return false;

    }
    
    public static boolean isJBoss(){  
        return (getSystemProperty("jboss.home.dir") != null);  
    }  
    
    /** 
     *   
     *  @return   whether the VM is in WebLogic, WebSphere, Tomcat, JBoss or GlassFish runtime  
     */  
    public static boolean isJEE(){  
        return (isWebLogic() || isWebSphere() || isTomcat() || isJBoss() ||
               isGlassFish());  
    }
    
    public static boolean isGlassFish()  
    {  
        return (getSystemProperty("glassfish.version") != null);  
    }  

    public static boolean isTomcat()  
    {  
        // glassfish.version excludes Tomcat, so GlassFish wins when both sets of properties are
        // present.
        return ((getSystemProperty("catalina.home") != null ||
                 getSystemProperty("catalina.base") != null)
                 && getSystemProperty("glassfish.version") == null);  
    }  
    
    /**
     * doPrivileged limits the security-manager check to this class's protection domain, so callers
     * without property-read permission still get the value; without a security manager it is a
     * plain read.
     */
    private static String getSystemProperty(final String name) {  
        return (String) AccessController.doPrivileged  
           (new PrivilegedAction() {  
            public Object run() {  
              return System.getProperty(name);  
            }  
        });  
    }  
    
}
