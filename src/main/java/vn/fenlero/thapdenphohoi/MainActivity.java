/*
 * Shows the bundled index.html in a WebView with JavaScript enabled, gives its scripts a Bridge
 * under the name "Android", and shuts that same Bridge down when the activity is destroyed.
 */
package vn.fenlero.thapdenphohoi;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** Hosts the page and its Bridge. */
public class MainActivity extends Activity {

    private Bridge bridge;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        WebView web = new WebView(this);
        web.getSettings().setJavaScriptEnabled(true);
        bridge = new Bridge(this);
        web.addJavascriptInterface(bridge, "Android");
        web.loadUrl("file:///android_asset/index.html");
        setContentView(web);
    }

    @Override
    protected void onDestroy() {
        bridge.shutdown();
        super.onDestroy();
    }
}
