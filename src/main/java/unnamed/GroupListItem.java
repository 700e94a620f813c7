package unnamed;

/**
 * Title-only item that adds nothing to BaseListItem beyond its own type.
 */
public class GroupListItem extends BaseListItem {
  public GroupListItem(String title) {
    super(title);
  }
}
