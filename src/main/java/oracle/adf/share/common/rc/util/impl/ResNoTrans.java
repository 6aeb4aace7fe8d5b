/*
 * Interface holding two version string constants: an XML version and a document version.
 */
package oracle.adf.share.common.rc.util.impl;

public interface ResNoTrans {
    
    String XML_VERSION = "1.0";
    String DOC_VERSION = "11.1.1.0.0";
}
