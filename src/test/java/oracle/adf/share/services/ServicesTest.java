/*
 * Tests the services-file support: loading providers through a class loader over a temporary
 * folder, reading entries and the "#:" comments of a services file, and choosing a URL stream
 * provider. Some tests change the JVM-wide system properties java.version and
 * adflib.useURLFileSystem and set them back in a finally block, so tests that run later see the
 * usual values. Each test gets a fresh dir from @TempDir.
 */
package oracle.adf.share.services;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import oracle.adf.share.TestJars;
import oracle.adf.share.common.rc.util.ServiceLoader;
import oracle.adf.share.common.rc.util.impl.PreferredURLStreamProvider;
import oracle.adf.share.services.impl.DefaultURLStreamProvider;
import oracle.adf.share.services.impl.ServicesEnumeration;
import oracle.adf.share.services.impl.URLStreamProvider;
import oracle.adf.share.services.impl.URLStreamProviderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServicesTest {
  /**
   * The tests expect three things of this text: the prolog line declares the keys jdbc, url and
   * plain in that order, with url reported as non-browsable; each "#:jdbc:" or "#:url:" line
   * before the epilog adds a value, and the one after the epilog adds none; the provider lines
   * come back without their trailing "#" comment or surrounding spaces, and the blank line is
   * skipped.
   */
  static final String SERVICES = "# a comment\n"
      + "#:__PROLOG__:!;jdbc:-;url:plain\n"
      + "#:jdbc: first\n"
      + "#:jdbc: second\n"
      + "#:url: u1\n"
      + ServicesTest.Greeter.class.getName() + " # trailing\n"
      + "\n"
      + "  " + ServicesTest.Other.class.getName() + "  \n"
      + "#:__EPILOG__:\n"
      + "#:jdbc: after the epilog\n";

  @TempDir
  File dir;

  /**
   * Returns a value that differs from Other's, so the asserts can tell which provider was made and
   * in what order.
   */
  public static class Greeter implements Supplier<String> {
    public String get() {
      return "hello";
    }
  }

  public static class Other implements Supplier<String> {
    public String get() {
      return "other";
    }
  }

  @Test
  void loadsTheProvidersOfAServicesFile() throws Exception {
    String name = ServicesFactory.getServiceFileName(Supplier.class.getName());
    assertEquals("META-INF/services/java.util.function.Supplier", name);
    TestJars.file(dir, name, SERVICES);
    // The folder is only a source of resources. The services file is found there, and Greeter and
    // Other still resolve through the parent loader.
    ClassLoader cl = new URLClassLoader(new URL[] { dir.toURI().toURL() }, getClass().getClassLoader());

    @SuppressWarnings("rawtypes")
    ServiceLoader<Supplier> loader = ServiceLoader.load(Supplier.class, cl);
    List<Object> got = new ArrayList<Object>();
    for (Supplier<?> s : loader)
      got.add(s.get());
    // The providers come back in the order of their lines in the file.
    assertEquals(List.of("hello", "other"), got);
    // After reload, a new iterator starts again at the first provider.
    loader.reload();
    assertTrue(loader.iterator().next() instanceof Greeter);
  }

  @Test
  void aBareMajorVersionChoosesTheNewerLoader() throws Exception {
    TestJars.file(dir, ServicesFactory.getServiceFileName(Supplier.class.getName()), SERVICES);
    ClassLoader cl = new URLClassLoader(new URL[] { dir.toURI().toURL() }, getClass().getClassLoader());
    String name = ServiceLoader.class.getName();
    byte[] bytes = TestJars.classBytes(ServiceLoader.class);
    // Defines ServiceLoader again from its bytes in a new loader, so the class initializes anew
    // while the faked java.version is in effect. Every other class is delegated to the parent.
    ClassLoader fresh = new ClassLoader(getClass().getClassLoader()) {
      protected Class<?> loadClass(String n, boolean resolve) throws ClassNotFoundException {
        return n.equals(name) ? defineClass(n, bytes, 0, bytes.length) : super.loadClass(n, resolve);
      }
    };
    String version = System.getProperty("java.version");
    // A version with no dots, as newer JVMs report it. The test only checks that loading still
    // yields Greeter first.
    System.setProperty("java.version", "17");
    try {
      Iterable<?> loader = (Iterable<?>) Class.forName(name, true, fresh)
          .getMethod("load", Class.class, ClassLoader.class).invoke(null, Supplier.class, cl);
      assertTrue(loader.iterator().next() instanceof Greeter);
    } finally {
      // Restored even when the call fails, since the property is shared by the whole JVM.
      System.setProperty("java.version", version);
    }
  }

  @Test
  void enumeratesEntriesAndReadsTheTokenizableComments() {
    // Puts a two-line XML comment where the blank line was. The enumeration is expected to skip it
    // and still return both entries.
    String xml = SERVICES.replace("\n\n", "\n<!-- an xml\n comment -->\n");
    ServicesEnumeration en = new ServicesEnumeration(new StringReader(xml));
    List<String> entries = Collections.list(en);
    assertEquals(List.of(Greeter.class.getName(), Other.class.getName()), entries);
    Map<String, List<String>> res = en.getResourceHolder();
    assertEquals(List.of("jdbc", "url", "plain"), new ArrayList<String>(res.keySet()));
    assertEquals(List.of("first", "second"), res.get("jdbc"));
    assertEquals(List.of("u1"), res.get("url"));
    // A key declared in the prolog with no value lines maps to an empty list, not null.
    assertEquals(List.of(), res.get("plain"));
    assertEquals(Set.of("url"), en.getNonBrowsables());
    en.close();

    // Without a prolog, the "#:jdbc:" line is not collected and the holder stays null. An unclosed
    // "<!--" at the end does not drop the entry before it.
    ServicesEnumeration noProlog = new ServicesEnumeration(new StringReader("#:jdbc: x\na.B\n<!-- open"));
    assertEquals(List.of("a.B"), Collections.list(noProlog));
    assertNull(noProlog.getResourceHolder());
  }

  @Test
  void readsAFileThroughTheProvider() throws Exception {
    URL url = TestJars.file(dir, "a.txt", "content").toURI().toURL();
    URLStreamProvider provider = URLStreamProviderFactory.getProvider();
    // With adflib.useURLFileSystem unset, the factory gives the preferred provider.
    assertTrue(provider instanceof PreferredURLStreamProvider);
    try (InputStream in = provider.openStream(url)) {
      assertEquals("content", new String(in.readAllBytes()));
    }
    System.setProperty("adflib.useURLFileSystem", "false");
    try {
      provider = URLStreamProviderFactory.getProvider();
    } finally {
      // Cleared right after getProvider. The assert on the next line shows that the choice is
      // fixed when the provider is made, not when openStream is called.
      System.clearProperty("adflib.useURLFileSystem");
    }
    assertTrue(provider instanceof DefaultURLStreamProvider);
    try (InputStream in = provider.openStream(url)) {
      assertEquals("content", new String(in.readAllBytes()));
    }
  }
}
