package cyou.rimuru.mrityu.mc1211;

import cyou.rimuru.mrityu.mc1211.Il1lI.ByteIntPacket;
import cyou.rimuru.mrityu.mc1211.Il1lI.ClientEffects;
import cyou.rimuru.mrityu.mc1211.Il1lI.FourIntPacket;
import cyou.rimuru.mrityu.mc1211.Il1lI.SkillCastPacket;
import cyou.rimuru.mrityu.mc1211.Il1lI.AttackRenderers;
import cyou.rimuru.mrityu.mc1211.Il1lI.I1l1I;
import cyou.rimuru.mrityu.mc1211.Il1lI.I1l1l;
import cyou.rimuru.mrityu.mc1211.Il1lI.I1lI1;
import cyou.rimuru.mrityu.mc1211.Il1lI.FightEventPacket;
import cyou.rimuru.mrityu.mc1211.Il1lI.CaptureActionPacket;
import cyou.rimuru.mrityu.mc1211.Il1lI.HudShatter;
import cyou.rimuru.mrityu.mc1211.Il1lI.IIII1I;
import cyou.rimuru.mrityu.mc1211.Il1lI.IIIlIl;
import cyou.rimuru.mrityu.mc1211.Il1lI.IIl1I;
import cyou.rimuru.mrityu.mc1211.Il1lI.ClientSiteState;
import cyou.rimuru.mrityu.mc1211.Il1lI.IllIl;
import cyou.rimuru.mrityu.mc1211.Il1lI.LoopingSound;
import cyou.rimuru.mrityu.mc1211.Il1lI.ModSounds;
import cyou.rimuru.mrityu.mc1211.Il1lI.PositionBuffer;
import cyou.rimuru.mrityu.mc1211.Il1lI.PostPassRegistry;
import cyou.rimuru.mrityu.mc1211.Il1lI.SequenceCues;
import cyou.rimuru.mrityu.mc1211.Il1lI.SiteScan;
import cyou.rimuru.mrityu.mc1211.Il1lI.StringBoolPacket;
import cyou.rimuru.mrityu.mc1211.Il1lI.l1111;
import cyou.rimuru.mrityu.mc1211.Il1lI.l111I;
import cyou.rimuru.mrityu.mc1211.Il1lI.l11l;
import cyou.rimuru.mrityu.mc1211.Il1lI.ServerTickEvents;
import cyou.rimuru.mrityu.mc1211.boss.BossAttacks;
import cyou.rimuru.mrityu.mc1211.boss.DeathGuard;
import cyou.rimuru.mrityu.mc1211.boss.BossRegistry;
import cyou.rimuru.mrityu.mc1211.boss.attack.IIl1;
import cyou.rimuru.mrityu.mc1211.boss.attack.moves.BossMoves;
import cyou.rimuru.mrityu.mc1211.boss.attack.moves.SpiralRing;
import cyou.rimuru.mrityu.mc1211.client.boss.I11I;
import cyou.rimuru.mrityu.mc1211.client.boss.I1Il;
import cyou.rimuru.mrityu.mc1211.client.boss.FightHudState;
import cyou.rimuru.mrityu.mc1211.client.boss.Illl;
import cyou.rimuru.mrityu.mc1211.client.boss.ClientHealthPool;
import cyou.rimuru.mrityu.mc1211.client.boss.llI1;
import cyou.rimuru.mrityu.mc1211.content.DamagePacket;
import cyou.rimuru.mrityu.mc1211.content.ModItems;
import cyou.rimuru.rimulib.mc1211.client.net.RimuNetClient;
import cyou.rimuru.rimulib.mc1211.client.platform.ClientPlatform;
import cyou.rimuru.rimulib.mc1211.client.render.PostFxRenderer;
import cyou.rimuru.rimulib.mc1211.net.RimuNet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's start. The game calls init once when it loads the mod, and initClient once more on a
 * client; each joins the mod's parts to the game. Every part starts guarded, so a part that stops
 * is logged and the others still start.
 */
