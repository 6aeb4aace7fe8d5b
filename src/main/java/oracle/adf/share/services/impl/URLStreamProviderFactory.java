/*
 * Chooses a URLStreamProvider on each call and returns a new instance every time. The PlatformUtil
 * instance is created lazily, kept in a static field and reused. If that platform reports a URL
 * file system, the preferred provider is returned; otherwise, or when a RuntimeException occurs,
 * the default provider is returned.
 */
package oracle.adf.share.services.impl;

import oracle.adf.share.common.impl.PlatformUtil;
import oracle.adf.share.common.rc.util.impl.PreferredURLStreamProvider;

public class URLStreamProviderFactory {

    private static PlatformUtil pu = null;


    public static URLStreamProvider getProvider() {
        return initInstance();
    }

    private URLStreamProviderFactory() {
    }

    private static URLStreamProvider initInstance() {

        try {
            if (pu == null) {
                pu = new PlatformUtil();
            }
            if (pu.useURLFileSystem()) {
                return new PreferredURLStreamProvider();
            }
        }
        catch (RuntimeException x) {
          // fall back to the default provider
        }
        return new DefaultURLStreamProvider();
    }
}
