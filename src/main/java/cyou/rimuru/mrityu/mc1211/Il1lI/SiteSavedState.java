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
final class SiteSavedState extends CodecSavedData {
    private static final Codec<SiteSavedState> codec = Codec.unboundedMap(Codec.STRING, Codec.LONG).xmap(SiteSavedState::new, SiteSavedState::fields);
    private static final SavedDataType<SiteSavedState> dataType = new SavedDataType<>("mrityu_site", SiteSavedState::new, codec, null);

    private boolean exists;
    private int siteY;
    private long pendingStart = -1;
    private UUID starter;

    private SiteSavedState() {
    }

    private SiteSavedState(Map<String, Long> fields) {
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

    static SiteSavedState get(MinecraftServer server) {
        return SavedDataType.get(server.overworld().getDataStorage(), dataType);
    }

    /** Whether the site stands. */
    boolean siteExists() {
        return this.exists;
    }

    int getSiteY() {
        return this.siteY;
    }

    long getPendingStart() {
        return this.pendingStart;
    }

    UUID getStarter() {
        return this.starter;
    }

    /** Records the site, built at the y. */
    void recordSite(int y) {
        this.exists = true;
        this.siteY = y;
        this.setDirty();
    }

    /** Records the start of a boss sequence by the player. */
    void recordStart(long now, UUID player) {
        this.pendingStart = now;
        this.starter = player;
        this.setDirty();
    }

    /** The boss of the pending start is spawned. */
    void clearPendingStart() {
        this.pendingStart = -1;
        this.setDirty();
    }
}
