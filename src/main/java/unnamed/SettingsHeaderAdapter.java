/*
 * List adapter for a PreferenceActivity's headers that draws each one as a category, a plain row
 * or a row with a switch. getHeaderType picks the row kind and getView inflates the matching
 * layout. The run_service row's switch is handed to a single SwitchBinder, which keeps it in step
 * with the recording-service preference; bindSwitch and unbindSwitch attach and detach that
 * binding.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.preference.PreferenceActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrovik.my.call.R;

import java.util.List;

public class SettingsHeaderAdapter extends ArrayAdapter<PreferenceActivity.Header> {

    private LayoutInflater inflater;
    private SwitchBinder switchBinder;

    public SettingsHeaderAdapter(Context context, List<PreferenceActivity.Header> objects) {
        super(context, 0, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A throwaway switch gives the binder a non-null view before any run_service row has been
        // drawn, so bindSwitch and unbindSwitch are safe to call early.
        switchBinder = new SwitchBinder(context, new SwitchCompat(context));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused: each call inflates a fresh view.
        int layoutResId;
        View view = null;
        int headerType;
        PreferenceActivity.Header header = getItem(position);
        headerType = getHeaderType(header);

        final CharSequence summary = header.getSummary(getContext().getResources());

        switch (headerType) {
            case 0: // Category
                // Before API 21 the platform's category layout is used; from 21 on, the app's own
                // layout is used.
                if (Build.VERSION.SDK_INT < 21) {
                    layoutResId = android.R.layout.preference_category;
                } else {
                    layoutResId = R.layout.view_preference_category;
                }

                view = inflater.inflate(layoutResId, parent, false);
                ((TextView) view.findViewById(android.R.id.title)).setText(header.getTitle(getContext().getResources()));
                break;

            case 1:
                view = inflater.inflate(R.layout.view_preference_header_item, parent, false);
                ((ImageView) view.findViewById(android.R.id.icon)).setImageResource(header.iconRes);
                ((TextView) view.findViewById(android.R.id.title)).setText(header.getTitle(getContext().getResources()));
                ((TextView) view.findViewById(android.R.id.summary)).setText(summary);

                // An empty or null summary hides the summary line instead of leaving a blank gap.
                if (TextUtils.isEmpty(summary)) {
                    view.findViewById(android.R.id.summary).setVisibility(View.GONE);
                }
                break;
            case 2:
                view = inflater.inflate(R.layout.view_preference_header_switch_item, parent, false);
                ((ImageView) view.findViewById(android.R.id.icon)).setImageResource(header.iconRes);
                ((TextView) view.findViewById(android.R.id.title)).setText(header.getTitle(getContext().getResources()));
                ((TextView) view.findViewById(android.R.id.summary)).setText(summary);

                if (TextUtils.isEmpty(summary)) {
                    view.findViewById(android.R.id.summary).setVisibility(View.GONE);
                }

                // Always true in this branch, because getHeaderType returns 2 only for
                // run_service; binding moves the listener from the previous switch view to this
                // one.
                if (header.id == R.id.run_service) {
                    SwitchCompat switchView = (SwitchCompat) view.findViewById(R.id.switchWidget);
                    switchBinder.bind(switchView);
                }
                break;
        }

        return view;
    }

    /**
     * Headers with neither a fragment nor an intent are categories. The run_service header is the
     * switch row (type 2). Every other header is type 1.
     */
    public static int getHeaderType(PreferenceActivity.Header header) {
        if (header.fragment == null && header.intent == null) {
            return 0;
        } else if (header.id == R.id.run_service) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Reattaches the listener and resyncs the switch with the stored preference.
     */
    public void bindSwitch() {
        switchBinder.attach();
    }

    /**
     * Removes the listener so that changes made to the switch while detached are not written to
     * preferences.
     */
    public void unbindSwitch() {
        switchBinder.detach();
    }
}
