/*
 * Wraps service-provider lookup so the same calls work whether java.util.ServiceLoader or the
 * older sun.misc.Service is available. A static initializer runs once when the class loads: it
 * parses java.version, picks one of the two classes, and fills the METHODS table with reflective
 * handles indexed by the int constants. Each static load method calls the chosen class through
 * invoke and wraps the object it returns, and instance methods forward to that object. The older
 * class has no reload or iterator method, so reload refuses and iterator returns the wrapped
 * object itself.
 */
package oracle.adf.share.common.rc.util;

import java.lang.reflect.Method;
import java.util.Iterator;

import oracle.adf.share.common.ClassUtils;

public final class ServiceLoader<S> implements Iterable<S> {
    /**
     * Set by initImpl: true once the newer class is selected, and reset to false when its class
     * file cannot be found and the older class is used instead.
     */
    private static boolean useNew = false;
    /**
     * Object returned by the chosen load method: a java.util.ServiceLoader, or with the older
     * class the provider Iterator.
     */
    private Object theImpl = null;
    
    private ServiceLoader(Object impl){
        theImpl = impl;
    }
    
    public void reload() {
        if (! useNew)
            throw new UnsupportedOperationException("reload not supported, use JDK 1.6");
        // Method.invoke accepts a null argument array for a no-argument method.
        invoke(RELOAD, theImpl, null);
    }
    
    public Iterator<S> iterator() {
        // With the older class the wrapped object already is the provider iterator, so it is
        // returned through an unchecked cast.
        if (! useNew)
            return (Iterator<S>)theImpl;
        else
            return (Iterator<S>)invoke(ITERATOR, theImpl, null);
    }
    
    /**
     * Calls load(Class, ClassLoader), or providers(Class, ClassLoader) on the older class.
     */
    public static<S> ServiceLoader<S> load(Class<S> service, ClassLoader loader){
        Object[] args = {service, loader};
        // Static methods are invoked with a null target, and each element of args becomes one
        // parameter.
        return new ServiceLoader<S>(invoke(LOAD_WITH_LOADER, null, args));
    }
    public static<S> ServiceLoader<S> load(Class<S> service){
        Object[] args = {service};
        return new ServiceLoader<S>(invoke(LOAD, null, args));
    }
    public static<S> ServiceLoader<S> loadInstalled(Class<S> service){
        Object[] args = {service};
        return new ServiceLoader<S>(invoke(LOAD_INSTALLED, null, args));
    }
    public String toString() {
        // Forwards to the wrapped object, so on the older path this is the Iterator's toString.
        return (String) invoke(TO_STRING, theImpl, null);
    }
     
    /**
     * Any failure surfaces as a RuntimeException wrapping the cause. This includes an exception
     * thrown by the target method and a null METHODS slot left by a failed initialization.
     */
    private static final Object invoke(int meth, Object obj, Object[] args) {
        try { 
            return METHODS[meth].invoke(obj, args);
        } catch(Exception e) {
            throw new RuntimeException(e); 
        }
    } 

