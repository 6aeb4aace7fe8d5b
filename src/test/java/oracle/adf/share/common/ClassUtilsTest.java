/*
 * Tests ClassUtils and its privileged-action helpers against a URLClassLoader built over a
 * temporary folder. That folder holds a copy of this test's class file and a res.txt. Because the
 * loader's parent is the platform loader, a class found through it proves the lookup used the
 * made-up loader and not the test's own. The thread's context loader is captured when the test
 * instance is made and put back after every test, since several tests replace it.
 */
package oracle.adf.share.common;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

import oracle.adf.share.TestJars;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClassUtilsTest {
  @TempDir
  File dir;

  /**
   * JUnit makes a new instance per test method by default, so this holds the context loader seen
   * just before the current test.
   */
  private final ClassLoader saved = Thread.currentThread().getContextClassLoader();

  @AfterEach
  void restore() {
    Thread.currentThread().setContextClassLoader(saved);
  }

  /** A loader over a folder holding a copy of this class and res.txt. */
  private URLClassLoader madeUpLoader(File root) throws Exception {
    TestJars.file(root, TestJars.classFile(ClassUtilsTest.class), TestJars.classBytes(ClassUtilsTest.class));
    TestJars.file(root, "res.txt", "hello");
    // The platform loader as parent resolves JDK classes but hides the application class path, so
    // this test class can only come from the copied file.
    return new URLClassLoader(new URL[] { root.toURI().toURL() }, ClassLoader.getPlatformClassLoader());
  }

  @Test
  void loadsClassesAndResourcesOfTheContextLoader() throws Exception {
    URLClassLoader loader = madeUpLoader(dir);
    Thread.currentThread().setContextClassLoader(loader);

    // With the context loader set, forName is expected to load through it rather than through the
    // loader of the reference class ClassUtils.
    Class<?> c = ClassUtils.forName(ClassUtilsTest.class.getName(), ClassUtils.class);
    assertSame(loader, c.getClassLoader());
    assertSame(c, new ClassUtilsForNamePrivAction(c.getName(), ClassUtils.class).run());
    assertSame(c, ClassUtils.forName(c.getName()));
    // A null name is expected to give null, not an exception.
    assertNull(ClassUtils.forName(null));

    assertNotNull(new ClassUtilsGetResourcePrivAction(loader, "res.txt").run());
    try (InputStream in = new ClassUtilsGetResourceAsStreamPrivAction(loader, "res.txt").run()) {
      assertEquals("hello", new String(in.readAllBytes()));
    }
    assertNull(new ClassUtilsGetResourcePrivAction(loader, "missing.txt").run());
    assertThrows(ClassNotFoundException.class, () -> ClassUtils.forName("no.such.Clazz", ClassUtils.class));
  }

  @Test
  void opensEveryResourceOfAName() throws Exception {
    File second = new File(dir, "second");
    TestJars.file(second, "res.txt", "again");
    // A child loader over second whose parent is the made-up loader; res.txt exists in both
    // folders, so getResources should open two streams.
    URLClassLoader loader = new URLClassLoader(new URL[] { second.toURI().toURL() }, madeUpLoader(dir));
    List<InputStream> streams = new GetResourcesAsStreamsPrivAction(loader, "res.txt").run();
    assertEquals(2, streams.size());
    for (InputStream s : streams)
      s.close();
    assertTrue(new GetResourcesAsStreamsPrivAction(loader, "missing.txt").run().isEmpty());
  }

  @Test
  void walksTheParentChain() throws Exception {
    URLClassLoader loader = madeUpLoader(dir);
    ClassLoader platform = ClassLoader.getPlatformClassLoader();
    assertSame(platform, ClassUtils.getParentClassLoader(loader));
    assertTrue(ClassUtils.isAncestor(loader, platform));
    // isAncestor is expected to be strict: a loader is not its own ancestor, and the system
    // loader, which sits below the platform loader, is not above this one; a null candidate is
    // expected to count.
    assertFalse(ClassUtils.isAncestor(loader, loader));
    assertFalse(ClassUtils.isAncestor(loader, ClassLoader.getSystemClassLoader()));
    assertTrue(ClassUtils.isAncestor(loader, null));
  }

  @Test
  void prefersTheContextLoaderOverTheReferenceClass() throws Exception {
    URLClassLoader loader = madeUpLoader(dir);
    Thread.currentThread().setContextClassLoader(loader);
    // The context loader wins even for String; once it is cleared, the reference class's own
    // loader is used, and a null reference class is rejected.
    assertSame(loader, ClassUtils.getClassLoader(String.class));
    Thread.currentThread().setContextClassLoader(null);
    assertSame(ClassUtils.class.getClassLoader(), ClassUtils.getClassLoader(ClassUtils.class));
    assertThrows(IllegalArgumentException.class, () -> ClassUtils.getClassLoader(null));
  }
}
