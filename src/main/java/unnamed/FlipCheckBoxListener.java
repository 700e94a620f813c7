/*
 * A callback for a FlipCheckBox whose checked state changed, passing the new state.
 */
package unnamed;

import com.telrovik.my.call.common.view.widget.flipcheckbox.FlipCheckBox;

public interface FlipCheckBoxListener {

    void onCheckedChanged(FlipCheckBox checkBox, boolean isChecked);

}
