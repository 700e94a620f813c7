package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telrovik.my.call.ui.menu.WebviewFragment;

/** Links tapped in a help/info page go to the page's fragment (mail or external viewer). */
public class ContentWebViewClient extends WebViewClient {

    private final WebviewFragment fragment;

    public ContentWebViewClient(WebviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return WebviewFragment.dispatchUrl(fragment, url);
    }
}
