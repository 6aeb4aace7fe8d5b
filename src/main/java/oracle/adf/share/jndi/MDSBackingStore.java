/*
 * Stands in for the metadata repository's store, which is not here: it reads
 * the location as a resource of the thread's context class loader, where an
 * application's META-INF/connections.xml lies.
 */
package oracle.adf.share.jndi;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import oracle.adf.share.common.ClassUtils;

public class MDSBackingStore extends DocumentBackingStore
{
    public InputStream openDocument(String location) throws IOException
    {
        // The location is a class loader resource name, without a leading slash, such as
        // META-INF/connections.xml.
        InputStream is = ClassUtils.getClassLoader(MDSBackingStore.class)
                                   .getResourceAsStream(location);
        if (is == null)
        {
            // A missing resource fails like a missing file in the file system store.
            throw new FileNotFoundException(location);
        }
        return is;
    }
}
