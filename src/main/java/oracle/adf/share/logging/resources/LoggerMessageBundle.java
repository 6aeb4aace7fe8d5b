/*
 * Supplies the default logger error messages as a ListResourceBundle and adds static helpers that
 * load the bundle once, look up a message by key and fill its {0} placeholder through
 * MessageFormat; the locale-suffixed sibling classes override these entries.
 */
package oracle.adf.share.logging.resources;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

    /**
 * Logger Error Messages.
 *
 */
         
public class LoggerMessageBundle extends ListResourceBundle {
    /**
     * Filled on the first getBundle call, so the locale chosen then is reused for every later
     * lookup.
     */
    private static ResourceBundle instance;
 
    public static final ResourceBundle getBundle() {
      if (instance == null) {
        instance = ResourceBundle.getBundle("oracle.adf.share.logging.resources.LoggerMessageBundle");
      }

      return instance;
    }

    public static String get(String key) {
        return getBundle().getString(key);
    }
    
    public static String res(String key) {
        return get(key);
    }
    
    /**
     * Example: format(NULL_MESSAGE, "app") yields "Logging null message using ADFLogger app" when
     * this base bundle is chosen; an unknown key makes get throw MissingResourceException.
     */
    public static String format(String key, Object... arguments) {
        return MessageFormat.format(get(key), arguments);
    }
  


    public Object[][] getContents() {
        return contents;
    }

    public static final String LOGGER_REQUIRED = "LOGGER_REQUIRED";
    public static final String LOGGER_NAME_REQUIRED = "LOGGER_NAME_REQUIRED";
    public static final String CLASS_REQUIRED = "CLASS_REQUIRED";
    public static final String PACKAGE_REQUIRED = "PACKAGE_REQUIRED";
    public static final String NULL_MESSAGE = "NULL_MESSAGE";
    public static final String ADF_COMPONENT_NAME_MISSING =
        "ADF_COMPONENT_NAME_MISSING";

    /**
     * Keys are the constants above, so callers pass the constant rather than retyping the string.
     */
    static final Object[][] contents = {
        { LOGGER_REQUIRED, "Logger required" },
        { LOGGER_NAME_REQUIRED, "Logger Name required" },
        { CLASS_REQUIRED, "Class required" },
        { PACKAGE_REQUIRED, "Package required" },
        { NULL_MESSAGE, 
          "Logging null message using ADFLogger {0}" },
        { ADF_COMPONENT_NAME_MISSING, 
          "Include ADF Component Name in the context map {0}." }
    };
}
