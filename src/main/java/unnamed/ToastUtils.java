/*
 * Shows a Toast at the bottom of the screen with a short or long duration, from either a string or
 * a string resource. Every variant goes through showToast.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

    public static void showShortToast(Context context, String message) {
        showToast(context, message, Gravity.BOTTOM, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String message) {
        ToastUtils.showToast(context, message, Gravity.BOTTOM, Toast.LENGTH_LONG);
    }

    public static void showLongToastRes(Context context, @StringRes int messageResId) {
        // getString throws Resources.NotFoundException for an unknown resource id before any toast
        // is made.
        ToastUtils.showToast(context, context.getString(messageResId), Gravity.BOTTOM, Toast.LENGTH_LONG);
    }

    public static void showShortToastRes(Context context, @StringRes int messageResId) {
        ToastUtils.showToast(context, context.getString(messageResId), Gravity.BOTTOM, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String message, int gravity, int duration) {
        Toast toast = Toast.makeText(context, message, duration);
        // Keeps the toast's default y offset but halves the x offset with integer division, so 24
        // becomes 12 and 25 also becomes 12.
        toast.setGravity(gravity, toast.getXOffset() / 2, toast.getYOffset());
        toast.show();
    }
}
