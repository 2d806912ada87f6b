package cyou.rimuru.mrityu.mc1211.boss;

import cyou.rimuru.mrityu.mc1211.Il1lI.BossEventRunner;
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackRun;
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;

/**
 * A boss's attacks and its appearance. The start fills the registry of attacks (ATTACKS, through
 * attack.IIl1) and receives the clients' hello (BossController). At each tick of its brain, a boss that
 * arrives with an intro first appears for the players of its level; then, armed and free to move, it
 * starts its next attack on the nearest player of its fight once none runs: one of the registry's
 * attacks for its tier, or the randomised attack IIl1I.
 */
public final class BossAttacks {
    public static final AttackRegistry ATTACKS = new AttackRegistry();

    private final MrityuBoss host;
    private BossController appearance;

    BossAttacks(MrityuBoss host) {
        this.host = host;
    }

    /** The start: the clients' hello packets. */
    public static void registerHello() {
        BossController.register();
    }

    void tick(ServerLevel level, boolean intro, boolean armed) {
        if (intro && this.appearance == null) {
            this.appearance = new BossController(this.host);
            List<UUID> witnesses = new ArrayList<>();
            for (ServerPlayer player : level.players()) {
                witnesses.add(player.getUUID());
            }
            this.appearance.start(witnesses);
        }
        if (this.appearance != null && this.appearance.tick(level, level.getGameTime())) {
            return;
        }
        UUID id = this.host.getUUID();
        if (!armed || this.host.isStunned() || this.host.isFrozen()
                || BossEventRunner.isRunning(BossAction.do_, id) || BossEventRunner.isRunning(BossAction.byte_, id)) {
            return;
        }
        ServerPlayer target = null;
        int maxLevel = 0;
        for (ServerPlayer player : level.players()) {
            if (player.isAlive() && !player.isSpectator() && BossRange.isInFight(this.host, player)) {
                maxLevel = Math.max(maxLevel, player.experienceLevel);
                if (target == null || BossRange.distanceSqr(this.host, player) < BossRange.distanceSqr(this.host, target)) {
                    target = player;
                }
            }
        }
        if (target == null) {
            return;
        }
        RandomSource random = this.host.getRandom();
        List<cyou.rimuru.mrityu.mc1211.boss.attack.AttackDefinition> attacks = ATTACKS.forTier(this.host.getTier());
        int pick = random.nextInt(attacks.size() + 1);
        BossEventRunner.start(pick < attacks.size()
                ? new AttackRun(attacks.get(pick), id, level, this.host.position(), target, random.nextLong(), random.nextBoolean())
                : IIl1I.create(this.host, target, maxLevel, random));
    }
}
