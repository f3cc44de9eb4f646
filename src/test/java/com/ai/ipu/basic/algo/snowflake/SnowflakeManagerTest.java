package com.ai.ipu.basic.algo.snowflake;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SnowflakeManagerTest {

    @Test
    public void sameNameGivesTheSameGenerator() {
        assertSame(SnowflakeManager.takeSnowflake("same", 1, 2), SnowflakeManager.takeSnowflake("same", 3, 4));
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
    public void negativeHostHashStillGivesIncreasingIds() {
        assertTrue("localhost".hashCode() % 31 < 0);
        long first = SnowflakeManager.takeIncrementId("localhost", "localhost", 8080);
        long second = SnowflakeManager.takeIncrementId("localhost", "localhost", 8080);
        assertTrue(first > 0 && second > first);
    }
}
