/*
 * Tests that connection types listed in a services file on the thread's context class loader are
 * registered by the manager, and can then be found by id and by connection instance, class or
 * class name. The test writes the services file into a temporary directory, puts a loader over
 * that directory on the current thread, and restores the saved loader in finally. The last
 * assertion runs after the restore and shows that each context loader keeps a registry of its own.
 * Registering a second type under an id already taken is expected to fail.
 */
package oracle.adf.share.connection;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Set;

import javax.naming.Reference;
import javax.naming.Referenceable;

import oracle.adf.share.TestJars;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConnectionTypeTest {
  @TempDir
  File dir;

  /**
   * Referenceable connection class named by the "conn" type, used to check lookup by instance, by
   * class and by class name.
   */
  public static class Conn implements Referenceable {
    public Reference getReference() {
      return new Reference(Conn.class.getName());
    }
  }

  /**
   * Plain type holding an id and a class name; the subclasses below add public no-argument
   * constructors so the classes named in the services file can be created by name.
   */
  public static class Type implements ConnectionType {
    private final String id;
    private final String className;

    Type(String id, String className) {
      this.id = id;
      this.className = className;
    }

    public String getId() {
      return id;
    }

    public String getConnectionClassName() {
      return className;
    }
  }

  public static class ConnType extends Type {
    public ConnType() {
      super("conn", Conn.class.getName());
    }
  }

  public static class UrlType extends Type {
    public UrlType() {
      super("url", URL.class.getName());
    }
  }

  @Test
  void registersTheTypesOfTheServicesFiles() throws Exception {
    TestJars.file(dir, "META-INF/services/" + ConnectionType.class.getName(),
        ConnType.class.getName() + "\n" + UrlType.class.getName() + "\n");
    Thread t = Thread.currentThread();
    ClassLoader saved = t.getContextClassLoader();
    // The saved loader is the parent, so the nested test classes named in the services file still
    // resolve through it.
    t.setContextClassLoader(new URLClassLoader(new URL[] { dir.toURI().toURL() }, saved));
    try {
      assertTrue(ConnectionTypeLoaderFactory.getLoader() instanceof ManifestConnectionTypeLoader);
      ConnectionTypeManager m = ConnectionTypeManager.getInstance();
      assertEquals(Set.of("conn", "url"), m.getConnectionTypes().keySet());
      ConnectionType conn = m.getConnectionType("conn");
      assertTrue(conn instanceof ConnType);
      assertSame(conn, m.lookup(new Conn()));
      assertSame(conn, m.lookup(Conn.class));
      assertSame(conn, m.lookup(Conn.class.getName()));
      assertNull(m.lookup(String.class));
      assertNull(m.getConnectionType(""));
      assertNull(m.lookup((Class) null));

      m.register(new Type("file", File.class.getName()));
      assertEquals(File.class.getName(), m.lookup(File.class).getConnectionClassName());
      // A second type under the taken id "url" is refused with a message naming the id, and the
      // first registration stays in place.
      ConnectionException e = assertThrows(ConnectionException.class,
          () -> m.register(new Type("url", String.class.getName())));
      assertTrue(e.getMessage().contains("url"));
      assertTrue(m.getConnectionType("url") instanceof UrlType);
    } finally {
      t.setContextClassLoader(saved);
    }
    // another class loader has a registry of its own
    assertNull(ConnectionTypeManager.getInstance().getConnectionType("conn"));
  }
}
