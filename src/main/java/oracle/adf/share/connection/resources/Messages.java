/*
 * Supplies the connection-type message texts by key for ResourceBundle lookups.
 */
package oracle.adf.share.connection.resources;

import java.util.ListResourceBundle;

/**
 * Connection type messages.
 */
public class Messages extends ListResourceBundle {

    public Object[][] getContents() {
        return contents;
    }

    public static final String CONNTYPE_NOTINITED = "CONNTYPE_NOTINITED";
    public static final String CONNTYPE_EXISTS = "CONNTYPE_EXISTS";

    /**
     * MessageFormat.format fills the {0} placeholders, for example with the duplicate type id in
     * ConnectionTypeRegistry.register.
     */
    static final Object[][] contents = {
        { CONNTYPE_NOTINITED, "Could not create the connection type loader {0}" },
        { CONNTYPE_EXISTS, "A connection type with id {0} is already registered" }
    };
}
