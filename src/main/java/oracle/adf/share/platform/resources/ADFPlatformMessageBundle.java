/*
 * Resource bundle of two platform messages: one for an operation that needs an application server,
 * and one for when no supported server platform is found. Each key constant equals its own name.
 */
package oracle.adf.share.platform.resources;

import java.util.ListResourceBundle;

/**
 * Platform support messages.
 */
public class ADFPlatformMessageBundle extends ListResourceBundle {

    public Object[][] getContents() {
        return contents;
    }

    public static final String OPERATION_NOT_SUPPORTED = "OPERATION_NOT_SUPPORTED";
    public static final String PLATFORM_NOT_SUPPORT = "PLATFORM_NOT_SUPPORT";

    static final Object[][] contents = {
        { OPERATION_NOT_SUPPORTED, "Operation not supported without an application server" },
        { PLATFORM_NOT_SUPPORT, "No supported application server platform was found" }
    };
}
