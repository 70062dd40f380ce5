/*
 * Checks that starting the game runs SDK initialisation against the stub server and fills
 * AppConfig from the reply. It also checks that a stopped server makes init log failure instead of
 * success.
 */
package com.taldalia.game.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldalia.SdkTestBase;
import com.taldalia.game.config.AppConfig;
import com.taldalia.stub.SdkServerStub;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class InitTest extends SdkTestBase {

    @Test
    public void initReadsConfigAndServerAnswer() throws Exception {
        // Both values are first set to something other than what init should write, so the asserts
        // below prove init overwrote them.
        AppConfig.QQ_STATUS = "0";
        AppConfig.kf_QQ = "";
        startGame();
        assertTrue(logged("SDK init Success"));
        assertEquals("1001", AppConfig.appId);
        assertEquals("wx0000000000000001", AppConfig.WXAPP_ID);
        assertEquals("1", AppConfig.QQ_STATUS);
        assertEquals("1", AppConfig.WeChat_STATUS);
        assertEquals(SdkServerStub.kfQQ, AppConfig.kf_QQ);
    }

    @Test
    public void initFailsWithServerDown() throws Exception {
        SdkServerStub.stop();
        try {
            startGame();
            assertTrue(logged("SDK init fail"));
            assertFalse(logged("SDK init Success"));
        } finally {
            // Restarts the stub even when an assert fails, so it is running again once this test
            // ends.
            SdkServerStub.start(RuntimeEnvironment.getApplication());
        }
    }
}
