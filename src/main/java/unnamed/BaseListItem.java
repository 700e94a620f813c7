package unnamed;

public class BaseListItem extends ListItem {
  private String title;
  private int sortIndex;
  private long timestamp;

  public String getTitle() {
    return this.title;
  }

  public long getTimestamp() {
    return this.timestamp;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public int getSortIndex() {
    return sortIndex;
  }

  public void setSortIndex(int sortIndex) {
    this.sortIndex = sortIndex;
  }

  /**
   * The timestamp stays at Long.MIN_VALUE and sortIndex at 0 until their setters are called.
   */
  BaseListItem(String title) {
    this.title = title;
    this.timestamp = Long.MIN_VALUE;
  }
}
