/*
 * Checks PlatformUtil's operating-system answers against the os.name property, and its URL file
 * system switch. The second and third tests change system properties and restore them in finally
 * blocks, since other tests in the same JVM read them.
 */
package oracle.adf.share.common.impl;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PlatformUtilTest {
  @Test
  void tellsThisMachine() {
    PlatformUtil pu = new PlatformUtil();
    String os = System.getProperty("os.name").toLowerCase();
    assertEquals(os.contains("linux"), pu.isLinux());
    assertEquals(os.contains("windows"), pu.isWindows());
    // Unix is expected to be exactly the non-Windows case, whatever machine runs the test.
    assertEquals(!pu.isWindows(), pu.isUnix());
  }

  @Test
  void classesByOsName() {
    String saved = System.getProperty("os.name");
    try {
      // A new PlatformUtil is built after each change because the test relies on each instance
      // reading os.name when it is constructed.
      System.setProperty("os.name", "Windows 10");
      PlatformUtil pu = new PlatformUtil();
      assertTrue(pu.isWindows());
      assertFalse(pu.isUnix());

      System.setProperty("os.name", "Mac OS X");
      pu = new PlatformUtil();
      assertTrue(pu.isMacOrOSX());
      assertTrue(pu.isUnix());
      assertFalse(pu.isLinux());

      // an unknown name is settled by the file system roots
      System.setProperty("os.name", "SunOS");
      pu = new PlatformUtil();
      assertFalse(pu.isLinux());
      assertFalse(pu.isMacOrOSX());
      assertEquals(!pu.isWindows(), pu.isUnix());
    } finally {
      System.setProperty("os.name", saved);
    }
  }

  @Test
  void urlFileSystemIsOnUnlessSetFalse() {
    PlatformUtil pu = new PlatformUtil();
    try {
      // Only the value false, in any letter case, turns the switch off; an absent property or
      // another word such as no leaves it on.
      System.clearProperty("adflib.useURLFileSystem");
      assertTrue(pu.useURLFileSystem());
      System.setProperty("adflib.useURLFileSystem", "false");
      assertFalse(pu.useURLFileSystem());
      System.setProperty("adflib.useURLFileSystem", "FALSE");
      assertFalse(pu.useURLFileSystem());
      System.setProperty("adflib.useURLFileSystem", "no");
      assertTrue(pu.useURLFileSystem());
    } finally {
      System.clearProperty("adflib.useURLFileSystem");
    }
  }
}
