/*
 * A server-side giant boss entity. Its health, tier, variant and timers are kept in a shared
 * TamperManager record keyed by the entity UUID. The local fields act as the fallback when no
 * record is attached, and they are the values written to and read from a byte buffer. Hits enter
 * through hurt and pass a chain of refusal checks in applyHit; at tier 4 or higher they go through
 * handleHit's shield and hit-type logic. After damage is applied by the manager, applyState copies
 * the record back into the fields. Each server tick refreshes the record, settles a pending defeat
 * and runs the brain and drift; once defeated, a death countdown drops rewards and hands off to
 * cleanup.
 */
package cyou.rimuru.mrityu.mc1211.boss;

import cyou.rimuru.mrityu.mc1211.content.DamagePacket;
import cyou.rimuru.mrityu.mc1211.content.ModItems;
import cyou.rimuru.mrityu.mc1211.MrityuDemo;
import cyou.rimuru.mrityu.mc1211.tamper.TamperManager;
import cyou.rimuru.mrityu.mc1211.tamper.TamperState;
import cyou.rimuru.rimulib.mc1211.net.RimuNet;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

/**
 * A final BaseBoss subclass. Numeric and text constants marked CONST_ or passed to the reporting
 * calls are resolved lazily through the cached bootstrap machinery at the bottom of the class.
 */
public final class MrityuBoss extends BaseBoss {

	public static final float WIDTH = 9.0F;
	public static final float HEIGHT = 24.0F;
	public static final float EYE_HEIGHT = 18.11051F;
	public static final double BASE_HEALTH = 2_000.0;
	/**
	 * One sixtieth, used by applyHit as the largest share of base health a single hit may remove,
	 * and to decide whether a hit counts as capped.
	 */
	public static final float SIXTIETH = 0.016666668F;
	public static final float HALF = 0.5F;
	public static final float QUARTER = 0.25F;
	/**
	 * Resolved during class initialization. If its bootstrap cell holds a LinkageError, that error
	 * is rethrown here and class initialization fails.
	 */
	public static final int CONST_0 = constant0();
	public static final double TWO = 2.0;
	public static final long CONST_1 = constant1();
	public static final int CONST_2 = constant2();
	private static final float ARMOR_CONSTANT = 12.0F;
	private static final float FALL_MARGIN = 8.0F;

	public static final int CONST_3 = constant3();
	/**
	 * Offsets in entity-local coordinates built from three-element arrays; rotateOffset turns them
	 * by the current yaw before use as world positions.
	 */
	public static final Vec3 DROP_OFFSET = vecFrom(cyou.rimuru.mrityu.mc1211.boss.rig.RigPoints.DROP_POINT);
	public static final Vec3 SPIT_OFFSET = vecFrom(cyou.rimuru.mrityu.mc1211.boss.rig.RigPoints.SPIT_POINT);
	public static final int CONST_4 = constant4();
	public static final int CONST_5 = constant5();
	public static final int CONST_6 = constant6();
	public static final int CONST_7 = constant7();
	public static final int CONST_8 = constant8();
	public static final int CONST_9 = constant9();
	public static final int CONST_10 = constant10();
	static final int CONST_11 = constant11();
	static final int CONST_12 = constant12();
	static final int CONST_13 = constant13();
	public static final int CONST_14 = constant14();

	public static final float ONE = 1.0F;
	public static final int CONST_15 = constant15();
	public static final int CONST_16 = constant16();

	/**
	 * Local mirrors of health; applyState overwrites them from the record, and the getters only
	 * fall back to them while state is null.
	 */
	private float maxHealth = (float)BASE_HEALTH;
	private float health = (float)BASE_HEALTH;
	private int tier = 1;
	/**
	 * A value of -1 means no action; saveData writes it plus one so that -1 becomes a one-byte
	 * zero varint.
	 */
	private int actionOrdinal = -1;
	private long actionTick;
	private int actionParam = -1;
	private int counter;
	private int counterTick;
	/**
	 * A negative value is treated as no special phase by isRecentlySpecial and getSpecialProgress.
	 */
	private long specialTick = constant17();
	private int targetId = -1;
	private long stateTime = constant18();
	/**
	 * Bit set read by isStunned (2), isEnraged (8), isTamed (16 when no record), isFrozen (0x20)
	 * and isShielded (64 when no record); isBusy reads 4.
	 */
	private int flags;

	/**
	 * 0 means not started, 1 running, 2 ended; tryStartAttack only moves 0 to 1 and endAttack only
	 * moves 1 to 2, while createFull may set 1 or 2 directly.
	 */
	private int attackState;
	/**
	 * Without a record the answer is bit 64, which applyState copies from this method's own result
	 * while a record is attached. With a record it needs attack state 1, aggro, and no active
	 * encounter.
	 */
	public boolean isShielded() {
		if (this.state == null) {
			return (this.flags & 64) != 0;
		}
		return this.attackState == 1 && this.state.isAggroed() && !BossEncounters.isActive(this);
	}

	/**
	 * Returns 1 while shielded, 0 when no attack has started, otherwise 2, so a running attack
	 * that is not currently shielded also reports 2.
	 */
	int getAttackMode() {
		if (this.isShielded()) {
			return 1;
		}
		return this.attackState == 0 ? 0 : 2;
	}

	/**
	 * Starts only from state 0, and only when the report check passes and the manager lists this
	 * UUID as owned; needsSync asks for the change to be sent out.
	 */
	void tryStartAttack() {
		if (l11I.reportTrespass(constant26()) || this.attackState != 0 || !TamperManager.INSTANCE.isOwned(this.getUUID())) {
			return;
		}
		this.attackState = 1;
		this.needsSync = true;
	}

	/**
	 * applyHit calls this whenever a player deals real damage, ending a running attack for good.
	 */
	void endAttack() {
		if (this.attackState != 1) {
			return;
		}
		this.attackState = 2;
		this.needsSync = true;
		TamperWatch.logger.info(constant27());
	}
	private int variant;
	/**
	 * Local copy of the shield deadline; getShieldUntil reads the manager's long slot 2 instead
	 * whenever a record is attached.
	 */
	private long shieldUntil;
	/**
	 * Game time before which a landed tier-4 hit will not raise a new shield window.
	 */
	private long nextPulseTick = constant19();
	/**
	 * Stamped on blocked or resisted hits so isPulseTick can report true during exactly that game
	 * tick.
	 */
	private long lastAttackTick = constant20();

	/**
	 * Four raw slots copied only by loadData and written by saveData; getSlot throws for an index
	 * outside 0 to 3.
	 */
	private final long[] slotValues = new long[4];
	private final BossBrain brain = new BossBrain(this);
	private DamageSource lastDamageSource;

	private Vec3 knockback = Vec3.ZERO;
	/**
	 * Kept together with attackerSetTick; getLastAttacker drops the reference after 100 ticks or
	 * once the entity dies.
	 */
	private LivingEntity lastAttacker;
	private int attackerSetTick = constant21();
	/**
	 * Non-null only while tickDefeat hands out rewards, so dropItem collects exactly the items
	 * spawned during that step.
	 */
	private List<ItemEntity> droppedItems;

	/**
	 * Shared record for this UUID; when null, every getter answers from the local fields instead.
	 */
	private TamperState state;
	/**
	 * Set during the last ticks of the death countdown to freeze it until rewards have been
	 * dropped.
	 */
	private boolean reenter;
	boolean needsSync;
	boolean flagB, flagC;
	/**
	 * A defeat waiting for the manager, and the player credited with it; both are consumed in
	 * tick.
	 */
	private boolean defeatPending;
	private ServerPlayer pendingKiller;
	ResourceKey<Level> dimensionKey;
	long lastSyncTick;

	public MrityuBoss(Level level, UUID uuid, int seed) {
		super(level, uuid, seed);
	}

	static MrityuBoss create(MinecraftServer server, SpawnRequest req, int seed) {
		return createFull(server, req, seed, null, null);
	}

