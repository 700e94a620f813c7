package unnamed;

/** An item that tells a multi-type list adapter which view type shows it. */
public interface ViewTyped {
    int getViewType();
}
