/*
 * Tests MetadataRegistry and its implementations over adfm.xml registry documents written to a
 * temporary folder or into jars. ADFM is a sample document in the registry namespace with two
 * DataBindingRegistry entries and one BusinessComponentProjectRegistry entry. Its second
 * DataBindingRegistry carries an extra attribute and nested page elements. The tests cover lookups
 * by element name and path with the WILDARD wildcard, visiting every registry a loader can see,
 * writing updates, replacing children, choosing the implementation, and caching parsed jar
 * documents.
 */
package oracle.adf.share.common.rc.util.impl;

import static oracle.adf.share.common.rc.util.MetadataRegistry.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.adf.share.TestJars;
import oracle.adf.share.common.rc.util.MetadataRegistry;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

class MetadataRegistryTest {
  /**
   * The tests expect paths back in document order. The second page sits inside group, so subtree
   * lookups must search below direct children.
   */
  static final String ADFM = "<MetadataDirectory xmlns=\"" + XMLNS_METAINF + "\" version=\"11.1.1.0.0\">\n"
      + "  <DataBindingRegistry path=\"view/DataBindings.cpx\"/>\n"
      + "  <BusinessComponentProjectRegistry path=\"model/Model.jpx\"/>\n"
      + "  <DataBindingRegistry path=\"view/Two.cpx\" extra=\"e\"><page id=\"1\"/><group><page id=\"2\"/></group>"
      + "</DataBindingRegistry>\n</MetadataDirectory>";

  @TempDir
  File dir;

  /**
   * Drains an iterator into a list so its order can be compared.
   */
  private static List<String> list(Iterator<String> it) {
    List<String> ret = new ArrayList<String>();
    it.forEachRemaining(ret::add);
    return ret;
  }

  private URL registry(String content) throws IOException {
    // Every call writes the same file under reg, so a later call replaces the document an earlier
    // one wrote.
    return TestJars.file(dir, "reg/META-INF/adfm.xml", content).toURI().toURL();
  }

  @Test
  void visitsTheRegistriesOfAFolderAndAJarAndWritesAnUpdate() throws Exception {
    File folder = new File(dir, "folder");
    // The folder's registry has no namespace and a single entry; the jar holds the full ADFM
    // sample.
    TestJars.file(folder, ADFMXML_SIG, "<MetadataDirectory><DataBindingRegistry path=\"a/A.cpx\"/></MetadataDirectory>");
    File jar = TestJars.write(new File(dir, "lib.jar"), ADFMXML_SIG, ADFM);
    // A null parent limits the search to the folder, then the jar. The visit order is therefore
    // a/A.cpx, then the jar's two DataBindingRegistry paths; the name filter skips the jpx entry.
    ClassLoader cl = new URLClassLoader(new URL[] { folder.toURI().toURL(), jar.toURI().toURL() }, null);

    MetadataRegistry reg = MetadataRegistry.newInstance();
    List<String> paths = new ArrayList<String>();
    reg.visitRegistryPaths(cl, CPXREGISTRY, WILDARD, (r, url, path) -> paths.add(path));
    assertEquals(List.of("a/A.cpx", "view/DataBindings.cpx", "view/Two.cpx"), paths);

    // The file does not exist yet; the update is expected to create it with the registry namespace
    // and version.
    URL fresh = new File(dir, "new/META-INF/adfm.xml").toURI().toURL();
    assertTrue(reg.updateElementsInMetadataRegistry(List.of(CPXREGISTRY), Map.of(PATH_ATTR, "x/X.cpx"), fresh));
    assertEquals(List.of("x/X.cpx"), list(reg.getRegistryPaths(fresh, CPXREGISTRY, WILDARD)));
    Document doc = reg.getDomDocument(fresh);
    assertEquals(XMLNS_METAINF, doc.getDocumentElement().getNamespaceURI());
    // The version comes from ResNoTrans.DOC_VERSION, since this document was written by the
    // registry, not copied from ADFM.
    assertEquals(ResNoTrans.DOC_VERSION, doc.getDocumentElement().getAttribute("version"));
  }

