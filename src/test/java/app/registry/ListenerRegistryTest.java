package app.registry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListenerRegistryTest {

    @Test
    public void getOrCreateKeepsOneGroupPerId() {
        ListenerRegistry registry = ListenerRegistry.getInstance();
        ListenerGroup group = registry.getOrCreate(5);
        assertSame(group, registry.getOrCreate(5));
        assertNotSame(group, registry.getOrCreate(6));
        assertEquals(5, group.id);
    }
}
