/*
 * Exposes text-to-speech, sharing and URL opening to JavaScript running in a WebView. The
 * constructor starts the speech engine asynchronously. onInit later selects Vietnamese and sets
 * ok, which speak and hasVi read, so speak calls made before initialization succeeds do nothing.
 * The owner must call shutdown to release the engine.
 */
package vn.fenlero.thapdenphohoi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.webkit.JavascriptInterface;

import java.util.Locale;

/** JS ↔ Android bridge: share, TTS (Vietnamese), open URL. */
public class Bridge implements TextToSpeech.OnInitListener {

    private final Activity act;
    private TextToSpeech tts;
    /**
     * Written on the engine's init callback and read from JavaScript bridge threads, hence
     * volatile.
     */
    private volatile boolean ok;

    public Bridge(Activity act) {
        this.act = act;
        try {
            tts = new TextToSpeech(act, this); // async
        } catch (Throwable ignore) {}
    }

    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.SUCCESS || tts == null) return;
        int r = tts.setLanguage(new Locale("vi", "VN"));
        // setLanguage returns a negative code when the language is missing or unsupported, so ok
        // stays false.
        if (r >= 0) {
            tts.setSpeechRate(0.95f);
            ok = true;
        }
    }

    @JavascriptInterface
    public boolean hasVi() { return ok; }

    @JavascriptInterface
    public void speak(String text) {
        if (!ok) return;
        tts.setLanguage(new Locale("vi", "VN"));
        // QUEUE_FLUSH drops any utterance still playing or queued.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "u");
    }

    /** Speak in an explicit BCP-47 language. */
    @JavascriptInterface
    public void speakLang(String text, String lang) {
        if (tts == null) return;
        tts.setLanguage(Locale.forLanguageTag(lang));
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "u");
    }

    @JavascriptInterface
    public boolean isSpeaking() { return tts != null && tts.isSpeaking(); }

    @JavascriptInterface
    public void stop() { if (tts != null) tts.stop(); }

    /** Open URL in an external app. */
    @JavascriptInterface
    public void openUrl(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        act.startActivity(i);
    }

    @JavascriptInterface
    public void share(String text) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser makes the user pick the target app each time.
        Intent c = Intent.createChooser(i, "Gửi qua");
        c.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        act.startActivity(c);
    }

    public void shutdown() { if (tts != null) tts.shutdown(); }
}
