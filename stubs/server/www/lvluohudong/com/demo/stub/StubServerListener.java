// Stand-in for the app's backend / Qiniu (servers that can't be had here): starts the stand-in server once per test JVM.
package www.lvluohudong.com.demo.stub;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/** Registered as surefire's JUnit "listener": runs in the system class loader, outside Robolectric's sandboxes. */
public class StubServerListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        StubServer.start();
    }
}
