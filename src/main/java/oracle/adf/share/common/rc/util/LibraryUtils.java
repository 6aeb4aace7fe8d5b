package oracle.adf.share.common.rc.util;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.adf.share.common.util.ADFJarUtil;
import oracle.adf.share.services.ServicesFactory;

public class LibraryUtils {
	private LibraryUtils() {
		// no instances
	}

	/**
	 * Determin if the passed loader has any ADF library items, such as jars and
	 * directories
	 * 
	 * @param loader
	 * @return true if loader has ADF items
	 */
	public static boolean hasADFJars(ClassLoader loader) {
		// A loader counts as holding ADF items when it can see the resource service file.
		return loader.getResource(RESOURCE_SIGNATURE) != null;
	}

	/**
	 * List all of the ADF jars and directories in the passed classpath.
	 * 
	 * @param loader
	 *            loader to query
	 * @return Array of URL's that describe the ADF locations.
	 */
	public static URL[] getADFLibraryURLs(ClassLoader loader) throws IOException {
		// Each hit of the service file marks one library root; the root URL is the hit with the
		// file's relative path cut off the end.
		LinkedList<URL> retList = new LinkedList<URL>();
		Enumeration<URL> resourceEnum = loader.getResources(RESOURCE_SIGNATURE);

		while (resourceEnum.hasMoreElements()) {
			String urlStr = resourceEnum.nextElement().toString();
			// strip the signature resource path, leaving the library root URL
			urlStr = urlStr.substring(0, urlStr.length()
					- SIGNATURE_SUB_LEN);
			retList.add(new URL(urlStr));
		}

		if (retList.size() == 0)
			return new URL[0];
		else
			return retList.toArray(new URL[0]);
	}

	/**
	 * List all of the ADF jars and directories in the passed directory.
	 * 
	 * @param dir
	 *            directory to find jars
	 * @return Array of URLs that describe the ADF jars in the directory
	 */
	public static URL[] getADFJarsInDir(File dir) throws IOException {
		String[] childEntries = dir.list();
		if (childEntries == null || childEntries.length == 0)
			return new URL[0];

		List<URL> allJars = new ArrayList<URL>();
		for (String childName : childEntries) {
			// Names shorter than ".jar" cannot carry the extension, and the check also keeps
			// substring from going negative.
			if (childName.length() >= ".jar".length()) {
				String entryExtn = childName.substring(childName.length()
						- ".jar".length());
				if (".jar".equalsIgnoreCase(entryExtn)) {
					File jarChild = new File(dir, childName);
					// Each jar is addressed as a jar: URL to its root so the service file can be
					// looked up inside it.
					allJars.add(new URL("jar:file:" + jarChild.getAbsolutePath()
							+ "!/"));
				}
			}
		}

		// Only jars that also contain the service file are returned, found through a loader with
		// no parent.
		if (allJars.size() == 0)
			return new URL[0];
		else
			return LibraryUtils.getADFLibraryURLs(LoaderUtil.getLoader(
					allJars.toArray(new URL[0]), null));
	}

	/**
	 * Filter out Non-ADF items from a URL collection.
	 * 
	 * @param items
	 *            ADF jar files, directories
	 * @return possibly empty List of ADF items from passed collection of items.
	 */
	public static List<URL> filterNonADFItems(Collection<URL> items) {
		return filterNonADFItems(items, false, true);
	}

	/**
	 * Filter out Non-ADF jars from a URL collection.
	 * 
	 * @param items
	 *            ADF jar files, directories
	 * @param jarOnly
	 *            skip non-jar items in collection
	 * @return possibly empty List of ADF items from passed collection of items.
	 */
	public static List<URL> filterNonADFItems(Collection<URL> items,
			boolean jarOnly) {
		return filterNonADFItems(items, jarOnly, true);
	}

