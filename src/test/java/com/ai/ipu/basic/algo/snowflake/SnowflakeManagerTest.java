/*
 * Checks SnowflakeManager in four cases. One name keeps one generator whatever ids are passed
 * later, and threads racing to create a name all get the same generator. Ids come out positive and
 * strictly increasing. Ids built from a host whose hash leaves a negative remainder carry the
 * expected worker field.
 */
package com.ai.ipu.basic.algo.snowflake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class SnowflakeManagerTest {

    @Test
    public void sameNameGivesTheSameGenerator() {
        // The second call passes other ids but must return the very instance made by the first
        // call.
        assertSame(SnowflakeManager.takeSnowflake("same", 1, 2), SnowflakeManager.takeSnowflake("same", 3, 4));
    }

    @Test
    public void threadsAskingForANewNameAtOnceGetTheSameGenerator() throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(8);
        // The barrier releases all eight tasks at once. Each round uses a fresh name, so every
        // round races on creating the generator.
        CyclicBarrier barrier = new CyclicBarrier(8);
        for (int n = 0; n < 200; n++) {
            String name = "race" + n;
            Callable<SnowflakeIncrementId> take = () -> {
                barrier.await();
                return SnowflakeManager.takeSnowflake(name, 1, 1);
            };
            List<Future<SnowflakeIncrementId>> results = pool.invokeAll(Collections.nCopies(8, take));
            for (Future<SnowflakeIncrementId> result : results) {
                assertSame(results.get(0).get(), result.get());
            }
        }
        pool.shutdown();
    }

    @Test
    public void idsArePositiveAndStrictlyIncreasing() {
        SnowflakeIncrementId snowflake = SnowflakeManager.takeSnowflake("increasing", 31, 31);
        long last = 0;
        for (int i = 0; i < 100000; i++) {
            long id = snowflake.nextId();
            assertTrue(id > last);
            last = id;
        }
    }

    @Test
    public void negativeHostHashGivesIncreasingIdsWithAPositiveWorkerId() {
        // Pins the premise that this host's hash leaves a negative remainder, so the test really
        // covers that case.
        assertEquals(-2, "localhost".hashCode() % 31);
        long first = SnowflakeManager.takeIncrementId("localhost", "localhost", 8080);
        long second = SnowflakeManager.takeIncrementId("localhost", "localhost", 8080);
        assertTrue(first > 0 && second > first);
        // Shifting right by 12 drops the sequence, and masking with 31 keeps the 5 worker bits,
        // which must read 2.
        assertEquals(2, (first >> 12) & 31);
    }
}
