package cyou.rimuru.mrityu.mc1211.tamper;

import cyou.rimuru.mrityu.mc1211.boss.MrityuBoss;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Holds every boss's state by its UUID. A boss's health, tier, energy and slots change only here;
 * the boss keeps a mirror and reads the state back after each change. Every change counts up the
 * state's version, which the boss's saved record carries.
 */
public final class TamperManager {
    public static final TamperManager INSTANCE = new TamperManager();

    private final Map<UUID, TamperState> states = new ConcurrentHashMap<>();

    private TamperManager() {
    }

    /**
     * Sets up the state a spawn request asks for and tells how: 0 a fresh state, 2 a state restored
     * from the key material at the version the request names, 1 one restored at another version,
     * which loses its authorisation. Key material that is not the image of a state of this kind
     * leaves no state, and the spawn is refused.
     */
    public int resolveMode(UUID id, int kind, byte[] keymat, int dataVersion) {
        if (keymat == null || keymat.length == 0) {
            TamperState fresh = new TamperState(kind, (float) MrityuBoss.BASE_HEALTH);
            fresh.owned = true;
            fresh.authorised = true;
            this.states.put(id, fresh);
            return 0;
        }
        TamperState restored = TamperState.fromBytes(keymat);
        if (restored == null || restored.kind != kind) {
            this.states.remove(id);
            return 1;
        }
        boolean confirmed = restored.version == dataVersion;
        restored.authorised &= confirmed;
        this.states.put(id, restored);
        return confirmed ? 2 : 1;
    }

    public TamperState findState(UUID id) {
        return this.states.get(id);
    }

    /** A new state at full health, keeping the boss's kind, variant, ownership and authorisation. */
    public TamperState createState(UUID id, float maxHealth) {
        TamperState old = this.states.get(id);
        TamperState state = new TamperState(old == null ? 0 : old.kind, maxHealth);
        if (old != null) {
            state.variant = old.variant;
            state.owned = old.owned;
            state.authorised = old.authorised;
            state.version = old.version + 1;
        }
        this.states.put(id, state);
        return state;
    }

    /** The per-tick update: the finishing blow takes the last health, and a boss without health is held where it stands. */
    public void refresh(UUID id) {
        TamperState state = this.states.get(id);
        if (state != null) {
            if (state.finishing && !state.isExhausted()) {
                state.health = 0.0F;
                state.version++;
            }
            state.pending = state.isExhausted();
        }
    }

    /** The fight starts over: full health, first tier, nothing tamed or aggroed. */
    public void resetState(UUID id) {
        TamperState state = this.states.get(id);
        if (state != null) {
            state.health = state.maxHealth;
            state.tier = 1;
            state.energy = 0.0F;
            state.tamed = false;
            state.aggroed = false;
            state.finishing = false;
            state.version++;
        }
    }

    /** Spawned on this server, not restored from a record. */
    public boolean isOwned(UUID id) {
        TamperState state = this.states.get(id);
        return state != null && state.owned;
    }

    public void setStage(UUID id, int stage) {
        TamperState state = this.states.get(id);
        if (state != null) {
            state.tier = Math.max(1, Math.min(4, stage));
            state.version++;
        }
    }

    /** Moves the boss to its next tier once its health is down to the floor of this one. */
    public boolean canStart(UUID id) {
        TamperState state = this.states.get(id);
        if (state == null || state.tier >= 4 || state.isExhausted() || state.health > state.floor()) {
            return false;
        }
        state.tier++;
        state.version++;
        return true;
    }

    /** Records where the boss is, unless it is held; a state not placed yet takes its first place. */
    public void syncLocation(UUID id, ServerLevel level, double x, double y, double z) {
        TamperState state = this.states.get(id);
        if (state != null && (!state.pending || state.dimension == null)) {
            state.dimension = level.dimension();
            state.x = x;
            state.y = y;
            state.z = z;
        }
    }

    public boolean isHidden(UUID id) {
        TamperState state = this.states.get(id);
        return state != null && state.tamed;
    }

    /** The boss may not die until its defeat is claimed. */
    public boolean isLocked(UUID id) {
        TamperState state = this.states.get(id);
        return state != null && !state.finished;
    }

    /** The finishing blow has landed. */
    public boolean isFinishing(UUID id) {
        TamperState state = this.states.get(id);
        return state != null && state.finishing;
    }

    /** Claims the defeat of a boss whose health is gone; only the first claim succeeds. */
    public boolean canDefeat(UUID id) {
        TamperState state = this.states.get(id);
        if (state == null || !state.isExhausted() || state.finished) {
            return false;
        }
        state.finished = true;
        state.version++;
        return true;
    }

    public boolean isRespawnable(UUID id) {
        TamperState state = this.states.get(id);
        return state != null && state.finished;
    }

    public long getLong(UUID id, int slot, long dflt) {
        TamperState state = this.states.get(id);
        return state != null ? state.slots[slot] : dflt;
    }

    public void setLong(UUID id, int slot, long value) {
        TamperState state = this.states.get(id);
        if (state != null) {
            state.slots[slot] = value;
            state.version++;
        }
    }

    /**
     * A player's hit in the last tier: 4 ignored (no state, or the end already dealt), 0 no effect (no
     * player), 3 the finishing blow on a tamed boss (its health goes at the next refresh), 2 a
     * critical hit that breaks the shield and tames it, 1 a hit on the shield.
     */
    public int resolveHit(UUID id, ServerPlayer player, boolean crit) {
        TamperState state = this.states.get(id);
        if (state == null || state.isExhausted() || state.finishing) {
            return 4;
        }
        if (player == null) {
            return 0;
        }
        state.aggroed = true;
        state.version++;
        if (state.tamed) {
            state.finishing = true;
            return 3;
        }
        if (!crit) {
            return 1;
        }
        state.tamed = true;
        return 2;
    }

    /** Takes the damage off the health, down to the floor of the tier at most. */
    public void applyDamage(UUID id, ServerPlayer attacker, float amount, boolean crit) {
        TamperState state = this.states.get(id);
        if (state == null || !(amount > 0.0F)) {
            return;
        }
        state.health = Math.max(state.floor(), state.health - amount);
        state.aggroed |= attacker != null;
        state.version++;
    }

    /** A new max health, keeping the share of health left. */
    public void updateMaxHealth(UUID id, float maxHealth) {
        TamperState state = this.states.get(id);
        if (state == null || state.isExhausted() || state.maxHealth == maxHealth || !(maxHealth > 0.0F)) {
            return;
        }
        state.health = state.health * maxHealth / state.maxHealth;
        state.maxHealth = maxHealth;
        state.version++;
    }

    public void setEnergy(UUID id, float value) {
        TamperState state = this.states.get(id);
        if (state != null) {
            state.energy = value;
            state.version++;
        }
    }

    /** Forgets the state of a boss that is gone. */
    public void remove(UUID id) {
        this.states.remove(id);
    }
}