  @Test
  void matchesNamesAndPaths() throws Exception {
    MetadataRegistry reg = new MetadataRegistryImpl();
    URL url = registry(ADFM);
    // WILDARD for both name and path returns all three entries in document order.
    assertEquals(List.of("view/DataBindings.cpx", "model/Model.jpx", "view/Two.cpx"),
        list(reg.getRegistryPaths(url, WILDARD, WILDARD)));
    assertEquals(List.of("view/Two.cpx"), list(reg.getRegistryPaths(url, CPXREGISTRY, "view/Two.cpx")));
    // With arrays of names and paths, both listed entries are returned, still in document order.
    assertEquals(List.of("model/Model.jpx", "view/Two.cpx"), list(reg.getRegistryPaths(url,
        new String[] { CPXREGISTRY, JPXREGISTRY }, new String[] { "model/Model.jpx", "view/Two.cpx" })));
    // No entry uses the DCX name, so the iterator is empty from the start.
    assertFalse(reg.getRegistryPaths(url, new String[] { DCXREGISTRY }, new String[] { WILDARD }).hasNext());

    // Only the entry holding extra gives a value; the attribute map holds every attribute of the
    // matching element, path included.
    assertEquals(List.of("e"), list(reg.getAttributeIterator(url, CPXREGISTRY, WILDARD, "extra")));
    assertEquals(List.of(Map.of(PATH_ATTR, "view/Two.cpx", "extra", "e")),
        new ArrayList<Object>(reg.getAttributeMaps(url, WILDARD, "view/Two.cpx")));

    // local names are compared, so a document without the namespace reads the same
    URL plain = registry(ADFM.replace(" xmlns=\"" + XMLNS_METAINF + "\"", ""));
    // All three entries are still found.
    assertEquals(3, list(reg.getRegistryPaths(plain, WILDARD, WILDARD)).size());
  }

  @Test
  void listsSubtreesOfMatchingEntries() throws Exception {
    MetadataRegistry reg = new MetadataRegistryImpl();
    URL url = registry(ADFM);
    Document doc = reg.getDomDocument(url);
    // Each page below the matching entry, including the one nested in group, gives a map of its
    // own attributes plus the owning entry's path.
    assertEquals(List.of(Map.of(PATH_ATTR, "view/Two.cpx", "id", "1"), Map.of(PATH_ATTR, "view/Two.cpx", "id", "2")),
        reg.getSubtreeList(doc, url, CPXREGISTRY, "page", WILDARD));
    // The jpx entry has no page children, so an empty list comes back, not null.
    assertEquals(Collections.emptyList(), reg.getSubtreeList(doc, url, JPXREGISTRY, "page", WILDARD));
  }

  @Test
  void pathVisitor2TakesTheDocumentVisitOrHandsOn() throws Exception {
    File jar = TestJars.write(new File(dir, "lib.jar"), ADFMXML_SIG, ADFM);
    ClassLoader cl = new URLClassLoader(new URL[] { jar.toURI().toURL() }, null);
    MetadataRegistry reg = new MetadataRegistryImpl();
    // Runs twice: once with the document visit claiming each registry, and once with it handing on
    // to the per-path visit.
    for (boolean takes : new boolean[] { true, false }) {
      List<String> seen = new ArrayList<String>();
      MetadataRegistry.PathVisitor2 pv = new MetadataRegistry.PathVisitor2() {
        public boolean visit(MetadataRegistry r, Document d, URL u, String path, ClassLoader l) {
          // The loader given to visitRegistryPaths must reach the document visit.
          assertSame(cl, l);
          seen.add("doc:" + path);
          return takes;
        }

        public void visit(MetadataRegistry r, URL u, String path) {
          seen.add(path);
        }
      };
      // Three visits over one jar. The DCX name matches nothing, and the expected list has no doc:
      // entry for it, so the document visit is expected only when some entry matches.
      reg.visitRegistryPaths(cl, CPXREGISTRY, WILDARD, pv);
      reg.visitRegistryPaths(cl, new String[] { JPXREGISTRY }, new String[] { WILDARD }, pv);
      reg.visitRegistryPaths(cl, DCXREGISTRY, WILDARD, pv);
      // When the document visit returns true, the per-path visit is skipped. When it returns
      // false, every matching path follows the doc: entry.
      assertEquals(takes ? List.of("doc:view/DataBindings.cpx", "doc:model/Model.jpx")
          : List.of("doc:view/DataBindings.cpx", "view/DataBindings.cpx", "view/Two.cpx", "doc:model/Model.jpx",
              "model/Model.jpx"), seen);
    }
  }

