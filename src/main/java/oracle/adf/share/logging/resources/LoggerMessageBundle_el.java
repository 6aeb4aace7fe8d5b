/*
 * Greek (el) texts for the logger error messages, chosen by ResourceBundle for Greek locales; it
 * lists five of the base bundle's six keys, and the missing ADF_COMPONENT_NAME_MISSING resolves
 * from the base LoggerMessageBundle parent.
 */
package oracle.adf.share.logging.resources;

import java.util.ListResourceBundle;

    /**
 * Logger Error Messages.
 *
 */

public class LoggerMessageBundle_el extends ListResourceBundle {

    /**
     * ListResourceBundle builds its key lookup from the array returned here.
     */
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Each constant must hold the same string as in the base bundle, or getString misses this
     * entry and returns the parent's text instead.
     */
    public static final String LOGGER_REQUIRED = "LOGGER_REQUIRED";
    public static final String LOGGER_NAME_REQUIRED = "LOGGER_NAME_REQUIRED";
    public static final String CLASS_REQUIRED = "CLASS_REQUIRED";
    public static final String PACKAGE_REQUIRED = "PACKAGE_REQUIRED";
    public static final String NULL_MESSAGE = "NULL_MESSAGE";

    /**
     * Only the NULL_MESSAGE value carries {0}, matching the base text, so format fills it with the
     * first argument.
     */
    static final Object[][] contents = {
        { LOGGER_REQUIRED, "\u0391\u03c0\u03b1\u03b9\u03c4\u03b5\u03af\u03c4\u03b1\u03b9 \u03bb\u03b5\u03b9\u03c4\u03bf\u03c5\u03c1\u03b3\u03af\u03b1 \u03ba\u03b1\u03c4\u03b1\u03b3\u03c1\u03b1\u03c6\u03ae\u03c2" },
        { LOGGER_NAME_REQUIRED, "\u0391\u03c0\u03b1\u03b9\u03c4\u03b5\u03af\u03c4\u03b1\u03b9 \u03cc\u03bd\u03bf\u03bc\u03b1 \u03bb\u03b5\u03b9\u03c4\u03bf\u03c5\u03c1\u03b3\u03af\u03b1\u03c2 \u03ba\u03b1\u03c4\u03b1\u03b3\u03c1\u03b1\u03c6\u03ae\u03c2" },
        { CLASS_REQUIRED, "\u0391\u03c0\u03b1\u03b9\u03c4\u03b5\u03af\u03c4\u03b1\u03b9 \u03ba\u03bb\u03ac\u03c3\u03b7" },
        { PACKAGE_REQUIRED, "\u0391\u03c0\u03b1\u03b9\u03c4\u03b5\u03af\u03c4\u03b1\u03b9 \u03c0\u03b1\u03ba\u03ad\u03c4\u03bf" },
        { NULL_MESSAGE, "\u039a\u03b1\u03c4\u03b1\u03b3\u03c1\u03b1\u03c6\u03ae \u03bc\u03b7\u03bd\u03cd\u03bc\u03b1\u03c4\u03bf\u03c2 null \u03c7\u03c1\u03b7\u03c3\u03b9\u03bc\u03bf\u03c0\u03bf\u03b9\u03ce\u03bd\u03c4\u03b1\u03c2 \u03c4\u03bf ADFLogger {0}" }
    };
}
