package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.telrovik.my.call.R;
import com.telrovik.my.call.kotlin.security.view.passcode.PasscodeViewModel;

import java.util.HashMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.android.viewmodel.ext.android.LifecycleOwnerExtKt;
import org.koin.core.parameter.ParameterListKt;

/**
 * Base screen for passcode entry. The text field submits on Done or on reaching four characters,
 * and subclasses decide what a submitted code means.
 */
public abstract class AbstractPasscodeFragment extends ViewCacheFragment {
  protected PasscodeViewModel passcodeViewModel;

  /**
   * Throws if it is read before onCreate has assigned the view model.
   */
  protected final PasscodeViewModel getPasscodeViewModel() {
    PasscodeViewModel viewModel = this.passcodeViewModel;
    if (viewModel != null) {
      return viewModel;
    }
    Intrinsics.throwUninitializedPropertyAccessException("passcodeViewModel");
    throw null;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    String tag = null;
    super.onCreate(savedInstanceState);
    // This must be set here, before subclass onCreate and onViewCreated, because both read it
    // through getPasscodeViewModel.
    this.passcodeViewModel = (PasscodeViewModel) LifecycleOwnerExtKt.getViewModelByClass(this, Reflection.getOrCreateKotlinClass(PasscodeViewModel.class), tag, tag, null, ParameterListKt.emptyParameterDefinition());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    return inflater.inflate(R.layout.fragment_passcode, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ((EditText) getCachedView(R.id.passcode_edit_text)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          AbstractPasscodeFragment.this.onPasscodeSubmitted();
        }
        // Returning false leaves the action unconsumed, so the editor still runs its default
        // handling.
        return false;
      }
    });
    ((EditText) getCachedView(R.id.passcode_edit_text)).addTextChangedListener(new TextWatcher() {
      @Override
      public void afterTextChanged(Editable editable) {
        // Submits on every change that leaves four or more characters, so a four-character code
        // needs no Done press.
        if (String.valueOf(editable).length() > 3) {
          AbstractPasscodeFragment.this.onPasscodeSubmitted();
        }
      }

      @Override
      public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence sequence, int start, int before, int count) {
      }
    });
  }

  public abstract void onPasscodeSubmitted();

  protected final boolean checkPasscodeLength(Function0<Unit> onError) {
    // Returns true for four or more characters. Otherwise it runs onError and returns false.
    if (String.valueOf(((EditText) getCachedView(R.id.passcode_edit_text)) == null ? null : ((EditText) getCachedView(R.id.passcode_edit_text)).getText()).length() >= 4) {
      return true;
    }
    onError.invoke();
    return false;
  }

  protected final void clearPasscodeField() {
    ((EditText) getCachedView(R.id.passcode_edit_text)).postDelayed(new Runnable() {
      @Override
      public void run() {
        ((EditText) getCachedView(R.id.passcode_edit_text)).setText("");
      }
    }, 100);
  }

  /**
   * Closes the host activity with no transition animation, then records the exit through the view
   * model. Throws if the view model was never set.
   */
  protected final void dismissPasscodeScreen() {
    FragmentActivity it = getActivity();
    if (it != null) {
      it.finish();
    }
    FragmentActivity it2 = getActivity();
    if (it2 != null) {
      it2.overridePendingTransition(0, 0);
    }
    PasscodeViewModel viewModel = this.passcodeViewModel;
    if (viewModel != null) {
      // all arguments take their default values
      viewModel.updateLastExitTimestamp(System.currentTimeMillis(), () -> Unit.INSTANCE, e -> Unit.INSTANCE);
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("passcodeViewModel");
      throw null;
    }
  }

  /**
   * Caches findViewById per id. Returns null while no view exists, and a missed lookup is retried
   * on the next call.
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
    // Emptied so views from a destroyed layout are not returned after the view is recreated.
    clearViewCache();
  }
}
