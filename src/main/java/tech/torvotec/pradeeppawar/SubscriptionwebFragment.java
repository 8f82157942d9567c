/*
 * Shows the payment page whose address arrives in the "url" argument, in a WebView with JavaScript
 * turned on. When navigation starts on an address beginning with ApiUrls.PAYMENT_CAPTURE_URL, it
 * switches the host SubscriptionActivity to the result fragment.
 */
package tech.torvotec.pradeeppawar;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

public class SubscriptionwebFragment extends Fragment {

    @BindView(R.id.webview)
    WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscription_web, container, false);
        ButterKnife.bind(this, view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The payment is over once the page reaches the capture address; the result screen then
        // asks the server whether it went through.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // startsWith compares only the prefix, so a capture address followed by a query
                // string still matches. The check runs each time a page starts loading.
                if (url.startsWith(ApiUrls.PAYMENT_CAPTURE_URL)) {
                    ((SubscriptionActivity) getActivity()).showFragment(new SubscriptionSuccessFailureActivity());
                }
            }
        });
        // The client is set before loading so that even the first page start is checked. The "url"
        // argument is supplied by SubscriptionPlanListFragment.
        mWebView.loadUrl(getArguments().getString("url"));
        return view;
    }
}
