/*
 * Tests how LibraryUtils recognises library jars: a jar counts when it contains the services entry
 * named by SIGNATURE. Jars and loaders are built in a temporary folder, and expected URLs take the
 * jar:file:...!/ form of the jar root. The last test checks filtering by path alone, on URLs that
 * need not exist.
 */
package oracle.adf.share.common.rc.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import oracle.adf.share.TestJars;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LibraryUtilsTest {
  static final String SIGNATURE = "META-INF/services/oracle.adf.common.services.ResourceService";

  @TempDir
  File dir;

  @Test
  void findsTheJarsThatHoldTheResourceService() throws Exception {
    // The signature entry's content is empty, since only its presence matters; a text file is
    // added so the folder scan must skip files that are not archives.
    File lib = TestJars.write(new File(dir, "lib.jar"), SIGNATURE, "");
    File plain = TestJars.write(new File(dir, "plain.JAR"), "x.txt", "x");
    TestJars.file(dir, "notes.txt", "n");

    URL[] found = LibraryUtils.getADFJarsInDir(dir);
    // Only lib.jar carries the signature, so exactly one URL is found, whatever the letter case of
    // plain.JAR's extension.
    assertEquals(1, found.length);
    String root = "jar:file:" + lib.getAbsolutePath() + "!/";
    assertEquals(root, found[0].toString());

    // A null parent keeps the class path out, so only these two jars are examined.
    ClassLoader loader = new URLClassLoader(new URL[] { lib.toURI().toURL(), plain.toURI().toURL() }, null);
    assertTrue(LibraryUtils.hasADFJars(loader));
    assertEquals(root, LibraryUtils.getADFLibraryURLs(loader)[0].toString());
    assertFalse(LibraryUtils.hasADFJars(new URLClassLoader(new URL[] { plain.toURI().toURL() }, null)));

    List<URL> items = List.of(lib.toURI().toURL(), plain.toURI().toURL());
    List<URL> adf = LibraryUtils.filterNonADFItems(items);
    assertEquals(1, adf.size());
    assertEquals(root, adf.get(0).toString());
  }

  @Test
  void aFolderWithoutJarsHasNone() throws Exception {
    assertEquals(0, LibraryUtils.getADFJarsInDir(dir).length);
    // A folder that does not exist gives an empty array rather than an exception.
    assertEquals(0, LibraryUtils.getADFJarsInDir(new File(dir, "missing")).length);
    assertTrue(LibraryUtils.filterNonADFItems(new ArrayList<URL>()).isEmpty());
  }

  @Test
  void filtersKnownNonLibraryItemsByPath() throws Exception {
    List<URL> items = new ArrayList<URL>();
    for (String path : new String[] { "/x/modules/oracle.jrf_1.jar", "/x/modules/com.oracle.dms_1.jar",
        "/x/modules/javax.servlet.jar", "/x/lib/weblogic.jar", "/x/classes/", "/x/adflib/a.jar",
        "/x/modules/oracle.adf.model_1.jar" })
      items.add(new URL("file:" + path));

    // Items 0 to 3, under the modules and lib folders, are expected to be dropped by path; with
    // jarOnly true the folder item 4 is dropped too, leaving items 5 and 6.
    assertEquals(List.of(items.get(5), items.get(6)), LibraryUtils.filterNonADFItems(items, true, false));
    // without jarOnly a folder stays
    assertEquals(List.of(items.get(4), items.get(5), items.get(6)),
        LibraryUtils.filterNonADFItems(items, false, false));
  }
}
