/*
 * Binds one rename entry to a list row. It shows the entry's text and checked state, and shows the
 * checkbox only for entries the user may toggle. Tapping the checkbox or the row flips the entry's
 * checked flag. Each toggle changes the bound RenameData in place and then reports it to the click
 * listener that the adapter sets on every bind.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telrovik.my.call.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RenameViewHolder extends RecyclerView.ViewHolder {
    private Function1<? super RenameData, Unit> itemClickListener;

    public RenameViewHolder(final View itemView) {
        super(itemView);
    }

    public final Function1<RenameData, Unit> getItemClickListener() {
        return (Function1<RenameData, Unit>) itemClickListener;
    }

    public final void setItemClickListener(Function1<? super RenameData, Unit> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Both click listeners are replaced on every bind and capture this entry, so a recycled row
     * always acts on the entry it currently shows.
     */
    public final void bind(final RenameData renameData) {
        View view = this.itemView;
        ((TextView) view.findViewById(R.id.name_text_view)).setText((CharSequence)renameData.getDisplay());
        view = this.itemView;
        ((CheckBox) view.findViewById(R.id.check_box)).setChecked(renameData.getChecked());
        if (renameData.getAllowToUncheck()) {
            view = this.itemView;
            view = (View) view.findViewById(R.id.check_box);
            ViewExtensionsKt.show(view);
        } else {
            view = this.itemView;
            view = (View) view.findViewById(R.id.check_box);
            ViewExtensionsKt.hide(view);
        }

        view = this.itemView;
        (((CheckBox)view.findViewById(R.id.check_box))).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Entries that cannot be unchecked ignore taps, and their checkbox is hidden. The
                // CheckBox has already toggled its own display here, so only the data is flipped.
                if (renameData.getAllowToUncheck()) {
                    renameData.setChecked(renameData.getChecked() ^ true);
                    Function1<RenameData, Unit> listener = RenameViewHolder.this.getItemClickListener();
                    if (listener != null) {
                        listener.invoke(renameData);
                    }
                }

            }
        }));

        view = this.itemView;

        (view).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // A tap on the row outside the box leaves the box unchanged, so the box is set to
                // the opposite of the stored flag before the flag is flipped. Example: stored
                // false sets the box to true, then the flag becomes true.
                if (renameData.getAllowToUncheck()) {
                    View itemView = RenameViewHolder.this.itemView;
                    CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.check_box);
                    checkBox.setChecked(renameData.getChecked() ^ true);
                    renameData.setChecked(renameData.getChecked() ^ true);
                    Function1<RenameData, Unit> listener = RenameViewHolder.this.getItemClickListener();
                    if (listener != null) {
                        listener.invoke(renameData);
                    }

                }

            }
        }));


    }
}
