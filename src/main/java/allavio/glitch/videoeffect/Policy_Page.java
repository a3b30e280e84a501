/*
 * Shows the app's bundled privacy.html page in a WebView, with a "Loading..." progress dialog that
 * appears when a page starts loading and is dismissed when it finishes.
 */
package allavio.glitch.videoeffect;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Policy_Page extends AppCompatActivity {

    WebView webView;
    ProgressDialog progressDialog;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policy__page);

        webView = findViewById(R.id.web);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");

        // Because the dialog is shown on each page start and dismissed on each page finish, links
        // followed inside the WebView reuse the same dialog.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressDialog.dismiss();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressDialog.show();
                super.onPageStarted(view, url, favicon);
            }
        });

        webView.loadUrl("file:///android_asset/privacy.html");


    }
}
