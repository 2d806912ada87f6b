package cyou.rimuru.mrityu.mc1211.boss.attack;

import cyou.rimuru.mrityu.mc1211.boss.BossEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

/**
 * One boss attack at one of its levels: its kind, id and name, its texts, its wind-up and length, the
 * points it aims at (AttackAnchor) and, on each of its two sides, the telegraphs the client draws and the
 * actions the server runs at their ticks. Its time runs from -windup (the start) through tick 0, the end
 * of the wind-up, to its length. An attack is built with builder(), which gives a Builder; the boss picks
 * the attacks marked with pick, at the tiers pickedAtTiers names, each at its level for the tier.
 */
public final class AttackDefinition {
    public final AttackKind kind;
    public final int id;
    public final String name;
    /** The wind-up: ticks from the start to tick 0. */
    public final int windup;
    /** The level of the attack, from 1 (nextLevel). */
    public final int level;
    final int length;
    /** The texts textPair, thirdText and fourthText give. */
    final String[] texts;
    /** The marks int__2, new_, try_ and byte_ set (bits 1, 2, 4, 8), and the number buildOrdered gives. */
    final int marks;
    final int order;
    private final List<AttackAnchor> anchors;
    private final List<Telegraph> telegraphs;
    private final List<Action> actions;
    private AttackDefinition[] levels;
    private boolean picked;
    private int[] tiers;

    private AttackDefinition(Builder builder) {
        this.kind = builder.kind;
        this.id = builder.id;
        this.name = builder.name;
        this.windup = builder.windup;
        this.level = builder.level;
        this.length = builder.length;
        this.texts = builder.texts.clone();
        this.marks = builder.marks;
        this.order = builder.order;
        this.anchors = List.copyOf(builder.anchors);
        this.telegraphs = List.copyOf(builder.telegraphs);
        this.actions = List.copyOf(builder.actions);
    }

    /** Starts building an attack of the kind. */
    public static Builder builder(AttackKind kind, int id, String name) {
        return new Builder(kind, id, name);
    }

    /** The number of points the attack aims at. */
    public int anchorCount() {
        return this.anchors.size();
    }

    /** A point the attack aims at, by its order. */
    public AttackAnchor anchor(int index) {
        return this.anchors.get(index);
    }

    /** The number of telegraphs on the side. */
    public int telegraphCount(boolean side) {
        int count = 0;
        for (Telegraph telegraph : this.telegraphs) {
            if (telegraph.side() == side) {
                count++;
            }
        }
        return count;
    }

    /** A telegraph of the side, by its order. */
    public Telegraph telegraph(boolean side, int index) {
        for (Telegraph telegraph : this.telegraphs) {
            if (telegraph.side() == side && index-- == 0) {
                return telegraph;
            }
        }
        throw new IndexOutOfBoundsException(index);
    }

    /** The level the boss picks at the tier: the n-th level at the n-th tier named, the last beyond; null if not picked. */
    public AttackDefinition at(int tier) {
        if (!this.picked) {
            return null;
        }
        if (this.tiers.length == 0) {
            return this.levels[Math.min(tier, this.levels.length) - 1];
        }
        for (int i = 0; i < this.tiers.length; i++) {
            if (this.tiers[i] == tier) {
                return this.levels[Math.min(i, this.levels.length - 1)];
            }
        }
        return null;
    }

    /** Runs the side's actions of the tick. */
    void run(boolean side, int tick, AttackContext context) {
        for (Action action : this.actions) {
            if (action.side() == side && action.tick() == tick) {
                action.run().accept(context);
            }
        }
    }

    /** The kinds of attack. */
    public enum AttackKind {
        if_,
        for_,
        new_
    }

    /** What an action is given: the level, the running attack (its caster), the points aimed at (null until taken) and the seed. */
    public record AttackContext(ServerLevel level, BossEvent caster, Vec3[] anchors, long seed) {
    }

    /** A shape the client shows from the tick for the length. */
    public record Telegraph(int tick, boolean side, int duration, Function<AttackContext, TelegraphShape> shape, float scale, double lift, int flags) {
    }

