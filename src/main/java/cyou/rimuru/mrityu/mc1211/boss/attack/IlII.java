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
 * actions the server runs at their ticks. Its time runs from -new_ (the start) through tick 0, the end
 * of the wind-up, to its length. An attack is built with builder(), which gives a Builder; the boss picks
 * the attacks marked with pick, at the tiers pickedAtTiers names, each at its level for the tier.
 */
public final class IlII {
    public final IllI kind;
    public final int id;
    public final String name;
    /** The wind-up: ticks from the start to tick 0. */
    public final int new_;
    /** The level of the attack, from 1 (nextLevel). */
    public final int long_;
    final int length;
    /** The texts textPair, thirdText and fourthText give. */
    final String[] texts;
    /** The marks int__2, new_, try_ and byte_ set (bits 1, 2, 4, 8), and the number buildOrdered gives. */
    final int marks;
    final int order;
    private final List<IIII> anchors;
    private final List<Telegraph> telegraphs;
    private final List<Action> actions;
    private IlII[] levels;
    private boolean picked;
    private int[] tiers;

    private IlII(IIIl builder) {
        this.kind = builder.kind;
        this.id = builder.id;
        this.name = builder.name;
        this.new_ = builder.windup;
        this.long_ = builder.level;
        this.length = builder.length;
        this.texts = builder.texts.clone();
        this.marks = builder.marks;
        this.order = builder.order;
        this.anchors = List.copyOf(builder.anchors);
        this.telegraphs = List.copyOf(builder.telegraphs);
        this.actions = List.copyOf(builder.actions);
    }

    /** Starts building an attack of the kind. */
    public static IIIl do__21(IllI kind, int id, String name) {
        return new IIIl(kind, id, name);
    }

    /** The number of points the attack aims at. */
    public int new_() {
        return this.anchors.size();
    }

    /** A point the attack aims at, by its order. */
    public IIII do__14(int index) {
        return this.anchors.get(index);
    }

    /** The number of telegraphs on the side. */
    public int do__7(boolean side) {
        int count = 0;
        for (Telegraph telegraph : this.telegraphs) {
            if (telegraph.side() == side) {
                count++;
            }
        }
        return count;
    }

    /** A telegraph of the side, by its order. */
    public Telegraph do__8(boolean side, int index) {
        for (Telegraph telegraph : this.telegraphs) {
            if (telegraph.side() == side && index-- == 0) {
                return telegraph;
            }
        }
        throw new IndexOutOfBoundsException(index);
    }

    /** The level the boss picks at the tier: the n-th level at the n-th tier named, the last beyond; null if not picked. */
    public IlII at(int tier) {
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
    void run(boolean side, int tick, II11 context) {
        for (Action action : this.actions) {
            if (action.side() == side && action.tick() == tick) {
                action.run().accept(context);
            }
        }
    }

    /** The kinds of attack. */
    public enum IllI {
        if_,
        for_,
        new_
    }

    /** What an action is given: the level, the running attack (its caster), the points aimed at (null until taken) and the seed. */
    public record II11(ServerLevel do_, BossEvent do__2, Vec3[] do__3, long do__7) {
    }

    /** A shape the client shows from the tick for the length. */
    public record Telegraph(int do_, boolean side, int duration, Function<II11, II1l> shape, float scale, double lift, int flags) {
    }

    record Action(int tick, boolean side, Consumer<II11> run) {
    }

    /** Builds an attack: its first level, then each level nextLevel starts; the texts hold for every level. */
    public static final class IIIl {
        private final IllI kind;
        private final int id;
        private final String name;
        private final String[] texts = new String[4];
        private final List<IlII> built = new ArrayList<>();
        private int level = 1;
        private int windup;
        private int length;
        private List<IIII> anchors = new ArrayList<>();
        private List<Telegraph> telegraphs = new ArrayList<>();
        private List<Action> actions = new ArrayList<>();
        private boolean side;
        private boolean picked;
        private int[] tiers = {};
        private int marks;
        private int order;

        private IIIl(IllI kind, int id, String name) {
            this.kind = kind;
            this.id = id;
            this.name = name;
        }

        public IIIl do__2(String first, String second) {
            this.texts[0] = first;
            this.texts[1] = second;
            return this;
        }

        public IIIl do__3(String text) {
            this.texts[2] = text;
            return this;
        }

        public IIIl if__3(String text) {
            this.texts[3] = text;
            return this;
        }

        /** The wind-up. */
        public IIIl do__4(int windup) {
            this.windup = windup;
            return this;
        }

        /** The length, counted from tick 0. */
        public IIIl if_(int length) {
            this.length = length;
            return this;
        }

        /** Aims at a further point. */
        public IIIl do__5(IIII anchor) {
            this.anchors.add(anchor);
            return this;
        }

        /** Ends the level being built and starts the level. */
        public IIIl for_(int level) {
            this.built.add(new IlII(this));
            this.level = level;
            this.anchors = new ArrayList<>();
            this.telegraphs = new ArrayList<>();
            this.actions = new ArrayList<>();
            this.side = false;
            return this;
        }

        /** What follows goes on the first side. */
        public IIIl for__2() {
            this.side = false;
            return this;
        }

        /** What follows goes on the second side. */
        public IIIl if__2() {
            this.side = true;
            return this;
        }

        /** Shows the shape from the tick for the length. */
        public IIIl do__11(int tick, int duration, II1l shape, float scale, double lift, int flags) {
            return this.do__12(tick, duration, context -> shape, scale, lift, flags);
        }

        /** Shows the shape made from the action's context from the tick for the length. */
        public IIIl do__12(int tick, int duration, Function<II11, II1l> shape, float scale, double lift, int flags) {
            this.telegraphs.add(new Telegraph(tick, this.side, duration, shape, scale, lift, flags));
            return this;
        }

        /** At the tick, raises the effect made from the context. */
        public IIIl do__13(int tick, Function<II11, cyou.rimuru.mrityu.mc1211.Il1lI.IIIl.IIII> effect) {
            return this.do__14(tick, context -> effect.apply(context).strike(context.do_()));
        }

        /** At the tick, runs the action. */
        public IIIl do__14(int tick, Consumer<II11> action) {
            this.actions.add(new Action(tick, this.side, action));
            return this;
        }

        /** The boss picks the attack. */
        public IIIl do__7() {
            this.picked = true;
            return this;
        }

        /** The tiers the boss picks the attack at. */
        public IIIl if__4(int... tiers) {
            this.tiers = tiers.clone();
            return this;
        }

        public IIIl int__2() {
            this.marks |= 1;
            return this;
        }

        public IIIl new_() {
            this.marks |= 2;
            return this;
        }

        public IIIl try_() {
            this.marks |= 4;
            return this;
        }

        public IIIl byte_() {
            this.marks |= 8;
            return this;
        }

        /** Ends the last level and gives the attack at its first level. */
        public IlII case_() {
            this.built.add(new IlII(this));
            IlII[] levels = this.built.toArray(new IlII[0]);
            for (IlII level : levels) {
                level.levels = levels;
                level.picked = this.picked;
                level.tiers = this.tiers;
            }
            return levels[0];
        }

        public IlII try__2(int order) {
            this.order = order;
            return this.case_();
        }
    }
}
