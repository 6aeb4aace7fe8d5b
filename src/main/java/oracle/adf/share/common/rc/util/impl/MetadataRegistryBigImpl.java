/*
 * Routes metadata-registry file access through the IDE class oracle.ide.net.URLFileSystem, reached
 * only by reflection. The constructor runs init, which loads that class and looks up four static
 * methods that take a URL. Each stream, existence or listing call first passes its URL through the
 * base class's preprocessURL and then invokes the matching method. invokeIO lets an IOException
 * thrown by the target through as is, and both helpers wrap other checked failures in
 * RuntimeException.
 */
package oracle.adf.share.common.rc.util.impl;

import java.beans.Beans;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.AccessController;
import java.util.logging.Level;

import javax.xml.parsers.ParserConfigurationException;

import oracle.adf.share.common.ClassUtilsForNamePrivAction;

import org.xml.sax.SAXException;

/**
 * Metadata registry implementation for JDeveloper environments. This
 * class uses reflection to avoid a class level dependency on the jdev-api
 * jar.
 */
public class MetadataRegistryBigImpl extends MetadataRegistryImpl
{
  
  /**
   * constructor
   */
  public MetadataRegistryBigImpl()
  {
    // Must complete before any other call, since the Method fields stay null until init succeeds;
    // any failure aborts construction with a RuntimeException.
    init();
  }
  
  
  /***************************************************************************
   * Implementations of abstract methods in base class
   ***************************************************************************/

  protected InputStream openStream(URL url) throws IOException
  {
    try {
      url = preprocessURL(url);
      // The reflected call returns Object, so it is cast; an IOException raised by the target
      // reaches the caller directly through invokeIO.
      return (InputStream) invokeIO(openInputStream, url);
    }
    catch (IOException e) {
      // Logged at FINE with the URL, then rethrown unchanged.
      logger.log(Level.FINE,String.valueOf(url),e);
      throw e;
    }
  }
  
  protected OutputStream getOutputStream(Context ctx) throws IOException
  {
    try {
      URL url = preprocessURL(ctx.url);
      return (OutputStream) invokeIO(openOutputStream, url);
    }
    catch (IOException e) {
      logger.log(Level.FINE,String.valueOf(ctx.url),e);
      throw e;
    }
  }

  protected void getDocumentForWriting(Context ctx)
    throws IOException, SAXException, ParserConfigurationException
  {
    URL url = preprocessURL(ctx.url);
    boolean adfmXmlExists = (Boolean) invoke(exists, url);
    // The existing-file path leaves the dirty flag as it was, while a missing file gets a fresh
    // document and sets the flag.
    if (adfmXmlExists) {
      ctx.doc = getDomDocument(url);
    } else {
      ctx.dirty = true;
      ctx.doc = newDomDocument(url);
    }
  }
  
  
  /***************************************************************************
   * Public methods
   ***************************************************************************/

  /**
   * Returns a list of URLs representing the contents of the URL directory
   */
  public URL[] listFiles(URL url)
  {
    // A preprocessing failure is only logged at INFO, and the listing then uses the URL as passed
    // in.
    try {
      url = preprocessURL(url);
    } catch (Exception e){
      logger.log(Level.INFO,String.valueOf(url),e);
    }
    return (URL[]) invoke(list, url);
  }
  
  
  /***************************************************************************
   * Private instance methods
   ***************************************************************************/

  private void init()
  {
    try {
      ClassUtilsForNamePrivAction privAction = 
        new ClassUtilsForNamePrivAction("oracle.ide.net.URLFileSystem", 
                                        MetadataRegistryBigImpl.class);
      clazz = (Class)AccessController.doPrivileged(privAction);
    }
    catch (Exception e) {
      // Fallback only at design time when the class is missing, directly or as the cause: retry
      // with the thread's context class loader; if that also fails, the first exception is
      // wrapped, not the retry's.
      if (Beans.isDesignTime() && 
          (e instanceof ClassNotFoundException || 
           e.getCause() instanceof ClassNotFoundException)) {
        try {
          clazz = Class.forName("oracle.ide.net.URLFileSystem", true, 
                                Thread.currentThread().getContextClassLoader());
        } catch (ClassNotFoundException f) {
          throw new RuntimeException(e);
        }
      } else if (e instanceof RuntimeException) {
        throw (RuntimeException) e;
      } else {
        throw new RuntimeException(e);
      }
    }
    try {
      Class[] paramTypes = { URL.class };
      // Each lookup needs a public method with one URL parameter; a single missing method fails
      // all of init.
      openInputStream = clazz.getMethod("openInputStream", paramTypes);
      openOutputStream = clazz.getMethod("openOutputStream", paramTypes);
      exists = clazz.getMethod("exists", paramTypes);
      list = clazz.getMethod("list", paramTypes);
    }
    catch (Exception e) {
      if (e instanceof RuntimeException) {
        throw (RuntimeException) e;
      } else {
        throw new RuntimeException(e);
      }
    }
  }
  private Object invokeIO(Method m, URL url) throws IOException
  {
    Object[] p = { url };
    try {
      // A null receiver works only for static methods; Method.invoke wraps anything the target
      // throws, so its cause is checked next.
      return m.invoke(null, p);
    } catch (Exception e) {
      Throwable t = e.getCause();
      // Only an IOException cause is rethrown bare, matching the throws clause; e.g. a failing
      // openInputStream yields that IOException rather than a RuntimeException.
      if (t != null && t instanceof IOException) {
        throw (IOException) t;
      }
      if (e instanceof RuntimeException) {
        throw (RuntimeException) e;
      }
      throw new RuntimeException(e);
    }
  }
  
  private Object invoke(Method m, URL url)
  {
    Object[] p = { url };
    try {
      return m.invoke(null, p);
    } catch (Exception e){
      if (e instanceof RuntimeException) {
        throw (RuntimeException) e;
      }
      throw new RuntimeException(e);
    }
  }
  
  
  /***************************************************************************
   * Private instance vars
   ***************************************************************************/

  private Class clazz          = null;
  private Method openInputStream  = null;
  private Method openOutputStream = null;
  private Method exists = null;
  private Method list   = null;
}
