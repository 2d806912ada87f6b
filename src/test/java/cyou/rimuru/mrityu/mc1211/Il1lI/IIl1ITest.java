package cyou.rimuru.mrityu.mc1211.Il1lI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.pipeline.RenderTarget;
import cyou.rimuru.mrityu.mc1211.MrityuDemo;
import cyou.rimuru.mrityu.mc1211.TestClients;
import cyou.rimuru.rimulib.mc1211.client.render.PostPass;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

class IIl1ITest {
    private static Minecraft client() {
        return TestClients.join();
    }

    @Test
    void aFrameStartsWithAnEmptyPassQueueWhileTheLightChainStopsAtTheStart() {
        MrityuDemo.initClient();
        Minecraft client = client();
        PostPassRegistry.passes().add(new PostPass("pass", uniforms -> { }));

        client.gameRenderer.render(1.0F);

        assertTrue(PostPassRegistry.passes().isEmpty());
    }

    @Test
    void theChainSamplesOnlyTargetsWithTexturesAndDropsTheSkyWhereThereIsNone() {
        Minecraft client = client();
        assertNull(lII11.do_(client.getMainRenderTarget()));
        RenderTarget drawn = new RenderTarget(2, 2) {
            {
                colorTextureId = 7;
            }
        };
        assertEquals(7, ((lII11) lII11.do_(drawn)).do__2());
        assertNull(lII11.if_(drawn));

        assertEquals(1.0F, llIII.do_(client.level));
        assertNull(llIII.do_(client.getSingleplayerServer().overworld()));
        assertFalse(I1ll.if__2());
        client.level = new ClientLevel(Level.NETHER);
        assertTrue(I1ll.if__2());
    }
}
