/*
 * Captures a loader and resource name so ClassUtils.getResource can run as a privileged action.
 */
package oracle.adf.share.common;

import java.net.URL;
import java.security.PrivilegedAction;

/**
 * Security privileged call to ClassUtils.getResource()
 */
public class ClassUtilsGetResourcePrivAction implements PrivilegedAction {
    ClassLoader _loader;
    String _resourceName;

    public ClassUtilsGetResourcePrivAction(ClassLoader loader,String resourceName) {
        _loader = loader;
        _resourceName=resourceName;
    }

    /**
     * Returns null when the loader finds no resource of that name.
     */
    public URL run() {
        return ClassUtils.getResource(_loader, _resourceName);
    }

}