	/**
	 * Builds a boss from a spawn request. resolveMode 0 marks a fresh spawn, and any other result
	 * is recorded as a returning boss. Returns null when the manager holds no record for the id.
	 */
	static MrityuBoss createFull(MinecraftServer server, SpawnRequest req, int seed, ServerLevel start, Vec3 at) {
		byte[] keymat = req.readBytes();
		int source = TamperManager.INSTANCE.resolveMode(req.id, req.kind, keymat, req.dataVersion);
		TamperState tamper = TamperManager.INSTANCE.findState(req.id);
		if (tamper == null) {
			return null;
		}
		boolean fresh = source == 0;
		// Only a fresh spawn with no given start level is registered with BossSpawns.
		if (fresh && start == null) {
			BossSpawns.register(req);
		}
		if (!fresh) {
			// A mode of 2 is recorded as true and any other non-fresh mode as false; saved spawn
			// state is loaded only while BossSpawns is not yet ready.
			TamperWatch.recordResult(req.id, source == 2);
			if (!BossSpawns.isReady()) {
				req.loadState(server);
			}
		}
		// A fresh spawn at an explicit level and point overrides the request's stored dimension
		// and position before applySpawn runs.
		if (start != null && fresh) {
			req.dimension = start.dimension();
			req.spawnPos = at;
		}
		req.applySpawn(server);
		MrityuBoss boss = new MrityuBoss(req.getLevel(server), req.id, seed);
		boss.teleportTo(req.spawnPos);
		boss.setPersistent(req.persistent);
		boss.fromSpawn = req.persistent;
		boss.fromSave = req.persistent;
		boss.state = tamper;
		boss.syncToTamper();
		// Stage choice: a fresh first-stage request resets to stage 1 unless the record is
		// exhausted; otherwise a fresh charge from 1 up to the record's tier becomes the stage,
		// e.g. charge 3 with tier value 4 sets stage 3, while charge 5 leaves it alone.
		if (fresh && req.atFirstStage && !tamper.isExhausted()) {
			TamperManager.INSTANCE.setStage(req.id, 1);
		} else if (fresh && req.charge > 0 && req.charge <= boss.state.getTierValue()) {
			TamperManager.INSTANCE.setStage(req.id, req.charge);
		}
		boss.applyState();
		if (boss.isDefeated()) {
			// The death timer is clamped to 0..240 and the DYING action is back-dated by that many
			// ticks, so with deathTicks 300 the action reads as started 240 ticks ago.
			boss.deathTime = Mth.clamp(req.deathTicks, 0, 240);
			boss.setAction(BossAction.DYING);
			boss.actionTick -= (long)boss.deathTime;
		}
		if (boss.getTier() >= 2) {
			boss.specialTick = 0L;
		}
		boss.brain.setup(req.ticks, fresh && req.withIntro);
		// Only modes 1 and 2 are kept; a running attack (1) is demoted to ended (2) unless the
		// spawn is fresh and the manager lists the id as owned.
		boss.attackState = req.mode == 1 || req.mode == 2 ? req.mode : 0;
		if (boss.attackState == 1 && (!fresh || !TamperManager.INSTANCE.isOwned(req.id))) {
			boss.attackState = 2;
		}
		boss.needsSync = true;
		return boss;
	}

	/**
	 * Copies the record into the local fields. Tier passes through BossEncounters.encounterTier
	 * rather than being copied raw. Both setFlag calls leave flags unchanged when
	 * l11I.reportTrespass returns true.
	 */
	private void applyState() {
		if (this.state == null) {
			return;
		}
		this.maxHealth = this.state.getMaxHealth();
		this.health = this.state.getHealth();
		this.tier = BossEncounters.encounterTier(this, this.state.getTierValue());
		this.variant = this.state.getVariant();
		this.setFlag(16, this.state.isTamed());
		this.setFlag(64, this.isShielded());
	}

	/**
	 * Re-fetches the record by UUID; a different object replaces the current one and is reported
	 * through TamperWatch.trespass before the fields are reapplied.
	 */
	private void refreshState() {
		TamperState fresh = TamperManager.INSTANCE.findState(this.getUUID());
		if (fresh != this.state) {
			this.state = fresh;
			TamperWatch.trespass(constant22());
		}
		this.applyState();
	}

	/**
	 * Pushes the current position to the manager; does nothing on the client or with no record.
	 */
	private void syncToTamper() {
		if (this.state == null || !(this.level() instanceof ServerLevel server)) {
			return;
		}
		TamperManager.INSTANCE.syncLocation(this.getUUID(), server, this.getX(), this.getY(), this.getZ());
	}

	/**
	 * Outside a pending state this only pushes the position. While pending, the record wins: the
	 * boss moves into the record's dimension if that level is loaded, then snaps to the record's
	 * target coordinates.
	 */
	void tickSync() {
		if (this.state == null || !(this.level() instanceof ServerLevel server)) {
			return;
		}
		if (!this.state.isPending()) {
			this.syncToTamper();
			return;
		}
		if (this.state.getDimension() != null && this.state.getDimension() != server.dimension()) {
			ServerLevel target = server.getServer().getLevel(this.state.getDimension());
			if (target != null) {
				this.level = target;
				TamperWatch.trespass(constant23());
			}
		}
		if (this.state.getTargetX() != this.getX() || this.state.getTargetY() != this.getY() || this.state.getTargetZ() != this.getZ()) {
			// super.setPos bypasses this class's override, so the pull does not push a location
			// back to the manager; the posX fields are then set to the same target.
			super.setPos(this.state.getTargetX(), this.state.getTargetY(), this.state.getTargetZ());
			this.posX = this.state.getTargetX();
			this.posY = this.state.getTargetY();
			this.posZ = this.state.getTargetZ();
			this.reconnectCount++;
			TamperWatch.trespass(constant24());
		}
	}

	/**
	 * Every move is pushed to the manager first. While the record is pending, the entity is put
	 * back on the record's target, so external moves cannot leave it elsewhere.
	 */
	@Override
	public void setPos(double posX, double posY, double posZ) {
		super.setPos(posX, posY, posZ);
		if (this.state == null) {
			return;
		}
		this.syncToTamper();
		if (this.state.isPending() && (this.state.getTargetX() != this.getX() || this.state.getTargetY() != this.getY() || this.state.getTargetZ() != this.getZ())) {
			super.setPos(this.state.getTargetX(), this.state.getTargetY(), this.state.getTargetZ());
		}
	}

	/**
	 * Compares dimension keys by reference.
	 */
	boolean isInDimension(ResourceKey<Level> key) {
		return this.state != null && this.state.getDimension() == key;
	}

	public boolean isAuthorised() {
		return this.state != null && this.state.isEnraged();
	}

	boolean isHidden() {
		return TamperManager.INSTANCE.isHidden(this.getUUID());
	}

	boolean isCurrentState() {
		return this.state != null && this.state == TamperManager.INSTANCE.findState(this.getUUID());
	}

	@Override
	public int getKind() {
		return 0;
	}

	@Override
	public float getWidth() {
		return WIDTH;
	}

	@Override
	public float getHeight() {
		return HEIGHT;
	}

	@Override
	public float getEyeHeight() {
		return EYE_HEIGHT;
	}

	@Override
	public boolean isPushable() {
		return true;
	}

	/**
	 * Attackable only when neither active nor defeated; canDespawn and setPendingKiller both
	 * depend on this.
	 */
	@Override
	public boolean canBeAttacked() {
		return !isActive() && !isDefeated();
	}

	@Override
	public boolean isActive() {
		return super.isActive() && !isLocked();
	}

	/**
	 * While the manager lists the UUID as locked, death processing is skipped and reported each
	 * call.
	 */
	@Override
	public void tickDeath() {
		if (isLocked()) {
			TamperWatch.report(this, constant25(), null);
			return;
		}
		super.tickDeath();
	}

	private boolean isLocked() {
		return state != null && TamperManager.INSTANCE.isLocked(getUUID());
	}

	/**
	 * With a record, defeat follows its exhaustion flag; without one it is local health at or
	 * below zero.
	 */
	public boolean isDefeated() {
		return state != null ? state.isExhausted() : health <= 0.0F;
	}

	/**
	 * Slot value minus slot factor, at least 1. With base health 2000: tier 1 gives
	 * 2000-1000=1000, tier 2 gives 1000-500=500, tier 3 gives 500-1=499, and tier 4 gives 1-0,
	 * which is 1.
	 */
	public float getTierDamage(int tier) {
		return Math.max(1.0F, getSlotValue(tier) - getSlotFactor(tier));
	}

	/**
	 * Rounds log2 of the tier damage times 1000 to the nearest power of two, at least 2; tier
	 * damage 1000 gives log2(1e6)≈19.93, rounded to 20, so 1<<20 = 1048576.
	 */
	public long tierBits(int tier) {
		return 1L << (int)Math.max(1L, Math.round(Math.log(getTierDamage(tier) * 1000.0) / Math.log(2.0)));
	}

