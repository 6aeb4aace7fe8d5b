package oracle.adf.share.logging.internal.diagnostic;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.AccessController;
import java.text.DateFormat;
import java.util.Date;
import java.util.Map;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.logging.ADFLoggerConstants;
import oracle.dms.context.ExecutionContext;

import sun.security.action.GetPropertyAction;

/**
 * Formats log records for console output, adding the ADF component and
 * context details when available.
 */
public class ConsoleFormatter extends java.util.logging.Formatter {
  public ConsoleFormatter() {
    // The no-argument constructor fixes the limits: up to two nested format calls per thread, and
    // no reentry while the internal context is active.
    m_maxRecursionDepth = 2;
    m_maxInternalRecursionDepth = 0;
  }

  private static String messageType = System.getProperty("oracle.adfdiagnostics.ConsoleFormatter.ShowLevel");
  private static String timeStamp =
    System.getProperty("oracle.adfdiagnostics.ConsoleFormatter.ShowTimeStamp");

  private static boolean showMessageType =
    (null != messageType) && messageType.toUpperCase().equals("TRUE");
  private static boolean showTimeStamp =
  (null != timeStamp) && timeStamp.toUpperCase().equals("TRUE");
  
  private static Object compKeys[] = ADFLoggerConstants.getADFComponents().keySet().toArray();
  private static Map<String, String> comps = ADFLoggerConstants.getADFComponents();
  ADFLogger diaglogger = ADFLogger.createADFLogger(ConsoleFormatter.class.getName());

  private String lineSeparator =
    AccessController.doPrivileged(new GetPropertyAction("line.separator"));

  private String getShortClassName(String clazz) {
    if (clazz == null)
      return clazz;
    String segs[] = clazz.split("\\.");
    return segs[segs.length - 1];
  }

  /**
   * Format the given LogRecord
   * @param rec
   * @return the formatted LogRecord
   */
  public synchronized String format(LogRecord rec) {

    String sbr = "";

    // The counter is per thread, so the limits apply to nesting on one thread and never across
    // threads.
    RecursionCounter counter = m_recursionCounter.get();
    
    // When the limit is hit the record is still written, but through the plain format path alone,
    // which does not touch the execution context and so cannot recurse through it.
    if (!counter.isLoggable()) {
      //Something is breaking the logger
      if (!counter.isInternalCtx()) {
        // For now, at least, Console should not use its own logger;
        // e.g. recursion counter above prevents reentry in this method

      }

      /**
       * handle recursion where formatter reenters a handler that includes itself as a formatter
       * output to console using the internal logic below.
       * */
      StringBuffer sb = new StringBuffer();
      return formatNonSupplAttrLogRecord(rec, sb).toString();
    }

    //else counter.isLoggable()

    try {
      // enter must be paired with exit in the finally block, or a thrown exception would leave the
      // count raised and later calls on this thread would fall back to the plain format.
      counter.enter();
      sbr = this.format(rec, counter);
    } finally {
      counter.exit();
    }

    return sbr;

  }

