/*
 * Access-ordered LinkedHashMap used as a bounded LRU cache: each get or put moves the entry to the
 * end, so the eldest entry is the least recently used.
 */
package oracle.adf.share.common.rc.util.impl;

import java.lang.ref.Reference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LRUReferenceMap<K, V> extends LinkedHashMap<K, V> {
    private static final long serialVersionUID = -3234203085337704377L;
    private Logger logger = Logger.getLogger(LRUReferenceMap.class.getName());
    private final int declaredSize;
    
    public LRUReferenceMap() {this(32);}
    
    public LRUReferenceMap(int capacity) {
        super(capacity, 0.75f, true);
        this.declaredSize = capacity;
    }

    /**
     * Called by LinkedHashMap after each insertion. The eldest is dropped when it is an
     * already-cleared Reference or when size exceeds declaredSize. At most one entry is dropped
     * per insertion, so cleared references elsewhere stay until they become eldest.
     */
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        Object eldestValue = eldest.getValue();
        if (eldestValue instanceof Reference){
            Reference eldestRef = (Reference)eldestValue;
            if (eldestRef.get() == null){
                if (logger.isLoggable(Level.FINE))
                    logger.fine("Removing null valued eldest: " + 
                        eldest.getKey() + ", map size=" + size());
                return true;
            }
            else if (logger.isLoggable(Level.FINE))
                logger.fine("Non-null eldest: " + 
                    eldest.getKey() + ", map size=" + size());
        }
        // With capacity 50, the 51st distinct key evicts the eldest.
        return size() > declaredSize;
    }
}
