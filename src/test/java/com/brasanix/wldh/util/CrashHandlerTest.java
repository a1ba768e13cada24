package com.brasanix.wldh.util;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void aSecondApplicationDoesNotChainTheHandlerToItselfNorEndTheJvm() {
        // KcApplication.onCreate installed it; the next test's Application installs it again
        CrashHandler.getInstance().initException(RuntimeEnvironment.getApplication());
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // handed on once (or printed, with no previous handler): no recursion, no exit
        CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("test crash"));
    }
}
