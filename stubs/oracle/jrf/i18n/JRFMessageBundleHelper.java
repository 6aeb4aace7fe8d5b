/*
 * Stand-in for the portability layer's message bundle, which is not served
 * by a registry.
 */
package oracle.jrf.i18n;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class JRFMessageBundleHelper
{
    public static final ResourceBundle msg = new ListResourceBundle()
    {
        protected Object[][] getContents()
        {
            return new Object[][] {
                { "JRF-10015", "JRF-10015: The application server platform is unknown." },
                { "JRF-10027", "JRF-10027: The cluster name cannot be found: the application server platform is unknown." }
            };
        }
    };
}
