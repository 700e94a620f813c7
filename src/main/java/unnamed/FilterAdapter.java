/*
 * Binds ContactFilter rows into a list, one layout per row, each with a name label, a contact
 * thumbnail and checkboxes for incoming and outgoing calls. User actions are not applied here.
 * Each checkbox click, icon click and remove choice is passed to the FilterListener, which
 * FilterFragment implements and saves. Thumbnails are looked up by contact key and stored with the
 * inherited cache methods. When a contact has no key or no photo, the row shows a shared default
 * icon.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.telrovik.my.call.R;

import org.apache.commons.lang3.StringUtils;

public class FilterAdapter extends BitmapListAdapter<FilterItem> {

    private FilterListener listener;

    /**
     * Field initializers run after super(activity) returns and before the constructor body, so the
     * size is ready when defaultIcon is decoded.
     */
    private int thumbnailSize = getActivity().getResources().getDimensionPixelSize(R.dimen.height_icon_thumbnail);

    private Bitmap defaultIcon;

    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    public FilterAdapter(Activity activity) {
        super(activity);

        // Cache the default thumbnail icon.
        defaultIcon = BitmapDecoder.decodeSampledResource(activity.getResources(), R.drawable.ic_unknown_person, thumbnailSize);
    }

    @Override
    protected void initItemTypes() {
        // View type 1 is a filter row.
        addItemType(1, R.layout.item_filter);
    }

    @Override
    protected void onBindItem(ItemViewHolder holder, FilterItem item) {

        // Rows of any other view type get no binding here.
        if (holder.getItemViewType() == 1) {
            bindCard(holder, item.getContact());
        }
    }

    private void bindCard(ItemViewHolder holder, final ContactFilter contact) {
        // A new holder is built on each bind, so the four child views are looked up again every
        // time.
        final FilterViewHolder viewHolder = new FilterViewHolder(holder.getItemView());
        viewHolder.nameView.setText(contact.getDisplayLabel(getActivity()));
        viewHolder.incomingCheckBox.setChecked(contact.isIncomingCall());
        viewHolder.outgoingCheckBox.setChecked(contact.isOutgoingCall());

        // Loads the icon.
        Bitmap bitmap = loadThumbnail(contact.getContactKey());
        viewHolder.iconView.setImageBitmap(bitmap);

        // Listeners are set again on every bind, so a recycled row reports the contact it now
        // shows. The click has already toggled the box, so isChecked() gives the new value.
        viewHolder.incomingCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onIncomingChanged(contact, viewHolder.incomingCheckBox.isChecked());
                }
            }
        });

        viewHolder.outgoingCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOutgoingChanged(contact, viewHolder.outgoingCheckBox.isChecked());
                }
            }
        });

        viewHolder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onIconClicked(contact);
                }
            }
        });

        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only type 1 rows get the remove menu; the built-in Known and Unknown rows cannot
                // be removed here.
                if (contact.isContact()) {
                    showPopupMenu(v, contact);
                }
            }

            private void showPopupMenu(View v, final ContactFilter contact) {
                PopupMenu popup = new PopupMenu(getActivity(), v);
                // The string resource id is also the menu item id, which onMenuItemClick compares
                // against.
                popup.getMenu().add(0, R.string.label_remove, 0, R.string.label_remove);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int menuId = item.getItemId();
                        if (menuId == R.string.label_remove) {
                            removeContact();
                        }
                        return false;
                    }
                });
                popup.show();
            }

            private void removeContact() {
                if (listener != null) {
                    listener.onRemoveRequested(contact);
                }
            }
        });
    }

    private Bitmap loadThumbnail(String contactKey) {
        // An empty or null key gets the default icon without touching the cache.
        if (StringUtils.isEmpty(contactKey)) {
            return defaultIcon;
        }

        Bitmap bitmap = getCachedBitmap(contactKey);
        if (bitmap != null) {
            return bitmap;
        }

        bitmap = ContactLookup.getContactPhoto(getActivity(), contactKey, thumbnailSize);
        if (bitmap == null) {
            // Set the default icon for this contact.
            bitmap = defaultIcon;
        }
        // The default icon is cached too, so a contact without a photo is not looked up again
        // while the cache holds it.
        cacheBitmap(contactKey, bitmap);
        return bitmap;
    }

    /** FilterFragment's refresh of the rows (and header) already set. */
    public void notifyItemsChanged() {
        notifyDataSetChanged();
    }

    /**
     * Implemented by FilterFragment, which saves each change through FilterPresenter.
     */
    public interface FilterListener {

        void onIncomingChanged(ContactFilter contact, boolean checked);

        void onOutgoingChanged(ContactFilter contact, boolean checked);

        void onRemoveRequested(ContactFilter contact);

        void onIconClicked(ContactFilter contact);

    }
}
