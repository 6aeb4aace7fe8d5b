/*
 * Reads and edits XML registry documents through the DOM. Reading starts from a class loader's
 * ADFMXML_SIG resources or from one URL, and parses each through the openStream hook with a
 * namespace-aware builder. It then picks the root's direct child entries by local name and path
 * attribute, and hands their paths to a visitor or returns them as lists and attribute maps.
 * Writing loads the target into a Context (or makes a fresh document), edits it through
 * findElement, and saves through saveDocumentTo only when the Context is dirty. The fields
 * baseURL, validating and ignoringWhitespace are read by later calls, while the parsed-document
 * cache is static and shared by every instance.
 */
package oracle.adf.share.common.rc.util.impl;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.adf.share.common.rc.util.MetadataRegistry;
import oracle.adf.share.services.impl.URLStreamProviderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Metadata registry over java.net and java.io. Each child element of a
 * registry document's root is an entry: its local name is the registry's
 * name and its path attribute the entry's path.
 */
public class MetadataRegistryImpl extends MetadataRegistry
{
  /**
   * Only parse failures in updateRegistryElement are logged here, at FINE.
   */
  protected static final Logger logger =
    Logger.getLogger(MetadataRegistryImpl.class.getName());

  /**
   * Parsed jar documents of visitRegistryPaths(ClassLoader, String, String, PathVisitor).
   */
  private static final JarDocumentCache documentCache = new JarDocumentCache();

  private static final String FILE = "file";
  private static final String VERSION_ATTR = "version";

  /**
   * Null until setBaseURL is called. When set, it is the default folder for listFiles, the base
   * that ADFMXML_SIG is resolved against for writes without an explicit URL, and the system id of
   * every parsed document.
   */
  private URL baseURL = null;
  /**
   * Read by newBuilder on each parse, so a change applies from the next parse on.
   */
  private boolean validating = false;
  private boolean ignoringWhitespace = false;

  /**
   * A registry document being read for writing.
   */
  protected static class Context
  {
    /**
     * getOutputStream writes to url; doc is filled by getDocumentForWriting, and dirty decides
     * whether the edit is saved.
     */
    public URL url;
    public Document doc = null;
    public boolean dirty = false;

    public Context(URL url)
    {
      this.url = url;
    }
  }

  /**
   * Returns the former base so a caller can put it back after a scoped change.
   */
  public URL setBaseURL(URL baseUrl)
  {
    URL previous = baseURL;
    baseURL = baseUrl;
    return previous;
  }

  /**
   * Null and 0 switch validation off; any other value switches it on.
   */
  public void setValidationMode(Integer mode)
  {
    validating = mode != null && mode.intValue() != 0;
  }

  /**
   * Only an explicit Boolean.FALSE drops element-content whitespace; null and TRUE keep it.
   */
  public void setPreserveWhitespace(Boolean flag)
  {
    ignoringWhitespace = Boolean.FALSE.equals(flag);
  }

  /**
   * The single-name form is the only one that goes through the static document cache, so repeat
   * visits of the same jar URL reuse one parsed Document.
   */
  public void visitRegistryPaths(ClassLoader cl, String name, String isa,
                                 PathVisitor pv)
    throws IOException, SAXException, ParserConfigurationException
  {
    visit(cl, new String[] { name }, new String[] { isa }, pv, true);
  }

  public void visitRegistryPaths(ClassLoader cl, String[] name, String[] isa,
                                 PathVisitor pv)
    throws IOException, SAXException, ParserConfigurationException
  {
    // The array form always parses afresh, and any element of either array may be WILDARD.
    visit(cl, name, isa, pv, false);
  }

