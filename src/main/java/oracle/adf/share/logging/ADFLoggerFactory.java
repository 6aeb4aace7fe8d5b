/*
 * Returns a java.util.logging Logger: when isWLS is set it first tries the server logger from
 * weblogic.logging.LoggingHelper by reflection, and otherwise or on failure it uses a named
 * logger.
 */
package oracle.adf.share.logging;

import java.util.logging.Logger;

public class ADFLoggerFactory 
{
    static boolean isWLS = false;
    private static final Class[] EMPTY_TYPES = new Class[]{};
    private static final Object[] EMPTY_PARAMS = new Object[]{};
    
    public static Logger getADFLogger(String name, String resourceBundleName)
    {
        Logger logger = null;
        if (isWLS)
        {
            try 
            {
                Class cls = Class.forName("weblogic.logging.LoggingHelper");
                logger = (Logger) cls.getDeclaredMethod("getServerLogger", EMPTY_TYPES).invoke(null, EMPTY_PARAMS);
            } 
            catch (Exception cnfe) 
            {
                // Any failure clears isWLS, so later calls skip the reflective lookup.
                isWLS = false; 
            }
        }
        
        // Also reached when getServerLogger returns null.
        if (logger == null)
        {
            if (resourceBundleName != null)
            {
                logger = Logger.getLogger(name, resourceBundleName);
            }
            else
            {
                logger = Logger.getLogger(name);
            }
        }
        
        return logger;
    }
}
