package cyou.rimuru.mrityu.mc1211.boss.attack;

import cyou.rimuru.mrityu.mc1211.boss.BossAction;
import cyou.rimuru.mrityu.mc1211.boss.BossEvent;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * An attack of the registry running for its boss against a target: its stage is the attack's tick, from
 * -windup to its length; at each tick it takes the points aimed at that tick and runs its side's actions.
 */
public final class AttackRun extends BossEvent {
    private final AttackDefinition attack;
    private final ServerPlayer target;
    private final boolean side;
    private final Vec3[] anchors;
    private Vec3 last;

    public AttackRun(AttackDefinition attack, UUID boss, ServerLevel level, Vec3 origin, ServerPlayer target, long seed, boolean side) {
        super(BossAction.do_, boss, level, origin, seed);
        this.attack = attack;
        this.target = target;
        this.side = side;
        this.anchors = new Vec3[attack.anchorCount()];
        this.last = target.position();
    }

    @Override
    public int currentStage() {
        return this.ticks - 1 - this.attack.windup;
    }

    @Override
    protected void enterStage(int tick) {
        Vec3 position = this.target.position();
        Vec3 motion = position.subtract(this.last);
        this.last = position;
        if (this.target.isAlive() && this.target.level() == this.level) {
            for (int i = 0; i < this.anchors.length; i++) {
                AttackAnchor anchor = this.attack.anchor(i);
                if (anchor.sampleTick() == tick) {
                    this.anchors[i] = anchor.sample(this.level, position, motion);
                }
            }
        }
        this.attack.run(this.side, tick, new AttackDefinition.AttackContext(this.level, this, this.anchors, this.seed));
    }

    @Override
    protected boolean isDone() {
        return this.currentStage() >= this.attack.length;
    }
}
