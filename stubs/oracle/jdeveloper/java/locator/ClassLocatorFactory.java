/*
 * Stand-in for the IDE's factory of class locators, which is not served by a
 * registry.
 */
package oracle.jdeveloper.java.locator;

import oracle.ide.net.URLPath;
import oracle.jdeveloper.java.JavaResourceLocator;

public class ClassLocatorFactory
{
    private static final ClassLocatorFactory instance = new ClassLocatorFactory();

    public static ClassLocatorFactory getInstance()
    {
        return instance;
    }

    public JavaResourceLocator getClassLocator(URLPath path)
    {
        return new JavaResourceLocator(path);
    }
}
