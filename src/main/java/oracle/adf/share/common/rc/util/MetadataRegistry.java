package oracle.adf.share.common.rc.util;

import java.beans.Beans;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;

import oracle.adf.share.common.impl.PlatformUtil;
import oracle.adf.share.common.rc.util.impl.MetadataRegistryBigImpl;
import oracle.adf.share.common.rc.util.impl.MetadataRegistryImpl;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * MetadataRegistry provides access to the contents of the DataBindingRegistry,
 * BusinessCompontRegistry, etc...
 * <p>
 * To get an instance of this class, use the following:
 * 
 * <pre>
 * MetadataRegistry registry = MetadataRegistry.newInstance();
 * </pre>
 * 
 * <p>
 */
public abstract class MetadataRegistry {
	/**
	 * wildcard matches all elements in a subtree
	 */
	public static final String WILDARD = "*";

	/**
	 * name of registry for configuration defintions
	 */
	public static final String CPXREGISTRY = "DataBindingRegistry";
	public static final String DCXREGISTRY = "DataControlRegistry";
	public static final String JPXREGISTRY = "BusinessComponentProjectRegistry";
	public static final String XCFGREGISTRY = "BusinessComponentServiceRegistry";
	/**
	 * path to ADFm file
	 */
	public static final String ADFMXML_SIG = "META-INF/adfm.xml";
	public static final int ADFMXML_SIG_LEN = ADFMXML_SIG.length();

	/**
	 * XMLNS/schema used by ADF metainfo xml files
	 */
	public static final String XMLNS_METAINF = "http://xmlns.oracle.com/adfm/metainf";
	public static final String XMLNS_SCHEMA = "MetadataDirectory";

	/**
	 * attribute used for path elements
	 */
	public static final String PATH_ATTR = "path";

	/**
	 * BC4J namespaces
	 */
	public final static String BC4JNS = "http://xmlns.oracle.com/bc4j";
	public static final String BC4JCONFIGNS = "http://xmlns.oracle.com/bc4j/configuration";

	/**
	 * Set the URL from which the XML parser should be initiated. This is used
	 * to resolve any relative URLs, such as in imports.
	 * 
	 * @param baseUrl
	 *            the URL
	 * @return the previous ULR
	 */
	public abstract URL setBaseURL(URL baseUrl);

	public abstract void setValidationMode(Integer mode);

	public abstract void setPreserveWhitespace(Boolean flag);

	@Deprecated
	/**
	 * @depricated use PathVisitor2 instead.
	 */
	public interface PathVisitor {
		/**
		 * this call back gets executed for all XPath expressions that hit the
		 * criteria. An XPath expression may have multiple hits on a single
		 * metadata document.
		 * 
		 * @param reg
		 *            this registry instance
		 * @param registryUrl
		 *            URL of the registry document
		 * @param pathOnly
		 *            the XPath criteria (only value of path="") which generated
		 *            the callback
		 */
		public void visit(MetadataRegistry reg, URL registryUrl, String pathOnly);
	}

	/**
	 * improved version of pathVisitor--leaving old one in place to support
	 * backward compat.
	 */
	public interface PathVisitor2 extends PathVisitor {
		/**
		 * this call back gets executed for all XPath expressions that hit the
		 * criteria. An XPath expression may have multiple hits on a single
		 * metadata document, but should only callback once from this method.
		 * 
		 * @param reg
		 *            this registry instance
		 * @param document
		 *            that contains the given match. Be warned it may have
		 *            multiple hits.
		 * @param registryUrl
		 *            URL of the registry document
		 * @param pathOnly
		 *            the XPath criteria (only value of path="") which generated
		 *            the callback
		 * @param loader
		 *            to be used for any callback operations that need to do
		 *            low-level callbacks.
		 * @return true if this visit implies that any other IS-A match for the
		 *         {@link oracle.adf.share.model.Binder} should be ignored via
		 *         the {@link #visit(MetadataRegistry, URL, String)} call. This
		 *         should only be true if the criteria is only IS-A. If
		 *         different names are used the return value should be false.
		 */
		public boolean visit(MetadataRegistry reg, Document document,
				URL registryUrl, String pathOnly, ClassLoader loader);
	}

