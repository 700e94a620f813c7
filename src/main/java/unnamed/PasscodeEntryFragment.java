package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.telrovik.my.call.R;
import com.telrovik.my.call.kotlin.security.view.passcode.PasscodeViewModel;

import java.util.HashMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * View to check passcode
 */
public class PasscodeEntryFragment extends AbstractPasscodeFragment {
  /**
   * Records a timestamp as soon as the screen is created. The first argument is given explicitly
   * as 0.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // only the first argument is given, the others take their default values
    getPasscodeViewModel().updateLastExitTimestamp(0L, () -> Unit.INSTANCE, e -> Unit.INSTANCE);
  }

  @Override
  public void onPasscodeSubmitted() {
    // Codes shorter than four characters never reach the view model. They get the length error, a
    // shake and a cleared field instead.
    if (!checkPasscodeLength(new Function0<Unit>() {
      @Override
      public Unit invoke() {
        ((EditText) getCachedView(R.id.passcode_edit_text)).setError(getString(R.string.pref_security_passcode_length_not_match_alert));
        EditText editText = (EditText) getCachedView(R.id.passcode_edit_text);
        Context context = ((EditText) getCachedView(R.id.passcode_edit_text)).getContext();
        editText.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
        clearPasscodeField();
        return Unit.INSTANCE;
      }
    })) {
      return;
    }
    // A false result and an error are both shown as a wrong passcode.
    getPasscodeViewModel().checkPasscodeValidation(((EditText) getCachedView(R.id.passcode_edit_text)).getText().toString(), new Function1<Boolean, Unit>() {
      @Override
      public Unit invoke(Boolean isValid) {
        if (isValid) {
          dismissPasscodeScreen();
        } else {
          showPasscodeMismatch();
        }
        return Unit.INSTANCE;
      }
    }, new Function1<Throwable, Unit>() {
      @Override
      public Unit invoke(Throwable it) {
        showPasscodeMismatch();
        return Unit.INSTANCE;
      }
    });
  }

  private final void showPasscodeMismatch() {
    ((EditText) getCachedView(R.id.passcode_edit_text)).setError(getString(R.string.pref_security_passcode_not_match_alert));
    EditText editText = (EditText) getCachedView(R.id.passcode_edit_text);
    Context context = ((EditText) getCachedView(R.id.passcode_edit_text)).getContext();
    editText.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
    clearPasscodeField();
  }

  /**
   * Back never calls onBackPressed. It finishes the activity and opens the launcher instead.
   */
  @Override
  public void handleBackPress(Function0<Unit> onBackPressed) {
    FragmentActivity activity = getActivity();
    if (activity != null) {
      activity.finish();
      IntentLauncher.goToLauncher(activity);
    }
  }

  /**
   * Replaces the parent's cache, so only this class's own viewCache is used. The parent's
   * onDestroyView already clears it through this override.
   */
  @Override
  public View getCachedView(int id) {
    if (viewCache == null) {
      viewCache = new HashMap<>();
    }
    View result = viewCache.get(id);
    if (result == null) {
      View root = getView();
      if (root == null) {
        return null;
      }
      result = root.findViewById(id);
      viewCache.put(id, result);
    }
    return result;
  }

  @Override
  public void clearViewCache() {
    if (viewCache != null) {
      viewCache.clear();
    }
  }

  private HashMap<Integer, View> viewCache;

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    clearViewCache();
  }
}
