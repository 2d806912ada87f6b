package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.UUID;

/**
 * Damage dealt to tracked entities, one entry per index: the entity's UUID (do__4), where it was hit
 * in eighths of a block (if_, three per entry), the amount (for_), the entity's id (do__5) and the
 * kind (do__6).
 */
public record TrackedDamage(UUID[] uuids, int[] positions, long[] amounts, int[] entityIds, int[] kinds) {
}
