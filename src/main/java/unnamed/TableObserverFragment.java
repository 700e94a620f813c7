package unnamed;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import static unnamed.DebugLog.logDebug;
import static unnamed.DebugLog.logFormatted;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class TableObserverFragment extends BaseFragment {

    private CountdownTimer debouncer;

    private static final long refreshDelayMillis = TimeUnit.SECONDS.toMillis(1);

    @Override
    public void initPresenters() {
        super.initPresenters();

        debouncer = new CountdownTimer(refreshDelayMillis);
        debouncer.setCallback(new CountdownTimer.Callback() {
            @Override
            public void onFinished() {

                logFormatted("last notification, table: %s",
                        getTableName());

                refreshOnUiThread();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {

        super.onPause();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InsertEvent event) {

        logFormatted("event tableName: %s, changedCount: %s, id: %s",
                event.getTitle(),
                event.getSortIndex(),
                event.getTimestamp());

        if (matchesTable(event)) {
            notifyChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GroupListItem event) {

        logFormatted("event tableName: %s, changedCount: %s, id: %s",
                event.getTitle(),
                event.getSortIndex(),
                event.getTimestamp());

        if (matchesTable(event)) {
            notifyChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContactListItem event) {

        logFormatted("event tableName: %s, changedCount: %s, id: %s",
                event.getTitle(),
                event.getSortIndex(),
                event.getTimestamp());

        if (matchesTable(event)) {
            notifyChanged();
        }
    }

    public boolean matchesTable(BaseListItem o) {
        return StringUtils.contains(o.getTitle(), getTableName());
    }

    private void notifyChanged() {

        if (debouncer.isRunning()) {

            logFormatted("Not notified duplicated, table: %s", getTableName());
        } else {

            debouncer.start();

            logFormatted("notified, table: %s", getTableName());
        }
    }

    protected abstract void refresh();

    protected abstract String getTableName();

    private void refreshOnUiThread() {

        if (!isAdded()) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                logDebug("-");

                refresh();
            }
        });
    }
}
