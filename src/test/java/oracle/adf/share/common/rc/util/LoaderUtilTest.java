/*
 * Tests LoaderUtil, which builds JRLClassLoader instances over URL arrays and can cache them per
 * thread, and also URLUtil's conversion of archive paths to jar URLs. Each jar holds a freshly
 * compiled Hello class that no test loader already has, so finding it proves the new loader read
 * the jar. The thread cache is cleared after every test so that loaders cached by one test cannot
 * leak into the next.
 */
package oracle.adf.share.common.rc.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.URL;

import oracle.adf.share.TestJars;
import oracle.adf.share.common.rc.util.impl.URLUtil;
import oracle.jdeveloper.java.util.JRLClassLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoaderUtilTest {
  @TempDir
  File dir;

  @AfterEach
  void clear() {
    LoaderUtil.clearTLCache();
  }

  private URL jar(String name) throws Exception {
    // Compiling again for each jar rewrites Hello.class in dir, but its bytes are copied into the
    // jar, so earlier jars are unaffected.
    byte[] hello = TestJars.compile(dir, "Hello", "public class Hello {}");
    return TestJars.write(new File(dir, name), "Hello.class", hello, "r.txt", "r").toURI().toURL();
  }

  @Test
  void findsClassesOfAJarThroughTheIdeLoader() throws Exception {
    ClassLoader loader = LoaderUtil.getLoader(new URL[] { jar("a.jar") }, null);
    assertTrue(loader instanceof JRLClassLoader);
    // The class must be defined by the new loader itself, not by any parent.
    assertSame(loader, loader.loadClass("Hello").getClassLoader());
    assertNotNull(loader.getResource("r.txt"));
    // the parent finds nothing, so nothing outside the jar is seen
    assertNull(loader.getResource(TestJars.classFile(LoaderUtil.class)));
    // With a null parent argument, the loader is expected to get the shared no-op parent, which
    // finds nothing.
    assertSame(LoaderUtil.getNOPParent(), loader.getParent());
  }

  @Test
  void theThreadCacheHandsBackTheSameLoader() throws Exception {
    URL[] urls = { jar("a.jar") };
    // Without an active cache, each call builds a new loader and getAndCacheLoader refuses to run.
    assertNotSame(LoaderUtil.getLoader(urls, null), LoaderUtil.getLoader(urls, null));
    assertThrows(IllegalStateException.class, () -> LoaderUtil.getAndCacheLoader(urls, null));

    // activateTLCache returns true only on the call that switches the cache on; the second call
    // sees it already active.
    assertTrue(LoaderUtil.activateTLCache());
    assertFalse(LoaderUtil.activateTLCache());
    ClassLoader cached = LoaderUtil.getLoader(urls, null);
    assertSame(cached, LoaderUtil.getLoader(urls, null));
    assertNotSame(cached, LoaderUtil.getLoader(new URL[] { jar("b.jar") }, null));
    // a loader with a real parent is not cached
    ClassLoader parent = getClass().getClassLoader();
    // Even with the cache active, loaders given a non-null parent are expected to be built anew
    // each time.
    assertNotSame(LoaderUtil.getLoader(urls, parent), LoaderUtil.getLoader(urls, parent));

    LoaderUtil.clearTLCache();
    assertFalse(LoaderUtil.isTLCacheActive());
    // Clearing turns the cache off and drops its loaders, so the next call builds a new loader.
    assertNotSame(cached, LoaderUtil.getLoader(urls, null));
  }

  @Test
  void noUrlsGiveTheSharedEmptyLoader() {
    ClassLoader empty = LoaderUtil.getLoader(null, null);
    // Null and empty URL arrays both give one shared loader that sees nothing.
    assertSame(empty, LoaderUtil.getLoader(new URL[0], null));
    assertNull(empty.getResource(TestJars.classFile(LoaderUtil.class)));
  }

  @Test
  void dumpsTheHierarchyIndented() {
    StringBuilder buf = new StringBuilder();
    ClassLoader sys = ClassLoader.getSystemClassLoader();
    LoaderUtil.dumpClassLoaderHierarchy(sys, buf, "", "  ");
    String[] lines = buf.toString().split("\n");
    // The first line is the given loader tagged sysCL; its parent follows on the next line,
    // indented by one step string.
    assertEquals(sys + " (sysCL)", lines[0]);
    assertEquals("  " + sys.getParent(), lines[1]);
  }

  @Test
  void urlUtilTurnsArchivesIntoJarUrls() throws Exception {
    // Archive URLs gain the jar: prefix and a !/ root, and a path already holding !/ keeps its
    // entry. Folders get a trailing slash unless the flag is false, and a jar URL comes back as
    // the very same object. stripCleanedURLs undoes the wrapping.
    assertEquals("jar:file:/a/b.jar!/", URLUtil.getURLForPath(new URL("file:/a/b.jar")).toString());
    assertEquals("jar:file:/a/b.jar!/x", URLUtil.getURLForPath(new URL("file:/a/b.jar!/x")).toString());
    assertEquals("file:/a/dir/", URLUtil.getURLForPath(new URL("file:/a/dir")).toString());
    assertEquals("file:/a/dir", URLUtil.getURLForPath(new URL("file:/a/dir"), false).toString());
    URL jar = new URL("jar:file:/a/b.jar!/");
    assertSame(jar, URLUtil.getURLForPath(jar));
    assertEquals("file:/a/b.jar", URLUtil.stripCleanedURLs(new URL[] { jar })[0].toString());

    // The extension is lower-cased and taken from the archive part before any !/; null comes back
    // for a folder or a name that is not an archive.
    assertEquals("jar", URLUtil.getArchiveExtension("file:/a/B.JAR"));
    assertEquals("zip", URLUtil.getArchiveExtension("file:/x/y.zip!/a/b"));
    assertNull(URLUtil.getArchiveExtension("file:/x/"));
    assertNull(URLUtil.getArchiveExtension("file:/x/y.txt"));
  }
}
