package com.zalrara.base.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.gl.la.StatisticsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KcApplicationTest {

    @Test
    public void theAppStartsUnderKcApplicationAndACrashReachesStatistics() {
        // the manifest's application: every version's getInstance()/getContext() and casts hold
        assertTrue(RuntimeEnvironment.getApplication() instanceof KcApplication);
        assertTrue(RuntimeEnvironment.getApplication() instanceof com.quadalor.base.KcApplication);
        assertSame(RuntimeEnvironment.getApplication(), KcApplication.getContext());
        assertSame(RuntimeEnvironment.getApplication(), com.quadalor.base.KcApplication.getContext());

        int before = StatisticsManager.getInstance().events.size();
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        // one report, through the handler chain the Application installed (no loop, no exit)
        assertEquals(before + 1, StatisticsManager.getInstance().events.size());
        String[] event = StatisticsManager.getInstance().events.get(before);
        assertEquals("program_crashes", event[0]);
        assertTrue(event[1].contains("error_head:java.lang.IllegalStateException: boom"));
    }
}
