/*
 * Builds JNDI contexts from a connections document. The PROVIDER_URL is opened through a
 * DocumentBackingStore chosen by class name, and readReferences parses the XML into
 * name-to-Reference entries. The resulting map backs a ReadOnlyContext that gets the environment.
 * Any failure along the way becomes one NamingException.
 */
package oracle.adf.share.jndi;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.StringRefAddr;
import javax.naming.spi.InitialContextFactory;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.share.common.ClassUtils;
import oracle.adf.share.jndi.resources.BaseMessages;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads the connections document named by Context.PROVIDER_URL through a
 * backing store and returns a read-only context over its references. The
 * store is the class named by AdfJndiHelper.DOCUMENT_STORE, else the file
 * system one.
 */
public class InitialContextFactoryImpl implements InitialContextFactory
{
    /**
     * Local names are matched in any namespace, since children compares getLocalName only.
     */
    private static final String REFERENCE = "Reference";
    private static final String FACTORY = "Factory";
    private static final String REF_ADDRESSES = "RefAddresses";
    private static final String STRING_REF_ADDR = "StringRefAddr";
    private static final String CONTENTS = "Contents";

    public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException
    {
        // Passed to the store unchanged; with the file-system store, a null location fails in
        // FileInputStream and ends as the NamingException below.
        String location = (String) environment.get(Context.PROVIDER_URL);
        String storeClass = (String) environment.get(AdfJndiHelper.DOCUMENT_STORE);
        try
        {
            // The named store class needs a no-argument constructor and is loaded through
            // ClassUtils relative to this class.
            DocumentBackingStore store = storeClass == null ? new FileSystemBackingStore() :
                (DocumentBackingStore) ClassUtils.forName(storeClass, InitialContextFactoryImpl.class)
                                                 .getDeclaredConstructor().newInstance();
            InputStream is = store.openDocument(location);
            try
            {
                // All references are read before the stream is closed, so the context holds no
                // open resource.
                return new ReadOnlyContext(environment, readReferences(is));
            }
            finally
            {
                is.close();
            }
        }
        catch (Exception e)
        {
            // Every exception, including the NamingException for a wrong root, is rewrapped: the
            // message is CONTEXT_NOT_CREATED plus the location, with the original as root cause.
            NamingException ne = new NamingException(ResourceBundle.getBundle(
                BaseMessages.class.getName()).getString(BaseMessages.CONTEXT_NOT_CREATED) + ": " + location);
            ne.setRootCause(e);
            throw ne;
        }
    }

    /**
     * Each Reference child of the References root becomes a Reference with its
     * factory and string addresses, keyed by its name.
     */
    private static Map<String, Reference> readReferences(InputStream is) throws Exception
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element root = factory.newDocumentBuilder().parse(is).getDocumentElement();
        // Only a root whose local name equals AdfJndiHelper.REFERENCES is accepted.
        if (!AdfJndiHelper.REFERENCES.equals(root.getLocalName()))
        {
            throw new NamingException(root.getLocalName());
        }
        Map<String, Reference> refs = new LinkedHashMap<String, Reference>();
        for (Element refElem : children(root, REFERENCE))
        {
            Element factoryElem = child(refElem, FACTORY);
            // The factory class name is null when there is no Factory child; the factory location
            // is always null.
            Reference ref = new Reference(refElem.getAttribute("className"),
                factoryElem == null ? null : factoryElem.getAttribute("className"), null);
            Element addrs = child(refElem, REF_ADDRESSES);
            if (addrs != null)
            {
                for (Element addr : children(addrs, STRING_REF_ADDR))
                {
                    Element contents = child(addr, CONTENTS);
                    // An address without a Contents child gets null content.
                    ref.add(new StringRefAddr(addr.getAttribute("addrType"),
                        contents == null ? null : contents.getTextContent()));
                }
            }
            // A repeated name replaces the earlier Reference but keeps its first position, as
            // LinkedHashMap does; otherwise the map follows document order.
            refs.put(refElem.getAttribute("name"), ref);
        }
        return refs;
    }

    private static List<Element> children(Element parent, String localName)
    {
        // Direct children only, in document order.
        List<Element> ret = new ArrayList<Element>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n instanceof Element && localName.equals(n.getLocalName()))
            {
                ret.add((Element) n);
            }
        }
        return ret;
    }

    private static Element child(Element parent, String localName)
    {
        List<Element> found = children(parent, localName);
        // The first match, or null.
        return found.isEmpty() ? null : found.get(0);
    }
}