	/**
	 * Call the passed object with matching registry paths that match the name
	 * and isa criteria.
	 * 
	 * @param cl
	 *            the ClassLoader which identifies which metainf/adfm.xml files
	 *            are to be considered in the "classpath"
	 * @param name
	 *            name to match or wildcard
	 * @param isa
	 *            that the path must be.
	 * @param pv
	 *            to be used with the hits
	 * @see #visit(MetadataRegistry, URL, String)
	 */
	public abstract void visitRegistryPaths(ClassLoader cl, String name,
			String isa, PathVisitor pv) throws IOException, SAXException,
			ParserConfigurationException, MalformedURLException;

	/**
	 * Similar to
	 * {@link #visitRegistryPaths(ClassLoader, String, String, oracle.adf.share.common.rc.util.MetadataRegistry.PathVisitor)}
	 * without caching dom objects.
	 * 
	 * @param cl
	 *            ClassLoader
	 * @param name
	 *            String[] name to match
	 * @param isa
	 *            String[] paths that the path matches
	 * @param pv
	 *            to be used with the hits
	 */
	public abstract void visitRegistryPaths(ClassLoader cl,
			String[] name, String[] isa, PathVisitor pv) throws IOException,
			SAXException, ParserConfigurationException, MalformedURLException;

	/**
	 * retrieve a list of maps that contain match on PATH_ATTR and 
	 * provide a list of subtrees with the given element.
	 * 
	 * @param document
	 *            doc to query
	 * @param registryUrl
	 *            URL of registry
	 * @param name
	 *            to match upon. WILDCARD is permitted (depending on reg
	 *            implementation)
	 * @param elementName
	 *            sub-element/tree to access
	 * @param isa
	 *            that the sub-element must match.
	 * @return never null list of maps where PATH_ATTR is placed as well
	 *         as the attribute values that were matched.
	 */
	public abstract List<Map<String, Object>> getSubtreeList(Document document,
			URL registryUrl, String name, String elementName, String isa)
			throws ParserConfigurationException, SAXException, IOException;

	/**
	 * Get an iterator that iterates over the attribute values that match the
	 * paths specified. Example for MetadataRegistry.CPXREGISTRY,
	 * MetadataRegistry.WILDARD, "CpxPropertyENotifyApplBinding" and attrName
	 * will return "ADFDataModelID".
	 * 
	 * @param url
	 *            registry URL
	 * @param name
	 *            matched name
	 * @param isa
	 *            is that the entry must be
	 * @param attrName
	 *            which the iterator is to return.
	 * @return possibly empty iterator.
	 */
	public abstract Iterator<String> getAttributeIterator(URL url,
			String name, String isa, String attrName) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Get a Collection of maps that represent all of the attributes on the maps
	 * <pre>{name={class oracle.adf.controller.internal.config.TaskFlowBinding},
	 * path={/grid/task}}
	 * </pre>
	 * 
	 * @param url
	 *            registry URL
	 * @param name
	 *            matched name
	 * @param path
	 *            is that the entry must be
	 */
	public abstract Collection<Map<String, Object>> getAttributeMaps(
			URL url, String name, String path) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Return all of the top metadata registry paths that match the name and isa
	 * criteria.
	 * 
	 * @param url
	 *            registry URL
	 * @param name
	 *            a name or wildcard
	 * @param isa
	 *            consult the path to see if it matches
	 * @return Iterator of the matching paths.
	 */
	public abstract Iterator<String> getRegistryPaths(URL url,
			String name, String isa) throws IOException, SAXException, ParserConfigurationException;

	/**
	 * Return all of the top metadata registry paths that match the name and isa
	 * criteria.
	 * 
	 * @param url
	 *            registry URL
	 * @param name
	 *            list of names or wildcard
	 * @param isa
	 *            consult the path to see if it matches
	 * @return Iterator of the matching paths.
	 */
	public abstract Iterator<String> getRegistryPaths(URL url,
			String[] name, String[] isa) throws IOException, SAXException,
			ParserConfigurationException;

