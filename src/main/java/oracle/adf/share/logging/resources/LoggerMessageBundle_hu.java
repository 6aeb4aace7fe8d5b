/*
 * Hungarian (hu) texts for the logger error messages; ADF_COMPONENT_NAME_MISSING is not listed
 * here, so ResourceBundle returns the base LoggerMessageBundle's text for it.
 */
package oracle.adf.share.logging.resources;

import java.util.ListResourceBundle;

    /**
 * Logger Error Messages.
 *
 */

public class LoggerMessageBundle_hu extends ListResourceBundle {

    /**
     * ListResourceBundle builds its key lookup from these pairs.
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
     * The NULL_MESSAGE text places {0} mid-sentence, and MessageFormat substitutes it by position,
     * not by word order.
     */
    static final Object[][] contents = {
        { LOGGER_REQUIRED, "Napl\u00f3z\u00f3 megad\u00e1sa k\u00f6telez\u0151" },
        { LOGGER_NAME_REQUIRED, "A napl\u00f3z\u00f3 nev\u00e9nek megad\u00e1sa k\u00f6telez\u0151" },
        { CLASS_REQUIRED, "Oszt\u00e1ly megad\u00e1sa k\u00f6telez\u0151" },
        { PACKAGE_REQUIRED, "Csomag megad\u00e1sa k\u00f6telez\u0151" },
        { NULL_MESSAGE, "Null \u00e9rt\u00e9k\u0171 \u00fczenet napl\u00f3z\u00e1sa a(z) {0} ADFLogger haszn\u00e1lat\u00e1val" }
    };
}
