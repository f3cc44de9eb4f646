/*
 * Makes 64-bit ids that grow with time. nextId packs the milliseconds since EPOCH, the datacenter
 * id, the worker id and a per-millisecond counter into one long. The last timestamp and the
 * counter are shared state, guarded by synchronization.
 */
package com.ai.ipu.basic.algo.snowflake;

import com.ai.ipu.basic.util.IpuBaseException;

/**
 * Snowflake自增id：41位毫秒时间戳 + 5位数据中心id + 5位机器id + 12位毫秒内序列
 *
 */
public class SnowflakeIncrementId {

    /** 起始时间 2015-01-01 00:00:00 UTC */
    private static final long EPOCH = 1420070400000L;

    private static final long WORKER_ID_BITS = 5L;

    private static final long DATACENTER_ID_BITS = 5L;

    private static final long SEQUENCE_BITS = 12L;

    private static final long WORKER_ID_SHIFT = SEQUENCE_BITS;

    private static final long DATACENTER_ID_SHIFT = SEQUENCE_BITS + WORKER_ID_BITS;

    private static final long TIMESTAMP_SHIFT = SEQUENCE_BITS + WORKER_ID_BITS + DATACENTER_ID_BITS;

    /**
     * Only the low 12 bits are set, which gives 4095, so adding to the counter wraps 4095 to 0.
     */
    private static final long SEQUENCE_MASK = ~(-1L << SEQUENCE_BITS);

    private final long workerId;

    private final long datacenterId;

    private long sequence = 0L;

    private long lastTimestamp = -1L;

    /**
     * 机器id与数据中心id各取低5位，负数也可使用
     */
    public SnowflakeIncrementId(long workerId, long datacenterId) {
        // Keeps the low 5 bits, so 33 becomes 1 and -1 becomes 31, and no id value can spill into
        // a neighbouring field.
        this.workerId = workerId & ~(-1L << WORKER_ID_BITS);
        this.datacenterId = datacenterId & ~(-1L << DATACENTER_ID_BITS);
    }

    public synchronized long nextId() {
        long timestamp = System.currentTimeMillis();
        if (timestamp < lastTimestamp) {
            throw new IpuBaseException("时钟回拨，拒绝生成id，回拨" + (lastTimestamp - timestamp) + "ms");
        }
        if (timestamp == lastTimestamp) {
            // In the same millisecond the counter goes up by one. A result of 0 means all 4096
            // values were used.
            sequence = (sequence + 1) & SEQUENCE_MASK;
            if (sequence == 0) {
                // 毫秒内序列用完，等待下一毫秒
                while (timestamp <= lastTimestamp) {
                    timestamp = System.currentTimeMillis();
                }
            }
        } else {
            // A new millisecond restarts the counter, so the first id of each millisecond has a
            // sequence of 0.
            sequence = 0L;
        }
        lastTimestamp = timestamp;
        // Shifts of 22, 17 and 12 place the fields. The sign bit stays 0 while the elapsed
        // milliseconds fit in 41 bits.
        return ((timestamp - EPOCH) << TIMESTAMP_SHIFT) | (datacenterId << DATACENTER_ID_SHIFT)
                | (workerId << WORKER_ID_SHIFT) | sequence;
    }
}
