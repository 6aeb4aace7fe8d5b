/*
 * Resource bundle with one message, looked up by its key: the text shown when a naming context
 * cannot be built over the connections document.
 */
package oracle.adf.share.jndi.resources;

import java.util.ListResourceBundle;

/**
 * JNDI messages.
 */
public class BaseMessages extends ListResourceBundle {

    public Object[][] getContents() {
        return contents;
    }

    public static final String CONTEXT_NOT_CREATED = "CONTEXT_NOT_CREATED";

    static final Object[][] contents = {
        { CONTEXT_NOT_CREATED, "Could not create the context over the connections document" }
    };
}