  @Test
  void updatesByPositionRemovesAndWritesOnlyChanges() throws Exception {
    // A one-element array lets the anonymous subclass count calls to getOutputStream, one per
    // document write.
    int[] writes = { 0 };
    MetadataRegistryImpl reg = new MetadataRegistryImpl() {
      protected OutputStream getOutputStream(Context ctx) throws IOException {
        writes[0]++;
        return super.getOutputStream(ctx);
      }
    };
    File base = new File(dir, "base");
    base.mkdirs();
    // With a base URL set, updates given a null target URL go to ADFMXML_SIG under base, the file
    // that url names.
    reg.setBaseURL(base.toURI().toURL());
    URL url = new File(dir, "base/" + ADFMXML_SIG).toURI().toURL();
    Map<String, String> values = new HashMap<String, String>(Map.of(PATH_ATTR, "one"));
    List<String> cpx = List.of(CPXREGISTRY);

    // Positions are one-based. With one entry present, 2 places two second. Then 9 lies past the
    // end and appends three. Each of these updates changes the file, giving three writes.
    reg.updateElementsInMetadataRegistryEx(cpx, null, values, null, null);
    values.put(PATH_ATTR, "two");
    reg.updateElementsInMetadataRegistryEx(cpx, null, values, null, new int[] { 2 });
    values.put(PATH_ATTR, "three");
    reg.updateElementsInMetadataRegistryEx(cpx, null, values, null, new int[] { 9 });
    assertEquals(List.of("one", "two", "three"), list(reg.getRegistryPaths(url, WILDARD, WILDARD)));
    assertEquals(3, writes[0]);

    // Position 3 already holds the path three, so nothing changes and no write happens.
    reg.updateElementsInMetadataRegistryEx(cpx, null, values, url, new int[] { 3 });
    assertEquals(3, writes[0]);

    // Null values at position 2 remove the second entry, leaving one and three.
    reg.updateElementsInMetadataRegistryEx(cpx, null, null, url, new int[] { 2 });
    assertEquals(List.of("one", "three"), list(reg.getRegistryPaths(url, WILDARD, WILDARD)));

    values.put("extra", "x");
    // The slash names page children of the entry, and the attribute list limits what is written,
    // so the new page gets extra but no path.
    reg.updateElementsInMetadataRegistryEx(List.of(CPXREGISTRY + "/page"), List.of("extra"), values, url, null);
    Document doc = reg.getDomDocument(url);
    assertEquals("x", ((org.w3c.dom.Element) doc.getElementsByTagNameNS(XMLNS_METAINF, "page").item(0))
        .getAttribute("extra"));
    values.put("extra", null);
    // A null value in the map removes the listed attribute, leaving the page with no attributes at
    // all.
    reg.updateElementsInMetadataRegistryEx(List.of(CPXREGISTRY + "/page"), List.of("extra"), values, url, null);
    assertFalse(list(reg.getAttributeIterator(url, WILDARD, WILDARD, "extra")).contains("x"));
    assertEquals(0, reg.getDomDocument(url).getElementsByTagNameNS("*", "page").item(0).getAttributes().getLength());
  }

