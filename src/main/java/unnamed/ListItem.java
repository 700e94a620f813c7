package unnamed;

/** Base of the items that the content store posts on the event bus. */
public abstract class ListItem {
}