  /**
   * Attempts to format the log information but may fall back to  internal 
   * logic if the formatting process itself generates some error.
   * */
  public String format(LogRecord record, RecursionCounter counter){
    StringBuffer sb = new StringBuffer();
    String component = "";
    Map<String, String> execContext = null;
    String adfDetails = "";

    String contextDataValue = "";
    boolean isInternalCtx;
    // enterInternalCtx returns true only when already nested, so a reentrant call skips the
    // execution-context lookup and uses the plain format; counter may be null when this method is
    // called directly.
    if (counter != null)
      isInternalCtx = counter.enterInternalCtx();
    else
      isInternalCtx = false;

    try {
          // need to format message for delivery to console.
          if (!isInternalCtx) {
            ExecutionContext ctx = ExecutionContext.get(false);
            if (ctx!=null) {
            execContext = ctx.getAllValues();

            // A status of "end" means no ADF message is in progress; with that status, as with no
            // status, the record gets the plain format.
            if (execContext.containsKey("ADF_MESSAGE_STATUS") && (!execContext.get("ADF_MESSAGE_STATUS").equals("end")))
            {
                if(execContext.containsKey("ADF_MESSAGE_CONTEXT_DATA"))
                    {
                      contextDataValue = execContext.get("ADF_MESSAGE_CONTEXT_DATA").toString();
                      // In every branch below, a value with no ";#;" gives the component as the
                      // text after "Component=" to the end of the string.
                      int compIndex = contextDataValue.indexOf("Component=");
                      if (compIndex != -1)
                      {
                        /* Following code extracts COMPONENT information from ADF_MESSAGE_CONTEXT_DATA
                           to be added to the CONSOLE ADF log message.
                           Following are different formats of ADF_MESSAGE_CONTEXT_DATA handled:
                           Format 1 : Component=oracle/adf.model
                           Format 2 : Component=oracle/adf.regionFactory;#;parameter1=Full parameter;#;parameter3;#;parameter4=Min
                           Format 3 : parameter1=Full parameter;#;Component=oracle/adf.model
                           Format 4 : parameter1=Full parameter;#;Component=oracle/adf.model;#;parameter3;#;parameter4=Min */

                        if(contextDataValue.indexOf("Component=") == 0 )//Format 1
                        {
                          if(contextDataValue.indexOf(";#;") < 0 )//Format 1
                          {
                            component = this.getADFComponentNameCase1(contextDataValue);
                            adfDetails = "";
                          }
                          else//Format 2
                          {
                            component = this.getADFComponentNameCase2(contextDataValue);
                            int delimiterIndex = contextDataValue.indexOf(";#;");
                            // With a single delimiter the details run from after ";#;" to one
                            // character before the end, dropping what is taken to be a trailing
                            // ';'; e.g. "Component=x;#;a=b;" gives "a=b".
                            if(delimiterIndex == contextDataValue.lastIndexOf(";#;"))
                            adfDetails = contextDataValue.substring(delimiterIndex+3,contextDataValue.length()-1);//first ;#; and last ';'
                            else
                            {
                              Pattern pattern = Pattern.compile(";#;(.*?);#;");
                              Matcher matcher = pattern.matcher(contextDataValue);
                              if (matcher.find()) {
                                adfDetails =  matcher.group(1);//between 2 ;#;
                              }                              
                            }
                          }
                        }
                        else  if(contextDataValue.indexOf("Component=") > 0 )//Format 3/Format 4
                        {
                          if(contextDataValue.matches(".*;#;Component=.*;#;.*"))//Format4
                          {
                            component = this.getADFComponentNameCase2(contextDataValue);
                          }
                          else//Format3
                          {
                            component = this.getADFComponentNameCase1(contextDataValue);
                          }
                          // The details are the leading parameters before the first ";#;", if any.
                          if (contextDataValue.indexOf(";#;") >= 0)
                          adfDetails = contextDataValue.substring(0,contextDataValue.indexOf(";#;"));
                        }
                        
                      }
                    }
                  
              if (showTimeStamp) {
                sb =
                    appendLogMessageAttribute(sb, DateFormat.getTimeInstance(DateFormat.LONG).format(new Date(record.getMillis())).toString());
              }
              if (showMessageType) {
                sb = appendLogMessageAttribute(sb, record.getLevel().toString());
              }
              
              // These are reference comparisons against the literal ""; they hold only because the
              // empty defaults above are that same interned literal.
              if (component != "") {
                sb = appendLogMessageAttribute(sb, component);
              }
              sb = appendLogMessageAttribute(sb, record.getMessage());              
              if (adfDetails !="") {
                                  sb = appendLogMessageAttribute(sb, adfDetails);
                                }
              sb.append(lineSeparator);
            }
            else if (!execContext.containsKey("ADF_MESSAGE_STATUS") || (execContext.get("ADF_MESSAGE_STATUS").equals("end"))){
                 sb = formatNonSupplAttrLogRecord(record, sb);
            }
          }
          else
          {
            sb = formatNonSupplAttrLogRecord(record, sb);          
          }
            } else {
                sb = formatNonSupplAttrLogRecord(record, sb); 
            }

  }
      finally {
        // exitInternalCtx must run even on error so the nesting count stays balanced with the
        // enterInternalCtx call above.
        if (counter != null)
          counter.exitInternalCtx();
      }

        // The stack trace is appended after the message in every path, including the plain format
        // path.
        if (record.getThrown() != null) {
          try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            record.getThrown().printStackTrace(pw);
            pw.close();
            sb.append(sw.toString());

          } catch (Exception ex) {
            //ignore
  }
        }

