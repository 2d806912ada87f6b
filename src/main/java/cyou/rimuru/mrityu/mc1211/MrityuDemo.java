package cyou.rimuru.mrityu.mc1211;

import cyou.rimuru.mrityu.mc1211.Il1lI.ByteIntPacket;
import cyou.rimuru.mrityu.mc1211.Il1lI.FourIntPacket;
import cyou.rimuru.mrityu.mc1211.Il1lI.I1l1I;
import cyou.rimuru.mrityu.mc1211.Il1lI.I1l1l;
import cyou.rimuru.mrityu.mc1211.Il1lI.I1lI1;
import cyou.rimuru.mrityu.mc1211.Il1lI.StringBoolPacket;
import cyou.rimuru.mrityu.mc1211.Il1lI.l1l1I;
import cyou.rimuru.mrityu.mc1211.boss.IllI;
import cyou.rimuru.mrityu.mc1211.content.DamagePacket;
import cyou.rimuru.mrityu.mc1211.content.ModItems;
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

    /** The server-side start: packets, items and the bosses' server tick. */
    public static void init() {
        start("packet I1lI1", () -> RimuNet.register(I1lI1.PACKET));
        start("packet I1l1I", () -> RimuNet.register(I1l1I.PACKET));
        start("packet I1l1l", () -> RimuNet.register(I1l1l.PACKET));
        start("packet FourIntPacket", () -> RimuNet.register(FourIntPacket.PACKET));
        start("packet StringBoolPacket", () -> RimuNet.register(StringBoolPacket.PACKET));
        start("packet ByteIntPacket", () -> RimuNet.register(ByteIntPacket.PACKET));
        start("packet DamagePacket", () -> RimuNet.register(DamagePacket.PACKET));
        start("items ModItems", ModItems::init);
        start("boss tick IllI", () -> l1l1I.do_.do_(IllI::tick));
    }

    /** The client-side start. */
    public static void initClient() {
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
