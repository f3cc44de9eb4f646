/*
 * Checks InstanceManager.createBean. Cached beans are shared and uncached ones are new, and a
 * class with a non-final field is refused. Constructor arguments reach the constructor, cached
 * beans are keyed by argument values rather than hash codes, and concurrent creation yields a
 * single bean.
 */
package com.ai.ipu.basic.instance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.ai.ipu.basic.util.IpuBaseException;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class InstanceManagerTest {

    public static class CachedService {
        /**
         * The class holds only a final field, so checkExistField reports false for it.
         */
        private static final String NAME = "cached";
    }

    public static class NewService {
    }

    public static class StatefulService {
        /**
         * Non-final, so checkExistField reports true for this class, and the cached createBean
         * call is expected to throw IpuBaseException.
         */
        private int count;
    }

    public static class ArgsService {
        /**
         * Final, so the class passes the same check while still holding state set by its
         * constructor.
         */
        final String name;

        public ArgsService(String name) {
            this.name = name;
        }
    }

    @Test
    public void cachedBeanIsSharedAndUncachedIsNew() throws Exception {
        assertSame(InstanceManager.createBean(CachedService.class), InstanceManager.createBean(CachedService.class));
        // The false flag turns caching off, so the two calls must give two distinct objects.
        assertNotSame(InstanceManager.createBean(NewService.class, false),
                InstanceManager.createBean(NewService.class, false));
    }

    @Test(expected = IpuBaseException.class)
    public void classWithMutableFieldIsRefused() throws Exception {
        InstanceManager.createBean(StatefulService.class);
    }

    @Test
    public void constructorArgumentsArePassed() throws Exception {
        ArgsService bean = InstanceManager.createBean(ArgsService.class, new Object[] { "ipu" },
                new Class<?>[] { String.class });
        assertEquals("ipu", bean.name);
    }

    @Test
    public void beanWithArgumentsIsCachedByTheirValues() throws Exception {
        Class<?>[] argsClass = { String.class };
        ArgsService bean = InstanceManager.createBean(ArgsService.class, new Object[] { "Aa" }, argsClass);
        // Equal argument values in separate arrays must give the same bean. The next assertion
        // then uses a different value that has the same hash, and must get a new bean.
        assertSame(bean, InstanceManager.createBean(ArgsService.class, new Object[] { "Aa" }, argsClass));
        // "Aa"与"BB"的hashCode相同
        assertNotSame(bean, InstanceManager.createBean(ArgsService.class, new Object[] { "BB" }, argsClass));
    }

    @Test
    public void threadsCreatingACachedBeanAtOnceGetTheSameBean() throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(8);
        CyclicBarrier barrier = new CyclicBarrier(8);
        for (int n = 0; n < 200; n++) {
            Object[] args = { "race" + n };
            Callable<ArgsService> create = () -> {
                barrier.await();
                // Each task clones the array, so any sharing can only come from equal values,
                // never from one shared array object.
                return InstanceManager.createBean(ArgsService.class, args.clone(), new Class<?>[] { String.class });
            };
            List<Future<ArgsService>> beans = pool.invokeAll(Collections.nCopies(8, create));
            for (Future<ArgsService> bean : beans) {
                assertSame(beans.get(0).get(), bean.get());
            }
        }
        pool.shutdown();
    }
}
