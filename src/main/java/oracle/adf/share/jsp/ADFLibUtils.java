package oracle.adf.share.jsp;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContext;

import oracle.adf.share.common.ClassUtils;
import oracle.adf.share.common.rc.util.LibraryUtils;
import oracle.adf.share.common.rc.util.LoaderUtil;

public class ADFLibUtils 
{
  private static final String INSTANCE_NAME = 
    ADFLibUtils.class.getName();
  
  private static Logger logger = 
    Logger.getLogger(INSTANCE_NAME);

  /**
   * Servlet context attribute you may set to specify a custom 
   * LibraryUtils implementation.
   */
  public static final String OVERRIDE_CLASS_NAME = 
    INSTANCE_NAME + "_overrideClassName";
  
  private static final String DEFAULT_CLASS_NAME = 
    "oracle.adf.library.webapp.LibraryUtils";
  
  private volatile ClassLoader _loader = null;
  protected volatile ServletContext _sc = null;

  /**
   * Lookup order: a cached instance in the servlet context, then the class named by
   * OVERRIDE_CLASS_NAME, then DEFAULT_CLASS_NAME, then this base class; only the first two
   * outcomes found with a context are cached.
   */
  public static ADFLibUtils getInstance(final ServletContext sc)
  {
    ADFLibUtils ut = null;
    
    if (sc != null)
      ut = (ADFLibUtils)sc.getAttribute(INSTANCE_NAME);
      
    if (ut != null)
      return ut;
      
    // We may need to override the default imlementation class...
    if (sc != null)
    {
      String className = 
        (String)sc.getAttribute(OVERRIDE_CLASS_NAME);
        
      if ((className != null) && (className.length() > 0))
      {
        // SEVERE makes any failure to build a requested override throw instead of falling back.
        ut = newInstance(
          sc, className, Level.SEVERE);
      
        if (ut != null)
        {
          sc.setAttribute(INSTANCE_NAME, ut);
          return ut;
        }
      }
    }

    // Use the default implementation class...
    ut = newInstance(
      sc, DEFAULT_CLASS_NAME, (sc != null) ? Level.WARNING : Level.FINE);
    
    if (ut != null)
    {
      if (sc != null)
        sc.setAttribute(INSTANCE_NAME, ut);
      
      return ut;
    }
    
    // Use the simplistic ADF-specific lib utils class
    return new ADFLibUtils(null);
  }
  
  private static ADFLibUtils newInstance(
    ServletContext sc, String className, Level level)
  {
    try
    {
      // The class must declare a public constructor taking a ServletContext and extend
      // ADFLibUtils, or the cast fails.
      Constructor ctor =
        ClassUtils.forName(className, ADFLibUtils.class)
                  .getConstructor(new Class[] { ServletContext.class });

      return (ADFLibUtils)
        ctor.newInstance(new Object[] { sc });
    }
    catch (Exception e)
    {
      // Levels above WARNING (a requested override class) are fatal
      if (level.intValue() > Level.WARNING.intValue())
        throw new RuntimeException(e);
      
      logger.log(level, "Failed to instantiate: " + className, e);
      return null;
    }
  }

  protected ADFLibUtils(ServletContext sc)
  {
    _sc = sc;
  }

  public ClassLoader getADFLibraryLoader()
  {
    // Unsynchronized lazy init; concurrent first calls may each build a loader, and the last write
    // wins.
    if (_loader == null)
    {
      try 
      {
        _loader = LoaderUtil.getLoader(
                    getADFLibraryURLs(), null);
      }
      catch (IOException e)
      {
        throw new RuntimeException(e);
      }
    }

    return _loader;
  }

  protected void setADFLibraryLoader(ClassLoader loader)
  {
    if (logger.isLoggable(Level.FINE) && 
        (_loader != null) && (loader != null))
    {
      logger.fine("Replacing existing class loader!");
    }
    
    _loader = loader;
  }

  public URL[] getADFLibraryURLs() throws IOException
  {
    // The thread context loader is preferred, with this class's loader used when none is set.
    ClassLoader lookup = Thread.currentThread().getContextClassLoader();
    
    if (lookup == null)
      lookup = ADFLibUtils.class.getClassLoader();

    return LibraryUtils.getADFLibraryURLs(lookup);
  }

  /**
   * Gets library URLs from a class loader and its parents.
   * 
   * @param lookup Leaf-most loader in the hierarchy you'd like
   *               to look up URLs within.
   * @return array of URLs in search order
   * @throws IOException
   */
  public URL[] getADFLibraryURLs(ClassLoader lookup) 
    throws IOException
  {
    return LibraryUtils.getADFLibraryURLs(lookup);
  }
}
