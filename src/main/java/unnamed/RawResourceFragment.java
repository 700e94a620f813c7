package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Shows one raw HTML resource (help, info, translator page) in a WebView; the host sets the
 * resource before the fragment is shown.
 */
public class RawResourceFragment extends Fragment {

    private int rawResourceId;

    public void setRawResourceId(int rawResourceId) {
        this.rawResourceId = rawResourceId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.loadDataWithBaseURL(null, AppUtils.readRawResource(getActivity(), rawResourceId), "text/html", "UTF-8", null);
        return webView;
    }
}
