/*
 * Caches one SnowflakeIncrementId per name in a shared static map, creating it on first request
 * and returning the same generator afterwards.
 */
package com.ai.ipu.basic.algo.snowflake;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Snowflake的管理器
 *
 */
public class SnowflakeManager {

    private static Map<String, SnowflakeIncrementId> snowflakes = new ConcurrentHashMap<String, SnowflakeIncrementId>();

    public static SnowflakeIncrementId takeSnowflake(String name, long workerId, long datacenterId) {
        SnowflakeIncrementId snowflake = snowflakes.get(name);
        // The ids are used only when the name is new; a later call with other ids gets the
        // existing generator.
        if (snowflake == null) {
            synchronized (snowflakes) {
                snowflake = snowflakes.get(name);
                if (snowflake == null) {
                    snowflake = new SnowflakeIncrementId(workerId, datacenterId);
                    snowflakes.put(name, snowflake);
                }
            }
        }
        return snowflake;
    }

    public static long takeIncrementId(String name,String host,int port){
        // The worker id is |host.hashCode() % 31|, which lies in 0 to 30, and the datacenter id is
        // port % 31, so port 8080 gives 20.
        return takeSnowflake(name,Math.abs(host.hashCode()%31),port%31).nextId();
    }
}
