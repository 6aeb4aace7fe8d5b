/*
 * Italian (it) texts for the logger error messages; ADF_COMPONENT_NAME_MISSING is absent and comes
 * from the base LoggerMessageBundle.
 */
package oracle.adf.share.logging.resources;

import java.util.ListResourceBundle;

    /**
 * Logger Error Messages.
 *
 */

public class LoggerMessageBundle_it extends ListResourceBundle {

    /**
     * ListResourceBundle searches the returned pairs by key.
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
     * NULL_MESSAGE keeps {0} so format can insert its argument.
     */
    static final Object[][] contents = {
        { LOGGER_REQUIRED, "Logger obbligatorio" },
        { LOGGER_NAME_REQUIRED, "Nome logger obbligatorio" },
        { CLASS_REQUIRED, "Classe obbligatoria" },
        { PACKAGE_REQUIRED, "Package obbligatorio" },
        { NULL_MESSAGE, "Log di un messaggio nullo usando ADFLogger {0}" }
    };
}
