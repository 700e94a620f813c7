/*
 * Mutable record for one rename entry: a key, the text shown in the list, whether the user may
 * toggle the entry, and its checked state. Only checked has a setter, and list rows flip it in
 * place. equals and hashCode cover all four fields, so toggling checked changes both, which
 * matters if an instance is kept in a hash-based collection.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RenameData {
    private String key;
    private String display;
    private boolean allowToUncheck;
    /**
     * データ描画時チェック状態
     */
    private boolean checked;

    public RenameData(String key, String display, boolean allowToUncheck, boolean checked) {
        this.key = key;
        this.display = display;
        this.allowToUncheck = allowToUncheck;
        this.checked = checked;
    }

    public final String getKey() {
        return this.key;
    }

    public final String getDisplay() {
        return this.display;
    }

    public final boolean getAllowToUncheck() {
        return this.allowToUncheck;
    }

    // Each set bit of the mask replaces the matching argument with its default value.
    public RenameData(String key, String display, boolean allowToUncheck, boolean checked, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : key, (mask & 2) != 0 ? "" : display,
                (mask & 4) != 0 ? false : allowToUncheck, (mask & 8) != 0 ? false : checked);
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final boolean getChecked() {
        return this.checked;
    }

    public RenameData() {
        // Mask 15 sets all four bits (1, 2, 4, 8), so every argument is replaced: key and display
        // become empty strings and both flags become false.
        this(null, null, false, false, 15, null);
    }

    @Override
    public boolean equals(Object object) {
        return this == object ||
                object instanceof RenameData && Intrinsics.areEqual((Object) this.key, (Object) ((RenameData) object).key) &&
                        Intrinsics.areEqual((Object) this.display, (Object) ((RenameData) object).display) &&
                        this.allowToUncheck == ((RenameData) object).allowToUncheck &&
                        this.checked == ((RenameData) object).checked;
    }

    @Override
    public int hashCode() {
        String text = this.key;
        // Standard 31-multiplier hash: a null key or display adds 0, and each boolean adds 1 or 0.
        // Example: both strings null and both flags true gives ((0*31+0)*31+1)*31+1 = 32.
        int keyHash = ((text != null) ? text.hashCode() : 0) * 31;
        text = this.display;
        int displayHash = (keyHash + ((text != null) ? text.hashCode() : 0)) * 31;
        int flag = this.allowToUncheck ? 1 : 0;

        if (flag != 0) {
            flag = 1;
        }

        int partial = (displayHash + flag) * 31;
        flag = this.checked ? 1 : 0;

        if (flag != 0) {
            flag = 1;
        }

        return partial + flag;
    }

    @Override
    public String toString() {
        return "RenameData(key=" +
                this.key + ", display=" + this.display + ", allowToUncheck=" + this.allowToUncheck + ", checked=" + this.checked + ")";
    }
}
