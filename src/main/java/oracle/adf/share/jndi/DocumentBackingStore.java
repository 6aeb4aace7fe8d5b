package oracle.adf.share.jndi;

import java.io.IOException;
import java.io.InputStream;

/**
 * Where a connections document is kept.
 */
public abstract class DocumentBackingStore
{
    /**
     * Opens the connections document at the location.
     */
    public abstract InputStream openDocument(String location) throws IOException;
}
