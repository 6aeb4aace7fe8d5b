/*
 * Danish (da) texts for the logger error messages; ADF_COMPONENT_NAME_MISSING is not listed, so
 * ResourceBundle serves it from the base LoggerMessageBundle.
 */
package oracle.adf.share.logging.resources;

import java.util.ListResourceBundle;

    /**
 * Logger Error Messages.
 *
 */

public class LoggerMessageBundle_da extends ListResourceBundle {

    /**
     * The returned pairs are what ListResourceBundle searches by key.
     */
    public Object[][] getContents() {
        return contents;
    }

    public static final String LOGGER_REQUIRED = "LOGGER_REQUIRED";
    public static final String LOGGER_NAME_REQUIRED = "LOGGER_NAME_REQUIRED";
    public static final String CLASS_REQUIRED = "CLASS_REQUIRED";
    public static final String PACKAGE_REQUIRED = "PACKAGE_REQUIRED";
    public static final String NULL_MESSAGE = "NULL_MESSAGE";

    /**
     * NULL_MESSAGE keeps the {0} slot so format can place its argument there.
     */
    static final Object[][] contents = {
        { LOGGER_REQUIRED, "Logger p\u00e5kr\u00e6vet" },
        { LOGGER_NAME_REQUIRED, "Logger-navn p\u00e5kr\u00e6vet" },
        { CLASS_REQUIRED, "Klasse p\u00e5kr\u00e6vet" },
        { PACKAGE_REQUIRED, "Pakke p\u00e5kr\u00e6vet" },
        { NULL_MESSAGE, "Logger NULL-meddelelse ved hj\u00e6lp af ADFLogger {0}" }
    };
}
