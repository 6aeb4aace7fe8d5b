/*
 * Tests the read-only JNDI context built from a connections XML file. References that name a
 * factory are resolved through that factory, and plain ones come back as References. Entries can
 * be placed under a named subcontext, and the default context is read from
 * META-INF/connections.xml on the thread's context loader. Each test writes its XML into a
 * temporary directory. The last test checks that a missing or wrongly rooted file yields null,
 * that an unknown name is not found, and that binding or unbinding is refused.
 */
package oracle.adf.share.jndi;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

import oracle.adf.share.TestJars;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JndiTest {
  /**
   * Two references: "built" names the Factory below, so its lookup returns what the factory makes
   * from the url address, while "plain" has no factory, so its lookup returns the Reference itself
   * with its user address.
   */
  static final String CONNECTIONS = "<References xmlns=\"http://xmlns.oracle.com/adf/jndi\">\n"
      + " <Reference name=\"built\" className=\"java.lang.String\">\n"
      + "  <Factory className=\"" + JndiTest.Factory.class.getName() + "\"/>\n"
      + "  <RefAddresses><StringRefAddr addrType=\"url\"><Contents>http://x</Contents></StringRefAddr></RefAddresses>\n"
      + " </Reference>\n"
      + " <Reference name=\"plain\" className=\"javax.sql.DataSource\">\n"
      + "  <RefAddresses><StringRefAddr addrType=\"user\"><Contents>scott</Contents></StringRefAddr></RefAddresses>\n"
      + " </Reference>\n"
      + "</References>";

  @TempDir
  File dir;

  public static class Factory implements ObjectFactory {
    public Object getObjectInstance(Object obj, Name name, Context ctx, Hashtable<?, ?> env) {
      return "built:" + ((Reference) obj).get("url").getContent();
    }
  }

  @Test
  void looksUpTheReferencesOfAConnectionsFile() throws Exception {
    File file = TestJars.file(dir, "connections.xml", CONNECTIONS);
    Context ctx = AdfJndiHelper.createReadOnlyFileSystemContext(file.getPath());
    assertEquals("built:http://x", ctx.lookup("built"));
    Reference plain = (Reference) ctx.lookup("plain");
    assertEquals("javax.sql.DataSource", plain.getClassName());
    assertEquals("scott", plain.get("user").getContent());
    assertEquals(2, Collections.list(ctx.list("")).size());
  }

  @Test
  void aNamedContextFindsItsNames() throws Exception {
    File file = TestJars.file(dir, "connections.xml", CONNECTIONS);
    // The second argument places both entries under the name conns, so they are reached as
    // conns/plain.
    Context ctx = AdfJndiHelper.createReadOnlyFileSystemContext(file.getPath(), "conns");
    assertTrue(ctx.lookup("conns") instanceof Context);
    assertTrue(ctx.lookup("conns/plain") instanceof Reference);
    assertEquals(List.of("built", "plain"), Collections.list(((Context) ctx.lookup("conns")).listBindings("conns"))
        .stream().map(b -> b.getName()).toList());
  }

  @Test
  void readsTheApplicationsConnectionsOfTheContextLoader() throws Exception {
    Thread t = Thread.currentThread();
    ClassLoader saved = t.getContextClassLoader();
    try {
      // The loader is set before the file exists, so the first call fails with a NamingException
      // whose root cause is a FileNotFoundException. Writing META-INF/connections.xml into the
      // same directory then lets a fresh non-cached context find the file.
      t.setContextClassLoader(new URLClassLoader(new URL[] { dir.toURI().toURL() }, saved));
      NamingException e = assertThrows(NamingException.class,
          AdfJndiHelper::createDefaultNonCachedConnectionsContext);
      assertTrue(e.getRootCause() instanceof FileNotFoundException);

      TestJars.file(dir, "META-INF/connections.xml", CONNECTIONS);
      assertEquals("built:http://x", AdfJndiHelper.createDefaultNonCachedConnectionsContext().lookup("built"));
    } finally {
      t.setContextClassLoader(saved);
    }
  }

  @Test
  void refusesMissingFilesUnknownNamesAndChanges() throws Exception {
    assertNull(AdfJndiHelper.createReadOnlyFileSystemContext(new File(dir, "missing.xml").getPath()));
    assertNull(AdfJndiHelper.createReadOnlyFileSystemContext(TestJars.file(dir, "bad.xml", "<Other/>").getPath()));

    Context ctx = AdfJndiHelper.createReadOnlyFileSystemContext(TestJars.file(dir, "c.xml", CONNECTIONS).getPath());
    assertThrows(NameNotFoundException.class, () -> ctx.lookup("nope"));
    assertThrows(OperationNotSupportedException.class, () -> ctx.bind("x", "y"));
    assertThrows(OperationNotSupportedException.class, () -> ctx.unbind(ctx.getNameParser("").parse("plain")));
    // composeName puts the prefix first, so name b in context a gives a/b.
    assertEquals("a/b", ((Context) ctx.lookup("")).composeName("b", "a"));
  }
}
