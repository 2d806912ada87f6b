package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.UUID;

/**
 * Damage dealt to tracked entities, one entry per index: the entity's UUID (uuids), where it was hit
 * in eighths of a block (positions, three per entry), the amount (amounts), the entity's id (entityIds)
 * and the kind (kinds).
 */
public record TrackedDamage(UUID[] uuids, int[] positions, long[] amounts, int[] entityIds, int[] kinds) {
}
