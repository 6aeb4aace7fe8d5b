/*
 * Reads and writes JVM system properties inside AccessController.doPrivileged, logging a
 * PrivilegedActionException and returning a fallback value instead of throwing.
 */
package oracle.adf.share.common.util;

import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import oracle.adf.share.logging.ADFLogger;

/**
 * Wrapper of System.properties calls to isolate priviledge escalation.
 */
public class ADFPropertiesUtil {
  protected static ADFLogger sLogger =  ADFLogger.createADFLogger(ADFPropertiesUtil.class);

  //never instantiated
  private ADFPropertiesUtil() {}

  public static final String getSystemProperty(final String propertyName,
                                               final String defaultValue){
    // Preset so the default is returned if the privileged call ends in a
    // PrivilegedActionException.
    String value = defaultValue;
    try{
      value = (String) AccessController.doPrivileged(new PrivilegedExceptionAction() {
        public Object run(){
          return System.getProperty(propertyName, defaultValue);
        }
      });
    }catch(PrivilegedActionException e){
      sLogger.log(e.getMessage());
    }
    return value;
  }
  
  public static final String setSystemProperty(final String propertyName,
                                                final String _value){
    // Starts as the new value; on success it is replaced by what System.setProperty returns, the
    // previous value, which is null for a property that was unset.
    String value = _value;
    try{      
      value = (String) AccessController.doPrivileged(new PrivilegedExceptionAction() {
        public Object run(){
          return System.setProperty(propertyName, _value);
        }
      });
    }catch(PrivilegedActionException e){
      sLogger.log(e.getMessage());
    }
    return value;
  }
  
  public static final String getSystemProperty(final String propertyName){
    // A null default makes an unset property come back as null.
    return getSystemProperty(propertyName, null);
  }
}
