/*
 * Arabic (ar) texts for the logger error messages, which ResourceBundle picks for Arabic locales;
 * a key missing here, such as ADF_COMPONENT_NAME_MISSING, resolves from the base
 * LoggerMessageBundle parent.
 */
package oracle.adf.share.logging.resources;

import java.util.ListResourceBundle;

    /**
 * Logger Error Messages.
 *
 */

public class LoggerMessageBundle_ar extends ListResourceBundle {

    public Object[][] getContents() {
        return contents;
    }

    /**
     * These strings must match the base bundle's keys exactly, or lookups skip this translation
     * and use the parent's text.
     */
    public static final String LOGGER_REQUIRED = "LOGGER_REQUIRED";
    public static final String LOGGER_NAME_REQUIRED = "LOGGER_NAME_REQUIRED";
    public static final String CLASS_REQUIRED = "CLASS_REQUIRED";
    public static final String PACKAGE_REQUIRED = "PACKAGE_REQUIRED";
    public static final String NULL_MESSAGE = "NULL_MESSAGE";

    /**
     * The NULL_MESSAGE text keeps {0}, where format inserts the caller's first argument.
     */
    static final Object[][] contents = {
        { LOGGER_REQUIRED, "\u0627\u0644\u0645\u0633\u062c\u0644 Logger \u0645\u0637\u0644\u0648\u0628" },
        { LOGGER_NAME_REQUIRED, "\u0627\u0633\u0645 \u0627\u0644\u0645\u0633\u062c\u0644 Logger \u0645\u0637\u0644\u0648\u0628" },
        { CLASS_REQUIRED, "\u0627\u0644\u0637\u0628\u0642\u0629 \u0645\u0637\u0644\u0648\u0628\u0629" },
        { PACKAGE_REQUIRED, "\u0627\u0644\u062d\u0632\u0645\u0629 \u0645\u0637\u0644\u0648\u0628\u0629" },
        { NULL_MESSAGE, "\u062a\u0633\u062c\u064a\u0644 \u0631\u0633\u0627\u0644\u0629 \u062e\u0627\u0644\u064a\u0629 \u0628\u0627\u0633\u062a\u062e\u062f\u0627\u0645 ADFLogger {0}" }
    };
}
