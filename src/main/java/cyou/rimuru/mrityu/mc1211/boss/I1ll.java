package cyou.rimuru.mrityu.mc1211.boss;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;

/** A running event of a boss, held by IIIII1: its kind, the boss it belongs to (if_) and the level. */
public abstract class I1ll {
    public final BossAction kind;
    public final UUID if_;
    public final ServerLevel level;

    protected I1ll(BossAction kind, MrityuBoss boss) {
        this.kind = kind;
        this.if_ = boss.getUUID();
        this.level = (ServerLevel) boss.level();
    }
}
