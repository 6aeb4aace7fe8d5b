/*
 * Tests the logging helpers around the DMS execution context, group and sensor names, request URLs
 * and the DMS logging switch. The child-context test creates keys, activates one and deactivates
 * the context in finally, so later tests start without one. A proxy request answers getMethod,
 * getRequestURI and getQueryString from its arguments.
 */
package oracle.adf.share.logging.internal;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;

import oracle.dms.context.ExecutionContext;

import org.junit.jupiter.api.Test;

class LoggingUtilsTest {
  /**
   * Any method other than the three named ones finds no entry in the map and returns null.
   */
  static HttpServletRequest request(String method, String uri, String query) {
    Map<String, String> answers = Map.of("getMethod", method, "getRequestURI", uri);
    return (HttpServletRequest) Proxy.newProxyInstance(LoggingUtilsTest.class.getClassLoader(),
        new Class<?>[] { HttpServletRequest.class },
        (p, m, args) -> m.getName().equals("getQueryString") ? query : answers.get(m.getName()));
  }

  @Test
  void childContextsGetKeysOfTheirOwnAndBecomeCurrent() {
    try {
      String ecid = LoggingUtils.getECID();
      assertEquals(ExecutionContext.get().getIDasString(), ecid);
      // Each call yields a fresh key but leaves the current ECID unchanged until
      // setExecutionContext activates the key; after that, the ECID starts with the parent's ECID
      // and a colon.
      String key = LoggingUtils.newChildExecutionContext();
      assertNotEquals(key, LoggingUtils.newChildExecutionContext());
      assertEquals(ecid, LoggingUtils.getECID());

      LoggingUtils.setExecutionContext(key);
      assertTrue(LoggingUtils.getECID().startsWith(ecid + ":"));
      LoggingUtils.deactivateExecutionContext();
      assertNull(ExecutionContext.get(false));
    } finally {
      ExecutionContext.deactivateContext();
    }
  }

  @Test
  void namesAreStandardized() {
    assertEquals("KERNEL", LoggingUtils.getNounType("oracle/kernel"));
    assertEquals("KERNEL", LoggingUtils.getNounType("/oracle/kernel/x"));
    assertNull(LoggingUtils.getNounType("oracle"));
    // Group names gain a leading slash, spaces become underscores and a trailing slash is dropped;
    // for example, "a b/" gives /a_b, and null gives /oracle/adf.
    assertEquals("/oracle/adf", LoggingUtils.standardizeGroupName(null).toString());
    assertEquals("/a_b", LoggingUtils.standardizeGroupName("a b/").toString());
    assertEquals("/a", LoggingUtils.standardizeGroupName("/a").toString());
    assertEquals("a_b_c", LoggingUtils.standardizeSensorName("a b c"));
  }

  @Test
  void requestUrlsCarryTheMethodAndGetQueries() {
    assertEquals("GET:/app/page?x=1", LoggingUtils.getUrl(request("GET", "/app/page", "x=1")));
    assertEquals("GET:/app/page", LoggingUtils.getUrl(request("GET", "/app/page", null)));
    // The query is appended only for GET, so a POST keeps the bare path.
    assertEquals("POST:/app/page", LoggingUtils.getUrl(request("POST", "/app/page", "x=1")));
  }

  @Test
  void dmsLoggingIsOffWithoutASensorWeight() {
    // As asserted, SEVERE is reported as disabled while OFF is reported as enabled.
    assertFalse(LoggingUtils.isDMSLoggingEnabled(Level.SEVERE));
    assertTrue(LoggingUtils.isDMSLoggingEnabled(Level.OFF));
  }
}
