package unnamed;

import android.app.Activity;
import android.view.View;

/** Toolbar back arrow: closes the screen. */
public class BackClickListener implements View.OnClickListener {

    private final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
