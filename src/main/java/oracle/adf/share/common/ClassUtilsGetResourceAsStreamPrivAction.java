/*
 * Captures a loader and resource name so ClassUtils.getResourceAsStream can run as a privileged
 * action; the caller must close the returned stream.
 */
package oracle.adf.share.common;

import java.io.InputStream;
import java.security.PrivilegedAction;

public class ClassUtilsGetResourceAsStreamPrivAction implements PrivilegedAction {
    ClassLoader _loader;
    String _resourceName;

    public ClassUtilsGetResourceAsStreamPrivAction(ClassLoader loader,String resourceName) {
        _loader = loader;
        _resourceName=resourceName;
    }

    public InputStream run() {
        return ClassUtils.getResourceAsStream(_loader, _resourceName);
    }
}