  @Test
  void replacesTheChildrenOfAnElement() throws Exception {
    MetadataRegistry reg = new MetadataRegistryImpl();
    Document doc = reg.getDomDocument(registry(ADFM));
    // The markup replaces the children of the first DataBindingRegistry, and the new elements take
    // the registry namespace.
    assertTrue(reg.updateRegistryElement(CPXREGISTRY, "<page id=\"a\"/><page id=\"b\"/>", doc));
    assertEquals(2, doc.getDocumentElement().getElementsByTagName("DataBindingRegistry").item(0)
        .getChildNodes().getLength());
    assertEquals(XMLNS_METAINF, doc.getElementsByTagName("page").item(0).getNamespaceURI());
    // False comes back for a name with no matching element and for markup that does not parse.
    assertFalse(reg.updateRegistryElement("Nope", "<page/>", doc));
    assertFalse(reg.updateRegistryElement(CPXREGISTRY, "<page", doc));
  }

  @Test
  void theIdeRegistryWorksOverItsFileSystem() throws Exception {
    MetadataRegistry reg = MetadataRegistry.newInstance();
    assertTrue(reg instanceof MetadataRegistryBigImpl);
    URL url = new File(dir, "ide/" + ADFMXML_SIG).toURI().toURL();
    // The first update creates the file and the second appends to it, so both paths come back in
    // that order.
    reg.updateElementsInMetadataRegistry(List.of(JPXREGISTRY), Map.of(PATH_ATTR, "m.jpx"), url);
    reg.updateElementsInMetadataRegistry(List.of(CPXREGISTRY), Map.of(PATH_ATTR, "v.cpx"), url);
    assertEquals(List.of("m.jpx", "v.cpx"), list(reg.getRegistryPaths(url, WILDARD, WILDARD)));
    // Only the one registry file is listed under META-INF.
    assertEquals(1, reg.listFiles(new File(dir, "ide/META-INF").toURI().toURL()).length);
    // Reading a document that does not exist throws IOException.
    assertThrows(IOException.class, () -> reg.getDomDocument(new File(dir, "missing.xml").toURI().toURL()));
  }

  @Test
  void withoutTheUrlFileSystemThePlainRegistryIsUsed() throws Exception {
    Thread t = Thread.currentThread();
    ClassLoader saved = t.getContextClassLoader();
    // Both the context loader and the property are put back in the finally block, since later
    // tests read them.
    t.setContextClassLoader(new URLClassLoader(new URL[0], saved));
    System.setProperty("adflib.useURLFileSystem", "false");
    try {
      assertEquals(MetadataRegistryImpl.class, MetadataRegistry.newInstance().getClass());
    } finally {
      System.clearProperty("adflib.useURLFileSystem");
      t.setContextClassLoader(saved);
    }
    MetadataRegistry reg = new MetadataRegistryImpl();
    TestJars.file(dir, "a.txt", "a");
    // The temporary folder holds only a.txt here; a jar root URL gives an empty array rather than
    // an error.
    assertEquals(1, reg.listFiles(dir.toURI().toURL()).length);
    assertEquals(0, reg.listFiles(new URL("jar:file:/x.jar!/")).length);
  }

  @Test
  void theJarDocumentCacheKeepsJarDocuments() throws Exception {
    File jar = TestJars.write(new File(dir, "lib.jar"), ADFMXML_SIG, ADFM);
    // A jar: URL to the registry entry, the only kind this cache is expected to keep.
    URL url = new URL("jar:" + jar.toURI().toURL() + "!/" + ADFMXML_SIG);
    Document doc = new MetadataRegistryImpl().getDomDocument(url);
    JarDocumentCache cache = new JarDocumentCache();
    cache.putDocument(url, doc);
    assertSame(doc, cache.getDocument(url));
    // a jar that changed is read again
    jar.setLastModified(jar.lastModified() - 10000);
    assertNull(cache.getDocument(url));

    URL file = registry(ADFM);
    cache.putDocument(file, doc);
    // A plain file URL is not kept, so the lookup misses.
    assertNull(cache.getDocument(file));
    // Built with 0, the cache is expected to keep nothing.
    JarDocumentCache off = new JarDocumentCache(0);
    off.putDocument(url, doc);
    assertNull(off.getDocument(url));
  }
}
