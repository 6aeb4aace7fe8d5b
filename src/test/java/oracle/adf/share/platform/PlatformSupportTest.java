/*
 * Tests how the server platform is detected from system properties and what each platform support
 * answers. Without any of the listed properties no server is found, and the name queries throw
 * UnknownPlatformException. weblogic.Name or was.install.root selects a server, and catalina.home
 * means Tomcat unless glassfish.version is also set. The properties are cleared after each test so
 * detection starts fresh. The last test checks that a wrapped JDBC connection is unwrapped to the
 * Oracle interface when the wrapper says it can be.
 */
package oracle.adf.share.platform;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;

import oracle.adf.share.common.util.AdfPlatformFactoryResolver;
import oracle.adf.share.platform.websphere.WASAdfServerPlatformSupport;
import oracle.adf.share.platform.weblogic.WLSAdfServerPlatformSupport;
import oracle.jdbc.OracleConnection;
import oracle.jrf.PortabilityLayerException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PlatformSupportTest {
  /**
   * Every property the tests set; clear() removes them all after each test so one test's platform
   * can't leak into the next.
   */
  static final String[] PROPERTIES = { "weblogic.Name", "was.install.root", "jrf.isND", "jrf.serverName",
      "catalina.home", "glassfish.version" };

  @AfterEach
  void clear() {
    for (String p : PROPERTIES)
      System.clearProperty(p);
  }

  @Test
  void withoutAServerEveryQueryIsUnsupported() throws Exception {
    AdfServerPlatformSupport support = AdfPlatformFactoryResolver.getAdfServerPlatformSupport();
    assertTrue(support instanceof AdfNoServerPlatformSupport);
    assertEquals("No supported application server platform was found",
        assertThrows(UnknownPlatformException.class, support::getPlatformName).getMessage());
    assertThrows(UnknownPlatformException.class, support::getServerName);
    assertThrows(UnknownPlatformException.class, support::getSupportedPlatformNames);
    assertThrows(UnknownPlatformException.class, support::getClusterName);
    assertFalse(support.isExalogicOptimizationsEnabled());
    assertFalse(AdfServerPlatformSupport.isJEE());

    assertSame(AdfPlatformFactoryResolver.getAdfMetricsSupport(), AdfPlatformFactoryResolver.getAdfMetricsSupport());
    assertNotNull(AdfPlatformFactoryResolver.getAdfLoggingSupport());
  }

  @Test
  void aServerMadeKnownByItsPropertyAnswers() throws Exception {
    System.setProperty("weblogic.Name", "AdminServer");
    System.setProperty("jrf.serverName", "s1");
    // A new factory reads the properties set just before, and jrf.serverName supplies the server
    // name.
    AdfServerPlatformSupport support = new AdfServerPlatformSupportFactory().getSupportInstance();
    assertTrue(support instanceof WLSAdfServerPlatformSupport);
    assertEquals("weblogic", support.getPlatformName());
    assertEquals("s1", support.getServerName());
    assertArrayEquals(new String[] { "weblogic", "glassfish" }, support.getSupportedPlatformNames());
    assertTrue(AdfServerPlatformUtil.isJEE());

    // Dropping weblogic.Name and setting was.install.root switches detection to WebSphere.
    // jrf.isND is set only after the support is made, yet the support still reports ND.
    System.clearProperty("weblogic.Name");
    System.setProperty("was.install.root", "/was");
    support = new AdfServerPlatformSupportFactory().getSupportInstance();
    assertTrue(support instanceof WASAdfServerPlatformSupport);
    assertTrue(support.isWebSphereAS());
    System.setProperty("jrf.isND", "true");
    assertTrue(support.isWebSphereND());
    assertTrue(AdfServerPlatformUtil.isWebSphereND());
    assertFalse(AdfServerPlatformUtil.isWebSphereAS());
  }

  @Test
  void aPortabilityLayerThatCannotLoadFallsBack() throws Exception {
    // An anonymous subclass given a class name that can't be loaded. The cluster name fails with
    // the portability layer's exception and the server name with the ADF one, both flags are
    // false, and the platform names come back as the full list of four.
    AdfServerPlatformSupport support = new AdfJrfServerPlatformSupport("no.such.Support") {
    };
    assertThrows(PortabilityLayerException.class, support::getClusterName);
    assertThrows(UnknownPlatformException.class, support::getServerName);
    assertFalse(support.isAdminServer() || support.isExalogicOptimizationsEnabled());
    assertArrayEquals(new String[] { "weblogic", "websphere", "jboss", "glassfish" },
        support.getSupportedPlatformNames());
    assertThrows(oracle.jrf.UnknownPlatformException.class, support::getCommonComponentsHome);
  }

  @Test
  void glassFishIsNotTomcat() {
    System.setProperty("catalina.home", "/c");
    assertTrue(AdfServerPlatformSupport.isTomcat());
    assertTrue(AdfServerPlatformUtil.isTomcat());
    // With both properties set, GlassFish is reported and Tomcat no longer is.
    System.setProperty("glassfish.version", "7");
    assertFalse(AdfServerPlatformSupport.isTomcat());
    assertFalse(AdfServerPlatformUtil.isTomcat());
    assertTrue(AdfServerPlatformSupport.isGlassFish() && AdfServerPlatformSupport.isJEE());
  }

  @Test
  void unwrapsTheNativeConnectionWhereItCan() {
    // inner implements the Oracle interface, while outer claims to wrap only that interface and
    // returns inner from unwrap.
    Connection inner = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] { OracleConnection.class }, (p, m, a) -> null);
    Connection outer = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] { Connection.class }, (p, m, a) -> m.getName().equals("isWrapperFor")
            ? a[0] == OracleConnection.class : m.getName().equals("unwrap") ? inner : null);
    AdfServerPlatformSupport support = new AdfNoServerPlatformSupport();
    // With a null class, outer is unwrapped to inner; for Connection.class, isWrapperFor answers
    // false, so outer comes back as it is.
    assertSame(inner, support.getNativeDBConnection(outer, null));
    assertSame(outer, support.getNativeDBConnection(outer, Connection.class));
    // Without the driver on the loader, the caller's own class is still used.
    Thread thread = Thread.currentThread();
    ClassLoader previous = thread.getContextClassLoader();
    thread.setContextClassLoader(new URLClassLoader(new URL[0], null));
    try {
      assertSame(inner, support.getNativeDBConnection(outer, OracleConnection.class));
    } finally {
      thread.setContextClassLoader(previous);
    }
  }
}
