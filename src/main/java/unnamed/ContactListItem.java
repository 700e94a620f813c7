package unnamed;

/**
 * Title-only item that adds nothing to BaseListItem beyond its own type.
 */
public class ContactListItem extends BaseListItem {
  public ContactListItem(String title) {
    super(title);
  }
}
