/*
 * Opens each resource of one name that the loader can find and returns the open streams, for use
 * with AccessController.doPrivileged.
 */
package oracle.adf.share.common;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Security privileged call opening every resource of the given name as a stream
 */
public class GetResourcesAsStreamsPrivAction implements PrivilegedExceptionAction{ 
     ClassLoader _loader;
     String _resourceName;

    public GetResourcesAsStreamsPrivAction(ClassLoader loader, String resourceName) {
        _loader = loader;
        _resourceName=resourceName;
    }

    public List<InputStream> run() throws IOException {
        Enumeration<URL> fileInsts = _loader.getResources(_resourceName);
        InputStream is;
            URL oneRes;
       
        // getResources reports no match as an empty enumeration, so this check covers only a null
        // return.
        if (fileInsts == null) throw new IOException("Polcy File:" + _resourceName + " Not found on the classpath") ;
        
         List<InputStream> streams = new ArrayList<InputStream>();
             
        while(fileInsts.hasMoreElements()) {
            oneRes = fileInsts.nextElement();
                    is = null;
                    // A resource that cannot be opened is skipped, so the list can be shorter than
                    // the number of matches.
                    try {
                        is = oneRes.openStream();
                   }  catch (IOException f) {    //NOPMD
                            // failing to open one stream doesn't stop the search
                   }
                   if (is != null) {
                       streams.add(is);
                   }
          }
        // The list is empty when nothing matched or nothing opened; the caller must close each
        // stream.
        return streams;
     }
  
}
