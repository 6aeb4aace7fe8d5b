/*
 * Builds a JRLClassLoader through reflection. The static block resolves, once, the URLPath
 * constructor, the shared ClassLocatorFactory instance and its getClassLocator method, and the
 * JRLClassLoader constructor. newJRLClassLoader then chains them: the URL array becomes a URLPath,
 * the URLPath becomes a class locator, and the locator plus the parent form the loader. If any of
 * those classes or members is missing, the static block throws, class initialization fails, and
 * the class cannot be used.
 */
package oracle.adf.share.common.rc.util.impl;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;

import oracle.adf.share.common.ClassUtils;
import oracle.adf.share.common.rc.util.LoaderUtil;

public class LoaderUtilImpl implements LoaderUtil.NewJRLClassLoader {

    public ClassLoader newJRLClassLoader(URL[] urls, ClassLoader parent) {
        try {
            // The URL array is wrapped in an Object[] so newInstance passes it as the single
            // constructor argument, rather than spreading its elements as separate arguments.
            Object[] urlParams = {urls};
            Object urlPath = urlpathCtor.newInstance(urlParams);
            Object[] locatorParams = {urlPath};
            // Called on the factory instance obtained once in the static block.
            Object classLocator = locatorMethod.invoke(locatorInstance, locatorParams);      
            Object[] loaderParams = {parent, classLocator};
            return (ClassLoader) jrlLoaderCtor.newInstance(loaderParams);
        }
        catch (Exception e) {
            // Reflective failures and exceptions thrown by the reflected constructors surface
            // unchecked, with the cause kept.
            throw new RuntimeException(e);
        }
    }

    private static final Class[] EMPTY_TYPES = new Class[0];
    private static final Object[] EMPTY_OBJECTS = new Object[0];

    private static Constructor urlpathCtor = null;
    private static Object locatorInstance = null;
    private static Method locatorMethod = null;
    private static Constructor jrlLoaderCtor = null;

    static {
        try {
            Class urlpathClazz = 
                ClassUtils.forName("oracle.ide.net.URLPath", 
                                  LoaderUtil.class);
            Class[] urlarrayType = {URL[].class};
            urlpathCtor = urlpathClazz.getConstructor(urlarrayType);

            Class locatorFactoryClazz = 
            ClassUtils.forName("oracle.jdeveloper.java.locator.ClassLocatorFactory", 
                                  LoaderUtil.class);
            Method instanceMethod = locatorFactoryClazz.getMethod("getInstance", EMPTY_TYPES);
            locatorInstance = instanceMethod.invoke(null, EMPTY_OBJECTS);
            Class[] locatorParams = {urlpathClazz};
            locatorMethod = locatorFactoryClazz.getMethod("getClassLocator", locatorParams);

            Class jrlClassLoaderClazz = 
                ClassUtils.forName("oracle.jdeveloper.java.util.JRLClassLoader", 
                                  LoaderUtil.class);
            Class javaLocatorClazz = 
                ClassUtils.forName("oracle.jdeveloper.java.JavaResourceLocator", 
                                   LoaderUtil.class);
            // The locator from getClassLocator is passed as the second, JavaResourceLocator-typed
            // argument.
            Class [] jrlCtorParams = { ClassLoader.class, javaLocatorClazz};
            jrlLoaderCtor = jrlClassLoaderClazz.getConstructor(jrlCtorParams);
        }
        catch(Exception e) {
            e.printStackTrace(System.err); 
            throw new RuntimeException(e);
        } 

    }
}