    record Action(int tick, boolean side, Consumer<AttackContext> run) {
    }

    /** Builds an attack: its first level, then each level nextLevel starts; the texts hold for every level. */
    public static final class Builder {
        private final AttackKind kind;
        private final int id;
        private final String name;
        private final String[] texts = new String[4];
        private final List<AttackDefinition> built = new ArrayList<>();
        private int level = 1;
        private int windup;
        private int length;
        private List<AttackAnchor> anchors = new ArrayList<>();
        private List<Telegraph> telegraphs = new ArrayList<>();
        private List<Action> actions = new ArrayList<>();
        private boolean side;
        private boolean picked;
        private int[] tiers = {};
        private int marks;
        private int order;

        private Builder(AttackKind kind, int id, String name) {
            this.kind = kind;
            this.id = id;
            this.name = name;
        }

        public Builder textPair(String first, String second) {
            this.texts[0] = first;
            this.texts[1] = second;
            return this;
        }

        public Builder thirdText(String text) {
            this.texts[2] = text;
            return this;
        }

        public Builder fourthText(String text) {
            this.texts[3] = text;
            return this;
        }

        /** The wind-up. */
        public Builder windupTicks(int windup) {
            this.windup = windup;
            return this;
        }

        /** The length, counted from tick 0. */
        public Builder lengthTicks(int length) {
            this.length = length;
            return this;
        }

        /** Aims at a further point. */
        public Builder aim(AttackAnchor anchor) {
            this.anchors.add(anchor);
            return this;
        }

        /** Ends the level being built and starts the level. */
        public Builder nextLevel(int level) {
            this.built.add(new AttackDefinition(this));
            this.level = level;
            this.anchors = new ArrayList<>();
            this.telegraphs = new ArrayList<>();
            this.actions = new ArrayList<>();
            this.side = false;
            return this;
        }

        /** What follows goes on the first side. */
        public Builder firstSide() {
            this.side = false;
            return this;
        }

        /** What follows goes on the second side. */
        public Builder secondSide() {
            this.side = true;
            return this;
        }

        /** Shows the shape from the tick for the length. */
        public Builder telegraph(int tick, int duration, TelegraphShape shape, float scale, double lift, int flags) {
            return this.telegraphFrom(tick, duration, context -> shape, scale, lift, flags);
        }

        /** Shows the shape made from the action's context from the tick for the length. */
        public Builder telegraphFrom(int tick, int duration, Function<AttackContext, TelegraphShape> shape, float scale, double lift, int flags) {
            this.telegraphs.add(new Telegraph(tick, this.side, duration, shape, scale, lift, flags));
            return this;
        }

        /** At the tick, raises the effect made from the context. */
        public Builder effect(int tick, Function<AttackContext, cyou.rimuru.mrityu.mc1211.Il1lI.ServerAttackEffects.Pillars> effect) {
            return this.action(tick, context -> effect.apply(context).strike(context.level()));
        }

        /** At the tick, runs the action. */
        public Builder action(int tick, Consumer<AttackContext> action) {
            this.actions.add(new Action(tick, this.side, action));
            return this;
        }

        /** The boss picks the attack. */
        public Builder pick() {
            this.picked = true;
            return this;
        }

        /** The tiers the boss picks the attack at. */
        public Builder pickedAtTiers(int... tiers) {
            this.tiers = tiers.clone();
            return this;
        }

        public Builder int__2() {
            this.marks |= 1;
            return this;
        }

        public Builder new_() {
            this.marks |= 2;
            return this;
        }

        public Builder try_() {
            this.marks |= 4;
            return this;
        }

        public Builder byte_() {
            this.marks |= 8;
            return this;
        }

        /** Ends the last level and gives the attack at its first level. */
        public AttackDefinition build() {
            this.built.add(new AttackDefinition(this));
            AttackDefinition[] levels = this.built.toArray(new AttackDefinition[0]);
            for (AttackDefinition level : levels) {
                level.levels = levels;
                level.picked = this.picked;
                level.tiers = this.tiers;
            }
            return levels[0];
        }

        public AttackDefinition buildOrdered(int order) {
            this.order = order;
            return this.build();
        }
    }
}
