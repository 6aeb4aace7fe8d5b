/*
 * Tests how the library helper is chosen for a servlet context and what it finds on the thread's
 * context loader. Without an override attribute the base class is returned and no attribute is
 * written. With an override attribute, the named subclass is built and the same instance comes
 * back for the same context, while an unknown class name fails. The library test writes a jar
 * holding a ResourceService services entry and checks both the jar's URL and the loader built from
 * it.
 */
package oracle.adf.share.jsp;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;

import oracle.adf.share.TestJars;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ADFLibUtilsTest {
  @TempDir
  File dir;

  public static class Custom extends ADFLibUtils {
    public Custom(ServletContext sc) {
      super(sc);
    }
  }

  /** A servlet context that keeps its attributes in a map. */
  static ServletContext context(Map<String, Object> attrs) {
    // Only getAttribute and setAttribute are answered; every other call returns null, which is all
    // the tests below rely on.
    return (ServletContext) Proxy.newProxyInstance(ADFLibUtilsTest.class.getClassLoader(),
        new Class<?>[] { ServletContext.class }, (p, m, args) -> {
          if (m.getName().equals("getAttribute"))
            return attrs.get(args[0]);
          if (m.getName().equals("setAttribute"))
            attrs.put((String) args[0], args[1]);
          return null;
        });
  }

  @Test
  void findsTheLibrariesOfTheContextLoader() throws Exception {
    // The jar holds an empty ResourceService services entry and a resource r.txt, which the
    // library loader is later expected to find.
    File lib = TestJars.write(new File(dir, "lib.jar"),
        "META-INF/services/oracle.adf.common.services.ResourceService", "", "r.txt", "r");
    Map<String, Object> attrs = new HashMap<String, Object>();
    ADFLibUtils utils = ADFLibUtils.getInstance(context(attrs));
    assertEquals(ADFLibUtils.class, utils.getClass());
    assertTrue(attrs.isEmpty());

    Thread t = Thread.currentThread();
    ClassLoader saved = t.getContextClassLoader();
    // The null parent keeps the test classpath out, so the first library URL is this jar, given in
    // the form jar:file:<path>!/.
    t.setContextClassLoader(new URLClassLoader(new URL[] { lib.toURI().toURL() }, null));
    try {
      URL[] urls = utils.getADFLibraryURLs();
      assertEquals("jar:file:" + lib.getAbsolutePath() + "!/", urls[0].toString());
      assertNotNull(utils.getADFLibraryLoader().getResource("r.txt"));
      assertSame(utils.getADFLibraryLoader(), utils.getADFLibraryLoader());
    } finally {
      t.setContextClassLoader(saved);
    }
  }

  @Test
  void theOverrideClassIsMadeOnceAndKept() {
    Map<String, Object> attrs = new HashMap<String, Object>();
    attrs.put(ADFLibUtils.OVERRIDE_CLASS_NAME, Custom.class.getName());
    ServletContext sc = context(attrs);
    ADFLibUtils utils = ADFLibUtils.getInstance(sc);
    assertTrue(utils instanceof Custom);
    assertSame(utils, ADFLibUtils.getInstance(sc));

    // Once the attributes are cleared, the unknown class name is tried and fails with a
    // RuntimeException, while a null context still gives the base class.
    attrs.clear();
    attrs.put(ADFLibUtils.OVERRIDE_CLASS_NAME, "no.such.LibraryUtils");
    assertThrows(RuntimeException.class, () -> ADFLibUtils.getInstance(sc));
    assertEquals(ADFLibUtils.class, ADFLibUtils.getInstance(null).getClass());
  }
}
