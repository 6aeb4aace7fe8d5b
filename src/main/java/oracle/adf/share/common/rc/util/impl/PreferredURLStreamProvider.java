/*
 * Opens URL input streams, using a static openInputStream(URL) method resolved once in the
 * constructor when that class can be loaded, and URL.openStream otherwise or when the reflective
 * call throws.
 */
package oracle.adf.share.common.rc.util.impl;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.AccessController;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.adf.share.common.ClassUtilsForNamePrivAction;
import oracle.adf.share.services.impl.URLStreamProvider;

/**
 * Opens URLs through the IDE's URLFileSystem, found by reflection so there is
 * no class level dependency on the IDE jar, and through java.net where that
 * class is absent or fails.
 */
public class PreferredURLStreamProvider implements URLStreamProvider
{
    private static final Logger logger =
        Logger.getLogger(PreferredURLStreamProvider.class.getName());

    /**
     * Null when the lookup failed; every call then goes straight to java.net.
     */
    private Method openInputStream = null;

    public PreferredURLStreamProvider()
    {
        try {
            ClassUtilsForNamePrivAction privAction =
                new ClassUtilsForNamePrivAction("oracle.ide.net.URLFileSystem",
                                                PreferredURLStreamProvider.class);
            // Loaded inside a privileged action relative to this class, so the lookup does not
            // depend on the caller's permissions.
            Class clazz = (Class) AccessController.doPrivileged(privAction);
            openInputStream = clazz.getMethod("openInputStream", new Class[] { URL.class });
        }
        catch (Exception e) {
            logger.log(Level.FINE, "URLFileSystem not available", e);
        }
    }

    public InputStream openStream(URL url) throws IOException
    {
        if (openInputStream != null) {
            try {
                return (InputStream) openInputStream.invoke(null, new Object[] { url });
            }
            catch (Exception e) {
                // Any failure, including one thrown by the method itself, is logged at FINE, and
                // the same URL is retried through java.net.
                logger.log(Level.FINE, String.valueOf(url), e);
            }
        }
        return url.openStream();
    }
}
