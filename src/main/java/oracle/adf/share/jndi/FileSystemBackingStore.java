package oracle.adf.share.jndi;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the connections document from the file system, the location being a
 * file path.
 */
public class FileSystemBackingStore extends DocumentBackingStore
{
    public InputStream openDocument(String location) throws IOException
    {
        // A null location throws NullPointerException from FileInputStream.
        return new FileInputStream(location);
    }
}
