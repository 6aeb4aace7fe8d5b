/*
 * Stand-in for the IDE's class loader over a resource locator, which is not
 * served by a registry: a URLClassLoader over the locator's URLs.
 */
package oracle.jdeveloper.java.util;

import java.net.URLClassLoader;

import oracle.jdeveloper.java.JavaResourceLocator;

public class JRLClassLoader extends URLClassLoader
{
    public JRLClassLoader(ClassLoader parent, JavaResourceLocator locator)
    {
        super(locator.getURLPath().asArray(), parent);
    }
}
