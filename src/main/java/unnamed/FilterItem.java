/*
 * Wraps one ContactFilter as a list row; the view type is always 1, the only type FilterAdapter
 * registers.
 */
package unnamed;

public class FilterItem implements ViewTyped{

    private ContactFilter contact;

    private int viewType;

    public ContactFilter getContact() {
        return contact;
    }

    public FilterItem(ContactFilter contact) {
        this.contact = contact;
        this.viewType = 1;
    }

    @Override
    public int getViewType() {
        return viewType;
    }
}
