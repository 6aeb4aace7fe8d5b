package oracle.adf.share.common;

import java.io.InputStream;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class ClassUtils {
  private static Logger logger = Logger.getLogger(ClassUtils.class.getName());

  /**
   * Evaluated once at class load; true only when ide.product is set non-empty and at least one of
   * the two OSGi properties is set non-empty.
   */
  public static final boolean OSGI_BUDDY_MODE = hasProperty("ide.product") &&
                                                (hasProperty("osgi.bundles") ||
                                                 hasProperty("osgi.configuration.area"));
  static {
    if (OSGI_BUDDY_MODE && logger.isLoggable(Level.FINE)) {
      logger.fine("Running in OSGi buddy policy mode. Callers reference class loader will be preferred over thread context loader.");
    }
  }


  /**
   * Returns null for a null name instead of throwing, and initializes the class through the
   * no-reference loader.
   */
  public static Class forName(String className) throws ClassNotFoundException {
    Class thisClass = null;
    if (className != null) {

      /*
       Explicit force of 'initialize' is needed to make sure modules such as JSF can have their static initializers run that set up the critical
       references the implmentation classes need to JSF API classes.
       */
      thisClass = Class.forName(className, true, ClassUtils.getClassLoader());
    }
    return thisClass;
  }

  /**
   * Get the class by name name using the class loader of the reference class.
   * @param className the class name to find
   * @param referenceClass a class whose class loader will be used to load the className class
   * @return the loaded class
   * @throws ClassNotFoundException
   */
  public static Class forName(String className, Class referenceClass) throws ClassNotFoundException {
    Class thisClass = null;
    if (className != null) {
      /*
       Explicit force of 'initialize' is needed to make sure modules such as JSF can have their static initializers run that set up the critical
       references the implmentation classes need to JSF API classes.
       */
      thisClass = Class.forName(className, true, ClassUtils.getClassLoader(referenceClass));
    }
    return thisClass;
  }

  /**
   * Without a reference class this prefers the thread context loader in buddy mode, falling back
   * to this class's own loader when the context loader is null.
   */
  @Deprecated
  public static ClassLoader getClassLoader() {
    if (OSGI_BUDDY_MODE) {
      if (logger.isLoggable(Level.FINE)) {
        // The Throwable is created only to record the caller's stack in the log; nothing is
        // thrown.
        logger.log(Level.FINE, "getClassLoader called in osgi without a reference class.",
                   new Throwable("THIS IS NOT AN ERROR, ONLY A DIAGNOSTIC WARNING"));
      }
      ClassLoader pseudoOsgiLoader = Thread.currentThread().getContextClassLoader();
      return pseudoOsgiLoader != null ? pseudoOsgiLoader : ClassUtils.class.getClassLoader();
    } else {
      return getClassLoader(ClassUtils.class);
    }
  }


  /**
   * @return If this is in osgi buddy mode, i.e. we are in ide mode with osgi turned on, return the caller's classloader,
   * i.e. the functionality in this method is meant to make the ide work under OSGi but without changing how things already
   * work. Otherwise the thread context loader is returned, falling back to the reference class's loader.
   */
  public static ClassLoader getClassLoader(Class referenceClass) {
    // Rejected up front because both branches below dereference it.
    if (referenceClass == null) {
      throw new IllegalArgumentException("referenceClass must not be null");
    }
    final String threadName = Thread.currentThread().getName();
    /*
       When running in the IDE using OSGi use the reference class's loader.
       However, in case of VE make sure the thread context loader is used.
     */
    if (OSGI_BUDDY_MODE && !threadName.startsWith("VE DTE Execution Thread for ")) {
      return referenceClass.getClassLoader();
    } else {
      ClassLoader loader = Thread.currentThread().getContextClassLoader();
      if (loader == null) {
        loader = referenceClass.getClassLoader();
      }
      return loader;
    }
  }


  public static URL getResource(ClassLoader loader, String resourceName) {
    return loader.getResource(resourceName);
  }

  public static InputStream getResourceAsStream(ClassLoader loader, String resourceName) {
    return loader.getResourceAsStream(resourceName);

  }

  /**
   * Returns the parent class loader for the given classLoader.
   *
   * @param cl the ClassLoader
   * @return the parent  ClassLoader
   */
  public static ClassLoader getParentClassLoader(ClassLoader cl) {
    return cl.getParent();
  }

  /**
   * Returns whether the given parentClsLoader is an ancestor of the clsLoader
   * @param clsLoader the class loader whose ancestors are searched
   * @param parentClsLoader the class loader to look for
   * @return true if parentClsLoader is found in the parent chain of clsLoader
   */
  public static boolean isAncestor(ClassLoader clsLoader, ClassLoader parentClsLoader) {
    // Checks only strict ancestors: passing the same loader twice is false unless it also appears
    // higher in the chain; a null parentClsLoader is true for any non-null clsLoader, since every
    // chain ends at null.
    ClassLoader childClsLoader = clsLoader;

    while (true) {
      childClsLoader = childClsLoader.getParent();
      if (parentClsLoader == childClsLoader) {
        return true;
      }
      // The null check comes after the comparison so that reaching the end of the chain can still
      // match a null target.
      if (childClsLoader == null) {
        break;
      }
    }
    return false;
  }

  /**
   * Runs the property read privileged so a security manager denying it yields false instead of
   * failing class initialization; empty values count as absent.
   */
  private static final boolean hasProperty(final String propName) {
    try {
      String propValue =
          AccessController.doPrivileged(new PrivilegedAction<String>() {

            public String run() {
              return System.getProperty(propName);
            }
          });
      return null != propValue && propValue.length() > 0;
    } catch (Exception x) {
      // The guard tests FINE but the record is logged at INFO.
      if (logger.isLoggable(Level.FINE)) {
        logger.log(Level.INFO, propName, x);
      }
      return false;
    }
  }
}
