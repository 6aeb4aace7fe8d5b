package oracle.adf.share.logging.internal;

import java.beans.Beans;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;

import oracle.dms.context.ExecutionContext;
import oracle.dms.instrument.DMSConsole;

public class LoggingUtils
{

  private static Level sDMSSensorLevel = Level.OFF;

  static
  {
    try
    {
      // Any NoClassDefFoundError raised while reading the weight leaves the level at OFF, so DMS
      // logging is then off for every level except OFF itself.
      int weight = DMSConsole.getSensorWeight();
      switch(weight)
      {
        case 10:
          sDMSSensorLevel = Level.FINE;
          break;
        case 5:
          sDMSSensorLevel = Level.INFO;
          break;
        case 0:
          sDMSSensorLevel = Level.OFF;
          break;
        // The maximum weight maps to FINEST, the lowest standard level, so every level passes
        // isDMSLoggingEnabled.
        case Integer.MAX_VALUE:
          sDMSSensorLevel = Level.FINEST;
          break;
        default:
          // any other sensor weight leaves sDMSSensorLevel at Level.OFF
          break;
      }
    }
    catch (NoClassDefFoundError e)
    {
      // dms package not available in the class path
      // we will not call dms for logging
      sDMSSensorLevel = Level.OFF;
    }
  }

  private static final String USERNAME = "username";
  private static final String PASSWORD = "password";

  private static final AtomicLong sSequence = new AtomicLong();
  
  private LoggingUtils()
  {
  }

  public static String getECID()
  {
    String ecid = null;
    try {
      // ExecutionContext.get() is called with no guard, so a null result would throw
      // NullPointerException here; only a missing DMS class is caught.
      ExecutionContext execCtx = ExecutionContext.get();
      ecid = execCtx.getIDasString();
    }catch(NoClassDefFoundError e){
      ecid = null;
    }
      return ecid;
  }

  /**
   * Returns the type in type/id noun, in upper case.
   * <p>eg. if the input is oracle/kernel, return KERNEL.</p>
   * @param groupName the group name to parse
   * @return the upper-cased type, or null if the group name has no second segment
   */
  public static String getNounType(final String groupName)
  {
    String type = null;
    // Empty segments are skipped by the tokenizer, so "/oracle/kernel" and "oracle/kernel" both
    // give KERNEL, and a single-segment name such as "oracle" gives null.
    StringTokenizer st = new StringTokenizer(groupName, "/");
    if (st.hasMoreTokens()) {
      // skip oracle
     st.nextToken(); 
     if (st.hasMoreTokens()) {
       type = st.nextToken();
      }
    }
    return type == null ? null : type.toUpperCase();
  }

  // DMS logging is never enabled at design time.
  public static boolean isDMSLoggingEnabled(final Level level)
  {
    if (Beans.isDesignTime()) {
      return false;
    }

    // The level is enabled when it is at or above the sensor level; with the level at OFF
    // (Integer.MAX_VALUE) only Level.OFF passes.
    return sDMSSensorLevel.intValue() <= level.intValue();
  }

  /**
   * Returns a String representation of a URL based on the information in the passed Servlet request
   * @param request The Servlet request that contains the information regarding the Servlet invocation
   * @return String representation of the URL
   */
  public static String getUrl(HttpServletRequest request)
  {
    StringBuffer reqUrl = new StringBuffer(request.getRequestURI());


    String method = request.getMethod();
    // The query string is appended only for GET; for POST and any other method the result is just
    // the method and the URI, e.g. "POST:/app/page".
    if (method.equalsIgnoreCase("GET"))
    {
      String queryString = request.getQueryString();
      if (queryString != null)
      {
        reqUrl.append("?");
        reqUrl.append(queryString);
      }
    }
    else if (method.equalsIgnoreCase("POST"))
    {
    }

    // The method prefix goes in last, so "GET:/a?x=1" is produced from URI "/a" and query "x=1".
    reqUrl.insert(0, method + ":");


    return reqUrl.toString();
  }

  /**
   * Standardizes the passed in group name. It ensures there are no blanks in the name, 
   * a '/' is at the beginning, and removes any trailing '/.
   * @param groupName the group name to standardize
   * @return the standardized group name
   */
  public static StringBuffer standardizeGroupName(String groupName)
  {

    if (groupName == null || groupName.length() == 0)
    {
      groupName = "/oracle/adf";
    }
    else
    {  //There is at least one character
      groupName = groupName.replace(' ', '_');
    }

    StringBuffer groupNameBuf = new StringBuffer(groupName);

    // Only one trailing slash is removed, so "a//" becomes "/a/" and a bare "/" becomes the empty
    // buffer.
    if ((groupNameBuf.length() >= 1) && (groupNameBuf.charAt(0) != '/'))
      groupNameBuf.insert(0, '/');

    // Remove any trailing /
    int len = groupNameBuf.length();
    if ((len > 0) && (groupNameBuf.charAt(len - 1) == '/'))
      groupNameBuf.setLength(len - 1);

    return groupNameBuf;
  }

  /**
   * Standardizes the passed in sensor name. It ensures there are no blanks in 
   * the name.
   * @param sensorName
   * @return modified senosr name
   */
  public static String standardizeSensorName(String sensorName)
  {

    if (sensorName != null && sensorName.length() >= 1)
    {
      sensorName = sensorName.replace(' ', '_');
    }

    return sensorName;
  }

  /**
   * Creates a new child execution context with the name containing String of a numerical 
   * value that is uniquely incremented in the JVM
   * @return the key of the stashed execution context, or null if dms is not available
   */
  public static String newChildExecutionContext()
  {
    String key = null;
    try
    {
      key = String.valueOf(sSequence.incrementAndGet());
      ExecutionContext.stash(key);
    }
    catch (NoClassDefFoundError e)
    {
      // dms package not available in the class path
    }
    return key;
  }

  /**
   * Sets the current execution context via the execution context lookup utility
   * <p>This method relies on the supplied key parameter to lookup the desired execution context
   * @param key the value to be used in the ExecutionContext.get(key) API to set the current 
   * execution context
   * @see newChildExecutionContext()
   */
  public static void setExecutionContext(String key)
  {
    try
    {
      // Only the lookup is done here; the key is one returned by newChildExecutionContext, and a
      // null key from that method is passed through unchanged.
      ExecutionContext.get(key);
    }
    catch (NoClassDefFoundError e)
    {
      // dms package not available in the class path
    }
  }

  /**
   * Deactivates an active execution context, if present.
   */
  public static void deactivateExecutionContext()
  {
    try
    {
      ExecutionContext.deactivateContext();
    }
    catch (NoClassDefFoundError e)
    {
      // dms package not available in the class path
    }
  }

}