  private void visit(ClassLoader cl, String[] name, String[] isa,
                     PathVisitor pv, boolean cached)
    throws IOException, SAXException, ParserConfigurationException
  {
    // getResources yields one URL for each resource of that name the loader can see.
    Enumeration<URL> registries = cl.getResources(ADFMXML_SIG);
    while (registries.hasMoreElements()) {
      URL url = registries.nextElement();
      Document doc = cached ? documentCache.getDocument(url) : null;
      if (doc == null) {
        doc = getDomDocument(url);
        // A document is stored only after a successful parse; a parse exception leaves no cache
        // entry for the URL and ends the whole visit.
        if (cached)
          documentCache.putDocument(url, doc);
      }
      List<Element> hits = getEntries(doc, name, isa);
      // A document with no matching entry is never shown to the visitor.
      if (hits.isEmpty())
        continue;
      // A PathVisitor2 that takes the document visit stands for all of its matches.
      if (pv instanceof PathVisitor2 &&
          ((PathVisitor2) pv).visit(this, doc, url, getPath(hits.get(0)), cl))
        continue;
      // Reached for a plain visitor, or for a PathVisitor2 that returned false. For example, hits
      // with paths a and b give visit calls for a, then b; a PathVisitor2 returning true sees only
      // a, inside its document call.
      for (Element hit : hits)
        pv.visit(this, url, getPath(hit));
    }
  }

  /**
   * A null document is parsed from registryUrl; otherwise registryUrl is not read. Each element at
   * any depth under a matching entry whose local name equals elementName yields one map of its
   * attributes.
   */
  public List<Map<String, Object>> getSubtreeList(Document document,
      URL registryUrl, String name, String elementName, String isa)
    throws ParserConfigurationException, SAXException, IOException
  {
    if (document == null)
      document = getDomDocument(registryUrl);
    List<Map<String, Object>> ret = new ArrayList<Map<String, Object>>();
    for (Element entry : getEntries(document, name, isa)) {
      // Descendants only, in document order; the entry itself is never a candidate.
      NodeList descendants = entry.getElementsByTagName("*");
      for (int i = 0; i < descendants.getLength(); i++) {
        Element element = (Element) descendants.item(i);
        if (elementName.equals(getLocalName(element))) {
          Map<String, Object> map = getAttributes(element);
          // Put after the attribute copy, so the owning entry's path replaces any attribute of the
          // same local name on the descendant.
          map.put(PATH_ATTR, getPath(entry));
          ret.add(map);
        }
      }
    }
    return ret;
  }

  public Iterator<String> getAttributeIterator(URL url, String name,
      String isa, String attrName)
    throws IOException, SAXException, ParserConfigurationException
  {
    // Entries without the attribute add nothing; an attribute that is present with an empty value
    // adds an empty string.
    List<String> values = new ArrayList<String>();
    for (Element entry : getEntries(getDomDocument(url), name, isa)) {
      if (entry.hasAttribute(attrName))
        values.add(entry.getAttribute(attrName));
    }
    return values.iterator();
  }

  /**
   * The third argument is matched against each entry's path attribute just as isa is elsewhere,
   * WILDARD included.
   */
  public Collection<Map<String, Object>> getAttributeMaps(URL url,
      String name, String path)
    throws IOException, SAXException, ParserConfigurationException
  {
    List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
    for (Element entry : getEntries(getDomDocument(url), name, path))
      maps.add(getAttributes(entry));
    return maps;
  }

  public Iterator<String> getRegistryPaths(URL url, String name, String isa)
    throws IOException, SAXException, ParserConfigurationException
  {
    return getRegistryPaths(url, new String[] { name }, new String[] { isa });
  }

  public Iterator<String> getRegistryPaths(URL url, String[] name,
                                           String[] isa)
    throws IOException, SAXException, ParserConfigurationException
  {
    // Parses url on every call; the iterator runs over a list built here, so it does not reflect
    // later edits.
    List<String> paths = new ArrayList<String>();
    for (Element entry : getEntries(getDomDocument(url), name, isa))
      paths.add(getPath(entry));
    return paths.iterator();
  }

