package tech.torvotec.pradeeppawar;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

/**
 * Fragment holding a single WebView bound to the webview id.
 */
public class SubscriptionwebFragment extends Fragment {

    @BindView(R.id.webview)
    WebView mWebView;
}
