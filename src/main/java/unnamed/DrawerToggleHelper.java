package unnamed;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.telrovik.my.call.R;

/**
 * The drawer toggle of the drawer screens: the toolbar's home icon opens and closes the drawer,
 * and the host's options menu is rebuilt on each open and close (the host hides its items while
 * the drawer is open).
 */
public class DrawerToggleHelper extends ActionBarDrawerToggle {

    private final Activity host;

    public DrawerToggleHelper(Activity host, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(activity, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        this.host = host;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        host.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        host.invalidateOptionsMenu();
    }
}
