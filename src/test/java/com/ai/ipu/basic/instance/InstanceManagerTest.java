package com.ai.ipu.basic.instance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.ai.ipu.basic.util.IpuBaseException;

import org.junit.Test;

public class InstanceManagerTest {

    public static class CachedService {
        private static final String NAME = "cached";
    }

    public static class NewService {
    }

    public static class StatefulService {
        private int count;
    }

    public static class ArgsService {
        final String name;

        public ArgsService(String name) {
            this.name = name;
        }
    }

    @Test
    public void cachedBeanIsSharedAndUncachedIsNew() throws Exception {
        assertSame(InstanceManager.createBean(CachedService.class), InstanceManager.createBean(CachedService.class));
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
}
