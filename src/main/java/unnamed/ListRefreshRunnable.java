package unnamed;

import com.telrovik.my.call.ui.search.SearchActivity_;

/** Posted by SearchActivity_.scheduleRefreshList; runs the search screen's own implementation through SearchActivity_.callSuperScheduleRefreshList. */
public class ListRefreshRunnable implements Runnable {

    private final SearchActivity_ activity;

    public ListRefreshRunnable(SearchActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SearchActivity_.callSuperScheduleRefreshList(activity);
    }
}
