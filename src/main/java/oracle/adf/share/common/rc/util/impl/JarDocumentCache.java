/*
 * Caches DOM documents read from jar: URLs in a synchronized access-ordered LRU map, keyed by the
 * URL string. The values are soft references, so the garbage collector may drop a document under
 * memory pressure. getDocument returns null on any miss, and putDocument stores a document. When
 * the last-modified check is on, the jar file's timestamp is recorded at put time and compared on
 * each get, so a rewritten jar invalidates its entries. Capacity and the check come from system
 * properties, and Stats counts each outcome for logging.
 */
package oracle.adf.share.common.rc.util.impl;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.adf.share.common.util.ADFJarUtil;

import org.w3c.dom.Document;

/* LRU cache of documents loaded from JAR URLs, keyed by the URL and
   held through soft references.
 */
public class JarDocumentCache {
  private static final Logger logger = 
    Logger.getLogger(JarDocumentCache.class.getName());

    /**
     * Plain int counters, one per outcome; each increment also logs the URL at FINEST.
     */
    public static class Stats {
    int misses = 0;
    int nonJars = 0;
    int puts = 0;
    int hits = 0;
    int lastModHits = 0;

    public final void incMisses(URL url) {
      ++misses;
      if (logger.isLoggable(Level.FINEST))
          logger.finest(String.valueOf(url));
    }
    public final void incNonJars(URL url) {
        ++nonJars;
        if (logger.isLoggable(Level.FINEST))
            logger.finest(String.valueOf(url));
      }
    public final void incPuts(URL url) {
      ++puts;
      if (logger.isLoggable(Level.FINEST))
          logger.finest(String.valueOf(url));
      // On every 25th put, e.g. puts 25, 50 and 75, the full summary is logged at FINE; hits and
      // lastModHits do the same.
      if (logger.isLoggable(Level.FINE) && (puts % 25) == 0)
        logger.fine(">>>>>>>>>>>> " + toString());
    }
    public final void incHits(URL url) {
      ++hits;
      if (logger.isLoggable(Level.FINEST))
          logger.finest(String.valueOf(url));
      if (logger.isLoggable(Level.FINE) && (hits % 25) == 0)
        logger.fine(">>>>>>>>>>>> " + toString());
    }
    public final void incLastModHits(URL url) {
      ++lastModHits;
      if (logger.isLoggable(Level.FINEST))
          logger.finest(String.valueOf(url));
      if (logger.isLoggable(Level.FINE) && (lastModHits % 25) == 0)
        logger.fine(">>>>>>>>>>>> " + toString());
    }
    @Override
    public String toString() {
      return 
        "hits=" + hits + ", misses=" + misses + ", lastModHits=" + lastModHits+
        ", puts=" + puts + ", nonJars=" + nonJars;
    }
  }
    private final Stats stats = new Stats();

    public Stats getStats() {
        return stats;
    }

    /**
     * Read once per instance. When false, getDocument never compares timestamps and putDocument
     * leaves lastMod at -1.
     */
    private final boolean CACHE_LASTMOD;
    private final int CACHE_SIZE;
    /**
     * The synchronized wrapper makes single calls atomic, but the get followed by remove in
     * getDocument is two separate calls.
     */
    private final Map<String, Reference<Pair>> jarDocumentCache;
    private static final String CACHE_LASTMOD_PARAM = 
        "adflibrc.dom.cache.lastmod";
    private static final String CACHE_SIZE_PARAM = 
        "adflibrc.dom.cache.size";
    private static final int CACHE_SIZE_DEFAULT = 50;

    private static class Pair {
        /**
         * -1 marks a timestamp that was never taken. isLastModCheck depends only on the final flag
         * and the URL path, so a URL is checked on get exactly when it was stamped on put.
         */
        long lastMod = -1;
        final Document document;
        
        public Pair(Document document) {
            this.document = document;
        }
    }

    public JarDocumentCache() {this(initCacheSize());}
    
    /**
     * A capacity of 0 turns getDocument and putDocument into no-ops; a negative one makes the
     * LinkedHashMap constructor throw IllegalArgumentException.
     */
    public JarDocumentCache(int capacity) {
        jarDocumentCache = 
            Collections.synchronizedMap
                (new LRUReferenceMap<String, Reference<Pair>>(capacity));
        this.CACHE_SIZE = capacity;
        this.CACHE_LASTMOD = initCacheLastMod();
    }

