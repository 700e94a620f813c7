/*
 * Shows one bundled raw HTML page in a WebView, chosen by the "web_value" argument, and sets the
 * activity toolbar title to match. Once the view is created, initContent resolves the resource,
 * sets the title and loads the HTML. A ContentWebViewClient built with this fragment sends links
 * back through dispatchUrl to handleUrl. That method opens an email composer for mailto links and
 * an ACTION_VIEW intent for every other URL.
 */
package com.telrovik.my.call.ui.menu;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.telrovik.my.call.R;

import unnamed.TweaksPreferences;
import unnamed.AppInfo;
import unnamed.ContentWebViewClient;
import unnamed.AppUtils;
import unnamed.EmailSender;
import unnamed.Logger;
import unnamed.StringUtils;

public class WebviewFragment extends Fragment {

    WebView webView;
    /**
     * Set once in initContent, then read by both updateToolbarTitle and loadHtml.
     */
    private int contentRes;

    /**
     * This static bridge gives outside classes, such as the web view client, access to the private
     * handleUrl.
     */
    public static boolean dispatchUrl(WebviewFragment fragment, String url) {
        return fragment.handleUrl(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Passing false for attachToRoot lets the fragment framework attach the returned view.
        return inflater.inflate(R.layout.fragment_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (WebView) view.findViewById(R.id.web_view);
        // initContent must run after webView is assigned, because loadHtml uses it.
        initContent();
    }

    /**
     * Hook the generated subclass calls once it has bound webView; the page itself loads in
     * onViewCreated.
     */
    void afterViews() {
    }

    private void initContent() {
        contentRes = resolveContentRes();
        // The resource is resolved first because the title and the loaded page both depend on it.
        updateToolbarTitle();
        loadHtml();
    }

    /**
     * Load the html into the WebView.
     */
    private void loadHtml() {
        // The host window is stretched to fill the screen before the page is shown.
        getActivity().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        String html = AppUtils.readRawResource(getActivity(), contentRes);
        // The HTML is loaded as UTF-8 text with no base URL.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        webView.setWebViewClient(new ContentWebViewClient(this));
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Handle the URL.
     */
    private boolean handleUrl(String url) {
        Logger.log("url: %s", url);
        // The scheme is removed and anything from the first "?" is cut off, so
        // "mailto:X?subject=Y" leaves "X".
        if (url.startsWith("mailto:")) {
            // Handle App email
            String email = url.replace("mailto:", "");
            if (email.contains("?")) {
                email = email.substring(0, email.indexOf("?"));
            }
            String subject = getString(R.string.msg_pref_tweak_email_subject_translation, AppInfo.getVersionName(getActivity()));
            String content = "";
            // Only the app's own address, matched ignoring case, gets the support subject and a
            // debug-info body. Any other address gets the translation subject and an empty body.
            if (email.equalsIgnoreCase(getString(R.string.email_address))) {
                subject = getString(R.string.email_subject, AppInfo.getVersionName(getActivity()));
                content = TweaksPreferences.buildDebugInfo(getActivity());
            }
            EmailSender.sendEmail(getActivity(), subject, content, getString(R.string.send), email);
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        // True is returned for every URL, including mailto links.
        return true;
    }

    /**
     * Get the raw html resource to show.
     */
    private int resolveContentRes() {
        // The fragment must have arguments. A value of "translator", "info" or "terms_condition"
        // picks that page, and any other value gives the help page.
        String type = getArguments().getString("web_value");
        return StringUtils.isEqual(type, "translator") ?
                R.raw.info_translator :
                StringUtils.isEqual(type, "info") ? R.raw.info : StringUtils.isEqual(type, "terms_condition") ?
                R.raw.terms_condition : R.raw.help;
    }

    private void updateToolbarTitle() {
        // The toolbar is looked up in the host activity's window and must be there, because it is
        // used without a null check.
        Toolbar toolbar = (Toolbar) this.getActivity().getWindow().findViewById(R.id.toolbar);
        if (contentRes == R.raw.info_translator) {
            toolbar.setTitle(R.string.label_translator);
        } else if (contentRes == R.raw.info) {
            toolbar.setTitle(R.string.label_info);
        } else if (contentRes == R.raw.terms_condition) {
            toolbar.setTitle(R.string.label_terms_and_condition);
        } else if (contentRes == R.raw.help) {
            toolbar.setTitle(R.string.label_help);
        }
    }
}
