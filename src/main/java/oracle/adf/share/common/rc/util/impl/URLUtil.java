package oracle.adf.share.common.rc.util.impl;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.adf.share.common.util.ADFJarUtil;

/*
 *  test file:/Computer/code-source/xxx.JAR!/ archive prefix
 *  test code-source:/Computer/code-source/xxx.JAR!/ archive prefix
 */
public class URLUtil
{
  private static Logger logger = Logger.getLogger(LoaderUtilImpl.class.getName());
  private static final boolean isFineLogging = logger.isLoggable(Level.FINE);
  private static final boolean isFinestLogging = logger.isLoggable(Level.FINEST);

  private static final String FILE     = "file";
  private static final String JAR      = "jar";
  private static final String ZIP      = "zip";
  private static final String CS       = "code-source";
  private static final char   BANG     = '!';  
  private static final char   COLON    = ':';
  private static final String SLASH    = "/";
  private static final String JAR_COLON = "jar:";    
  private static final String JAR_FILE  = "jar:file";    
  
  private static final String DOT_JAR = ".jar";
  private static final String DOT_ZIP = ".zip";
  
  private URLUtil()
  {
  }
  

  /**
   *  Currently, we support .jar, .zip files and directories
   */
  public static String getArchiveExtension(String urlStr)
  {
    // Checked case-sensitively first; the later check lower-cases the extension, so "a/B.JAR"
    // still gives "jar".
    if (urlStr.endsWith(DOT_JAR)) {
      return JAR;
    } else if (urlStr.endsWith(DOT_ZIP)) {
      return ZIP;
    }
    // Only text before the last '!' counts, so "file:/x/y.zip!/a/b" is judged by "y.zip".
    int x = urlStr.lastIndexOf(BANG);
    if (x != -1){
      urlStr = urlStr.substring(0, x); // get rid of BANG
    }
    x = urlStr.lastIndexOf('/');
    // No slash, or a trailing slash (a folder), means there is no file name to take an extension
    // from.
    if (x == -1 || x + 1 == urlStr.length()) {
      return null;
    }
    String fn = urlStr.substring(x+1);
    x = fn.lastIndexOf('.');
    if (x == -1 || x + 1 == fn.length()) {
      return null;
    }
    String ext = fn.substring(x + 1).toLowerCase();
    if (ext.equals(JAR) || ext.equals(ZIP)) {
      return ext;
    }
    return null;
  }  

  /**
   * Convert an URL interpreted as a folder or file into a URL interpreted as a
   * jar/zip file. We need to turn these classpath elements into jar/zip urls
   * because getURLForPath will glean the zip urls to map the packages
   * if the zip/jar is actually a folder the path is that of a folder and
   * resource path will be wrong as a result, it may be possible to
   * distinguish this scenario, but right now we just treat things as folders
   * only if they have no extensions, which covers most cases
   */
  public static URL[] getURLForPath(URL[] urls)
    throws MalformedURLException
  {
    URL[] utmp = new URL[urls.length];
    for (int i = 0; i < urls.length; i++) {
      utmp[i] = getURLForPath(urls[i]);
      if (isFineLogging) {
        URL url = utmp[i];
        String proto = url.getProtocol();
        if (ADFJarUtil.isJarProtocol(url) || FILE.equals(proto)) {
          if (isFinestLogging) {
            logger.finest(url.toString());
          }
        } else {
          logger.fine(url.toString());
        }
      }
    }
    return utmp;
  }  
  
  private static boolean needsFileProto(String proto)
  {
    // A protocol that starts with '/' means the inner part was a bare path, such as
    // code-source:/a:b, so it needs "file".
    if (proto.startsWith("/")){ // no proto
      return true; // needs file
    }
    return ! proto.equalsIgnoreCase("file");
  }

