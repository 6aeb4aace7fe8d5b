/*
 * Hebrew texts for the logger error messages under iw, the older Java code for Hebrew;
 * ADF_COMPONENT_NAME_MISSING is not listed, so it resolves from the base LoggerMessageBundle
 * parent.
 */
package oracle.adf.share.logging.resources;

import java.util.ListResourceBundle;

    /**
 * Logger Error Messages.
 *
 */

public class LoggerMessageBundle_iw extends ListResourceBundle {

    /**
     * ListResourceBundle builds its key lookup from the array returned here.
     */
    public Object[][] getContents() {
        return contents;
    }

    /**
     * These constants must repeat the base bundle's key strings exactly, or this translation is
     * skipped.
     */
    public static final String LOGGER_REQUIRED = "LOGGER_REQUIRED";
    public static final String LOGGER_NAME_REQUIRED = "LOGGER_NAME_REQUIRED";
    public static final String CLASS_REQUIRED = "CLASS_REQUIRED";
    public static final String PACKAGE_REQUIRED = "PACKAGE_REQUIRED";
    public static final String NULL_MESSAGE = "NULL_MESSAGE";

    /**
     * Only NULL_MESSAGE carries {0}, which format replaces with the first argument.
     */
    static final Object[][] contents = {
        { LOGGER_REQUIRED, "\u05d3\u05e8\u05d5\u05e9 \u05e8\u05d5\u05e9\u05dd \u05d0\u05d9\u05e8\u05d5\u05e2\u05d9\u05dd (logger)" },
        { LOGGER_NAME_REQUIRED, "\u05d3\u05e8\u05d5\u05e9 \u05e9\u05dd \u05e8\u05d5\u05e9\u05dd \u05d0\u05d9\u05e8\u05d5\u05e2\u05d9\u05dd (logger)" },
        { CLASS_REQUIRED, "\u05d3\u05e8\u05d5\u05e9\u05d4 \u05de\u05d7\u05dc\u05e7\u05d4" },
        { PACKAGE_REQUIRED, "\u05d3\u05e8\u05d5\u05e9 \u05de\u05d0\u05e8\u05d6" },
        { NULL_MESSAGE, "\u05e8\u05d9\u05e9\u05d5\u05dd \u05d1\u05d9\u05d5\u05de\u05df \u05e9\u05dc \u05d4\u05d5\u05d3\u05e2\u05d5\u05ea null \u05d1\u05d0\u05de\u05e6\u05e2\u05d5\u05ea ADFLogger {0}" }
    };
}
