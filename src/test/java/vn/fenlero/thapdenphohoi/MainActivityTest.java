/*
 * Robolectric tests that start MainActivity and take three things from it: the WebView content
 * view, the Bridge the page sees as "Android", and the shadow of the latest TextToSpeech. They
 * check how the page is set up and how speech depends on Vietnamese being available. They also
 * check that stop and destroy reach the speech engine, and which intents opening a URL and sharing
 * start.
 */
package vn.fenlero.thapdenphohoi;

import static android.content.Intent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowTextToSpeech.*;

import android.webkit.WebView;
import java.util.Locale;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new test instance for each test, so each test runs with a fresh activity,
     * bridge and speech engine.
     */
    ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
    WebView web = (WebView) shadowOf(ctl.get()).getContentView();
    Bridge bridge = (Bridge) shadowOf(web).getJavascriptInterface("Android");
    org.robolectric.shadows.ShadowTextToSpeech tts = shadowOf(getLastTextToSpeechInstance());

    @Test
    public void startsPageAndSpeaksVietnamese() {
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals("file:///android_asset/index.html", shadowOf(web).getLastLoadedUrl());
        // Init status 0 is TextToSpeech.SUCCESS, but vi_VN is not yet available, so the speak call
        // below must produce no speech.
        tts.getOnInitListener().onInit(0);
        bridge.speak("a");
        assertNull(tts.getLastSpokenText());
        // Making vi_VN available and running init again lets speak work.
        addLanguageAvailability(new Locale("vi", "VN"));
        tts.getOnInitListener().onInit(0);
        bridge.speakLang("b", "en");
        // Speaking in English first shows that a plain speak call switches the language back to
        // vi_VN.
        bridge.speak("a");
        assertEquals("vi_VN", "" + tts.getCurrentLanguage());
        assertTrue(bridge.hasVi());
        assertEquals("a", tts.getLastSpokenText());
    }

    @Test
    public void speaksLanguageStopsAndShutsDown() {
        bridge.speakLang("a", "en-US");
        assertEquals("a", tts.getLastSpokenText());
        assertEquals(Locale.US, tts.getCurrentLanguage());
        bridge.stop();
        ctl.destroy();
        assertTrue(tts.isStopped() && tts.isShutdown());
    }

    @Test
    public void opensUrlAndShares() {
        bridge.openUrl("https://a.vn");
        var i = shadowOf(ctl.get()).getNextStartedActivity();
        assertEquals("https://a.vn", i.getDataString());
        // The flags must equal FLAG_ACTIVITY_NEW_TASK exactly, with no other flag bits set.
        assertEquals(FLAG_ACTIVITY_NEW_TASK, i.getFlags());
        bridge.share("a");
        // Sharing starts a chooser, and the text/plain intent with the text is carried in its
        // EXTRA_INTENT.
        i = shadowOf(ctl.get()).getNextStartedActivity().getParcelableExtra(EXTRA_INTENT);
        assertEquals("text/plain", i.getType());
        assertEquals("a", i.getStringExtra(EXTRA_TEXT));
    }
}