	/**
	 * Filter out Non-ADF items from a URL collection.
	 * 
	 * @param items
	 *            ADF jar files, directories
	 * @param jarOnly
	 *            skip non-jar items in collection
	 * @param useResourceLookup
	 *            false if not to use Resouce Manifest
	 * @return possibly empty List of ADF items from passed collection of items.
	 */
	public static List<URL> filterNonADFItems(Collection<URL> items,
			boolean jarOnly, boolean useResourceLookup) {
		if (items == null || items.size() == 0)
			return Collections.emptyList();

		// first do a quick sweep by path to get rid of
		// known non-ADF items.
		ArrayList<URL> wrk = new ArrayList<URL>(items.size());
		for (URL url : items) {
			String path = url.getPath();
			if (jarOnly) {
				// skip any jars or zip that don't end in the
				// appropriate extension.
				String proto = url.getProtocol();
				// With jarOnly set, a plain file URL must end in jar or zip, and any other URL
				// must be a jar protocol, contain '!', or end in jar or zip.
				if ((proto.equals("file")
						&& (!path.endsWith("jar") && !path.endsWith("zip")))
						|| (!(ADFJarUtil.isJarProtocol(url)
								|| path.lastIndexOf('!') != -1 || path
								.endsWith("jar")) && !(path.endsWith("zip"))))
					continue;
			}

			// Items under a modules directory are judged by the module name after it, for example
			// "/x/modules/oracle.jsf_1.jar" is checked as "jsf_1.jar".
			int x = path.indexOf(MODULES_DIR);
			if (x != -1) {
				path = path.substring(x + MODULES_DIR_LEN);
				if (path.startsWith(ORACLE_PREFIX)) {
					path = path.substring(ORACLE_PREFIX_LEN);
					if (isNonADFOracle(path))
						continue;
				} else if (path.startsWith(COM_ORACLE_PREFIX)) {
					path = path.substring(COM_ORACLE_PREFIX_LEN);
					if (isNonADFOracle(path))
						continue;
				} else if (path.startsWith("javax.") || path.startsWith("jsf.")
						|| path.startsWith("groovy-")
						|| path.startsWith("org.apache.ant.")
						|| path.startsWith("org.apache.ant_")
						|| path.startsWith("org.apache.bcel_")
						|| path.startsWith("org.apache.commons.")
						|| path.startsWith("org.apache.openjpa_")
						|| path.startsWith("org.eclipse.")
						|| path.startsWith("glassfish.")
						|| path.startsWith("jakarta.")
						|| path.startsWith("com.bea.")) {
					continue;
				}
			} else if (path.indexOf("/weblogic.jar") != -1
					|| path.indexOf("/ant/lib/") != -1
					|| path.indexOf("/webservices/lib/") != -1
					|| path.indexOf("/xdo/lib/") != -1
					|| path.indexOf("/jsf-ri/") != -1) {
				continue;
			}

			// Items outside adflib are logged at FINER as they are kept.
			if (logger.isLoggable(Level.FINER)
					&& path.indexOf("/adflib") == -1) {
				logger.finer(String.valueOf(url));
			}
			wrk.add(url);

		}

		// Without resource lookup the result is only the path-filtered list, which may still hold
		// non-ADF items.
		if (!useResourceLookup)
			return wrk;

		// Any failure during the lookup is logged and gives an empty list; an OutOfMemoryError is
		// logged and rethrown.
		try {
			if (wrk.size() > 0) {
				URL[] adfItems = LibraryUtils
						.getADFLibraryURLs(LoaderUtil.getLoader(
								wrk.toArray(new URL[0]), null));
				return Arrays.asList(adfItems);
			}
		} catch (OutOfMemoryError oom) {
			logger.log(Level.INFO, "wrk=" + wrk, oom);
			throw oom;
		} catch (Exception e) {
			logger.log(Level.INFO, wrk.toString(), e);
		}
		return Collections.<URL> emptyList();
	}

	/**
	 * @param path
	 *            ADF is only interested in certain oracle* items
	 * @return true if path has a non-adf prefix.
	 */
	private static final boolean isNonADFOracle(String path) {
		// The prefixes are matched after "oracle." or "com.oracle." has been removed.
		if (path.startsWith("jrf_") || path.startsWith("javatools_")
				|| path.startsWith("bali.") || path.startsWith("bulkops_")
				|| path.startsWith("cie.") || path.startsWith("classloader_")
				|| path.startsWith("dms_") || path.startsWith("ejb_")
				|| path.startsWith("help_") || path.startsWith("http_")
				|| path.startsWith("iau_") || path.startsWith("identitystore_")
				|| path.startsWith("identityutils_") || path.startsWith("idm_")
				|| path.startsWith("igf_") || path.startsWith("jacc-")
				|| path.startsWith("jdbc_") || path.startsWith("jmx_")
				|| path.startsWith("jps-") || path.startsWith("jps_")
				|| path.startsWith("jsf_") || path.startsWith("jsp_")
				|| path.startsWith("ldap_") || path.startsWith("mds_")
				|| path.startsWith("nlsrtl_") || path.startsWith("ocm_")
				|| path.startsWith("oraclepki_") || path.startsWith("odl_")
				|| path.startsWith("osdt_") || path.startsWith("pki_")
				|| path.startsWith("pwdgen_") || path.startsWith("security-")
				|| path.startsWith("sslconfig_") || path.startsWith("ssofilter_")
				|| path.startsWith("toplink_") || path.startsWith("ucp_")
				|| path.startsWith("uix_")
				|| path.startsWith("weblogic.")
				|| path.startsWith("webservices_")
				|| path.startsWith("ws.") || path.startsWith("wsm.")
				|| path.startsWith("xdb_") || path.startsWith("xdk_")
				|| path.startsWith("xds_") || path.startsWith("xmlef_")
				|| path.startsWith("xqs-")) {
			return true;
		}
		return false;
	}

	// constants
	private static Logger logger = Logger.getLogger(LibraryUtils.class
			.getName());
	private static final String RESOURCE_SERVICE_NAME = "oracle.adf.common.services.ResourceService";
	private static final String RESOURCE_SIGNATURE = ServicesFactory
			.getServiceFileName(RESOURCE_SERVICE_NAME);
	/**
	 * Length of the service file path, cut off each hit to leave the library root.
	 */
	private static final int SIGNATURE_SUB_LEN = RESOURCE_SIGNATURE.length();
	private static final String MODULES_DIR = "/modules/";
	private static final int MODULES_DIR_LEN = MODULES_DIR.length();
	private static final String ORACLE_PREFIX = "oracle.";
	private static final int ORACLE_PREFIX_LEN = ORACLE_PREFIX.length();
	private static final String COM_ORACLE_PREFIX = "com.oracle.";
	private static final int COM_ORACLE_PREFIX_LEN = COM_ORACLE_PREFIX.length();
}