    public Document getDocument(URL url) {
        if (CACHE_SIZE == 0)
            return null;
        // Only jar-protocol URLs are cached; others are counted as nonJars and always miss.
        if (! ADFJarUtil.isJarProtocol(url)) {
            stats.incNonJars(url);
            return null;
        }
        String cacheKey = url.toString();
        Reference<Pair> refPair = jarDocumentCache.get(cacheKey);
        if (refPair != null) {
            Pair pair = refPair.get();
            if (pair != null) {
                // URLs exempt from the check, or all URLs when it is disabled, hit whenever the
                // soft reference still holds the pair.
                if (! isLastModCheck(url)){
                    stats.incHits(url);
                    return pair.document;
                }
                // A jar rewritten since the put reports a different File.lastModified, so the
                // entry falls through and is removed.
                if (pair.lastMod == getJarLastMod (url)){
                    stats.incLastModHits(url);
                    return pair.document;
                }
            }
            // Reached when the soft reference was cleared or the timestamp differs; removing the
            // stale key frees its slot before the caller reloads and puts again.
            jarDocumentCache.remove(cacheKey);
        }
        stats.incMisses(url);
        return null;
    }

    public void putDocument(URL url, Document document) {
        if (CACHE_SIZE == 0)
            return;
        if (! ADFJarUtil.isJarProtocol(url))
            return;
        // A null document is still stored, so a later hit returns null just as a miss does.
        if (document == null && logger.isLoggable(Level.FINE))
            logger.info("Null document at: " + url);
        Pair pair = new Pair(document);
        if (isLastModCheck (url))
            pair.lastMod = getJarLastMod (url);
        stats.incPuts(url);
        jarDocumentCache.put(url.toString(), new SoftReference<Pair>(pair));
    }

    /**
     * Reduces a jar URL to the jar's file path. For jar:file:/x/a.jar!/f.xml the path is
     * file:/x/a.jar!/f.xml, which is cut at the last ! to file:/x/a.jar and then stripped of file:
     * to /x/a.jar. File.lastModified returns 0 when the file cannot be read.
     */
    private final long getJarLastMod (URL url) {
        String path = url.getPath();
        int jarBang = path.lastIndexOf('!');
        if (jarBang != -1)
            path = path.substring(0, jarBang);
        int fileColon = path.indexOf(':');
        if (fileColon != -1 && 
            path.substring(0, fileColon).equalsIgnoreCase("file"))
        {
          path = path.substring(fileColon + 1);
        }
        return (new File(path)).lastModified();
    }
    
    private final boolean isLastModCheck (URL url) {
        if (! CACHE_LASTMOD)
            return false;
        boolean lastModCheck = true;
        String path = url.getPath();
        
        // JARs under the JDeveloper install's jdev or modules directories
        // skip the last-modified check, e.g.
        // file:/C:/Oracle/Middleware/jdeveloper/modules/oracle.ide/oracle.ide.jar!/..../ReleaseNotes.html
        int jdeveloper = path.indexOf("/jdeveloper/");
        if (jdeveloper != -1){
            // Only the text after /jdeveloper is searched. /opt/jdeveloper/modules/a.jar!/x gives
            // subPath /modules/a.jar!/x, so that jar skips the check.
            String subPath = path.substring(jdeveloper + "/jdeveloper".length());
            int jdev = subPath.indexOf("/jdev/");
            if (jdev != -1)
                lastModCheck = false;
            else {
                int modules = subPath.indexOf("/modules/");
                if (modules != -1)
                    lastModCheck = false;
            }                
        }
        return lastModCheck;
    }
    
    private static final boolean initCacheLastMod() {
        boolean ret = true;
        try {
            String propVal = 
                System.getProperty(CACHE_LASTMOD_PARAM, String.valueOf (true));
            // Boolean.valueOf yields true only for "true", ignoring case; any other value turns
            // the check off.
            if (propVal != null)
                ret = Boolean.valueOf(propVal);
        }
        catch (Exception e) {
            logger.log(Level.INFO, "Reading system property: " + 
              CACHE_LASTMOD_PARAM, e);
        }

        logger.fine("Jar document cache lastMod: " + ret);

        return ret;
    }


    private static final int initCacheSize(){
        int retSize = CACHE_SIZE_DEFAULT;
        try {
            String propVal = 
                System.getProperty(CACHE_SIZE_PARAM, 
                                   String.valueOf (CACHE_SIZE_DEFAULT));
            // A non-numeric value throws NumberFormatException, which is logged below, and the
            // default of 50 is kept.
            if (propVal != null)
                retSize = Integer.valueOf(propVal);
        }
        catch (Exception e) {
            logger.log(Level.INFO, 
                       "Reading system property: " + CACHE_SIZE_PARAM, e);
        }
        logger.fine("Jar document cache size: " + retSize);

        return retSize;
    }
}
