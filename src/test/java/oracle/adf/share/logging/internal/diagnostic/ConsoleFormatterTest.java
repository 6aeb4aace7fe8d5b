/*
 * Tests the console formatter's output for a record with and without ADF context data in the
 * execution context. Without a start status, the line shows a component, the short class name, the
 * method and the message, each in angle brackets, and a thrown exception follows on the next line.
 * With a start status, the component and detail pairs come from the context data, whose entries
 * are split by ;#;. The execution context is deactivated after each test.
 */
package oracle.adf.share.logging.internal.diagnostic;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import oracle.dms.context.ExecutionContext;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ConsoleFormatterTest {
  static final String NL = System.lineSeparator();

  private final ConsoleFormatter formatter = new ConsoleFormatter();

  @AfterEach
  void deactivate() {
    ExecutionContext.deactivateContext();
  }

  private static LogRecord record() {
    LogRecord rec = new LogRecord(Level.INFO, "hello");
    rec.setSourceClassName("oracle.adf.share.Foo");
    rec.setSourceMethodName("bar");
    return rec;
  }

  /**
   * Puts the status and data straight into the values map of the current context, the same map the
   * formatter is then expected to read.
   */
  private String withContextData(String data) {
    Map<String, String> values = ExecutionContext.get().getAllValues();
    values.put("ADF_MESSAGE_STATUS", "start");
    values.put("ADF_MESSAGE_CONTEXT_DATA", data);
    return formatter.format(record());
  }

  @Test
  void withoutAContextTheSourceIsPrinted() {
    assertEquals("<oracle.adf.common> <Foo> <bar> <hello> " + NL, formatter.format(record()));
    LogRecord rec = record();
    rec.setSourceClassName("x.Foo");
    rec.setThrown(new IllegalStateException("boom"));
    String out = formatter.format(rec);
    assertTrue(out.startsWith("<x.Foo> <Foo> <bar> <hello> " + NL + "java.lang.IllegalStateException: boom"));
  }

  @Test
  void printsTheComponentAndDetailsOfEachFormOfContextData() {
    // Only a Component or SubComponent entry is printed before the message, and name=value pairs
    // follow it. An entry without = (b or p3) is skipped, and pairs after it are not printed, as
    // the missing c=2 and p4=Min show. Data with no component prints only the message.
    assertEquals("<oracle/adf.model> <hello> " + NL, withContextData("Component=oracle/adf.model"));
    assertEquals("<oracle/adf.x> <hello> <p1=Full> " + NL, withContextData("Component=oracle/adf.x;#;p1=Full;"));
    assertEquals("<c> <hello> <a=1> " + NL, withContextData("Component=c;#;a=1;#;b;#;c=2"));
    assertEquals("<oracle/adf.model> <hello> <p1=Full> " + NL,
        withContextData("p1=Full;#;Component=oracle/adf.model"));
    assertEquals("<m> <hello> <p1=Full> " + NL, withContextData("p1=Full;#;Component=m;#;p3;#;p4=Min"));
    assertEquals("<oracle/adf.model> <hello> " + NL, withContextData("SubComponent=oracle/adf.model"));
    assertEquals("<hello> " + NL, withContextData("nothing"));
  }

  @Test
  void theStatusDecidesWhatIsPrinted() {
    Map<String, String> values = ExecutionContext.get().getAllValues();
    assertEquals("<oracle.adf.common> <Foo> <bar> <hello> " + NL, formatter.format(record()));
    // An end status prints the source just as having no status does.
    values.put("ADF_MESSAGE_STATUS", "end");
    assertEquals("<oracle.adf.common> <Foo> <bar> <hello> " + NL, formatter.format(record()));
  }
}
