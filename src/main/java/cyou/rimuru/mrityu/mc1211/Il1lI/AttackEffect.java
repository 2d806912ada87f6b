package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.boss.MrityuBoss;
import cyou.rimuru.mrityu.mc1211.client.boss.RunningAttacks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;

/**
 * A client effect that follows an attack its caster runs (client.boss.RunningAttacks) for as long as it runs: the cast's int
 * data (data), the attack's type (attackType, the data's second value) and the caster's id (bossId). Each client tick
 * it hands on its own tick (onTick), each new tick of the attack's second clock (onClockTick) and the attack's time (onAttackTime).
 */
abstract class AttackEffect extends SkillEffect {
    final int[] data;
    final int attackType;
    final int bossId;
    private boolean ended;
    private int lastClock = -1;

    AttackEffect(SkillCastPacket cast) {
        super(cast);
        this.data = cast.data();
        this.attackType = this.data.length > 1 ? this.data[1] : 0;
        this.bossId = cast.casterId();
    }

    /** The attack of the effect's type its caster runs, or null. */
    RunningAttacks.RunningAttack runningAttack() {
        RunningAttacks.RunningAttack attack = RunningAttacks.forBoss(this.bossId);
        return attack != null && attack.type == this.attackType ? attack : null;
    }

    @Override
    protected int lifetime() {
        RunningAttacks.RunningAttack attack = this.runningAttack();
        return attack == null ? 0 : attack.getLength();
    }

    @Override
    protected final void tick(Minecraft minecraft, ClientLevel level, int localTick) {
        RunningAttacks.RunningAttack waves = this.runningAttack();
        if (waves == null) {
            return;
        }
        this.onTick(minecraft, level, waves, localTick);
        float clock = waves.ticksSinceEarlyEnd(0.0F);
        if (clock >= 0.0F && (int) clock != this.lastClock) {
            this.lastClock = (int) clock;
            this.onClockTick(minecraft, level, waves, this.lastClock);
        }
        this.onAttackTime(minecraft, level, waves, waves.elapsedTicks(0.0F));
    }

    protected void onTick(Minecraft minecraft, ClientLevel level, RunningAttacks.RunningAttack waves, int tick) {
    }

    protected void onClockTick(Minecraft minecraft, ClientLevel level, RunningAttacks.RunningAttack waves, int tick) {
    }

    protected void onAttackTime(Minecraft minecraft, ClientLevel level, RunningAttacks.RunningAttack waves, float time) {
    }

    /** The caster's position (else the cast's point) on the frame, with the offset. */
    Vec3 casterPosition(float partial, Vec3 offset) {
        MrityuBoss caster = this.caster(Minecraft.getInstance().level);
        return (caster == null ? this.point : caster.getPosition(partial)).add(offset);
    }

    /** Where the listener is. */
    Vec3 listenerPosition(float partial) {
        return EffectRunner.cameraPosition();
    }

    /** The effect has ended. */
    boolean hasEnded() {
        return this.ended;
    }

    @Override
    protected void onEnd() {
        this.ended = true;
    }
}
