/*
 * Checks that the property helper reads a system property with and without a default, and that
 * setting one returns the value it replaces; the finally block removes the property so other tests
 * never see it.
 */
package oracle.adf.share.common.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ADFPropertiesUtilTest {
  @Test
  void setsAndReadsBackReturningThePreviousValue() {
    String name = "adf.properties.test";
    try {
      assertNull(ADFPropertiesUtil.getSystemProperty(name));
      assertEquals("dflt", ADFPropertiesUtil.getSystemProperty(name, "dflt"));
      assertNull(ADFPropertiesUtil.setSystemProperty(name, "one"));
      assertEquals("one", ADFPropertiesUtil.setSystemProperty(name, "two"));
      assertEquals("two", ADFPropertiesUtil.getSystemProperty(name, "dflt"));
    } finally {
      System.clearProperty(name);
    }
  }
}
