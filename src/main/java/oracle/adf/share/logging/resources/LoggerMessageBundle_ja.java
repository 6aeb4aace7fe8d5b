/*
 * Japanese (ja) texts for the logger error messages; ADF_COMPONENT_NAME_MISSING is absent here and
 * resolves from the base LoggerMessageBundle.
 */
package oracle.adf.share.logging.resources;

import java.util.ListResourceBundle;

    /**
 * Logger Error Messages.
 *
 */

public class LoggerMessageBundle_ja extends ListResourceBundle {

    /**
     * ListResourceBundle reads these pairs to answer getString.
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
     * Keys equal the base bundle's; NULL_MESSAGE keeps {0} in its text so format can fill it.
     */
    static final Object[][] contents = {
        { LOGGER_REQUIRED, "\u30ed\u30ac\u30fc\u304c\u5fc5\u8981" },
        { LOGGER_NAME_REQUIRED, "\u30ed\u30ac\u30fc\u540d\u304c\u5fc5\u8981" },
        { CLASS_REQUIRED, "\u30af\u30e9\u30b9\u304c\u5fc5\u8981" },
        { PACKAGE_REQUIRED, "\u30d1\u30c3\u30b1\u30fc\u30b8\u304c\u5fc5\u8981" },
        { NULL_MESSAGE, "ADFLogger {0}\u3092\u4f7f\u7528\u3057\u3066null\u306e\u30e1\u30c3\u30bb\u30fc\u30b8\u3092\u30ed\u30ae\u30f3\u30b0" }
    };
}
