package cyou.rimuru.mrityu.mc1211.boss;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

/**
 * A running event of a boss, held and ticked by IIIII1: its kind, the boss it belongs to (bossId), the
 * level, where it starts (getOrigin) and its seed. Each tick it asks its stage (currentStage) and enters a
 * new one (enterStage); it ends once isDone() holds.
 */
public abstract class I1ll {
    public final BossAction kind;
    public final UUID if_;
    public final ServerLevel level;
    /** The numbers the event is made of, in the order it adds them. */
    protected final List<Integer> do__10 = new ArrayList<>();
    /** The ticks the event has run. */
    protected int long_;
    protected final long seed;
    private final Vec3 origin;
    private int stage = Integer.MIN_VALUE;

    protected I1ll(BossAction kind, MrityuBoss boss) {
        this(kind, boss.getUUID(), (ServerLevel) boss.level(), boss.position(), 0L);
    }

    /** An event from the origin, aimed at the target (which the event keeps itself if it needs it). */
    protected I1ll(BossAction kind, MrityuBoss boss, Vec3 origin, Vec3 target, long seed) {
        this(kind, boss.getUUID(), (ServerLevel) boss.level(), origin, seed);
    }

    protected I1ll(BossAction kind, UUID boss, ServerLevel level, Vec3 origin, long seed) {
        this.kind = kind;
        this.if_ = boss;
        this.level = level;
        this.origin = origin;
        this.seed = seed;
    }

    /** Runs a tick; true once the event is done. */
    public final boolean tick() {
        this.long_++;
        int now = this.do__2();
        if (now != this.stage) {
            this.stage = now;
            this.do__3(now);
        }
        return this.do__10();
    }

    /** The stage the event is in. */
    public int do__2() {
        return 0;
    }

    /** The event enters the stage. */
    protected void do__3(int stage) {
    }

    /** The event is done. */
    protected boolean do__10() {
        return false;
    }

    /** Where the event starts. */
    public Vec3 for__2() {
        return this.origin;
    }
}
