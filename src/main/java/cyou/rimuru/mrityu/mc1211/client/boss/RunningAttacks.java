package cyou.rimuru.mrityu.mc1211.client.boss;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import net.minecraft.client.Minecraft;

/** The attacks the bosses the client sees are running, by boss id. */
public final class RunningAttacks {
    private static final Int2ObjectOpenHashMap<RunningAttack> RUNNING = new Int2ObjectOpenHashMap<>();

    private RunningAttacks() {}

    /** The attack the boss runs, or null. */
    public static RunningAttack forBoss(int bossId) {
        return RUNNING.get(bossId);
    }

    /**
     * A running attack: its type, the tick it started at, how long it runs, where it ends early (-1: it does not),
     * and its int data.
     */
    public static final class RunningAttack {
        public final int type;
        public final int earlyEndTick;
        public final int[] data;
        private final long startTick;
        private final int length;
        private final boolean flagged;

        public RunningAttack(int type, long startTick, int length, int end, boolean flagged, int[] data) {
            this.type = type;
            this.startTick = startTick;
            this.length = length;
            this.earlyEndTick = end;
            this.flagged = flagged;
            this.data = data;
        }

        /** The ticks since it started, with the part of the tick being drawn. */
        public float elapsedTicks(float partial) {
            Minecraft minecraft = Minecraft.getInstance();
            long now = minecraft.level == null ? this.startTick : minecraft.level.getGameTime();
            return now - this.startTick + partial;
        }

        /** The ticks since it ended early, with the part of the tick being drawn: NaN if it does not end early. */
        public float ticksSinceEarlyEnd(float partial) {
            return this.earlyEndTick < 0 ? Float.NaN : this.elapsedTicks(partial) - this.earlyEndTick;
        }

        public int getLength() {
            return this.length;
        }

        public boolean isFlagged() {
            return this.flagged;
        }
    }
}