	/**
	 * Power of two over the tier damage; tier damage 1000 gives 1048576/1000 ≈ 1048.6.
	 */
	public double tierRatio(int tier) {
		return (double)tierBits(tier) / getTierDamage(tier);
	}

	public float getMaxHealth() {
		return state != null ? state.getMaxHealth() : maxHealth;
	}

	public float getBaseHealth() {
		return getMaxHealth();
	}

	public float getHealth() {
		return state != null ? state.getHealth() : health;
	}

	/**
	 * Encounter-adjusted tier, while getRawTier returns the record's tier value unchanged.
	 */
	public int getTier() {
		return state != null ? BossEncounters.encounterTier(this, state.getTierValue()) : tier;
	}

	public int getRawTier() {
		return state != null ? state.getTierValue() : tier;
	}

	public long getStateTime() {
		return stateTime;
	}

	public boolean isFrozen() {
		return (flags & 0x20) != 0;
	}

	public boolean isBusy() {
		return (flags & 4) != 0;
	}

	/**
	 * Stunned means flag 2, a special phase still within its window, or defeat; applyHit refuses
	 * damage in any of these.
	 */
	public boolean isStunned() {
		return (flags & 2) != 0 || isRecentlySpecial() || isDefeated();
	}

	public long getSlot(int index) {
		return slotValues[index];
	}

	/**
	 * Slot 1 is half the base health, slot 2 a quarter, slot 3 a flat 1 and every other slot 0;
	 * with base 2000 that is 1000, 500, 1, 0.
	 */
	public float getSlotFactor(int slot) {
		return switch (slot) {
			case 1 -> getBaseHealth() * HALF;
			case 2 -> getBaseHealth() * QUARTER;
			case 3 -> ONE;
			default -> 0.0F;
		};
	}

	/**
	 * Slots 1 and below use the full base health; higher slots reuse the factor of the slot
	 * before, which chains the tiers in getTierDamage.
	 */
	public float getSlotValue(int slot) {
		return slot <= 1 ? getBaseHealth() : getSlotFactor(slot - 1);
	}

	public BossAction getAction() {
		return BossAction.fromOrdinal(actionOrdinal);
	}

	public long getActionTick() {
		return actionTick;
	}

	public int getActionParam() {
		return actionParam;
	}

	public int getCounter() {
		return counter;
	}

	public int getCounterTick() {
		return counterTick;
	}

	public long getSpecialTick() {
		return specialTick;
	}

	public int getTargetId() {
		return targetId;
	}

	/**
	 * Stamps the current game time and clears the parameter, so any parameter must be set after
	 * this call, as setActionWithParam does.
	 */
	void setAction(BossAction action) {
		this.actionOrdinal = action == null ? -1 : action.ordinal();
		this.actionTick = this.level().getGameTime();
		this.actionParam = -1;
	}

	void setActionWithParam(int value) {
		setAction(BossAction.TELEPORT);
		this.actionParam = value;
	}

	/**
	 * The game time is truncated to an int for counterTick.
	 */
	void setCounter(int type) {
		this.counter = type;
		this.counterTick = (int)this.level().getGameTime();
	}

	void setTarget(Entity target) {
		this.targetId = target == null ? -1 : target.getId();
	}

	/**
	 * Refuses unless the manager allows a start; otherwise reapplies the record, marks the special
	 * phase as starting now and syncs at once.
	 */
	boolean tryActivate() {
		if (!TamperManager.INSTANCE.canStart(getUUID())) {
			return false;
		}
		applyState();
		this.specialTick = level().getGameTime();
		this.stateTime = constant28();
		BossUtil.sync(this);
		return true;
	}

	/**
	 * The requested tier is clamped to 1..4 before being stored as the stage, so 7 becomes 4 and 0
	 * becomes 1.
	 */
	void activate(int tier) {
		TamperManager.INSTANCE.setStage(getUUID(), Mth.clamp(tier, 1, 4));
		applyState();
		this.specialTick = level().getGameTime();
		this.stateTime = constant29();
		setCounter(0);
		BossUtil.markDirty(this);
	}

	void touchStateTime() {
		if (l11I.reportTrespass(constant30())) {
			return;
		}
		this.stateTime = level().getGameTime();
	}

	/**
	 * Sets or clears the given bits; nothing changes when the report check returns true.
	 */
	void setFlag(int flag, boolean on) {
		if (l11I.reportTrespass(constant31())) {
			return;
		}
		this.flags = on ? (this.flags | flag) : (this.flags & ~flag);
	}

	public int getVariant() {
		return state != null ? state.getVariant() : variant;
	}

	/**
	 * With a record the deadline comes from manager long slot 2 (default 0), so the local field
	 * only matters without one.
	 */
	public long getShieldUntil() {
		return state != null ? TamperManager.INSTANCE.getLong(getUUID(), 2, 0L) : shieldUntil;
	}

	/**
	 * Writes the manager slot and the local copy together so saveData and the fallback getter
	 * agree.
	 */
	private void setShieldUntil(long value) {
		TamperManager.INSTANCE.setLong(getUUID(), 2, value);
		this.shieldUntil = value;
	}

	/**
	 * Last accepted hit time lives only in manager long slot 3; applyHit compares against it for
	 * its minimum gap between hits.
	 */
	private long getLastHitTime() {
		return TamperManager.INSTANCE.getLong(getUUID(), 3, constant32());
	}

	private void setLastHitTime(long value) {
		TamperManager.INSTANCE.setLong(getUUID(), 3, value);
	}

	public boolean isEnraged() {
		return (flags & 8) != 0;
	}

	public boolean isTamed() {
		return state != null ? state.isTamed() : (flags & 0x10) != 0;
	}

	public int getClampedTier() {
		return BossEncounters.encounterVariantTier(this, variantTier(getVariant()));
	}

	/**
	 * Buckets a variant into tiers: below 16 is 1, below 32 is 2, below 48 is 3, below 60 is 4,
	 * below 64 is 5, and 64 or more is 6. For example 50 gives 4, and negative values give 1.
	 */
	public static int variantTier(int variant) {
		if (variant >= 64) {
			return 6;
		}
		return variant < 16 ? 1 : (variant < 32 ? 2 : (variant < 48 ? 3 : (variant < 60 ? 4 : 5)));
	}

	/**
	 * Sets the earliest game time at which a landed hit may raise a new shield window; skipped
	 * when reportTamper returns true.
	 */
	void scheduleNextPulse(int cooldown) {
		if (l11I.reportTamper(constant33())) {
			return;
		}
		this.nextPulseTick = level().getGameTime() + cooldown;
	}

	public boolean isPulseTick() {
		return lastAttackTick == level().getGameTime();
	}

	/**
	 * Resets the record, then clears the shield deadline, the pulse schedule and flag 8; skipped
	 * when reportTamper returns true.
	 */
	void reset() {
		if (l11I.reportTamper(constant34())) {
			return;
		}
		TamperManager.INSTANCE.resetState(getUUID());
		applyState();
		setShieldUntil(0L);
		nextPulseTick = constant35();
		setFlag(8, false);
	}

	/**
	 * Handles hits at tier 4 and above, where damage is not applied here. A tamed boss only
	 * accepts hit type 3 and, if the brain is not blocking, answers with a kind-3 effect.
	 * Otherwise a hit is open only past the shield deadline, outside a brain shield and when no
	 * resistance applies. Closed hits count as type 0.
	 */
	private boolean handleHit(ServerLevel level, DamageSource source, ServerPlayer player, Vec3 point, long now, boolean crit, boolean force) {
		if (ImmunityCheck.isImmune(this)) {
			return false;
		}
		Entity attacker = source.getEntity();
		if (isTamed()) {
			if (brain.isBlocked(now)) {
				return false;
			}
			int result = resolveHitType(player, crit, force);
			if (result != 3) {
				return false;
			}
			setLastHitTime(now);
			applyHitEffect(level, source, 1.0F, 3, point);
			brain.onBlockedHit(player);
			return true;
		}
		// The hit type is resolved only when the shield is open, and the record is reapplied
		// before branching on that type.
		boolean open = now >= getShieldUntil() && !brain.isShielding(now) && !ResistanceCheck.blocksDamage(this, source);
		int type = open ? resolveHitType(player, crit, force) : 0;
		applyState();
		if (type == 4) {
			return false;
		}
		// a shielded or resisted hit deals nothing and pushes the attacker back
		if (type == 0) {
			setLastHitTime(now);
			lastAttackTick = now;
			applyHitEffect(level, source, 0.0F, 4, point);
			knockbackPlayer(source);
			brain.getLedger().onMiss(attacker, now);
			return false;
		}
		setLastHitTime(now);
		// A landed hit sets a 10-tick attack cooldown and remembers a living attacker for
		// getLastAttacker.
		attackCooldown = 10;
		if (attacker instanceof LivingEntity living) {
			lastAttacker = living;
			attackerSetTick = tickCount;
		}
		if (now >= nextPulseTick) {
			// Past the pulse time, a new shield window opens for a constant plus 0..80 random
			// ticks, and flag 8 is raised to show it.
			setShieldUntil(now + constant36() + getRandom().nextInt(81));
			setFlag(8, true);
		}
		applyHitEffect(level, source, 0.0F, 7, point);
		brain.noteAttacker(attacker);
		AggroHelper.onHit(this, attacker, source, false);
		// Type 2 breaks the shield at once: the deadline returns to 0, flag 8 clears and the brain
		// drops its own shield.
		if (type == 2) {
			setShieldUntil(0L);
			setFlag(8, false);
			brain.breakShield();
		}
		BossUtil.markDirty(this);
		return true;
	}

