package oracle.adf.share.services.impl;

public interface TokenizableConstants {
  // General stuff for comments of all kinds.
  public static final int COMMENT_CHAR = '#';
  public static final String XML_COMMENT_START = "<!--";
  public static final String XML_COMMENT_END = "-->";

  // This marks the beginning of a special tokenizable comment
  // comment block. It starts out with the specified prefix,
  // followed by a colon separated list of paramters. An exclamation
  // point before the parameter implies that it is to be tokenized,
  // while a - before the parameter means that it is not browsable
  // and any other character is ignored.
  public static final String PROLOG_SIG = "#:__PROLOG__:";
  public static final int PROLOG_SIG_LEN = PROLOG_SIG.length();

  public static final char TOKENIZABLE_CHAR = '!';
  public static final char NON_BROWSABLE_CHAR = '-';
  public static final char SENTINEL_CHAR = ';';
  
  // These mark the entires in the comment block
  public static final String DESCR_SIG = "#:";
  public static final int DESCR_SIG_LEN = DESCR_SIG.length();
  public static final char DELIMIT_CHAR = ':';
  /**
   * Regex for String.split; ':' has no special meaning in a regex.
   */
  public static final String DELIMIT_STR = ":";

  // The end of the comment block is marked by:
  public static final String EPILOG_SIG = "#:__EPILOG__:";
  public static final int EPILOG_SIG_LEN = EPILOG_SIG.length();
}