public final class MrityuDemo {
    public static final Logger LOGGER = LoggerFactory.getLogger(MrityuDemo.class);

    private MrityuDemo() {
    }

    /**
     * The server-side start: packets, registries and items, the bosses' server tick, the summoning site, the
     * bosses' attacks and the players' health pools.
     */
    public static void init() {
        start("packet I1lI1", () -> RimuNet.register(I1lI1.PACKET));
        start("packet I1l1I", () -> RimuNet.register(I1l1I.PACKET));
        start("packet I1l1l", () -> RimuNet.register(I1l1l.PACKET));
        start("packet FourIntPacket", () -> RimuNet.register(FourIntPacket.PACKET));
        start("packet StringBoolPacket", () -> RimuNet.register(StringBoolPacket.PACKET));
        start("packet ByteIntPacket", () -> RimuNet.register(ByteIntPacket.PACKET));
        start("packet FightEventPacket", () -> RimuNet.register(FightEventPacket.PACKET));
        start("packet CaptureActionPacket", () -> RimuNet.register(CaptureActionPacket.PACKET));
        // The registries: sound events, blocks and the blocks a carve keeps, items and the creative tab.
        start("sound events ModSounds", ModSounds::initialize);
        start("blocks IIII1I and kept blocks", IIII1I::keepModBlocks);
        start("items and creative tab l111I", l111I::register);
        start("packet DamagePacket", () -> RimuNet.register(DamagePacket.PACKET));
        start("items ModItems", ModItems::init);
        start("boss tick BossRegistry", () -> ServerTickEvents.endServerTick.register(BossRegistry::tick));
        // The summoning site: its cast packet, the boss's skill set and the site's server events (start
        // and stop, tick with the crash recovery, damage near the site).
        start("packet SkillCastPacket", () -> RimuNet.register(SkillCastPacket.PACKET));
        start("skill set l1111", l1111::init);
        start("site IIIlIl", IIIlIl::register);
        // The bosses' attacks: the registry of moves and the two move sets it does not name, the clients'
        // hello the appearance waits for. The bosses' running events tick in DeathGuard's guarded tick.
        start("attack registry IIl1", () -> IIl1.registerAll(BossAttacks.ATTACKS));
        start("moves BossMoves", () -> BossMoves.addMoves(BossAttacks.ATTACKS));
        start("moves SpiralRing", () -> SpiralRing.build(BossAttacks.ATTACKS));
        start("client hello BossController", BossAttacks::registerHello);
        // The players' health pools: respawn requests, disconnect and server stop, then their server tick
        // (which also ticks ll11's spectator queue). l11I and ll11 watch through the mixins.
        start("health pools DeathGuard", () -> {
            DeathGuard.init();
            ServerTickEvents.endServerTick.register(server -> {
                DeathGuard.tick(server);
                DeathGuard.tickGuarded(server);
            });
        });
    }

