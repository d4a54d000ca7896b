/*
 * Plain JUnit tests of MelrolioThreadPool and MelrolioTimer. The pool test checks the pool's fixed
 * capacity and slot reuse; the timer test checks how a late timer catches up. The pool is a shared
 * singleton, so tearDown recycles all threads and timers, and the pool test also recycles before
 * starting, so leftovers from other tests cannot fill slots.
 */
package com.melrolio.framework.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class MelrolioThreadPoolTest {
    private final MelrolioThreadPool pool = MelrolioThreadPool.GetInstance();

    @After
    public void tearDown() {
        pool.RecycleAllThreads();
        pool.RecycleAllTimers();
    }

    @Test
    public void aFreeThreadIsReusedAndNoneIsGivenPastSixteen() {
        pool.RecycleAllThreads();
        IMelrolioThreadExecuteBody idle = self -> { };
        List<MelrolioThread> threads = new ArrayList<>();
        // Registers mThreadCapacity - 1 threads, each tagged with i. That fills the pool, so the
        // next request, tagged 99, gets null.
        for (int i = 1; i < MelrolioThreadPool.mThreadCapacity; i++) {
            threads.add(pool.RegisterThread(idle, false, i, null));
        }
        assertNull(pool.RegisterThread(idle, false, 99, null));
        MelrolioThread freed = threads.get(4);
        // threads.get(4) is the one registered with 5. Recycling it frees a slot, and the next
        // request reuses that object with the new user data.
        pool.RecycleThread(freed);
        assertSame(freed, pool.RegisterThread(idle, false, 5, "again"));
        assertEquals("again", freed.mUserData);

        pool.RecycleAllThreads();
        // After everything is recycled, the first slot is handed out first, and it is the same
        // object as before.
        assertSame(threads.get(0), pool.RegisterThread(idle, false, 1, null));
    }

    @Test
    public void aTimerFiresOncePerWholeIntervalAndCarriesTheRest() throws Exception {
        final List<Integer> counts = new ArrayList<>();
        // The callback runs on the timer's thread, so the list is locked both here and when it is
        // read.
        MelrolioTimer timer = new MelrolioTimer((t, count) -> {
            synchronized (counts) {
                counts.add(count);
            }
        }, 100_000);
        timer.Run();
        long start = timer.mResponseTime;
        // Moving the last response time back by 250_000 makes 2.5 intervals of 100_000 overdue.
        // The loop waits up to about one second for the tick.
        timer.mResponseTime -= 250_000;
        for (int i = 0; i < 200 && counts.isEmpty(); i++) {
            Thread.sleep(5);
        }
        // The timer is stopped before the asserts so it cannot fire again while they run.
        timer.Recycle();
        synchronized (counts) {
            assertEquals(List.of(2), counts);
        }
        // One call with count 2 covers both whole intervals. The response time moves forward by 2
        // × 100_000 and keeps the 50_000 left over: start − 250_000 + 200_000 = start − 50_000.
        assertEquals(start - 50_000, timer.mResponseTime);
        assertTrue(System.currentTimeMillis() - timer.mResponseTime < 100_000);
    }
}
