/*
 * Spanish (es) texts for the logger error messages; ADF_COMPONENT_NAME_MISSING is absent, so it
 * comes from the base LoggerMessageBundle.
 */
package oracle.adf.share.logging.resources;

import java.util.ListResourceBundle;

    /**
 * Logger Error Messages.
 *
 */

public class LoggerMessageBundle_es extends ListResourceBundle {

    /**
     * ListResourceBundle searches these pairs when asked for a key.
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
        { LOGGER_REQUIRED, "Registrador necesario" },
        { LOGGER_NAME_REQUIRED, "Nombre del registrado necesario" },
        { CLASS_REQUIRED, "Clase necesaria" },
        { PACKAGE_REQUIRED, "Paquete necesario" },
        { NULL_MESSAGE, "Registrando mensaje nulo con ADFLogger {0}" }
    };
}