    // Picks java.util.ServiceLoader on JDK 1.6 and later, otherwise
    // sun.misc.Service, and resolves the methods reflectively.
    private static final Class[] EMPTY_TYPES = new Class[0];
    /**
     * Parses java.version. For "1.8.0_x" it gives major 1 and minor 8. For "11.0.2" it gives major
     * 11 and minor 0. For a bare "17" it gives major 17. If the value cannot be parsed, the
     * defaults 1.5 are kept and the older class is chosen.
     */
    private static void initImpl() throws ClassNotFoundException, NoSuchMethodException {
        String className = OLD_CLASS_NAME;
        int major = 1;
        int minor = 5;
        // Parse errors are swallowed below, and whatever was parsed before the error is kept: a
        // valid major followed by an unparsable minor leaves minor at 5.
        try {
            String ver = System.getProperty("java.version", "1.5");
            int index = ver.indexOf('.');
            if ( index != -1) {
                major = Integer.parseInt(ver.substring(0, index));
                int prevIndex = index ;
                index = ver.indexOf('.', index+1);
                if (index != -1)
                    minor = Integer.parseInt(ver.substring(prevIndex+1, index));
                else if (major != 1)
                    minor = 0;
            }
            else
                major = Integer.parseInt(ver);
        }
        catch (Throwable t) {}

        // Java 6 or later, e.g. major 1 with minor 6, or any major of 2 and up, selects the newer
        // class.
        if (major > 1 || (major == 1 && minor > 5) ) {
            className = NEW_CLASS_NAME;
            METH_NAMES = newMethodNames;
            useNew = true;
        }

        Object url = null;

        // Runs at most twice. If the newer class was selected but its class file is not visible to
        // this class's loader, it runs once more with the older class. It throws when the older
        // class is missing too.
        do {
            url = ClassUtils.getClassLoader(ServiceLoader.class).getResource(className);
            if (url != null) {
                // Drops the 6-character ".class" suffix and turns slashes into dots, e.g.
                // java/util/ServiceLoader.class becomes java.util.ServiceLoader.
                String forNameStyle = className.substring(0,className.length()-6).replace('/','.');
                clazz = ClassUtils.forName(forNameStyle, ServiceLoader.class);
                Class[] loaderParamTypes = {Class.class, ClassLoader.class};
                Class[] classParamTypes = {Class.class};
                // On the older class both load names are providers, and the parameter types pick
                // the overload.
                METHODS[LOAD_WITH_LOADER] = clazz.getMethod(METH_NAMES[LOAD_WITH_LOADER], loaderParamTypes);
                METHODS[LOAD] = clazz.getMethod(METH_NAMES[LOAD], classParamTypes);
                METHODS[LOAD_INSTALLED] = clazz.getMethod(METH_NAMES[LOAD_INSTALLED], classParamTypes);
                METHODS[TO_STRING] = clazz.getMethod(METH_NAMES[TO_STRING], EMPTY_TYPES);
                // The older name array has null in these two slots, so they are looked up only for
                // the newer class.
                if (useNew) {
                    METHODS[RELOAD] = clazz.getMethod(METH_NAMES[RELOAD], EMPTY_TYPES);
                    METHODS[ITERATOR] = clazz.getMethod(METH_NAMES[ITERATOR], EMPTY_TYPES);
                }
                break;
            }
            else if  (! useNew ) { // neither implementation is available
                throw new ClassNotFoundException(className);
            }
            // Fallback: switch to the older class and its names, then try again.
            className = OLD_CLASS_NAME;
            METH_NAMES = oldMethodNames;
            useNew = false;
        } while(true);
    }

    /**
     * Entries line up with the int constants below, from LOAD_WITH_LOADER at 0 to ITERATOR at 5.
     */
    private static final String[] oldMethodNames = { "providers", "providers", "installedProviders", "toString", null, null} ;
    private static final String NEW_CLASS_NAME = "java/util/ServiceLoader.class";
    private static final String OLD_CLASS_NAME = "sun/misc/Service.class";
    private static final String[] newMethodNames = { "load", "load", "loadInstalled", "toString", "reload", "iterator" };
    private static final int LOAD_WITH_LOADER = 0;
    private static final int LOAD = 1;
    private static final int LOAD_INSTALLED = 2;
    private static final int TO_STRING = 3;
    private static final int RELOAD = 4;
    private static final int ITERATOR = 5;

    /**
     * Replaced by initImpl when the newer class is chosen; both name arrays have six entries, so
     * METHODS fits either.
     */
    private static String[] METH_NAMES = oldMethodNames;
    private static Class clazz = null;
    private static Method[] METHODS = new Method[METH_NAMES.length];

    static {
        // Static initializers run in textual order, so this block at the end runs after the arrays
        // and constants above exist. A failure is only printed, and the METHODS slots may stay
        // null.
        try {
            initImpl();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}
