/*
 * Hands out server-platform, metrics and logging support objects from factories created on demand.
 * Each static getter obtains the shared resolver, asks it for the matching factory, and casts that
 * factory's getSupportInstance result to the specific support type. The factories sit in static
 * fields, so every caller shares them, and each is built on its first request.
 */
package oracle.adf.share.common.util;

import oracle.adf.share.platform.AdfLoggingSupport;
import oracle.adf.share.platform.AdfLoggingSupportFactory;
import oracle.adf.share.platform.AdfMetricsSupport;
import oracle.adf.share.platform.AdfMetricsSupportFactory;
import oracle.adf.share.platform.AdfPlatformSupportFactory;
import oracle.adf.share.platform.AdfServerPlatformSupport;
import oracle.adf.share.platform.AdfServerPlatformSupportFactory;

/**
 * Helper class providing the platform support factories and their
 * support instances.
 */
public class AdfPlatformFactoryResolver {
  /**
   * Static, not per instance, so any resolver instance returns the same factory objects.
   */
  private static AdfServerPlatformSupportFactory spFactory = null;
  private static AdfMetricsSupportFactory msFactory = null;
  private static AdfLoggingSupportFactory lsFactory = null;
  private static AdfPlatformFactoryResolver resolver = null;
  
  private AdfPlatformFactoryResolver() {
    super();
  }
  
  
  
  protected static AdfPlatformFactoryResolver getInstance(){
    // Built on the first call and reused after that; with the constructor private, this is the
    // only way to get an instance.
    if (resolver == null) {
      resolver = new AdfPlatformFactoryResolver();
    }
    return resolver;
  }
  
  public static AdfServerPlatformSupport getAdfServerPlatformSupport() 
    throws Exception {
    
    AdfPlatformFactoryResolver resolver = AdfPlatformFactoryResolver.getInstance();
    // The factory is typed only as AdfPlatformSupportFactory, so the result is cast here; any
    // exception from getSupportInstance passes to the caller.
    return (AdfServerPlatformSupport)resolver.getAdfServerPlatformSupportFactory().getSupportInstance();
  }
  
  public static AdfMetricsSupport getAdfMetricsSupport()
    throws Exception {
    
    AdfPlatformFactoryResolver resolver = AdfPlatformFactoryResolver.getInstance();    
    return (AdfMetricsSupport)resolver.getAdfMetricsSupportFactory().getSupportInstance();
  }
  
  public static AdfLoggingSupport getAdfLoggingSupport()
    throws Exception {
    
    AdfPlatformFactoryResolver resolver = AdfPlatformFactoryResolver.getInstance();
    return (AdfLoggingSupport)resolver.getAdfLoggingSupportFactory().getSupportInstance();
  }
  
  public AdfPlatformSupportFactory getAdfServerPlatformSupportFactory(){
    if (spFactory == null) {
      // The assignment expression both caches and returns the new factory.
      return (spFactory = new AdfServerPlatformSupportFactory());
    }
    return spFactory;
  }
    
  
  public AdfPlatformSupportFactory getAdfMetricsSupportFactory(){
    if (msFactory == null) {
      return (msFactory = new AdfMetricsSupportFactory());
    }
    return msFactory;
  }

  public AdfPlatformSupportFactory getAdfLoggingSupportFactory(){
    if (lsFactory == null) {
      return (lsFactory = new AdfLoggingSupportFactory());
    }
    return lsFactory;
  }
}
