/*
 * Connects SubscriptionwebFragment's WebView to the layout by id, throwing with the field name if
 * it is missing, and clears the field and the target on unbind.
 */
package tech.torvotec.pradeeppawar;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SubscriptionwebFragment_ViewBinding implements Unbinder {
    private SubscriptionwebFragment target;

    public SubscriptionwebFragment_ViewBinding(SubscriptionwebFragment subscriptionwebFragment, View view) {
        this.target = subscriptionwebFragment;
        subscriptionwebFragment.mWebView = Utils.findRequiredViewAsType(view, R.id.webview, "field 'mWebView'", WebView.class);
    }

    @Override
    public void unbind() {
        target.mWebView = null;
        target = null;
    }
}
