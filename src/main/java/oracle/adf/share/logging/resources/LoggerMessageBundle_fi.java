/*
 * Finnish (fi) texts for the logger error messages; ADF_COMPONENT_NAME_MISSING is not listed and
 * resolves from the base LoggerMessageBundle.
 */
package oracle.adf.share.logging.resources;

import java.util.ListResourceBundle;

    /**
 * Logger Error Messages.
 *
 */

public class LoggerMessageBundle_fi extends ListResourceBundle {

    /**
     * ListResourceBundle builds its lookup from the returned pairs.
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
     * The {0} in NULL_MESSAGE sits at the sentence start here, and MessageFormat fills it wherever
     * it appears.
     */
    static final Object[][] contents = {
        { LOGGER_REQUIRED, "Lokiinkirjausohjelma tarvitaan" },
        { LOGGER_NAME_REQUIRED, "Lokiinkirjausohjelman nimi tarvitaan" },
        { CLASS_REQUIRED, "Luokka tarvitaan" },
        { PACKAGE_REQUIRED, "Paketti tarvitaan" },
        { NULL_MESSAGE, "ADFLogger {0} kirjaa lokiin tyhj\u00e4n sanoman" }
    };
}
