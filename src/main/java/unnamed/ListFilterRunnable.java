package unnamed;

import com.telrovik.my.call.ui.search.SearchActivity_;

/** Posted by SearchActivity_.scheduleFilterUpdate; runs the search screen's own implementation through SearchActivity_.callSuperScheduleFilterUpdate. */
public class ListFilterRunnable implements Runnable {

    private final SearchActivity_ activity;

    public ListFilterRunnable(SearchActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SearchActivity_.callSuperScheduleFilterUpdate(activity);
    }
}
