// Host stand-in: the README's start. Starts the backend stand-in, then the app under Robolectric.
package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class Start {

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Device.installCrashHandler();
        Device.startBackend();
        System.out.println("Backend stand-in on " + System.getProperty("chexunshi.server")
                + " (gRPC port " + System.getProperty("chexunshi.grpcport") + ")");
        Result r = JUnitCore.runClasses(AppHost.class);
        for (Failure f : r.getFailures()) {
            System.out.println(f.getTrace());
        }
        Device.stopBackend();
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
