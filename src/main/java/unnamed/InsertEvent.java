package unnamed;

/**
 * Posted when a row is inserted into the table it names.
 */
public class InsertEvent extends BaseListItem {
  public InsertEvent(String title) {
    super(title);
  }
}
