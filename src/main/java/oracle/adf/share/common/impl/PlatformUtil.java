package oracle.adf.share.common.impl;

import java.io.File;
import java.util.logging.Logger;

/**
 * Each instance detects the platform lazily on first query and keeps the result in its own fields.
 */
public class PlatformUtil {

  private static final Logger logger = Logger.getLogger(PlatformUtil.class.getName());

  private static final String FALSE = Boolean.FALSE.toString();
  
  private static final String OS_NAME="os.name";
  
  private static final String WINDOWS_LOWER="windows";
  
  private static final String LINUX_LOWER="linux";
  
  private static final String MAC_LOWER="mac";
  
  private static final String OSX_LOWER="os x";
  

  private static final String USE_URLFS_PARAM = "adflib.useURLFileSystem";

  /**
   * true if the current platform is windows.
   */
  private Boolean windows = null;
  
  /**
   * true if the current platform is linux.
   */
  private Boolean linux = null;
  
  /**
   * true if the current platform is OSX.
   */ 
  private Boolean macosx = null;
  
  /**
   * true if the current platform is Unix-like.
   */
  private Boolean unix = null;

  
  /**
   * Detect if the platform is windows.
   * @return true if the platform is windows.
   */
  public final boolean isWindows() {
    // A single init call sets all four flags together, so whichever getter runs first also fills
    // the others.
    if ( windows == null )
      init();

    return windows;
  }
  
  /**
   * Detect if the platform is linux.
   * @return true if the platform is linux.
   */
  public final boolean isLinux() {
    if (linux==null) 
      init();
      
    return linux;
  }
  
  /**
   * Detect if the platform is OSX.
   * @return true if the platform is OSX.
   */
  public final boolean isMacOrOSX() {
    if (macosx==null)
      init();
     
    return macosx;
  }
  
  
  /**
   * Detect if the platform is Unix.
   * @return true if the platform is Unix.
   */
  public final boolean isUnix() {
    if (unix==null)
      init();
     
    return unix;
  }
  
  
  /**
   * Check if ADF should try to open file using URLFileSystem first and only use JavaIO as fallback or vice versa,
   * JavaIO being tried first and URLFileSystem falling back to JavaIO if the file cannot be found.
   * <p>When true, JavaIO is only used after URLFileSystem fails to open the file</p>
   * <p>The default is true. To disable it, pass "-Dadflib.useURLFileSystem=false"
   * to the java command.</p>
   * @return true, by default. To reverse the behavior, return false
   */
  public final boolean useURLFileSystem() {
    try {
      final String useURLFS = System.getProperty(USE_URLFS_PARAM);
      if (useURLFS == null) {
        return true;
      }
      // Only a case-insensitive "false" disables it; any other value, including an empty one,
      // keeps the default of true.
      return !FALSE.equalsIgnoreCase( useURLFS );
    } catch (Exception e) {
      return true;
    }
  }
  
  
  /**
   * Initialize platform specific stuff.
   */
  private void init() {
    String osName = "unknown";
    try {
      osName = System.getProperty(OS_NAME);
      if (osName!=null) {
        osName=osName.toLowerCase();
        // The order matters: an os.name containing both "windows" and another marker is classed as
        // Windows.
        if (osName.contains(WINDOWS_LOWER)) {
          setWindows();
          return;
        }
        if (osName.contains(LINUX_LOWER)) {
          setLinux();
          return;
        }
        // "mac" already matches "mac os x"; the "os x" test covers names without "mac".
        if (osName.contains(MAC_LOWER) || osName.contains(OSX_LOWER)) {
          setMacosx();
          return;
        }
      }
    }
    // don't print message or stack to stderr. let the following errors creep up and report them.
    catch (Exception e) {
    }

    // determine if this is windows/unix via roots
    // note: linux, solaris, mac, etc have a single root /
    // but windows roots are drive letters, e.g. C:\
    for (File rt : File.listRoots()) {
      final String absPath = rt.getAbsolutePath();
      if ( absPath == null )
        continue;

      // A single "/" root means Unix-like, with linux and macosx left false because the exact kind
      // is unknown.
      if("/".equals(absPath)) {
        setUnix();
        return;
      }

      // A three-character root such as C:\ identifies Windows.
      if(absPath.length()==3 && absPath.endsWith(":\\")) {
        setWindows();
        return;
      }
    }
    
    // determine if this is unix/windows by seeing if the path separator char is a : (unix) or ; / \ (windows)
    if (File.pathSeparatorChar == ';' || File.separatorChar == '\\') {
      setWindows();
    }
    else if (File.pathSeparatorChar == ':' || File.separatorChar == '/') {
      setUnix();
    }
    else {
      // Printing the array gives only its identity string, not the root paths.
      logger.fine("Couldn't make any associations to the platform\n"+
                  "   os.name="+osName+
                  "   roots="+ File.listRoots());
      // All flags are set to false so the getters never unbox null and init does not run again.
      windows = false;
      linux=false;
      macosx=false;
      unix = false;
    }
  }

  private final void setWindows() {
    windows = true;
    linux = false;
    macosx = false;
    unix = false;
  }
  
  private final void setLinux() {
    windows = false;
    macosx = false;
    linux = true;
    // Linux also counts as Unix.
    unix = true;
  }

  private final void setMacosx() {
    windows = false;
    linux = false;
    macosx = true;
    // Mac also counts as Unix.
    unix = true;
  }

  private final void setUnix() {
    windows = false;
    macosx = false;
    linux = false;
    unix = true;
  }
  
}
