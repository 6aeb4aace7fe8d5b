package oracle.adf.share.common.rc.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.HashMap;

import oracle.adf.share.common.ClassUtils;
import oracle.adf.share.common.impl.PlatformUtil;
import oracle.adf.share.common.rc.util.impl.URLUtil;
import oracle.adf.share.common.util.ADFJarUtil;

/**
 * Utility for working with Loaders. Falls back to a plain URLClassLoader
 * when JRL is disabled or not available.
 */
public class LoaderUtil {
	/**
	 * Return the ClassLoader given the passed parameters.
	 * 
	 * @param urls
	 *            classpath entries
	 * @param parent
	 *            Parent loader.
	 * @return ClassLoader that is URLClassLoader related.
	 */
	public static ClassLoader getLoader(URL[] urls, ClassLoader parent) {
		// A null urls array becomes an empty one here, so later steps never see null.
		urls = cleanURLs(urls); // clean up any weird paths
		// Only loaders with no real parent and exactly one URL are cached, and only while this
		// thread's cache is active.
		if (parent == null) {
			parent = NOP_PARENT;
			if (urls.length == 1 && isTLCacheActive()) {
				return getAndCacheLoader(urls, parent);
			}
		}
		return justGetLoader(urls, parent);
	}

	/**
	 * Clean up any weird URLs in passed array.
	 */
	static URL[] cleanURLs(URL[] urls) {
		if (urls == null)
			urls = new URL[0];
		else {
			try {
				urls = URLUtil.getURLForPath(urls);
			} catch (MalformedURLException e) {
				throw new RuntimeException(e);
			}
		}
		return urls;
	}

	// Don't cache this loader
	private static ClassLoader justGetLoader(URL[] urls, ClassLoader parent) {
		// With no URLs and no real parent the shared empty loader is returned instead of a new
		// one.
		if ((urls == null || urls.length == 0)
				&& (parent == null || parent == NOP_PARENT))
			return NOP_LOADER;
		else {
			// Once the JRL factory has been created it is used even if JRL is disabled or not
			// found.
			if (myImpl != null || !DISABLE_JRL && JRL_AVAILABLE)
				return newJRLClassLoader(urls, parent);
			else
				return new URLClassLoader(URLUtil.stripCleanedURLs(urls),
						parent);
		}
	}

	/**
	 * Get the cached ClassLoader for the passed parameters.
	 * 
	 * @param urls
	 *            classpath entries
	 * @param parent
	 *            Parent loader.
	 * @return cached ClassLoader that is URLClassLoader related.
	 */
	public static ClassLoader getAndCacheLoader(URL[] urls, ClassLoader parent) {
		// Callers must call activateTLCache on this thread first.
		if (!isTLCacheActive()) {
			throw new IllegalStateException(
					"Must activate the TLCache first");
		}
		String mapKey = getTLCacheKey(urls, parent);
		ClassLoader ldr = tlMap.get().get(mapKey);
		if (ldr == null) {
			ldr = justGetLoader(urls, parent);
			tlMap.get().put(mapKey, ldr);
		}
		return ldr;
	}

	// return cached table key (search cost should be low)
	private static String getTLCacheKey(URL[] urls, ClassLoader parent) {
		// The key is built from URL string hash codes and the parent's string hash, so two
		// different inputs can share a key.
		StringBuilder mapKey = new StringBuilder();

		if (urls != null)
			for (int i = 0; i < urls.length; i++) {
				String urlStr = urls[i].toString();
				int x;
				if ((x = urlStr.indexOf(':')) != -1) {
					String proto = urlStr.substring(0, x);
					// archive URLs that are neither jar: nor zip: are keyed
					// in their jar: form
					if (!ADFJarUtil.isJarProtocol(urls[i])
							&& !proto.equals("zip")
							&& URLUtil.getArchiveExtension(urlStr) != null)
						urlStr = "jar:" + urlStr + "!/";
				}
				mapKey.append("@" + urlStr.hashCode());
			}
		mapKey.append("@" + String.valueOf(parent).hashCode());
		return mapKey.toString();
	}

	/**
	 * acive thread local cache for this same thread.
	 * 
	 * @return true if activated.
	 */
	public static boolean activateTLCache() {
		// Returns false when the cache is already active, so only the caller that got true should
		// clear it.
		if (isTLCacheActive())
			return false;
		tlMap.set(new HashMap<Object, ClassLoader>(4));
		return true;
	}

