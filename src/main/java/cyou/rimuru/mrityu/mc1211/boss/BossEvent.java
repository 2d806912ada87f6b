package cyou.rimuru.mrityu.mc1211.boss;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

/**
 * A running event of a boss, held and ticked by BossEventRunner: its kind, the boss it belongs to (bossId), the
 * level, where it starts (getOrigin) and its seed. Each tick it asks its stage (currentStage) and enters a
 * new one (enterStage); it ends once isDone() holds.
 */
public abstract class BossEvent {
    public final BossAction kind;
    public final UUID bossId;
    public final ServerLevel level;
    /** The numbers the event is made of, in the order it adds them. */
    protected final List<Integer> params = new ArrayList<>();
    /** The ticks the event has run. */
    protected int ticks;
    protected final long seed;
    private final Vec3 origin;
    private int stage = Integer.MIN_VALUE;

    protected BossEvent(BossAction kind, MrityuBoss boss) {
        this(kind, boss.getUUID(), (ServerLevel) boss.level(), boss.position(), 0L);
    }

    /** An event from the origin, aimed at the target (which the event keeps itself if it needs it). */
    protected BossEvent(BossAction kind, MrityuBoss boss, Vec3 origin, Vec3 target, long seed) {
        this(kind, boss.getUUID(), (ServerLevel) boss.level(), origin, seed);
    }

    protected BossEvent(BossAction kind, UUID boss, ServerLevel level, Vec3 origin, long seed) {
        this.kind = kind;
        this.bossId = boss;
        this.level = level;
        this.origin = origin;
        this.seed = seed;
    }

    /** Runs a tick; true once the event is done. */
    public final boolean tick() {
        this.ticks++;
        int now = this.currentStage();
        if (now != this.stage) {
            this.stage = now;
            this.enterStage(now);
        }
        return this.isDone();
    }

    /** The stage the event is in. */
    public int currentStage() {
        return 0;
    }

    /** The event enters the stage. */
    protected void enterStage(int stage) {
    }

    /** The event is done. */
    protected boolean isDone() {
        return false;
    }

    /** Where the event starts. */
    public Vec3 getOrigin() {
        return this.origin;
    }
}
