package unnamed;

/**
 * List item with a selection flag that is false until set.
 */
public class SelectableItem extends ListItem {
  public boolean isSelected() {
    return selected;
  }

  public void setSelected(final boolean selected) {
    this.selected = selected;
  }

  private boolean selected;
}
