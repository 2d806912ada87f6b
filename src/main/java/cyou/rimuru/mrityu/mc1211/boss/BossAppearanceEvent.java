package cyou.rimuru.mrityu.mc1211.boss;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * The boss's appearance for its witness (BossController starts it): the boss stands at its spawn point
 * and may move again, if the witness is still there; otherwise it stays frozen and the controller looks
 * for a witness again.
 */
final class BossAppearanceEvent extends BossEvent {
    private final MrityuBoss host;
    private final ServerPlayer target;
    private final Vec3 spawnPos;

    BossAppearanceEvent(MrityuBoss host, ServerPlayer target, Vec3 spawnPos) {
        super(BossAction.null_, host);
        this.host = host;
        this.target = target;
        this.spawnPos = spawnPos;
    }

    @Override
    protected void enterStage(int stage) {
        if (this.target.isAlive() && this.target.level() == this.level) {
            this.host.teleportTo(this.spawnPos);
            this.host.setFlag(32, false);
            this.host.setFlag(2, false);
        }
    }

    @Override
    protected boolean isDone() {
        return true;
    }
}
