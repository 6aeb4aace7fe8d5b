/*
 * Turns a line-oriented text stream into an enumeration of its meaningful lines, dropping blank
 * lines, "#" comments and XML comments. Each non-empty cleaned line is read one step ahead into a
 * lookahead buffer, so hasMoreElements simply checks that buffer. Lines starting with "#" are also
 * scanned for a prolog/entry/epilog block, which fills a map of service types to value lists and a
 * set of non-browsable types. Because parsing happens while reading, those results reflect only
 * the lines read so far.
 */
package oracle.adf.share.services.impl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ServicesEnumeration
        implements Enumeration<String>{

  static private Logger _logger =
    Logger.getLogger(ServicesEnumeration.class.getName());

  private BufferedReader _rdr = null;
  /**
   * Holds the next line to return; null once input is exhausted.
   */
  private String _lastRead = null;
  /**
   * Stays null until a prolog line is seen, and keeps keys in prolog order.
   */
  private Map<String, List<String>> _resources = null;
  private boolean _prologSeen = false;
  private boolean _epilogSeen = false;
  private HashSet<String> _nonBrowsables = null;
  
  /**
   * Main constructor for the class.
   * @param inRdr
   */
  public ServicesEnumeration(Reader inRdr) {
    super();
    // An existing BufferedReader is used directly rather than wrapped twice.
    if (inRdr instanceof BufferedReader) {
      _rdr = (BufferedReader)inRdr;
    }
    else {
      _rdr= new BufferedReader(inRdr);
    }
    // Setup our lookahead buffer;
    _lastRead =  readNextToken();
  }

  /**
   * Reading the next line here may parse more "#" lines, so the resource map can change as a side
   * effect of each call.
   */
  public String nextElement() {
    String retThis = _lastRead;
    _lastRead =  readNextToken();
    return retThis;
  }

  public boolean hasMoreElements() {
    return _lastRead != null;
  }

  /**
   * Nulling the reader makes repeated calls harmless, and a failed close is only logged.
   */
  public void close() {
    try {
      if (_rdr != null) {
        _rdr.close();
        _rdr = null;
      }
    }
    catch (IOException e) {
      _logger.log(Level.INFO, "close failed", e);
    }
  }

  /**
   * Returns null if no prolog has been read, and lists may keep growing while enumeration
   * continues.
   */
  public Map<String, List<String>> getResourceHolder() {
    return _resources;
  }

  public HashSet<String> getNonBrowsables() {
    return _nonBrowsables;
  }

  /**
   * Returns the next non-empty line with comments removed, or null at end of input, reading as
   * many physical lines as needed.
   */
  private String readNextToken() {
    String lin = null;
    try {
      lin = _rdr.readLine();
      while (lin != null) {
        lin = cleanHashComment(lin);  
       
        // deal with XML comment spanning multiple lines.
        int pos = lin.indexOf(TokenizableConstants.XML_COMMENT_START);
        if (pos != -1) {                      
          // first see if XML-COMMENT ends on same line.
          int pos2 = lin.indexOf(TokenizableConstants.XML_COMMENT_END);
          if (pos2 == -1) {
            String otherLin = null;
            // Need to skip until end-of-comment found!:
            // It isn't on same line so skip until finds it!
            while (pos2 == -1) {
              otherLin = _rdr.readLine();
              // When input ends inside an unterminated XML comment, only the text before "<!--" is
              // kept.
              if (otherLin == null) {
                pos2 = -1;
                lin = lin.substring(0, pos); 
                break; 
              }
              otherLin = cleanHashComment(otherLin);
              pos2 = otherLin.indexOf(TokenizableConstants.XML_COMMENT_END);
            }
            if (pos2 != -1) {
              // Text before the comment start is joined with a space to the text after "-->" on
              // the closing line.
              lin = lin.substring(0, pos) + 
                    " " + 
                    otherLin.substring(pos2 + TokenizableConstants.XML_COMMENT_END.length()); 
            }
          }
          else {
            // Otherwise chip out the part we don't want and use that for the return value;
            lin = lin.substring(0, pos) + 
                  " " + 
                  lin.substring(pos2 + TokenizableConstants.XML_COMMENT_END.length()); 
          }
        }
        
        lin = lin.trim();
        if (lin.length() > 0) {
          break;
        }
        lin = _rdr.readLine();
      }
    }
    catch (IOException e) {
      _logger.log(Level.WARNING, "read failed", e);
      lin = null;
      // Read failures surface as unchecked exceptions, since Enumeration methods cannot throw
      // IOException.
      throw new RuntimeException(e); 
    }
    return lin;
  }
  
  private final String cleanHashComment(String lin) {
    int pos = lin.indexOf(TokenizableConstants.COMMENT_CHAR);
    if (pos != -1) {
      // Only a "#" in the first column of the untrimmed line is parsed as a directive, while the
      // comment text is stripped wherever it starts.
      if (pos == 0) {
        // We're only interested in these guys at the head of a line:
        if (!_epilogSeen) { 
          interpretTokenizableComment(lin);
        }
      }
      // Flush the comment stuff:
      lin = lin.substring(0, pos);
    }
    return lin.trim();
  }

  private void interpretTokenizableComment(String lin) {
    if (_epilogSeen) {
      return;
    }
    lin = lin.trim();
    // Before the prolog, every other "#" line is ignored, so entries must follow it.
    if (!_prologSeen) {
      if (lin.startsWith(TokenizableConstants.PROLOG_SIG)) {
        _prologSeen = true;
        String spec = lin.substring(TokenizableConstants.PROLOG_SIG_LEN);
        // For "#:__PROLOG__:!;a:-;b:c", the types are "!;a", "-;b" and "c": "a" gets a growable
        // list, while "b" becomes non-browsable with an empty list.
        String[] types = spec.split(TokenizableConstants.DELIMIT_STR);
        _resources = new LinkedHashMap<String, List<String>>(types.length);
        _nonBrowsables = new HashSet<String>(types.length / 3 + 1);

        for (String serviceType : types) {
          boolean tokenizable = false;
          boolean browsable = true;
          serviceType = serviceType.trim();
          int sentinel = serviceType.indexOf(TokenizableConstants.SENTINEL_CHAR);
          if (sentinel != -1) {
            for (int xs = 0; xs < sentinel; xs++) {
              int ch = serviceType.charAt(xs);
              switch (ch) {
              case TokenizableConstants.TOKENIZABLE_CHAR:
                tokenizable = true;
                break;
              case TokenizableConstants.NON_BROWSABLE_CHAR:
                browsable = false;
                break;
              default:
                if (_logger.isLoggable(Level.FINE)) {
                  _logger.fine(
                    "Didn't recognize (" + ch + ") in: " + lin);
                }
                break;
              }
            }
          }
          // With no ';', sentinel is -1 and the whole trimmed text becomes the key with default
          // flags.
          String key = serviceType.substring(sentinel + 1);
          if (browsable == false) {
            _nonBrowsables.add(key);
          }
          _resources.put(
            key,
            (tokenizable == true) ? new ArrayList<String>() : 
              Collections.EMPTY_LIST);
        }
      }
      return;
    }
    if (lin.startsWith(TokenizableConstants.EPILOG_SIG)) {
      _epilogSeen = true;
      return;
    }
    // This begins with "#:" individual XML tokenizable entry.
    if (lin.startsWith(TokenizableConstants.DESCR_SIG)) {
      // For "#:a:foo", the search starts after "#:", finds ':' at 3, giving key "a" and value
      // "foo".
      int keySep = lin.indexOf(TokenizableConstants.DELIMIT_CHAR, TokenizableConstants.DESCR_SIG_LEN);
      if (keySep == -1) {
        if (_logger.isLoggable(Level.FINE)) {
          _logger.fine("No ':' in : " + lin);
        }
      }
      else {
        String key = lin.substring(TokenizableConstants.DESCR_SIG_LEN, keySep).trim();
        List<String> list = _resources.get(key);
        // Keys not declared tokenizable get a fresh list that replaces the shared empty one.
        if (list == null || (list == Collections.EMPTY_LIST)) {
          if (_logger.isLoggable(Level.FINE)) {
            _logger.fine(
              "Had to create a list unexpectedly for " + key + " in " + lin);
          }
          list = new ArrayList<String>();
          _resources.put(key, list);
        }
        String value = lin.substring(keySep + 1).trim();
        list.add(value);
      }
      return;
    }
  }
}
