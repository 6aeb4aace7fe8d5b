/*
 * Walks one folder's library jars through the registry, platform and logging APIs in turn. The jar
 * URLs found feed a class loader, and that loader feeds a single-name, wildcard-path registry
 * visit whose callback prints each path it is given. The jar count ends up in the final log
 * record.
 */
import java.io.File;
import java.net.URL;
import java.util.logging.ConsoleHandler;
import java.util.logging.Logger;

import oracle.adf.share.common.rc.util.LibraryUtils;
import oracle.adf.share.common.rc.util.LoaderUtil;
import oracle.adf.share.common.rc.util.MetadataRegistry;
import oracle.adf.share.common.util.AdfPlatformFactoryResolver;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.logging.internal.diagnostic.ConsoleFormatter;
import oracle.adf.share.platform.UnknownPlatformException;

/**
 * Lists the library jars of a folder and the DataBindingRegistry paths of
 * their META-INF/adfm.xml, tells the application server, and logs one line.
 */
public class Example {
  public static void main(String[] args) throws Exception {
    // With no argument, the current working folder is scanned.
    URL[] jars = LibraryUtils.getADFJarsInDir(new File(args.length > 0 ? args[0] : "."));
    for (URL jar : jars)
      System.out.println("library jar: " + jar);

    ClassLoader loader = LoaderUtil.getLoader(jars, null);
    MetadataRegistry.newInstance().visitRegistryPaths(loader,
        MetadataRegistry.CPXREGISTRY, MetadataRegistry.WILDARD,
        (reg, url, path) -> System.out.println("DataBindingRegistry path: " + path + " in " + url));

    try {
      System.out.println("platform: " +
          AdfPlatformFactoryResolver.getAdfServerPlatformSupport().getPlatformName());
    } catch (UnknownPlatformException e) {
      // A platform that cannot be resolved is reported rather than fatal, so the logging step
      // still runs.
      System.out.println("platform: " + e.getMessage());
    }

    Logger jul = Logger.getLogger("example");
    // Without this, the record would also go to the root logger's handlers and print twice.
    jul.setUseParentHandlers(false);
    ConsoleHandler handler = new ConsoleHandler();
    handler.setFormatter(new ConsoleFormatter());
    jul.addHandler(handler);
    ADFLogger.createADFLogger("example").log("done with " + jars.length + " library jars");
  }
}
