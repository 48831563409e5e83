package com.dorlerex.chexunshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlerex.chexunshi.loginapply.LoadingActivity;
import com.dorlerex.chexunshi.loginapply.LoginActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.List;

import cn.pelsanex.toolkit.CacheUtil;
import host.Device;

/** A crash is reported to the crash server, then the app ends as the system decides. */
public class CrashReportTest extends AppTest {

    private void crash(String message) throws InterruptedException {
        // Cleared so that get(0) is this crash and not one from earlier.
        Device.crashes.clear();
        Thread worker = new Thread(() -> {
            throw new IllegalStateException(message);
        }, "worker");
        worker.start();
        // Waits at most 10 seconds for the thread and its handler to finish.
        worker.join(10000);
        assertEquals(message, Device.crashes.get(0).getMessage());
    }

    @Test
    public void crashIsReportedBeforeTheAppEnds() throws Exception {
        CacheUtil.saveObject("version", "1.0");
        device.launch(LoadingActivity.class);
        LoginActivity login = await(LoginActivity.class);
        crash("boom");
        List<JsonObject> reports = Device.backend.store.table("crashReports");
        assertEquals(1, reports.size());
        // The report's Body is stored as a string and is parsed here as a JSON object.
        JsonObject r = JsonParser.parseString(reports.get(0).get("Body").getAsString()).getAsJsonObject();
        assertEquals("android", r.get("appType").getAsString());
        // The reported version is the one the login screen gives through version().
        assertEquals(login.version(), r.get("appVersion").getAsString());
        assertTrue(r.get("error").getAsString().startsWith("java.lang.IllegalStateException: boom"));
        // with the crash server out of reach the app still ends
        Device.stopBackend();
        crash("again");
    }
}