    return sb.toString();
  }

  private StringBuffer formatNonSupplAttrLogRecord(LogRecord record, StringBuffer sbrlr) {
    // log local time in the time-zone of the machine on which the bean is running
    if (showTimeStamp) {
      sbrlr =
          appendLogMessageAttribute(sbrlr, DateFormat.getTimeInstance(DateFormat.LONG).format(new Date(record.getMillis())).toString());
            }
    if (showMessageType) {
      sbrlr = appendLogMessageAttribute(sbrlr, record.getLevel().toString());
    }
            String compName = getADFComponentName(record.getSourceClassName());
    if ((compName!=null) && (compName!="")) {
      sbrlr = appendLogMessageAttribute(sbrlr, compName);
    }
    else {
      sbrlr = appendLogMessageAttribute(sbrlr, record.getSourceClassName());
    }

    
    // The short class name is the text after the last dot, e.g. "a.b.C" gives "C".
    sbrlr = appendLogMessageAttribute(sbrlr, getShortClassName(record.getSourceClassName()));

    sbrlr = appendLogMessageAttribute(sbrlr, record.getSourceMethodName());
    sbrlr = appendLogMessageAttribute(sbrlr, record.getMessage());
    sbrlr.append(lineSeparator);

    return sbrlr;
  }

  /**
   * formatDateTime
   * @param timeStamp time in milliseconds
   * @return the formatted time
   */
  public String formatDateTime(long timeStamp) {
    return DateFormat.getTimeInstance(DateFormat.LONG).format(new Date(timeStamp)).toString();
   }

  public StringBuffer appendLogMessageAttribute(StringBuffer buffer, String attribute) {
    return buffer.append("<").append(attribute).append("> ");
  }
  
    public String getADFComponentNameCase1(String contextMapString){
      Pattern pattern = Pattern.compile("Component=(.*?)$");
      Matcher matcher = pattern.matcher(contextMapString);
      if (matcher.find()) {
        return matcher.group(1);
      }
      return "";
    }
    
  public String getADFComponentNameCase2(String contextMapString){
    Pattern pattern = Pattern.compile("Component=(.*?);#;");
    Matcher matcher = pattern.matcher(contextMapString);
    if (matcher.find()) {
      return matcher.group(1);
    }
    return "";
  }

  public String getADFComponentName(String className) {
    String ADFComponent = "";

    if ((className == null) || (className == ""))
      return ADFComponent;

    for (int i = 0; i < compKeys.length; i++) {
      // The match must come after index 0, so a key found only at the very start of the class name
      // does not count; the first matching key in map order wins.
      if (className.indexOf(compKeys[i].toString()) > 0) {
        ADFComponent = comps.get(compKeys[i]);
        break;
      }
    }

    return ADFComponent;
}

  //Prevents reentrant formatter calls for compound formatters. Number of reentries is configured.
  static final class RecursionCounter {
    RecursionCounter(int maxRecursionDepth, int maxInternalRecursionDepth) {
      m_maxRecursionDepth = maxRecursionDepth;
      m_maxInternalRecursionDepth = maxInternalRecursionDepth;
    }

    void enter() {
      ++count;
    }

    void exit() {
      --count;
    }

    boolean enterInternalCtx() {
      ++ctxCount;
      // Returns true only for a nested entry, where the count becomes two or more.
      return ctxCount > 1;
    }

    void exitInternalCtx() {
      --ctxCount;
    }

    boolean isLoggable() {
      // Both counts are checked before they are raised for this call, so with the default limits
      // three nested format calls are allowed and the fourth falls back.
      return (count <= m_maxRecursionDepth) && (ctxCount <= m_maxInternalRecursionDepth);
    }
    
    boolean isInternalCtx() {
      return (ctxCount>0);
    }

    private int count = 0;
    private int ctxCount = 0;
    private final int m_maxRecursionDepth;
    private final int m_maxInternalRecursionDepth;
  }

  /**
   * Maximum number of nested format calls per thread.
   */
  private final int m_maxRecursionDepth;

  /**
   * Maximum nesting depth of the internal formatting context per thread.
   */
  private final int m_maxInternalRecursionDepth;

  ThreadLocal<RecursionCounter> m_recursionCounter =
    new ThreadLocal<RecursionCounter>() {
    protected RecursionCounter initialValue() {
      return new RecursionCounter(ConsoleFormatter.this.m_maxRecursionDepth, ConsoleFormatter.this.m_maxInternalRecursionDepth); // initial depth: 0
    }
  };
}
