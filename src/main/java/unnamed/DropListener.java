package unnamed;

/** Told where DragNDropListView dropped the row it dragged. */
public interface DropListener {
    void onDrop(int from, int to);
}
