/*
 * Czech (cs) texts for the logger error messages; any key absent here, ADF_COMPONENT_NAME_MISSING
 * included, falls back to the base LoggerMessageBundle.
 */
package oracle.adf.share.logging.resources;

import java.util.ListResourceBundle;

    /**
 * Logger Error Messages.
 *
 */

public class LoggerMessageBundle_cs extends ListResourceBundle {

    /**
     * ListResourceBundle builds its key lookup from the pairs this returns.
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
     * Keys must equal the base bundle's, and NULL_MESSAGE keeps {0} for format to fill.
     */
    static final Object[][] contents = {
        { LOGGER_REQUIRED, "Je po\u017eadov\u00e1na slu\u017eba protokolov\u00e1n\u00ed Logger" },
        { LOGGER_NAME_REQUIRED, "Je po\u017eadov\u00e1n n\u00e1zev slu\u017eby protokolov\u00e1n\u00ed Logger" },
        { CLASS_REQUIRED, "Je po\u017eadov\u00e1na t\u0159\u00edda" },
        { PACKAGE_REQUIRED, "Je po\u017eadov\u00e1n bal\u00ed\u010dek" },
        { NULL_MESSAGE, "Do protokolu je zapisov\u00e1na pr\u00e1zdn\u00e1 zpr\u00e1va prost\u0159ednictv\u00edm modulu ADFLogger {0}" }
    };
}