  public static URL getURLForPath(URL url) throws MalformedURLException
  {
    return getURLForPath(url, true);
  }
  public static URL getURLForPath(URL url, boolean fixDirSlash) throws MalformedURLException
  {
    //
    //  If already a jar URL, we assume it's been processed
    // 
    if (ADFJarUtil.isJarProtocol(url)) {
      // Jar URLs are returned unchanged, so running this twice gives the same result as running it
      // once.
      return url;
    }
    String proto = url.getProtocol();
    URL ret      = url;
    String urlStr   = url.toString(); 

    int protoLen    = proto.length();
    boolean needsFileProto  = false;    
    int colon2 = -1;
    
    //
    //  Prototols that do not use a leading '/' as in file:/
    //  do not allow embedded colons, however code-source does => noop
    // 
    if (! proto.equals(FILE)){
      // Looks for a second scheme after the first, e.g. "code-source:file:/a.jar" gives proto2
      // "file".
      colon2 = urlStr.indexOf(COLON, protoLen + 1);
      if (colon2 != -1){
        String proto2 = urlStr.substring(protoLen + 1, colon2); 
        needsFileProto = needsFileProto(proto2); // embeded file path
      } 
    }

    /* fetch the stuff inside the outermost jar!/ */
    int bang = urlStr.lastIndexOf(BANG);
    if (bang != -1) {
      // A trailing '!' gets a '/', so "zip:/a.jar!" becomes "zip:/a.jar!/", the entry-path form
      // jar URLs use.
      if (bang == urlStr.length() - 1) {
        // add the trailing /
        urlStr += SLASH;
      }
      if (proto.equals(CS) || proto.equals(ZIP)) {
        // With no inner scheme, or an inner scheme other than file, the outer one is swapped for
        // "jar:file"; "code-source:/a.jar!/" becomes "jar:file:/a.jar!/".
        if (colon2 == -1 || needsFileProto) {
          // add a jar:file
          ret = new URL(JAR_FILE + urlStr.substring(protoLen));
        } else {
          // substitute zip protocol with jar
          ret = new URL(JAR + urlStr.substring(protoLen));
        }
      } else {
        // add a jar:
        ret = new URL(JAR_COLON + urlStr);
      }
      return ret;
    }

    String archiveExt = getArchiveExtension(urlStr);
    if (archiveExt != null) {
      //
      //  Now, what about things like zip/jar that are
      //  not jar-like files,  e.g. directories?#
      //  For now, we assume the user does not use
      //  trailing extensions, meaning a path like 
      //  file:/a/b/jdev.ide.jar is a jar, 
      //  while a path like file:/ide/ is a folder, but
      //  file:/a/b/jdev.ide.lib is also a folder
      // 
      if (proto.equals(CS) || proto.equals(ZIP)) {
        if (colon2 == -1 || needsFileProto) {
          // add jar:file and trailing bang
          ret = new URL(JAR_FILE + urlStr.substring(protoLen) + BANG + SLASH);
        } else {
          //  substitute jar for zip protocol and add trailing bang
          ret = new URL(JAR + urlStr.substring(protoLen) + BANG + SLASH);
        }
      } else {
        // "file:/a/b.jar" becomes "jar:file:/a/b.jar!/".
        ret = new URL(JAR_COLON + urlStr + BANG + SLASH);
      }
      return ret;
    }
    if (proto.equals(CS)){
      if (colon2 == -1 || needsFileProto){
        // A code-source folder path is turned into a plain file URL by swapping the scheme text.
        urlStr = FILE + urlStr.substring(protoLen);
        ret = new URL(urlStr); 
      }
    }
    // Folders get a trailing slash so URLClassLoader-style resolution treats them as directories.
    if (fixDirSlash && !urlStr.endsWith(SLASH)){
      ret = new URL(urlStr + SLASH);
    }
    return ret;
  }
  
  
  /*
   *  Reverse the process of getURLForPath()
   */
  public static URL[] stripCleanedURLs(URL[] urls)
  {
    URL[] retUrls = new URL[urls.length];
    int i = 0;
    for (URL url : urls){
      if (ADFJarUtil.isJarProtocol(url)){
        // Takes the path of the jar URL, e.g. "file:/a.jar" from "jar:file:/a.jar!/"; any extra
        // scheme added on the way in is not put back.
        String path = url.getPath();
        int x = path.lastIndexOf(BANG);
        if (x != -1){
          path = path.substring(0, x);
        }
        try {
          retUrls[i++] = new URL(path);
        } catch (MalformedURLException e){
          throw new RuntimeException(e);// shouldn't happen
        }
      } else {
        retUrls[i++] = url;
      }
    }
    return retUrls;
  }
    
  
}
