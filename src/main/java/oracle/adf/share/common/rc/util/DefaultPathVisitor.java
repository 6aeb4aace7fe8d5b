/*
 * Lets subclasses implement only the document-based visit callback, because the older URL-only
 * visit gets an empty body here.
 */
package oracle.adf.share.common.rc.util;

import java.net.URL;

import org.w3c.dom.Document;

public abstract class DefaultPathVisitor implements
		MetadataRegistry.PathVisitor2 {
	public void visit(MetadataRegistry reg, URL registryUrl, String pathOnly) {
	}

	abstract public boolean visit(MetadataRegistry reg, Document doc,
			URL registryUrl, String pathOnly, ClassLoader loader);
}
