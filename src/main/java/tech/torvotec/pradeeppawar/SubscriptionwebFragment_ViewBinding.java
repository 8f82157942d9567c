package tech.torvotec.pradeeppawar;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

public class SubscriptionwebFragment_ViewBinding implements Unbinder {
    /**
     * Fills mWebView from the view by the webview id named in its annotation.
     */
    public SubscriptionwebFragment_ViewBinding(SubscriptionwebFragment subscriptionwebFragment, View view) {
        subscriptionwebFragment.mWebView = butterknife.b.a_2.b(view, R.id.webview, "field 'mWebView'", WebView.class);
    }
}
