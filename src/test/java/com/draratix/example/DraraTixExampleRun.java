package com.draratix.example;

import android.util.Log;

import com.cyvitia.word_royale.StandInServer;
import com.draratix.android.sdk.core.DraraTix;
import com.draratix.android.sdk.core.DraraTixState;

import draratix.AdServerStub;

import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs {@link DraraTixExample} under Robolectric against the stand-in ad server (started on a free
 * port; DraraTixProperties.baseUrl pointed at it), with the core script's console lines printed.
 * -Ddraratix.example.distributorId=1001 runs it as the app the stand-in moved to the newer core.
 */
@RunWith(RobolectricTestRunner.class)
public class DraraTixExampleRun {

    @Test
    public void run() throws Exception {
        AdServerStub server = AdServerStub.start(0);
        System.setProperty("draratix.baseUrl", server.baseUrl());
        System.out.println("ad server stand-in at " + server.baseUrl());
        ShadowLog.setLoggable("DraraTix", Log.DEBUG);
        ShadowLog.stream = new PrintStream(System.out, true) {
            @Override
            public void println(String line) {
                if (line != null && line.contains("/DraraTix: JS console: ")) {
                    super.println("  [core script] " + line.substring(line.indexOf("JS console: ") + 12));
                }
            }
        };
        DraraTixExample example = new DraraTixExample(System.getProperty("draratix.example.distributorId", "1000"));
        example.start(RuntimeEnvironment.getApplication());
        StandInServer.waitFor("the example", example::isFinished);
        // the consent change reaches the core script after the call returns
        if (DraraTix.INSTANCE.getInitializationState() == DraraTixState.INITIALIZED) {
            StandInServer.waitFor("the core script's consent read-back",
                    () -> ShadowLog.getLogsForTag("DraraTix").stream().anyMatch(l -> l.msg.contains("read back")));
        }
        server.stop();
    }
}
