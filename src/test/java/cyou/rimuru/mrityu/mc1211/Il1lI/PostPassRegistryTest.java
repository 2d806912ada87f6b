/*
 * A frame counts as having passes while a visible cloud or a deferred pass is held. A refresh
 * empties both lists and the cloud set, so the next frame starts with nothing.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cyou.rimuru.rimulib.mc1211.client.render.PostPass;
import org.junit.jupiter.api.Test;

class PostPassRegistryTest {
    @Test
    void aFrameWithPassesOrCloudsRunsAndTheNextFrameStartsEmpty() {
        // A single visible cloud, with no post pass at all, is already enough for hasPasses to be
        // true.
        InstancedCloud.visibleClouds().add(new InstancedCloud());
        assertTrue(PostPassRegistry.hasPasses());
        PostPassRegistry.refresh();
        assertFalse(PostPassRegistry.hasPasses());

        PostPassRegistry.deferred().add(new PostPass("pass", uniforms -> { }));
        assertTrue(PostPassRegistry.hasPasses());
        PostPassRegistry.refresh();
        assertFalse(PostPassRegistry.hasPasses());
        assertTrue(PostPassRegistry.passes().isEmpty() && PostPassRegistry.deferred().isEmpty());
    }
}