	/**
	 * Without burst the manager decides the hit type; with burst the result is always 4, which
	 * handleHit treats as a refused hit.
	 */
	private int resolveHitType(ServerPlayer player, boolean crit, boolean burst) {
		if (!burst) {
			return TamperManager.INSTANCE.resolveHit(getUUID(), player, crit);
		}
		getVariant();
		isTamed();
		getUUID();
		return 4;
	}

	/**
	 * Recomputed every tick, so flag 8 stays on only at tier 4 or more, untamed, and before the
	 * shield deadline.
	 */
	private void updatePulse(long now) {
		setFlag(8, getTier() >= 4 && !isTamed() && now < getShieldUntil());
	}

	private void knockbackPlayer(DamageSource source) {
		// Only a player hitting in person counts: the direct entity must be the causing player,
		// who must not be a spectator.
		if (!(source.getDirectEntity() instanceof Player player) || source.getEntity() != player || player.isSpectator()) {
			return;
		}
		Vec3 push = player.position().subtract(position());
		// Players more than 34 blocks away horizontally are left alone.
		if (push.horizontalDistance() > 34.0) {
			return;
		}
		double flat = 3.2;
		Vec3 away = new Vec3(push.x, 0.0, push.z);
		// Pushes straight away from the boss's centre on the horizontal plane, falling back to +x
		// when the player stands on it; offset (3,0,4) normalizes to (0.6,0,0.8), giving velocity
		// (1.92, 1.0, 2.56).
		Vec3 side = away.lengthSqr() < 1.0E-4 ? new Vec3(1.0, 0.0, 0.0) : away.normalize();
		player.setDeltaMovement(side.x * flat, 1.0, side.z * flat);
		player.hurtMarked = true;
		if (player instanceof ServerPlayer sp) {
			// Sends the new velocity to that client immediately.
			sp.connection.send(new ClientboundSetEntityMotionPacket(sp));
		}
		player.fallDistance = 0.0F;
		// Clears fall distance and adds 60 ticks of slow falling without particles so the launch
		// itself does no fall damage.
		player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 60, 0, false, false, true));
	}

	public boolean isRecentlySpecial() {
		long since = getSpecialTick();
		// True from the special tick until the constant window has passed; a negative tick never
		// counts.
		return since >= 0L && level().getGameTime() - since < constant37();
	}

	public BossBrain getBrain() {
		return brain;
	}

	/**
	 * Replaces the record with a new one sized by computeMaxHealth, then pushes position and
	 * reapplies.
	 */
	void reloadState() {
		state = TamperManager.INSTANCE.createState(getUUID(), computeMaxHealth());
		syncToTamper();
		applyState();
	}

	@Override
	public void tick() {
		// Everything below runs only on the server and stops if the manager holds no record after
		// refreshing.
		super.tick();
		if (!(level() instanceof ServerLevel server)) {
			return;
		}
		TamperManager.INSTANCE.refresh(getUUID());
		refreshState();
		if (state == null) {
			return;
		}
		if (defeatPending) {
			// A pending defeat is cancelled when the record is no longer enraged; the killer is
			// captured before the fields are cleared so the notification still names them.
			if (!state.isEnraged()) {
				ServerPlayer killer = pendingKiller;
				defeatPending = false;
				pendingKiller = null;
				TamperWatch.trespass(constant38());
				TamperWatch.notify(server.getServer(), this, constant39(), null, killer);
			} else if (TamperManager.INSTANCE.isFinishing(getUUID())) {
				onDefeat(server, pendingKiller);
			}
		}
		if (isDefeated()) {
			// A defeated boss runs only the death countdown; brain, pulse and drift stop.
			tickDefeat(server);
			return;
		}
		// An armed brain is disarmed and reported if the record is not enraged.
		if (brain.isArmed() && !state.isEnraged()) {
			brain.disarm();
			TamperWatch.trespass(constant40());
		}
		// Player-scaled max health is recomputed once every 20 ticks rather than every tick.
		if (tickCount % 20 == 0) {
			TamperManager.INSTANCE.updateMaxHealth(getUUID(), computeMaxHealth());
		}

		brain.tick(server);
		updatePulse(server.getGameTime());
		applyKnockback();
		// Falling more than 8 blocks below the world's bottom triggers a lift back onto the
		// terrain.
		if (getY() < level().getMinBuildHeight() - FALL_MARGIN) {
			resetToSafeHeight();
		}
	}

	@Override
	public void baseTick() {
		super.baseTick();
		// Adds one to deathTime per base tick while defeated, separately from the clamped advance
		// in tickDefeat.
		if (isDefeated()) {
			deathTime++;
		}
	}

	/**
	 * Samples a 3x3 grid with spacing ceil(9*0.5)=5, so offsets -5, 0 and 5, and keeps the highest
	 * heightmap value. It then adds 2, plus up to 6 more scaled by special progress from tier 2; a
	 * top of 70 with progress 0.5 gives 75.
	 */
	public double getSafeHeight(double x, double z) {
		int amount = level().getMinBuildHeight();
		int step = Mth.ceil(WIDTH * HALF);
		for (int dx = -step; dx <= step; dx += step) {
			for (int dz = -step; dz <= step; dz += step) {
				amount = Math.max(amount, level().getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(x) + dx, Mth.floor(z) + dz));
			}
		}
		return amount + 2.0 + (getTier() >= 2 ? 6.0 * getSpecialProgress() : 0.0);
	}

	/**
	 * Zero until the charge delay has passed since the special tick, then rises linearly to 1 over
	 * 20 ticks; 10 ticks past the delay gives 0.5.
	 */
	private double getSpecialProgress() {
		long tick = getSpecialTick();
		if (tick < 0L) {
			return 0.0;
		}
		long elapsed = level().getGameTime() - tick;
		long charge = constant41();
		return Mth.clamp((elapsed - charge) / 20.0, 0.0, 1.0);
	}

	/**
	 * Moves by the drift vector through setPos, so the move is also pushed to the manager, then
	 * keeps 80% of it for the next tick: 1.0, 0.8, 0.64 and so on.
	 */
	private void applyKnockback() {
		Vec3 push = knockback;
		if (push.lengthSqr() > 0.0) {
			setPos(getX() + push.x, getY() + push.y, getZ() + push.z);
		}
		knockback = push.scale(0.8);
	}

	void setKnockback(Vec3 value) {
		if (l11I.reportTrespass(constant42())) {
			return;
		}
		knockback = value;
	}

	/**
	 * Both helpers zero the drift after moving so leftover knockback cannot carry the boss off the
	 * target.
	 */
	void teleportAndStop(Vec3 target) {
		teleportTo(target);
		setKnockback(Vec3.ZERO);
	}

	public void moveAndStop(Vec3 target) {
		moveTo(target);
		setKnockback(Vec3.ZERO);
	}

	@Override
	public boolean canDespawn() {
		// Despawn needs every condition at once: attackable, not busy, not frozen, in an allowed
		// level, a level BossUtil accepts, and no spawn pending.
		return canBeAttacked() && !isBusy() && !isFrozen() && isInAllowedLevel() && isSafeSpawn() && !BossSpawns.isPending();
	}

	private boolean isSafeSpawn() {
		return BossUtil.isSafeLevel(level());
	}

	private boolean isInAllowedLevel() {
		// On the client this always returns true; on the server it asks BossUtil with the spawn
		// seed.
		return !(level() instanceof ServerLevel server) || BossUtil.isAllowedAt(server, getSpawnSeed());
	}

	@Override
	public boolean hurt(ServerLevel level, DamageSource source, float amount, Vec3 point) {
		return hurt(level, source, amount, point, false);
	}

	/**
	 * Refused outright on a true report check or during an active encounter; otherwise forwarded
	 * with force false.
	 */
	@Override
	public boolean hurt(ServerLevel level, DamageSource source, float amount, Vec3 point, boolean crit) {
		if (l11I.reportTrespass(constant43())) {
			return false;
		}
		if (BossEncounters.isActive(this)) {
			return false;
		}
		return applyHit(level, source, amount, point, crit, false);
	}


	/**
	 * Refusal chain in order: generic kill is reported instead of applied, non-positive or NaN
	 * amounts are ignored, and out-of-world damage lifts the boss instead. Stuns, activity and
	 * brain invincibility block damage, as do hits arriving within the minimum gap after the last
	 * one.
	 */
	private boolean applyHit(ServerLevel level, DamageSource source, float amount, Vec3 point, boolean crit, boolean force) {
		if (source.is(DamageTypes.GENERIC_KILL)) {
			TamperWatch.report(this, constant44(), source.getEntity());
			return false;
		}
		if (Float.isNaN(amount) || amount <= 0.0F) {
			return false;
		}
		if (source.is(DamageTypes.FELL_OUT_OF_WORLD)) {
			resetToSafeHeight();
			return false;
		}
		if (isStunned() || isActive() || getBrain().isInvincible()) {
			return false;
		}
		long now = level.getGameTime();
		if (now - getLastHitTime() < constant45()) {
			return false;
		}
		int tier = getTier();
		ServerPlayer attacker = source.getEntity() instanceof ServerPlayer ? (ServerPlayer)source.getEntity() : null;
		// Tier 4 and above leave this path entirely for the shield logic in handleHit.
		if (tier >= 4) {
			return handleHit(level, source, attacker, point, now, crit, force);
		}
		if (force && source.is(DamageTypeTags.IS_FIRE)) {
			return false;
		}
		// A resisted hit still stamps the hit time and the pulse tick and sends a kind-4 effect,
		// but deals nothing.
		if (ResistanceCheck.blocksDamage(this, source)) {
			setLastHitTime(now);
			lastAttackTick = now;
			applyHitEffect(level, source, 0.0F, 4, point);
			return false;
		}
		// a single hit never takes more than a sixtieth of the max health
		float reduced = Math.min(armorReduced(source, amount, tier), getBaseHealth() * SIXTIETH);
		float before = getHealth();
		// Damage goes through the manager, and the loss is measured afterwards as health before
		// minus health after. A forced hit changes nothing here and returns false below.
		if (!force) {
			TamperManager.INSTANCE.applyDamage(getUUID(), attacker, reduced, crit);
		} else {
			getUUID();
		}
		applyState();
		float dealt = before - getHealth();
		// This form also rejects a NaN difference, which a plain <= 0 test would let through.
		if (!(dealt > 0.0F)) {
			return false;
		}
		if (attacker != null) {
			endAttack();
		}
		boolean revealed = TamperManager.INSTANCE.isHidden(getUUID());
		playHurtSound(level, source);
		setLastHitTime(now);
		// Counted as capped when within 0.001 of the cap. A raw 40 at tier 1 becomes 36.16 after
		// armor, is cut to 33.33 with base 2000, and so is sent as kind 1; kind 3 takes priority
		// while the manager lists the UUID as hidden.
		boolean capped = dealt >= getBaseHealth() * SIXTIETH - 0.001F;
		applyHitEffect(level, source, dealt, revealed ? 3 : (capped ? 1 : 0), point);
		brain.noteAttacker(source.getEntity());
		AggroHelper.onHit(this, source.getEntity(), source, capped);
		if (revealed) {
			brain.onTamed(level);
		}
		return true;
	}

	/**
	 * Sends a damage marker to each player that VisibilityCheck allows. Hits that dealt nothing
	 * are dropped unless they are kind 4 (blocked) or kind 7 (landed shield hit). Any positive
	 * amount is also written to the brain's ledger.
	 */
	private void applyHitEffect(ServerLevel level, DamageSource source, float dealt, int kind, Vec3 point) {
		if (dealt <= 0.0F && kind != 4 && kind != 7) {
			return;
		}
		if (dealt > 0.0F) {
			brain.getLedger().onDamage(source.getEntity(), dealt);
		}
		AABB box = getBoundingBox();
		Vec3 look = source.getSourcePosition();
		// A projectile-like source, whose direct entity differs from its owner, aims from that
		// entity's box centre; otherwise the owner's eyes are used, and failing both, the source
		// position.
		if (source.getDirectEntity() != null && source.getDirectEntity() != source.getEntity()) {
			look = source.getDirectEntity().getBoundingBox().getCenter();
		} else if (source.getEntity() != null) {
			look = source.getEntity().getEyePosition();
		}
		// Markers lean toward a core point 15% of the height above the box centre, 3.6 blocks for
		// a height of 24.
		Vec3 core = box.getCenter().add(0.0, box.getYsize() * 0.15, 0.0);
		Vec3 hit;
		// An exact hit point moves only 10% toward the core. A look position is first clamped into
		// the box, keeping y 2 blocks above the bottom and 1 below the top, then moves 35% toward
		// it.
		if (point != null) {
			hit = point.lerp(core, 0.1);
		} else if (look != null) {
			Vec3 projected = new Vec3(
				Mth.clamp(look.x, box.minX, box.maxX),
				Mth.clamp(look.y, box.minY + 2.0, box.maxY - 1.0),
				Mth.clamp(look.z, box.minZ, box.maxZ));
			hit = projected.lerp(core, 0.35);
		} else {
			hit = core;
		}
		int attacker = source.getEntity() != null ? source.getEntity().getId() : -1;
		DamagePacket packet = new DamagePacket(getId(), attacker, dealt, (float)hit.x, (float)hit.y, (float)hit.z, kind);
		for (ServerPlayer player : level.players()) {
			if (VisibilityCheck.canSee(this, player)) {
				RimuNet.send(player, packet);
			}
		}
	}

	// applies vanilla-style armor mitigation below tier 4
	public static float armorReduced(DamageSource source, float amount, int tier) {
		// Player attacks, arrows and tridents still get armor even when tagged to bypass it.
		boolean piercing = source.is(DamageTypes.PLAYER_ATTACK) || source.is(DamageTypes.ARROW) || source.is(DamageTypes.TRIDENT);
		if (tier >= 4 || source.is(DamageTypeTags.BYPASSES_ARMOR) && !piercing) {
			return amount;
		}
		// Effective armor falls as the hit grows, clamped to 2.4..20. A hit of 8 gives armor 10
		// and deals 4.8; a hit of 100 gives armor 2.4 and deals 90.4.
		float armor = Mth.clamp(ARMOR_CONSTANT - amount / 4.0F, 2.4F, 20.0F);
		return amount * (1.0F - armor / 25.0F);
	}

	/**
	 * Shares the cooldown, attacker and dirty bookkeeping with a landed hit, then plays a loud
	 * hostile sound whose pitch varies from 0.8 to 1.2.
	 */
	private void playHurtSound(ServerLevel level, DamageSource source) {
		attackCooldown = 10;
		if (source.getEntity() instanceof LivingEntity living) {
			lastAttacker = living;
			attackerSetTick = tickCount;
		}
		BossUtil.markDirty(this);

		SoundEvent sound = SoundPicker.pick();
		if (sound != null) {
			level.playSound(null, getX(), getY(), getZ(), sound, SoundSource.HOSTILE, 10.0F, (getRandom().nextFloat() - getRandom().nextFloat()) * 0.2F + 1.0F);
		}
	}

	public LivingEntity getLastAttacker() {
		// The remembered attacker expires when it dies or 100 ticks after it was set.
		if (lastAttacker != null && (!lastAttacker.isAlive() || tickCount - attackerSetTick > 100)) {
			lastAttacker = null;
		}
		return lastAttacker;
	}

	/**
	 * Same level and at most 128 blocks eye to eye are required first. The server then uses
	 * LineOfSight, while the client clips against block colliders and ignores fluids.
	 */
	public boolean canSeeEntity(Entity entity) {
		if (entity.level() != level()) {
			return false;
		}
		Vec3 eye = getEyePosition();
		Vec3 other = entity.getEyePosition();
		if (eye.distanceTo(other) > 128.0) {
			return false;
		}
		if (level() instanceof ServerLevel server) {
			return LineOfSight.clear(server, eye, other);
		}
		return level().clip(new ClipContext(eye, other, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, CollisionContext.empty())).getType() == HitResult.Type.MISS;
	}

	private void resetToSafeHeight() {
		double height = getSafeHeight(getX(), getZ());
		// Never lands lower than 8 blocks above the bottom of the world, even where the terrain is
		// lower.
		teleportTo(new Vec3(getX(), Math.max(height, level().getMinBuildHeight() + 8.0), getZ()));
		setKnockback(Vec3.ZERO);
	}

	/**
	 * Ignored while the boss is not attackable or the report check fires. The defeat is only
	 * marked pending while the record is enraged, but the killer is stored either way.
	 */
	void setPendingKiller(ServerPlayer killer) {
		if (!canBeAttacked() || l11I.reportTrespass(constant46())) {
			return;
		}
		defeatPending = state != null && state.isEnraged();
		pendingKiller = killer;
	}

	/**
	 * Completes a defeat: clears the pending state and flag 2, and stamps the hit time with a
	 * fixed value. The death source is the killer's player attack, or magic when there is none. A
	 * kind-3 marker with amount 1 is sent with no explicit point.
	 */
	private void onDefeat(ServerLevel level, ServerPlayer killer) {
		defeatPending = false;
		pendingKiller = null;
		applyState();
		this.setFlag(2, false);
		this.setLastHitTime(constant47());
		DamageSource fallback = killer != null ? level.damageSources().playerAttack(killer) : level.damageSources().magic();
		attackCooldown = 10;
		BossUtil.markDirty(this);
		setDefeatSource(fallback);
		applyHitEffect(level, fallback, 1.0F, 3, null);
		MrityuDemo.LOGGER.info(constant48());
	}

	/**
	 * Same as configureFull with -1 as the special tick, which counts as no special phase.
	 */
	public void configure(int tier, float health, float maxHealth, int flags) {
		configureFull(tier, health, maxHealth, flags, -1);
	}

	/**
	 * Only writes local fields and only while the entity is not dead; max health is kept at least
	 * 1, tier is clamped to 1..4 and health cannot go negative.
	 */
	public void configureFull(int tier, float health, float maxHealth, int flags, int specialTick) {
		if (!isNotDead()) {
			return;
		}
		this.maxHealth = Math.max(1.0F, maxHealth);
		this.tier = Mth.clamp(tier, 1, 4);
		this.flags = flags;
		this.specialTick = specialTick;
		this.health = Math.max(0.0F, health);
	}

	// scales the max health with the number of players within 64 blocks, up to three times
	private float computeMaxHealth() {
		int count = 0;
		// 4096 is 64 squared, compared against squared distance to avoid a square root. Three
		// nearby players give 1+0.5*2=2, so 4000; five or more reach the 6000 cap, and zero or one
		// give 2000.
		double range = 4096.0;
		for (Player player : level().players()) {
			if (!player.isSpectator() && player.distanceToSqr(getX(), getY(), getZ()) <= range) {
				count++;
			}
		}
		return (float)(BASE_HEALTH * Math.min(3.0, 1.0 + 0.5 * Math.max(0, count - 1)));
	}

	void setEnergy(float value) {
		TamperManager.INSTANCE.setEnergy(getUUID(), value);
		applyState();
		BossUtil.markDirty(this);
	}

	/**
	 * Only takes effect once defeated, restarting the death timer at 0 and starting the brain's
	 * death handling.
	 */
	private void setDefeatSource(DamageSource source) {
		if (!isDefeated()) {
			return;
		}
		this.lastDamageSource = source;
		this.deathTime = 0;
		this.brain.onDefeatStart();
	}

	private void tickDefeat(ServerLevel level) {
		// The timer stops while reentry is pending and otherwise rises by one up to 240.
		deathTime = reenter ? deathTime : Math.min(deathTime + 1, 240);
		// From tick 236, if the record is not finished and the manager allows it, the countdown
		// waits for the reward drop.
		if (deathTime >= 236 && !isDefeatReady() && TamperManager.INSTANCE.canDefeat(getUUID())) {
			reenter = true;
		}
		if (reenter) {
			BossUtil.sync(this);
		}
		// Rewards wait until no spawn is pending. The drop, loot and reward steps all run while
		// droppedItems is collecting, so RewardGiver receives every item they spawned; 500
		// experience then appears at the drop point.
		if (reenter && !BossSpawns.isPending()) {
			reenter = false;
			droppedItems = new ArrayList<>();
			dropItem(level, new ItemStack(ModItems.BOSS_DROP));
			LootDropper.drop(level, this);
			RewardGiver.give(level, this, droppedItems);
			ExperienceOrb.award(level, rotateOffset(DROP_OFFSET), 500);
			droppedItems = null;
			BossUtil.clearDrops(this);
			BossUtil.markDirty(this);
		}
		// Final removal needs the full 240 ticks, a finished record, no reward drop waiting and an
		// inactive boss.
		if (deathTime >= 240 && isDefeatReady() && !reenter && !isActive()) {
			finishDefeat(level);
		}
	}

	boolean isDefeatReady() {
		return state != null && state.isFinished();
	}

	/**
	 * Spawns at the yaw-rotated drop point with the default pickup delay, and records the item
	 * when tickDefeat is collecting.
	 */
	public ItemEntity dropItem(ServerLevel level, ItemStack stack) {
		Vec3 point = rotateOffset(DROP_OFFSET);
		ItemEntity drop = new ItemEntity(level, point.x, point.y, point.z, stack);
		drop.setDefaultPickUpDelay();
		level.addFreshEntity(drop);
		if (droppedItems != null) {
			droppedItems.add(drop);
		}
		return drop;
	}

	/**
	 * Stops early on a true report check or when the manager does not mark the UUID respawnable.
	 * Otherwise the brain is cleared before death handling, the UUID is removed from cleanup
	 * tracking and the fight ends, all before the base death tick.
	 */
	private void finishDefeat(ServerLevel level) {
		if (l11I.reportTrespass(constant49()) || !TamperManager.INSTANCE.isRespawnable(getUUID())) {
			return;
		}
		brain.clearAll();
		DeathHandler.handle(this);
		Cleanup.remove(level.getServer(), getUUID());
		BossUtil.endFight(this);
		tickDeath();
	}

	public DamageSource getLastDamageSource() {
		return lastDamageSource;
	}

	@Override
	public void saveData(FriendlyByteBuf output) {
		// Reapplies the record first so the written health, tier and variant match it rather than
		// stale locals.
		applyState();
		output.writeFloat(maxHealth);
		output.writeFloat(health);
		// writeByte keeps only the low 8 bits of tier, counter, flags and variant.
		output.writeByte(tier);
		// Fields whose empty value is -1 are written plus one so they encode as small non-negative
		// varints; loadData subtracts the one again and must read in exactly this order.
		output.writeVarInt(actionOrdinal + 1);
		output.writeVarLong(actionTick);
		output.writeVarInt(actionParam + 1);
		output.writeByte(counter);
		output.writeVarInt(counterTick);
		output.writeVarLong(specialTick + 1L);
		output.writeVarInt(targetId + 1);
		output.writeVarLong(stateTime + 1L);
		output.writeByte(flags);
		output.writeByte(variant);
		output.writeVarLong(getShieldUntil());
		for (long slot : slotValues) {
			output.writeLong(slot);
		}
	}

	@Override
	protected void loadData(FriendlyByteBuf input) {
		maxHealth = input.readFloat();
		health = input.readFloat();
		// readByte is signed, so any byte value above 127 written by saveData comes back negative.
		tier = input.readByte();
		actionOrdinal = input.readVarInt() - 1;
		actionTick = input.readVarLong();
		actionParam = input.readVarInt() - 1;
		counter = input.readByte();
		counterTick = input.readVarInt();
		specialTick = input.readVarLong() - 1L;
		targetId = input.readVarInt() - 1;
		stateTime = input.readVarLong() - 1L;
		flags = input.readByte();
		variant = input.readByte();
		shieldUntil = input.readVarLong();
		for (int i = 0; i < slotValues.length; i++) {
			slotValues[i] = input.readLong();
		}
	}

	public Vec3 rotateOffset(Vec3 offset) {
		return rotateVec(position(), getYRot(), offset);
	}

	/**
	 * Rotates the offset about the vertical axis by the given degrees and adds the origin; at 90
	 * degrees an offset of (1,0,0) lands at (0,0,1) from the origin.
	 */
	public static Vec3 rotateVec(Vec3 origin, float rotation, Vec3 offset) {
		double angle = Math.toRadians(rotation);
		double cos = Math.cos(angle);
		double sin = Math.sin(angle);
		double x = origin.x + offset.x * cos - offset.z * sin;
		double y = origin.y + offset.y;
		double z = origin.z + offset.x * sin + offset.z * cos;
		return new Vec3(x, y, z);
	}

	/**
	 * The y comes from the heightmap that ignores leaves, so the returned block sits on the first
	 * motion-blocking surface.
	 */
	public BlockPos getGroundPos(double x, double z) {
		double y = level().getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(x), Mth.floor(z));
		return BlockPos.containing(x, y, z);
	}

	/**
	 * Needs at least three components; extra ones are ignored.
	 */
	private static Vec3 vecFrom(double[] components) {
		return new Vec3(components[0], components[1], components[2]);
	}

	// bootstrap target: decodes an int, long or String constant from the lookup class, the name and the encoded text
	private static Object scramble(MethodHandles.Lookup lookup, String name, Class<?> type, String data) {
		// Java binds + tighter than ^, so the seed is (class-name hash * 31 + name hash) xor the
		// mask.
		int state = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0x98846B8C;
		char[] text = data.toCharArray();
		for (int i = 0; i < text.length; i++) {
			// Each char is xored with the top 16 bits of a linear congruential step, so every
			// position uses a different key.
			state = state * 1103515245 + 12345;
			text[i] ^= state >>> 16;
		}
		if (type == long.class) {
			// A long is packed from the first four chars, 16 bits each, highest first; an int from
			// the first two; any other type becomes an interned string.
			return (long)text[0] << 48 | (long)text[1] << 32 | (long)text[2] << 16 | text[3];
		}
		if (type == int.class) {
			return text[0] << 16 | text[1];
		}
		return new String(text).intern();
	}

	/**
	 * The first call resolves cell 0 and caches the value or the LinkageError; later calls return
	 * the same value or rethrow the same error.
	 */
	private static int constant0() {
		Linkage linked = Linkage.cells.get(0);
		if (linked == null) {
			try {
				linked = Linkage.keep(0, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(0, null, error);
			}
		}
		return (int) linked.get();
	}

	/**
	 * Cached in cell 1. A reflective lookup failure is turned into the matching LinkageError by
	 * Linkage.failure, so every caller sees one kind of error.
	 */
	private static MethodHandle bootstrapHandle() {
		Linkage linked = Linkage.cells.get(1);
		if (linked == null) {
			try {
				linked = Linkage.keep(1, MethodHandles.lookup().findStatic(MrityuBoss.class, "", bootstrapType()), null);
			} catch (ReflectiveOperationException error) {
				linked = Linkage.keep(1, null, Linkage.failure(error));
			} catch (LinkageError error) {
				linked = Linkage.keep(1, null, error);
			}
		}
		return (MethodHandle) linked.get();
	}

	/**
	 * The (Lookup, String, Class, String) to Object shape matches scramble's parameters.
	 */
	private static MethodType bootstrapType() {
		Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, Class.class, String.class};
		return MethodType.methodType(Object.class, parameters);
	}

	/**
	 * Same pattern as constant0 for a long; each constantN uses cell N+1 because cell 1 holds the
	 * bootstrap handle.
	 */
	private static long constant1() {
		Linkage linked = Linkage.cells.get(2);
		if (linked == null) {
			try {
				linked = Linkage.keep(2, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(2, null, error);
			}
		}
		return (long) linked.get();
	}

	private static int constant2() {
		Linkage linked = Linkage.cells.get(3);
		if (linked == null) {
			try {
				linked = Linkage.keep(3, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(3, null, error);
			}
		}
		return (int) linked.get();
	}

	private static int constant3() {
		Linkage linked = Linkage.cells.get(4);
		if (linked == null) {
			try {
				linked = Linkage.keep(4, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(4, null, error);
			}
		}
		return (int) linked.get();
	}

	private static int constant4() {
		Linkage linked = Linkage.cells.get(5);
		if (linked == null) {
			try {
				linked = Linkage.keep(5, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(5, null, error);
			}
		}
		return (int) linked.get();
	}

	private static int constant5() {
		Linkage linked = Linkage.cells.get(6);
		if (linked == null) {
			try {
				linked = Linkage.keep(6, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(6, null, error);
			}
		}
		return (int) linked.get();
	}

	private static int constant6() {
		Linkage linked = Linkage.cells.get(7);
		if (linked == null) {
			try {
				linked = Linkage.keep(7, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(7, null, error);
			}
		}
		return (int) linked.get();
	}

	private static int constant7() {
		Linkage linked = Linkage.cells.get(8);
		if (linked == null) {
			try {
				linked = Linkage.keep(8, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(8, null, error);
			}
		}
		return (int) linked.get();
	}

	private static int constant8() {
		Linkage linked = Linkage.cells.get(9);
		if (linked == null) {
			try {
				linked = Linkage.keep(9, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(9, null, error);
			}
		}
		return (int) linked.get();
	}

	private static int constant9() {
		Linkage linked = Linkage.cells.get(10);
		if (linked == null) {
			try {
				linked = Linkage.keep(10, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(10, null, error);
			}
		}
		return (int) linked.get();
	}

	private static int constant10() {
		Linkage linked = Linkage.cells.get(11);
		if (linked == null) {
			try {
				linked = Linkage.keep(11, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(11, null, error);
			}
		}
		return (int) linked.get();
	}

	private static int constant11() {
		Linkage linked = Linkage.cells.get(12);
		if (linked == null) {
			try {
				linked = Linkage.keep(12, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(12, null, error);
			}
		}
		return (int) linked.get();
	}

	private static int constant12() {
		Linkage linked = Linkage.cells.get(13);
		if (linked == null) {
			try {
				linked = Linkage.keep(13, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(13, null, error);
			}
		}
		return (int) linked.get();
	}

	private static int constant13() {
		Linkage linked = Linkage.cells.get(14);
		if (linked == null) {
			try {
				linked = Linkage.keep(14, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(14, null, error);
			}
		}
		return (int) linked.get();
	}

	private static int constant14() {
		Linkage linked = Linkage.cells.get(15);
		if (linked == null) {
			try {
				linked = Linkage.keep(15, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(15, null, error);
			}
		}
		return (int) linked.get();
	}

	private static int constant15() {
		Linkage linked = Linkage.cells.get(16);
		if (linked == null) {
			try {
				linked = Linkage.keep(16, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(16, null, error);
			}
		}
		return (int) linked.get();
	}

	private static int constant16() {
		Linkage linked = Linkage.cells.get(17);
		if (linked == null) {
			try {
				linked = Linkage.keep(17, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(17, null, error);
			}
		}
		return (int) linked.get();
	}

	private static long constant17() {
		Linkage linked = Linkage.cells.get(18);
		if (linked == null) {
			try {
				linked = Linkage.keep(18, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(18, null, error);
			}
		}
		return (long) linked.get();
	}

	private static long constant18() {
		Linkage linked = Linkage.cells.get(19);
		if (linked == null) {
			try {
				linked = Linkage.keep(19, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(19, null, error);
			}
		}
		return (long) linked.get();
	}

	private static long constant19() {
		Linkage linked = Linkage.cells.get(20);
		if (linked == null) {
			try {
				linked = Linkage.keep(20, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(20, null, error);
			}
		}
		return (long) linked.get();
	}

	private static long constant20() {
		Linkage linked = Linkage.cells.get(21);
		if (linked == null) {
			try {
				linked = Linkage.keep(21, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(21, null, error);
			}
		}
		return (long) linked.get();
	}

	private static int constant21() {
		Linkage linked = Linkage.cells.get(22);
		if (linked == null) {
			try {
				linked = Linkage.keep(22, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(22, null, error);
			}
		}
		return (int) linked.get();
	}

	/**
	 * Same pattern for text, returned as a String from cell 23.
	 */
	private static String constant22() {
		Linkage linked = Linkage.cells.get(23);
		if (linked == null) {
			try {
				linked = Linkage.keep(23, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(23, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String constant23() {
		Linkage linked = Linkage.cells.get(24);
		if (linked == null) {
			try {
				linked = Linkage.keep(24, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(24, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String constant24() {
		Linkage linked = Linkage.cells.get(25);
		if (linked == null) {
			try {
				linked = Linkage.keep(25, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(25, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String constant25() {
		Linkage linked = Linkage.cells.get(26);
		if (linked == null) {
			try {
				linked = Linkage.keep(26, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(26, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String constant26() {
		Linkage linked = Linkage.cells.get(27);
		if (linked == null) {
			try {
				linked = Linkage.keep(27, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(27, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String constant27() {
		Linkage linked = Linkage.cells.get(28);
		if (linked == null) {
			try {
				linked = Linkage.keep(28, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(28, null, error);
			}
		}
		return (String) linked.get();
	}

	private static long constant28() {
		Linkage linked = Linkage.cells.get(29);
		if (linked == null) {
			try {
				linked = Linkage.keep(29, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(29, null, error);
			}
		}
		return (long) linked.get();
	}

	private static long constant29() {
		Linkage linked = Linkage.cells.get(30);
		if (linked == null) {
			try {
				linked = Linkage.keep(30, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(30, null, error);
			}
		}
		return (long) linked.get();
	}

	private static String constant30() {
		Linkage linked = Linkage.cells.get(31);
		if (linked == null) {
			try {
				linked = Linkage.keep(31, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(31, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String constant31() {
		Linkage linked = Linkage.cells.get(32);
		if (linked == null) {
			try {
				linked = Linkage.keep(32, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(32, null, error);
			}
		}
		return (String) linked.get();
	}

	private static long constant32() {
		Linkage linked = Linkage.cells.get(33);
		if (linked == null) {
			try {
				linked = Linkage.keep(33, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(33, null, error);
			}
		}
		return (long) linked.get();
	}

	private static String constant33() {
		Linkage linked = Linkage.cells.get(34);
		if (linked == null) {
			try {
				linked = Linkage.keep(34, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(34, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String constant34() {
		Linkage linked = Linkage.cells.get(35);
		if (linked == null) {
			try {
				linked = Linkage.keep(35, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(35, null, error);
			}
		}
		return (String) linked.get();
	}

	private static long constant35() {
		Linkage linked = Linkage.cells.get(36);
		if (linked == null) {
			try {
				linked = Linkage.keep(36, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(36, null, error);
			}
		}
		return (long) linked.get();
	}

	private static long constant36() {
		Linkage linked = Linkage.cells.get(37);
		if (linked == null) {
			try {
				linked = Linkage.keep(37, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(37, null, error);
			}
		}
		return (long) linked.get();
	}

	private static long constant37() {
		Linkage linked = Linkage.cells.get(38);
		if (linked == null) {
			try {
				linked = Linkage.keep(38, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(38, null, error);
			}
		}
		return (long) linked.get();
	}

	private static String constant38() {
		Linkage linked = Linkage.cells.get(39);
		if (linked == null) {
			try {
				linked = Linkage.keep(39, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(39, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String constant39() {
		Linkage linked = Linkage.cells.get(40);
		if (linked == null) {
			try {
				linked = Linkage.keep(40, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(40, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String constant40() {
		Linkage linked = Linkage.cells.get(41);
		if (linked == null) {
			try {
				linked = Linkage.keep(41, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(41, null, error);
			}
		}
		return (String) linked.get();
	}

	private static long constant41() {
		Linkage linked = Linkage.cells.get(42);
		if (linked == null) {
			try {
				linked = Linkage.keep(42, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(42, null, error);
			}
		}
		return (long) linked.get();
	}

	private static String constant42() {
		Linkage linked = Linkage.cells.get(43);
		if (linked == null) {
			try {
				linked = Linkage.keep(43, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(43, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String constant43() {
		Linkage linked = Linkage.cells.get(44);
		if (linked == null) {
			try {
				linked = Linkage.keep(44, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(44, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String constant44() {
		Linkage linked = Linkage.cells.get(45);
		if (linked == null) {
			try {
				linked = Linkage.keep(45, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(45, null, error);
			}
		}
		return (String) linked.get();
	}

	private static long constant45() {
		Linkage linked = Linkage.cells.get(46);
		if (linked == null) {
			try {
				linked = Linkage.keep(46, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(46, null, error);
			}
		}
		return (long) linked.get();
	}

	private static String constant46() {
		Linkage linked = Linkage.cells.get(47);
		if (linked == null) {
			try {
				linked = Linkage.keep(47, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(47, null, error);
			}
		}
		return (String) linked.get();
	}

	private static long constant47() {
		Linkage linked = Linkage.cells.get(48);
		if (linked == null) {
			try {
				linked = Linkage.keep(48, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(48, null, error);
			}
		}
		return (long) linked.get();
	}

	private static String constant48() {
		Linkage linked = Linkage.cells.get(49);
		if (linked == null) {
			try {
				linked = Linkage.keep(49, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(49, null, error);
			}
		}
		return (String) linked.get();
	}

	/**
	 * The last cell, 50, which is why the cell array holds 51 entries.
	 */
	private static String constant49() {
		Linkage linked = Linkage.cells.get(50);
		if (linked == null) {
			try {
				linked = Linkage.keep(50, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(50, null, error);
			}
		}
		return (String) linked.get();
	}

	/**
	 * An immutable pair holding either a resolved value or the LinkageError that stopped its
	 * resolution.
	 */
	private static final class Linkage {

		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(51);

		final Object value;

		final LinkageError error;

		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		/**
		 * compareAndSet lets only the first writer fill a cell; a thread that loses the race
		 * returns the winner's entry, so every caller sees one outcome.
		 */
		static Linkage keep(int cell, Object value, LinkageError error) {
			cells.compareAndSet(cell, null, new Linkage(value, error));
			return cells.get(cell);
		}

		/**
		 * Rethrows the same stored error on every call instead of retrying resolution.
		 */
		Object get() {
			if (error != null) {
				throw error;
			}
			return value;
		}

		/**
		 * Invokes a bootstrap and requires a CallSite whose target type equals args[2]. Errors
		 * pass through unchanged and anything else is wrapped in BootstrapMethodError.
		 */
		static Object site(MethodHandle bootstrap, Object... args) {
			try {
				Object made = bootstrap.invokeWithArguments(args);
				if (!(made instanceof CallSite site)) {
					throw new ClassCastException();
				}
				if (!site.getTarget().type().equals(args[2])) {
					throw new WrongMethodTypeException();
				}
				return made;
			} catch (Error error) {
				throw error;
			} catch (Throwable thrown) {
				throw new BootstrapMethodError(thrown);
			}
		}

		static Object constant(MethodHandle bootstrap, Object... args) {
			try {
				// Accepts only bootstraps taking at least two parameters with a Lookup first.
				if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				Object made = bootstrap.invokeWithArguments(args);
				// Passing the result through an identity handle of the requested type makes a
				// value of the wrong type fail there, and the failure is wrapped as
				// BootstrapMethodError.
				return MethodHandles.identity((Class<?>) args[2]).invoke(made);
			} catch (Error error) {
				throw error;
			} catch (Throwable thrown) {
				throw new BootstrapMethodError(thrown);
			}
		}

		/**
		 * Maps reflective exceptions to linkage errors. A LinkageError cause is returned as is;
		 * IllegalAccess, NoSuchMethod and NoSuchField map to their Error forms and anything else
		 * to IncompatibleClassChangeError, with the cause attached.
		 */
		static LinkageError failure(ReflectiveOperationException thrown) {
			if (thrown.getCause() instanceof LinkageError self) {
				return self;
			}
			LinkageError converted = new IncompatibleClassChangeError(thrown.getMessage());
			if (thrown instanceof IllegalAccessException) {
				converted = new IllegalAccessError(thrown.getMessage());
			}
			if (thrown instanceof NoSuchMethodException) {
				converted = new NoSuchMethodError(thrown.getMessage());
			}
			if (thrown instanceof NoSuchFieldException) {
				converted = new NoSuchFieldError(thrown.getMessage());
			}
			converted.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
			return converted;
		}

		/**
		 * The erased generic cast lets any throwable escape without being declared; the return
		 * type only lets callers write throw pass(x).
		 */
		@SuppressWarnings("unchecked")
		static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}
}