	/**
	 * remove cached classloaders
	 */
	public static void clearTLCache() {
		tlMap.remove();
	}

	/**
	 * @return true if loader cache is active
	 */
	public static boolean isTLCacheActive() {
		return tlMap.get() != null;
	}

	private static ThreadLocal<HashMap<Object, ClassLoader>> tlMap = new ThreadLocal<HashMap<Object, ClassLoader>>();

	public static void dumpClassLoaderHierarchy(ClassLoader loader,
			StringBuilder buf, String prefix, String incr) {
		// The system loader is fetched only to tag it in the output; a null loader writes nothing.
		ClassLoader sysCL = loader == null ? null : ClassLoader
				.getSystemClassLoader();

		for (; loader != null; loader = loader.getParent()) {
			String appe = (sysCL == loader) ? " (sysCL)" : "";
			buf.append(prefix + loader + appe + "\n");
			// Each step toward the root is indented one more incr.
			prefix = incr + prefix;
		}
	}

	/**
	 * parent loader that finds no classes or resources
	 */
	public static ClassLoader getNOPParent() {
		return NOP_PARENT;
	}

	private static ClassLoader newJRLClassLoader(URL[] urls, ClassLoader parent) {
		if (myImpl == null)
			try {
				myImpl = (NewJRLClassLoader) ClassUtils.forName(MY_IMPL_CLASS_NAME,
						LoaderUtil.class).newInstance();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		return myImpl.newJRLClassLoader(urls, parent);
	}

	/**
	 * Refuses every class and resource, so loaders built on it see only their own URLs.
	 */
	private static class NOPParent extends ClassLoader {
		protected URL findResource(String name) {
			return null;
		}

		protected Enumeration<URL> findResources(String name)
				throws IOException {
			return NOP_ENUM;
		}

		protected Class<?> findClass(String name) throws ClassNotFoundException {
			throw new ClassNotFoundException(name);
		}

		@Override
		public URL getResource(String name) {
			return null;
		}

		@Override
		public InputStream getResourceAsStream(String name) {
			return null;
		}

		@Override
		public Enumeration<URL> getResources(String name) throws IOException {
			return NOP_ENUM;
		}
	}

	private static class NOPEnumeration implements Enumeration {
		public boolean hasMoreElements() {
			return false;
		}

		public Object nextElement() {
			return null;
		}
	}

	private static final NOPEnumeration NOP_ENUM = new NOPEnumeration();
	// ClassLoader that will not delegate to anything
	private static final NOPParent NOP_PARENT = new NOPParent();
	private static final URLClassLoader NOP_LOADER = new URLClassLoader(
			new URL[0], NOP_PARENT);

	/**
	 * factory for JRL based class loaders, loaded reflectively.
	 */
	public interface NewJRLClassLoader {
		ClassLoader newJRLClassLoader(URL[] urls, ClassLoader parent);
	}

	/**
	 * Set once at class load and fixed for the life of the class.
	 */
	private static final boolean DISABLE_JRL = getDisableJRLBoolean();

	// true if JRLClassLoader is available to this class's loader
	private static final String JRL_RESOURCE_NAME = "oracle/jdeveloper/java/util/JRLClassLoader.class";
	private static final String MY_IMPL_CLASS_NAME = "oracle.adf.share.common.rc.util.impl.LoaderUtilImpl";
	private static final boolean JRL_AVAILABLE = ClassUtils.getClassLoader(
			LoaderUtil.class).getResource(JRL_RESOURCE_NAME) != null;

	private static NewJRLClassLoader myImpl = null;

	/**
	 * The disableJRL system property wins: "true" disables JRL and any other value enables it.
	 * Without the property, JRL is enabled only when the platform uses the URL file system.
	 */
	private static final boolean getDisableJRLBoolean() {
		boolean jrlEnabled = false;
		boolean jrlDisabled = true;
		try {
			String disableJRL = System
					.getProperty("oracle.adf.share.common.rc.util.disableJRL");
			if (disableJRL != null)
				return "true".equalsIgnoreCase(disableJRL) ? jrlDisabled
						: jrlEnabled;
		} catch (Exception e) {
			// ignore security and static init exceptions
		}

		PlatformUtil pu = new PlatformUtil();
		if (pu.useURLFileSystem()) {
			return jrlEnabled;
		}

		return jrlDisabled;
	}
}