  /**
   * Edits the registry at user_url, or at ADFMXML_SIG resolved against baseURL. A null
   * values_maybe_null deletes the element at each path. Otherwise missing elements are created,
   * and each listed attribute is set to its value, or removed when the value is null. Only
   * attributeNames are touched, defaulting to PATH_ATTR alone: with null names and values {k=v}, k
   * is ignored and the path attribute is removed if present.
   */
  public boolean updateElementsInMetadataRegistryEx(Collection<String> paths,
      Collection<String> attributeNames, Map<String, String> values_maybe_null,
      URL user_url, int[] usingZ)
    throws IOException, SAXException, ParserConfigurationException,
           TransformerConfigurationException, TransformerException
  {
    Context ctx = new Context(user_url != null ? user_url :
                              new URL(baseURL, ADFMXML_SIG));
    // Loads the existing document, or a new one already marked dirty so it is written even if no
    // path matches.
    getDocumentForWriting(ctx);
    Collection<String> names = attributeNames != null ? attributeNames :
                               Collections.singletonList(PATH_ATTR);
    int i = 0;
    for (String path : paths) {
      // usingZ is read by iteration count, so it needs an entry for each path in the collection's
      // iteration order. Without it, every path targets the first element of its last step.
      int position = usingZ != null ? usingZ[i] : 1;
      i++;
      // Elements are created only when values are given; deletion never builds elements just to
      // remove them.
      Element element = findElement(ctx, path, position, values_maybe_null != null);
      if (element == null)
        continue;
      if (values_maybe_null == null) {
        // Removes the element with its whole subtree.
        element.getParentNode().removeChild(element);
        ctx.dirty = true;
        continue;
      }
      for (String attr : names) {
        String value = values_maybe_null.get(attr);
        if (value == null) {
          if (element.hasAttribute(attr)) {
            element.removeAttribute(attr);
            ctx.dirty = true;
          }
        } else if (!element.hasAttribute(attr) ||
                   !value.equals(element.getAttribute(attr))) {
          element.setAttribute(attr, value);
          ctx.dirty = true;
        }
      }
    }
    // An edit that changes nothing, such as setting an attribute to its current value, leaves the
    // file untouched.
    if (ctx.dirty)
      saveDocumentTo(ctx.doc, ctx.url);
    // Failures surface as exceptions; every normal return gives true.
    return true;
  }

  public boolean updateElementsInMetadataRegistry(Collection<String> paths,
      Map<String, String> values, URL url)
    throws IOException, SAXException, ParserConfigurationException,
           TransformerConfigurationException, TransformerException
  {
    // The map keys become the attribute names, so each key is set, or removed when its value is
    // null. A null map deletes, and every path uses position 1.
    return updateElementsInMetadataRegistryEx(paths,
        values == null ? null : values.keySet(), values, url, null);
  }

