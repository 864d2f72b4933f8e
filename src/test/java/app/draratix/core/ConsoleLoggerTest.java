/*
 * Runs scripts on ConsoleLogger under Robolectric. One test checks that objects added with
 * addJavascriptInterface are reachable from scripts under the names given and that their return
 * values behave as JS strings. The other checks that script errors reach an added error listener
 * until it is removed, and that methods without @JavascriptInterface cannot be called. The engine
 * is destroyed after each test.
 */
package app.draratix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.JavascriptInterface;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The JS engine: scripts call the interface objects by their names; a script error reaches the error listeners. */
@RunWith(RobolectricTestRunner.class)
public class ConsoleLoggerTest {

    /**
     * JUnit builds a new test instance per test, so interfaces and listeners added in one test do
     * not carry over into the next.
     */
    private final ConsoleLogger engine = new ConsoleLogger(RuntimeEnvironment.getApplication());

    @After
    public void stop() {
        engine.destroy();
    }

    public static class Listener {
        final List<String> calls = new ArrayList<>();

        @JavascriptInterface
        public void initializationSuccessWithPlacements(String placements, int version) {
            // Records both arguments as one "placements/version" string, so a single assertion can
            // check both.
            calls.add(placements + "/" + version);
        }

        @JavascriptInterface
        public String getItem(String key) {
            return key + "-value";
        }

        public void notForScripts() {
            calls.add("notForScripts");
        }
    }

    private void evaluate(String script) throws InterruptedException {
        // evaluate is a suspend function; runBlocking waits until the script has run, so the
        // assertions that follow see its effects.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> engine.evaluate(script, cont));
    }

    @Test
    public void aScriptCallsTheInterfaceObjectByItsName() throws Exception {
        Listener listener = new Listener();
        engine.addJavascriptInterface(listener, "HYPRInitListener");
        engine.addJavascriptInterface(listener, "draraTixLocalStorage");
        // A returned Java string is a JS string: its length and concatenation behave as in a web view.
        evaluate("const v = draraTixLocalStorage.getItem('k');"
                + "HYPRInitListener.initializationSuccessWithPlacements(JSON.stringify([{name: v}]), v.length);");
        // getItem('k') returns "k-value", which is 7 characters long, so the placements become
        // [{"name":"k-value"}] and the version becomes 7.
        assertEquals(List.of("[{\"name\":\"k-value\"}]/7"), listener.calls);
    }

    @Test
    public void aScriptErrorReachesTheErrorListenersUntilRemoved() throws Exception {
        List<String> errors = new ArrayList<>();
        core.UncaughtErrorListener errorListener = errors::add;
        engine.addErrorListener(errorListener);
        Listener listener = new Listener();
        engine.addJavascriptInterface(listener, "HYPRInitListener");
        // Three failing scripts follow: an undefined object, an explicit throw, and a method that
        // scripts cannot see.
        evaluate("HYPRMissingController.initialize();");
        evaluate("throw new Error('boom');");
        // As in a web view, a method not marked @JavascriptInterface is not there for scripts.
        evaluate("HYPRInitListener.notForScripts();");
        engine.removeErrorListener(errorListener);
        evaluate("notDefinedEither();");
        // The listener is removed before the fourth failure, so only the first three errors are
        // recorded.
        assertEquals(3, errors.size());
        assertTrue(errors.get(0), errors.get(0).contains("HYPRMissingController"));
        assertTrue(errors.get(1), errors.get(1).contains("boom"));
        assertTrue(errors.get(2), errors.get(2).contains("notForScripts"));
        // notForScripts never ran, so the listener recorded no call.
        assertTrue(listener.calls.isEmpty());
    }
}
