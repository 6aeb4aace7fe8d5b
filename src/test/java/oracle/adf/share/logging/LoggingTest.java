/*
 * Tests the ADF logger wrapper over java.util.logging, its argument checks and its message bundle.
 * A handler on the underlying logger collects records, and parent handlers are turned off so
 * nothing reaches the console. The handler is added before each test, then removed afterwards with
 * the level reset. The record test checks the level, message, caller class and method, logger name
 * and thrown exception; the bundle test checks formatting and the German bundle's fallback to the
 * base one.
 */
package oracle.adf.share.logging;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import oracle.adf.share.logging.resources.LoggerMessageBundle;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LoggingTest {
  private final Logger jul = Logger.getLogger("test.adf.logging");
  private final List<LogRecord> records = new ArrayList<LogRecord>();
  /**
   * Stores every published record so assertions can read them by index in publishing order.
   */
  private final Handler handler = new Handler() {
    public void publish(LogRecord r) {
      records.add(r);
    }

    public void flush() {
    }

    public void close() {
    }
  };

  @BeforeEach
  void catchRecords() {
    jul.addHandler(handler);
    jul.setUseParentHandlers(false);
  }

  @AfterEach
  void release() {
    jul.removeHandler(handler);
    // A null level makes the logger inherit its parent's level again, undoing the FINEST that a
    // test may set.
    jul.setLevel(null);
  }

  @Test
  void recordsNameTheCallerAndTheLevel() {
    ADFLogger logger = ADFLogger.createADFLogger("test.adf.logging");
    logger.log("info");
    logger.severe("bad", new IllegalStateException());
    logger.warning(new IllegalArgumentException("arg"));
    // Under the inherited level FINEST is filtered out, so only three of the four calls produce
    // records.
    logger.finest("hidden");
    assertFalse(logger.isFinest());
    assertTrue(logger.isWarning());

    assertEquals(3, records.size());
    LogRecord info = records.get(0);
    assertEquals(Level.INFO, info.getLevel());
    assertEquals("info", info.getMessage());
    assertEquals(LoggingTest.class.getName(), info.getSourceClassName());
    assertEquals("recordsNameTheCallerAndTheLevel", info.getSourceMethodName());
    assertEquals("test.adf.logging", info.getLoggerName());
    assertTrue(records.get(1).getThrown() instanceof IllegalStateException);
    assertEquals(Level.WARNING, records.get(2).getLevel());
    assertTrue(records.get(2).getThrown() instanceof IllegalArgumentException);

    jul.setLevel(Level.FINEST);
    assertTrue(logger.isFinest());
    // A null message is replaced by a text that names the logger.
    logger.finest(null);
    assertEquals("Logging null message using ADFLogger test.adf.logging", records.get(3).getMessage());
  }

  @Test
  void namesAreRequired() {
    assertEquals("Class required",
        assertThrows(IllegalArgumentException.class, () -> ADFLogger.createADFLogger((Class) null)).getMessage());
    assertEquals("Logger Name required",
        assertThrows(IllegalArgumentException.class, () -> ADFLogger.createADFLogger("")).getMessage());
    assertSame(ADFLoggerUtil.getADFDiagnosticsLogger(), ADFLoggerUtil.getADFDiagnosticsLogger());
    assertEquals(ADFLoggerConstants.ADF_MODEL_COMPONENT, ADFLoggerConstants.getADFComponents().get(".jbo"));
  }

  @Test
  void messagesComeInTheBaseAndInALocale() {
    assertEquals("Include ADF Component Name in the context map x.",
        LoggerMessageBundle.format(LoggerMessageBundle.ADF_COMPONENT_NAME_MISSING, "x"));
    ResourceBundle de = ResourceBundle.getBundle(LoggerMessageBundle.class.getName(), Locale.GERMAN);
    assertEquals("Klasse erforderlich", de.getString(LoggerMessageBundle.CLASS_REQUIRED));
    // a key the locale lacks falls back to the base
    assertEquals("Include ADF Component Name in the context map {0}.",
        de.getString(LoggerMessageBundle.ADF_COMPONENT_NAME_MISSING));
  }
}
