/*
 * Default stream provider: opens each URL with URL.openStream and lets any IOException reach the
 * caller.
 */
package oracle.adf.share.services.impl;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Opens URLs with java.net.
 */
public class DefaultURLStreamProvider implements URLStreamProvider
{
    public InputStream openStream(URL url) throws IOException
    {
        return url.openStream();
    }
}
