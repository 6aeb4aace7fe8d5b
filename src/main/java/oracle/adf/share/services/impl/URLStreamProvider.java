package oracle.adf.share.services.impl;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Opens the stream behind a URL.
 */
public interface URLStreamProvider
{
    /**
     * Returns an open stream that the caller must close.
     */
    public InputStream openStream(URL url) throws IOException;
}
