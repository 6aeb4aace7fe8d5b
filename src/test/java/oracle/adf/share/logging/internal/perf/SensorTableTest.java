/*
 * Tests the sensor table kept per context class loader: the first sensor stored under a name is
 * kept, and cleanup for that loader resets each sensor once and empties the table. A fresh loader
 * is set on the thread so the table starts empty, and the saved loader is restored in finally.
 */
package oracle.adf.share.logging.internal.perf;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URL;
import java.net.URLClassLoader;

import org.junit.jupiter.api.Test;

class SensorTableTest {
  static class Sensor implements ADFPerfSensor {
    int resets;

    public void reset() {
      resets++;
    }
  }

  @Test
  void keepsTheFirstSensorOfANameUntilCleanup() {
    Thread t = Thread.currentThread();
    ClassLoader saved = t.getContextClassLoader();
    ClassLoader loader = new URLClassLoader(new URL[0], saved);
    t.setContextClassLoader(loader);
    try {
      Sensor a = new Sensor();
      Sensor b = new Sensor();
      assertNull(SensorTable.getSensor("a"));
      assertSame(a, SensorTable.putSensor("a", a));
      assertSame(a, SensorTable.putSensor("a", new Sensor()));
      assertSame(b, SensorTable.putSensor("b", b));
      assertSame(a, SensorTable.getSensor("a"));

      SensorTable.cleanupSensors(loader);
      assertEquals(1, a.resets);
      assertEquals(1, b.resets);
      assertNull(SensorTable.getSensor("a"));
      // A second cleanup finds nothing left, so no sensor is reset again.
      SensorTable.cleanupSensors(loader);
      assertEquals(1, a.resets);
    } finally {
      t.setContextClassLoader(saved);
    }
  }
}
