package oracle.adfinternal.share.upgrade;

/*
 * Base class for metadata upgrade handlers.
 */
public abstract class ADFMetadataUpgradeHandler {
  public abstract Object upgradeMetadata(String objString) throws Exception;
  /**
   * Empty description by default; subclasses may override.
   */
  public String getDescription(){ return "";};
}
