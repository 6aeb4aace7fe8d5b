/*
 * Stand-in for the IDE's class path of URLs, which is not served by a
 * registry.
 */
package oracle.ide.net;

import java.net.URL;

public class URLPath
{
    private final URL[] urls;

    public URLPath(URL[] urls)
    {
        this.urls = urls.clone();
    }

    public URL[] asArray()
    {
        return urls.clone();
    }
}