  /**
   * Works on the given document in memory and saves nothing. The first element at path (position
   * 1, no creation) has all its children replaced by the nodes parsed from newElement. Returns
   * false when that element is missing or the text does not parse.
   */
  public boolean updateRegistryElement(String path, String newElement,
                                       Document document)
  {
    Context ctx = new Context(null);
    ctx.doc = document;
    Element element = findElement(ctx, path, 1, false);
    if (element == null)
      return false;
    // The text is parsed inside a wrapper in the document's namespace, so one or more
    // elements may be given and they read as the document's own.
    String ns = element.getOwnerDocument().getDocumentElement().getNamespaceURI();
    // For a root in namespace urn:x and newElement <a/><b/>, this builds <wrapper
    // xmlns="urn:x"><a/><b/></wrapper>.
    String wrapped = "<wrapper" + (ns == null ? "" : " xmlns=\"" + ns + "\"") +
                     ">" + newElement + "</wrapper>";
    Element wrapper;
    try {
      // Parsing comes before any child is removed, so a failure leaves the element as it was.
      wrapper = newBuilder().parse(new ByteArrayInputStream(
          wrapped.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
    }
    catch (Exception e) {
      logger.log(Level.FINE, newElement, e);
      return false;
    }
    while (element.getFirstChild() != null)
      element.removeChild(element.getFirstChild());
    // importNode copies each wrapper child into the target document, since DOM rules forbid
    // appending a node that belongs to another document.
    for (Node n = wrapper.getFirstChild(); n != null; n = n.getNextSibling())
      element.appendChild(document.importNode(n, true));
    return true;
  }

  public Document getDomDocument(URL in)
    throws SAXException, ParserConfigurationException, IOException
  {
    InputStream is = openStream(in);
    try {
      InputSource source = new InputSource(is);
      // Relative references inside the document resolve against this system id; with baseURL set,
      // every document resolves from there rather than from its own URL.
      source.setSystemId(String.valueOf(baseURL != null ? baseURL : in));
      return newBuilder().parse(source);
    }
    finally {
      is.close();
    }
  }

  public void saveDocumentTo(Document doc, URL dest)
    throws TransformerConfigurationException, TransformerException, IOException
  {
    // A new Transformer per save: XML version from ResNoTrans.XML_VERSION, UTF-8, indented output.
    Transformer transformer = TransformerFactory.newInstance().newTransformer();
    transformer.setOutputProperty(OutputKeys.VERSION, ResNoTrans.XML_VERSION);
    transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
    transformer.setOutputProperty(OutputKeys.INDENT, "yes");
    // The stream comes from the overridable getOutputStream hook and is closed even when the
    // transform fails.
    OutputStream os = getOutputStream(new Context(dest));
    try {
      transformer.transform(new DOMSource(doc), new StreamResult(os));
    }
    finally {
      os.close();
    }
  }

  public URL[] listFiles(URL baseDirURL)
  {
    // An explicit folder wins over baseURL. A null URL, a non-file URL, or a path that is not a
    // folder or cannot be listed gives an empty array, since File.listFiles returns null in those
    // cases.
    URL url = baseDirURL != null ? baseDirURL : baseURL;
    File[] files = (url == null || !FILE.equals(url.getProtocol())) ? null :
                   toFile(url).listFiles();
    if (files == null)
      return new URL[0];
    URL[] urls = new URL[files.length];
    try {
      for (int i = 0; i < files.length; i++)
        urls[i] = files[i].toURI().toURL();
    }
    catch (MalformedURLException e) {
      // Rethrown unchecked, since the method declares no exceptions.
      throw new RuntimeException(e);
    }
    return urls;
  }

  /***************************************************************************
   * Hooks for subclasses
   ***************************************************************************/

  protected InputStream openStream(URL url) throws IOException
  {
    // Every document read in getDomDocument goes through this provider; exists opens URLs directly
    // instead.
    return URLStreamProviderFactory.getProvider().openStream(url);
  }

  /**
   * A file: URL is written as a file, its folders made; other URLs through a
   * URLConnection with output on.
   */
  protected OutputStream getOutputStream(Context ctx) throws IOException
  {
    // This and getDocumentForWriting preprocess the same ctx.url, so reads and writes agree on the
    // target.
    URL url = preprocessURL(ctx.url);
    if (FILE.equals(url.getProtocol())) {
      File file = toFile(url);
      File dir = file.getParentFile();
      // A missing parent folder is made first; if that fails, the FileOutputStream constructor
      // throws.
      if (dir != null)
        dir.mkdirs();
      return new FileOutputStream(file);
    }
    URLConnection conn = url.openConnection();
    // Output must be enabled before getOutputStream; protocols without output support throw
    // UnknownServiceException there.
    conn.setDoOutput(true);
    return conn.getOutputStream();
  }

  /**
   * Reads the registry at ctx.url, or makes a new one marked dirty when there
   * is none yet.
   */
  protected void getDocumentForWriting(Context ctx)
    throws IOException, SAXException, ParserConfigurationException
  {
    URL url = preprocessURL(ctx.url);
    // A file: URL is checked on disk; any other URL is probed by opening it.
    if (exists(url)) {
      ctx.doc = getDomDocument(url);
    } else {
      ctx.dirty = true;
      ctx.doc = newDomDocument(url);
    }
  }

  protected URL preprocessURL(URL url) throws MalformedURLException
  {
    return URLUtil.getURLForPath(url, false);
  }

  protected Document newDomDocument(URL url) throws ParserConfigurationException
  {
    // The root is created in the XMLNS_METAINF namespace, so elements that findElement later adds
    // inherit that namespace.
    Document doc = newBuilder().newDocument();
    Element root = doc.createElementNS(XMLNS_METAINF, XMLNS_SCHEMA);
    root.setAttribute(VERSION_ATTR, ResNoTrans.DOC_VERSION);
    doc.appendChild(root);
    return doc;
  }

  /***************************************************************************
   * Private methods
   ***************************************************************************/

  private DocumentBuilder newBuilder() throws ParserConfigurationException
  {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // Namespace awareness gives elements a local name. Without it, getLocalName falls back to the
    // full node name, prefix included, and prefixed entries would stop matching.
    factory.setNamespaceAware(true);
    factory.setValidating(validating);
    factory.setIgnoringElementContentWhitespace(ignoringWhitespace);
    return factory.newDocumentBuilder();
  }

  private static boolean exists(URL url)
  {
    if (FILE.equals(url.getProtocol()))
      return toFile(url).exists();
    try {
      // Any IOException, not only a missing resource, counts as absent.
      url.openStream().close();
      return true;
    }
    catch (IOException e) {
      return false;
    }
  }

  private static File toFile(URL url)
  {
    try {
      // toURI fails on URLs with characters a URI forbids, such as the raw space in file:/a b/x;
      // the raw path /a b/x is used then.
      return new File(url.toURI());
    }
    catch (URISyntaxException e) {
      return new File(url.getPath());
    }
  }

  private static List<Element> getEntries(Document doc, String name, String isa)
  {
    return getEntries(doc, new String[] { name }, new String[] { isa });
  }

  /**
   * The entries, in document order, whose local name matches one of names
   * and whose path matches one of isa.
   */
  private static List<Element> getEntries(Document doc, String[] names,
                                          String[] isa)
  {
    List<Element> entries = new ArrayList<Element>();
    // Only direct children of the root are entries; text and comment nodes are skipped.
    for (Node n = doc.getDocumentElement().getFirstChild(); n != null;
         n = n.getNextSibling()) {
      if (n instanceof Element && matches(names, getLocalName(n)) &&
          matches(isa, getPath((Element) n)))
        entries.add((Element) n);
    }
    return entries;
  }

  private static boolean matches(String[] criteria, String value)
  {
    for (String criterion : criteria) {
      // Any WILDARD criterion matches everything; for example, {"x", WILDARD} matches "y" at the
      // second element. An empty array matches nothing, and a null criterion never matches.
      if (WILDARD.equals(criterion) || value.equals(criterion))
        return true;
    }
    return false;
  }

  private static String getLocalName(Node n)
  {
    // Nodes built without namespace support have a null local name, so their node name is used
    // instead.
    return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
  }

  private static String getPath(Element entry)
  {
    return entry.getAttribute(PATH_ATTR);
  }

  private static Map<String, Object> getAttributes(Element element)
  {
    NamedNodeMap attrs = element.getAttributes();
    Map<String, Object> map = new HashMap<String, Object>();
    for (int i = 0; i < attrs.getLength(); i++) {
      Attr attr = (Attr) attrs.item(i);
      // Keyed by local name, so prefixes are dropped, and two attributes sharing a local name in
      // different namespaces keep only the later one.
      map.put(getLocalName(attr), attr.getValue());
    }
    return map;
  }

  /**
   * The element that the /-separated local names below the root name, the
   * position-th (1-based) of its name at the last step. With create, missing
   * elements are made and a position past the last adds one.
   */
  private static Element findElement(Context ctx, String path, int position,
                                     boolean create)
  {
    Element parent = ctx.doc.getDocumentElement();
    // Steps are relative to the root; a leading slash gives an empty first step that matches no
    // element.
    String[] steps = path.split("/");
    for (int s = 0; s < steps.length; s++) {
      // Intermediate steps always take the first element of their name; only the last step uses
      // position. For a/b with position 2, this means the first a under the root, then its second
      // b child.
      int wanted = (s == steps.length - 1) ? position : 1;
      Element found = null;
      int seen = 0;
      for (Node n = parent.getFirstChild(); n != null && found == null;
           n = n.getNextSibling()) {
        if (n instanceof Element && steps[s].equals(getLocalName(n)) &&
            ++seen == wanted)
          found = (Element) n;
      }
      // With one b present and position 2 or 3, create appends a single new b, which becomes the
      // second; without create, the result is null.
      if (found == null) {
        if (!create)
          return null;
        // The new element is made in the parent's namespace, so it matches later lookups the same
        // way existing elements do.
        found = ctx.doc.createElementNS(parent.getNamespaceURI(), steps[s]);
        parent.appendChild(found);
        ctx.dirty = true;
      }
      parent = found;
    }
    return parent;
  }
}
