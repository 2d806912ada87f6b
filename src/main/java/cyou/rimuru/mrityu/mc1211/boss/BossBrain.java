package cyou.rimuru.mrityu.mc1211.boss;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * The boss's mind in a fight: it arms when an authorised boss sees or is struck by a player, moves the
 * boss to its next tier when the health allows, keeps the tamed boss's guard and the ledger of the
 * players who fought it.
 */
final class BossBrain {
    private static final double SIGHT = 64.0;

    private final MrityuBoss host;
    private final DamageLedger fx = new DamageLedger();
    private final BossAttacks attacks;
    int ticks;
    private boolean intro;
    private boolean armed;
    private long guardUntil;
    private long blockedUntil;

    BossBrain(MrityuBoss host) {
        this.host = host;
        this.attacks = new BossAttacks(host);
    }

    /** Starts at the fight's age in ticks; a boss with an intro cannot be hurt until it arms. */
    void setup(int ticks, boolean intro) {
        this.ticks = ticks;
        this.intro = intro;
    }

    void tick(ServerLevel level) {
        this.ticks++;
        if (!this.armed && this.host.isAuthorised()) {
            for (ServerPlayer player : level.players()) {
                if (!player.isSpectator() && this.host.distanceTo(player) <= SIGHT && this.host.canSeeEntity(player)) {
                    this.arm();
                    break;
                }
            }
        }
        if (this.armed) {
            this.host.tryStartAttack();
        }
        this.host.tryActivate();
        BossEncounters.tick(this.host, level, level.getGameTime());
        this.attacks.tick(level, this.intro, this.armed);
    }

    private void arm() {
        this.armed = true;
        this.intro = false;
    }

    boolean isArmed() {
        return this.armed;
    }

    /** The fight is on: the boss has seen or been struck by a player. */
    boolean isFighting() {
        return this.armed;
    }

    /** A player ran a watched command near the boss: it loses its place in the ledger and its share of the drops. */
    void dropFromLedger(ServerPlayer player) {
        this.fx.dealt.remove(player.getUUID());
    }

    /** Adds the player to the fight's ledger, or takes it out. */
    void setInLedger(ServerPlayer player, boolean fighting) {
        if (fighting) {
            this.fx.dealt.putIfAbsent(player.getUUID(), 0.0F);
        } else {
            this.fx.dealt.remove(player.getUUID());
        }
    }

    void disarm() {
        this.armed = false;
    }

    boolean isInvincible() {
        return this.intro;
    }

    void noteAttacker(Entity attacker) {
        if (attacker instanceof Player && this.host.isAuthorised()) {
            this.arm();
        }
    }

    /** The guard a tamed boss raises for a while. */
    boolean isShielding(long now) {
        return now < this.guardUntil;
    }

    void onTamed(ServerLevel level) {
        this.guardUntil = level.getGameTime() + 40L;
    }

    /** The shield broke and the boss is tamed: it staggers, and no blow lands for a moment. */
    void breakShield() {
        this.guardUntil = 0L;
        this.blockedUntil = this.host.level().getGameTime() + 20L;
    }

    boolean isBlocked(long now) {
        return now < this.blockedUntil;
    }

    /** The blow that ends the tamed boss: the player who struck it is its killer. */
    void onBlockedHit(ServerPlayer player) {
        this.host.setPendingKiller(player);
    }

    void onDefeatStart() {
        this.armed = false;
    }

    void clearAll() {
        this.armed = false;
        this.guardUntil = 0L;
        this.blockedUntil = 0L;
        this.fx.dealt.clear();
    }

    DamageLedger getLedger() {
        return this.fx;
    }

    /** The ledger of the players who fought the boss: the damage each dealt; a blocked hit counts as none. */
    static final class DamageLedger {
        final Map<UUID, Float> dealt = new LinkedHashMap<>();

        void onMiss(Entity attacker, long now) {
            if (attacker instanceof Player) {
                this.dealt.putIfAbsent(attacker.getUUID(), 0.0F);
            }
        }

        void onDamage(Entity attacker, float amount) {
            if (attacker instanceof Player) {
                this.dealt.merge(attacker.getUUID(), amount, Float::sum);
            }
        }
    }
}
