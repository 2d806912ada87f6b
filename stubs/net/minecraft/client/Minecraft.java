// Stand-in for Minecraft 1.21.1's Minecraft client (host): one client joined to the integrated server in
// the same process, with its level and player. Plain: no window to show; tick() ticks the level, and the HUD
// (gui) draws on a GuiGraphics the caller gives it.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;
import java.util.Optional;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.MobEffectTextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import standin.mc1211.ClientEvents;

public class Minecraft {
    private static Minecraft instance;
    private final MinecraftServer singleplayerServer;
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    public final GameRenderer gameRenderer = new GameRenderer();
    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui = new Gui();
    private final SoundManager soundManager = new SoundManager();
    private final Window window = new Window();
    private final RenderTarget mainRenderTarget = new RenderTarget(1920, 1080);
    private final MobEffectTextureManager mobEffectTextures = new MobEffectTextureManager();
    public final LevelRenderer levelRenderer = new LevelRenderer();
    private final TextureManager textureManager = new TextureManager();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final BlockColors blockColors = new BlockColors();
    private final ResourceManager resourceManager = location -> Optional.ofNullable(
            Minecraft.class.getResource("/assets/" + location.getNamespace() + "/" + location.getPath())).map(Resource::new);

    /** Starts the client and joins it to the integrated server as that server's player. */
    public Minecraft(MinecraftServer server, ServerPlayer self) {
        instance = this;
        this.singleplayerServer = server;
        this.level = new ClientLevel(self.level().dimension());
        this.player = new LocalPlayer(this.level, self.getScoreboardName());
        this.player.setPos(self.position());
        this.level.setGameTime(self.level().getGameTime());
        this.level.addFreshEntity(this.player);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public MinecraftServer getSingleplayerServer() {
        return this.singleplayerServer;
    }

    public void tick() {
        if (this.level != null) {
            this.level.tick();
        }
        if (this.player != null) {
            this.gameRenderer.getMainCamera().setup(this.player);
        }
        this.soundManager.tick(false);
        ClientEvents.endTick(this);
    }

    public SoundManager getSoundManager() {
        return this.soundManager;
    }

    public Window getWindow() {
        return this.window;
    }

    public RenderTarget getMainRenderTarget() {
        return this.mainRenderTarget;
    }

    public MobEffectTextureManager getMobEffectTextures() {
        return this.mobEffectTextures;
    }

    /** The client's resources: the packs on the classpath, under assets/. */
    public ResourceManager getResourceManager() {
        return this.resourceManager;
    }

    public TextureManager getTextureManager() {
        return this.textureManager;
    }

    public BlockColors getBlockColors() {
        return this.blockColors;
    }

    public BlockRenderDispatcher getBlockRenderer() {
        return this.blockRenderer;
    }

    /** Runs the task on the render thread: the stand-in client has one thread, so at once. */
    public void execute(Runnable task) {
        task.run();
    }
}