    /**
     * The client-side start: the capture key and its tick, the client's packets and their receivers, the frame's
     * post passes and light chain, the site's state (to ClientSiteState), the boss sequence's cue sheet, and the fight
     * HUD's layers and ticks, and the bosses' and skills' effects with the skill cast's receiver.
     */
    public static void initClient() {
        start("capture key and client tick", () -> {
            llI1.registerKey();
            ClientPlatform.get().onClientTick(llI1::tick);
        });
        start("client packet CaptureActionPacket", () -> RimuNet.register(CaptureActionPacket.PACKET));
        start("receiver I1l1I", () -> RimuNetClient.receive(I1l1I.PACKET, llI1::setState));
        start("receiver ByteIntPacket", () -> RimuNetClient.receive(ByteIntPacket.PACKET, llI1::onEvent));
        start("receiver FightEventPacket", () -> {
            load(llI1.class);
            RimuNetClient.receive(FightEventPacket.PACKET, llI1::record);
        });
        start("post passes: frame start", () -> ClientPlatform.get().onRenderStart(frame -> PostPassRegistry.refresh()));
        start("light-chain post pipeline", () -> {
            load(IIl1I.class);
            ClientPlatform.get().onRenderLast(frame -> PostFxRenderer.draw(IIl1I.buildPass(frame.view(),
                    frame.projection(), frame.camera().getPosition(), frame.tickProgress())));
        });
        start("sequence cue sheet", () -> ClientPlatform.get().onClientTick(SequenceCues::tick));
        start("receiver FourIntPacket", () -> RimuNetClient.receive(FourIntPacket.PACKET, ClientSiteState::update));
        start("receiver I1lI1", () -> RimuNetClient.receive(I1lI1.PACKET,
                pool -> ClientHealthPool.set(pool.pool(), pool.maxPool(), pool.damage(), pool.flags())));
        start("held item FightHudState", () -> ClientPlatform.get().onClientTick(FightHudState::tick));
        start("fight HUD Illl", () -> {
            load(Illl.class);
            ClientPlatform.get().onClientTick(client -> Illl.tick());
            ClientPlatform.get().registerHudLayer(Illl::renderPlaceholder);
            ClientPlatform.get().registerHudLayer(Illl::render);
            ClientPlatform.get().registerHudLayer((graphics, tracker) -> HudShatter.render(graphics));
            ClientPlatform.get().registerHudLayer(Illl::renderCrosshair);
        });
        start("damage numbers I1Il", () -> {
            load(I1Il.class);
            RimuNetClient.receive(DamagePacket.PACKET, I1Il::onDamage);
            ClientPlatform.get().registerHudLayer(
                    (graphics, tracker) -> I1Il.render(graphics, tracker.getGameTimeDeltaPartialTick(false)));
        });
        start("warm-up I11I", () -> {
            load(I11I.class);
            ClientPlatform.get().onClientTick(I11I::tick);
        });
        start("altar hum LoopingSound", () -> {
            load(LoopingSound.class);
            ClientPlatform.get().onClientTick(LoopingSound::ensurePlaying);
        });
        start("scan effect IllIl", () -> {
            load(IllIl.class);
            ClientPlatform.get().onRenderStart(frame -> SiteScan.frame(frame.camera().getPosition(), frame.tickProgress()));
        });
        // The attacks' renderers: the registry Hooks fills, and the buffer their screen passes pack points in.
        start("move renderers Hooks", AttackRenderers::register);
        start("position buffer PositionBuffer", () -> load(PositionBuffer.class));
        // The bosses' and the skills' effects: the bosses' rage warning and glow (BossEffects), the effects a skill
        // cast starts (l11l, IIlI1) run by EffectRunner; the cast SkillCastPacket goes to each of its takers (ClientEffects.cast).
        start("receiver SkillCastPacket", () -> RimuNetClient.receive(SkillCastPacket.PACKET, ClientEffects::cast));
        start("boss and skill effects", () -> {
            ClientPlatform.get().onClientTick(ClientEffects::tick);
            ClientPlatform.get().onRenderStart(frame -> ClientEffects.frame(frame.camera().getPosition(), frame.tickProgress()));
            ClientPlatform.get().onRenderLast(frame -> ClientEffects.finish());
            ClientPlatform.get().registerHudLayer(ClientEffects::hud);
        });
        start("skill presentation l11l", () -> load(l11l.class));
    }

    /** Initialises a class now, so that a class that cannot load stops its part at the start, not in a frame. */
    private static void load(Class<?> type) {
        try {
            Class.forName(type.getName(), true, type.getClassLoader());
        } catch (ClassNotFoundException error) {
            throw new NoClassDefFoundError(type.getName());
        }
    }

    /** Runs one part of the start; a failure is logged with the part's name and stops that part only. */
    static boolean start(String part, Runnable task) {
        try {
            task.run();
            LOGGER.info("{}: started", part);
            return true;
        } catch (Throwable error) {
            LOGGER.warn("{}: stopped by {}", part, error.toString());
            return false;
        }
    }
}
