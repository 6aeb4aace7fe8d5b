/*
 * Stand-in for the IDE's locator of classes and resources, which is not
 * served by a registry: it locates them on a URLPath.
 */
package oracle.jdeveloper.java;

import oracle.ide.net.URLPath;

public class JavaResourceLocator
{
    private final URLPath path;

    public JavaResourceLocator(URLPath path)
    {
        this.path = path;
    }

    public URLPath getURLPath()
    {
        return path;
    }
}
