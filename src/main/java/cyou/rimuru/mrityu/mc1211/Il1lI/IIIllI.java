package cyou.rimuru.mrityu.mc1211.Il1lI;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/**
 * The site's saved state, kept with the overworld: whether the site stands and its y, the start of a
 * boss sequence not yet followed by its spawn (-1 for none) and the player who started the last one.
 */
final class IIIllI extends lIIll {
    private static final Codec<IIIllI> codec = Codec.unboundedMap(Codec.STRING, Codec.LONG).xmap(IIIllI::new, IIIllI::fields);
    private static final lI111<IIIllI> dataType = new lI111<>("mrityu_site", IIIllI::new, codec, null);

    private boolean exists;
    private int siteY;
    private long pendingStart = -1;
    private UUID starter;

    private IIIllI() {
    }

    private IIIllI(Map<String, Long> fields) {
        if (fields.containsKey("y")) {
            this.exists = true;
            this.siteY = fields.get("y").intValue();
        }
        this.pendingStart = fields.getOrDefault("start", -1L);
        if (fields.containsKey("starter_most")) {
            this.starter = new UUID(fields.get("starter_most"), fields.get("starter_least"));
        }
    }

    private Map<String, Long> fields() {
        Map<String, Long> fields = new HashMap<>();
        if (this.exists) {
            fields.put("y", (long) this.siteY);
        }
        fields.put("start", this.pendingStart);
        if (this.starter != null) {
            fields.put("starter_most", this.starter.getMostSignificantBits());
            fields.put("starter_least", this.starter.getLeastSignificantBits());
        }
        return fields;
    }

    static IIIllI do_(MinecraftServer server) {
        return lI111.do_(server.overworld().getDataStorage(), dataType);
    }

    /** Whether the site stands. */
    boolean do__2() {
        return this.exists;
    }

    int do__3() {
        return this.siteY;
    }

    long do__4() {
        return this.pendingStart;
    }

    UUID do__5() {
        return this.starter;
    }

    /** Records the site, built at the y. */
    void do__6(int y) {
        this.exists = true;
        this.siteY = y;
        this.setDirty();
    }

    /** Records the start of a boss sequence by the player. */
    void do__7(long now, UUID player) {
        this.pendingStart = now;
        this.starter = player;
        this.setDirty();
    }

    /** The boss of the pending start is spawned. */
    void do__8() {
        this.pendingStart = -1;
        this.setDirty();
    }
}