	/**
	 * Update a series of entries in a metadata registry file.
	 * 
	 * @param paths
	 *            a list if paths that identify the entries to change
	 * @param attributeNames
	 *            attribute names to change. use null instead of attributeNames
	 *            to change the called of the path.
	 * @param values_maybe_null
	 *            new values
	 * @param user_url
	 *            specifies the registry to be modified (or null)
	 * @param usingZ
	 *            marker array to determine the index where to 1-based index via
	 *            MetadataERegistryEntry markers
	 * @return true if success
	 */
	public abstract boolean updateElementsInMetadataRegistryEx(
			Collection<String> paths, Collection<String> attributeNames,
			Map<String, String> values_maybe_null, URL user_url, int[] usingZ)
			throws IOException, SAXException, ParserConfigurationException,
			TransformerConfigurationException, TransformerException;

	/**
	 * Update a series of entries in a metadata registry file.
	 * 
	 * @param paths
	 *            a list if paths that identify the entries to change
	 * @param values
	 *            new values
	 * @param url
	 *            specifies the registry to be modified (or null)
	 * @return true if success
	 */
	public abstract boolean updateElementsInMetadataRegistry(
			Collection<String> paths, Map<String, String> values, URL url)
			throws IOException, SAXException, ParserConfigurationException,
			TransformerConfigurationException, TransformerException;

	/**
	 * Update an element in the document.
	 * 
	 * @param path
	 *            to the element containing the entry to change
	 * @param newElement
	 *            new contents to place in matching entry. See ReplaceChildren.
	 * @return true if successfully updated.
	 */
	public abstract boolean updateRegistryElement(String path,
			String newElement, Document document);

	/**
	 * @return get parsed DOM Document from this URL into DOM document that can
	 *         be processed into a query later..
	 */
	public abstract Document getDomDocument(URL in) throws SAXException,
			ParserConfigurationException, IOException;

	/**
	 * save DOM document to the specified URL
	 * 
	 * @param doc
	 *            the metadata to persist.
	 * @param dest
	 *            where it is to write
	 * @throws java.io.IOException
	 * @throws TransformerException
	 * @throws TransformerConfigurationException
	 */
	public abstract void saveDocumentTo(Document doc, URL dest)
			throws TransformerConfigurationException, TransformerException,
			IOException;

	/**
	 * 
	 * @param baseDirURL
	 *            null or URL of dir to list
	 */
	public abstract URL[] listFiles(URL baseDirURL);

	public static MetadataRegistry newInstance() {
		// Hints are keyed by the string form of the thread's context loader, so each loader
		// settles its choice of implementation once.
		String key = String.valueOf(Thread.currentThread()
				.getContextClassLoader());
		Boolean hint = implHints.get(key);
		if (hint != null) {
			try {
				// A cached hint picks the implementation directly; if building it fails the choice
				// is worked out again below.
				return hint.booleanValue() ? new MetadataRegistryBigImpl()
						: new MetadataRegistryImpl();
			} catch (Exception e) {
				// ignore any version compatibility errors
			}
		}
		hint = Boolean.FALSE;

		try {
			PlatformUtil pu = new PlatformUtil();
			if (pu.useURLFileSystem()) {
				hint = Boolean.TRUE;
				return new MetadataRegistryBigImpl();
			}
		} catch (Exception e) {
			// Platform check failures are logged only at design time and fall back to
			// MetadataRegistryImpl.
			if (Beans.isDesignTime()) {
				Logger logger = Logger.getLogger(MetadataRegistry.class
						.getName());
				if (logger.isLoggable(Level.WARNING))
					logger.log(Level.WARNING, "", e);
			}
			hint = Boolean.FALSE;
		} finally {
			// The choice is recorded even after a failure, so later calls for the same loader skip
			// the platform check.
			implHints.put(key, hint);
		}
		return new MetadataRegistryImpl();
	}

	/**
	 * Shared by all threads, so a concurrent map.
	 */
	private static final Map<String, Boolean> implHints = new ConcurrentHashMap<String, Boolean>();

}
