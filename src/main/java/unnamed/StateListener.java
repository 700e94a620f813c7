package unnamed;

/** Listener that DragNDropListView keeps for its drag state. */
public interface StateListener {
}
