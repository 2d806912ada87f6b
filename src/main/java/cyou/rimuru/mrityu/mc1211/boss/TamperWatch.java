package cyou.rimuru.mrityu.mc1211.boss;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The tamper log: what the boss's guards catch is written here. Trespasses are foreign hands on the
 * boss or its state, reports name the boss and who caused them, notices go to the server's operators
 * through the log.
 */
final class TamperWatch {
    static final Logger logger = LoggerFactory.getLogger(TamperWatch.class);

    private TamperWatch() {
    }

    static void trespass(String reason) {
        logger.warn("Trespass: {}", reason);
    }

    static void report(MrityuBoss boss, String reason, Entity culprit) {
        logger.warn("Boss {}: {} ({})", boss.getUUID(), reason, culprit == null ? "no culprit" : culprit.getUUID());
    }

    static void notify(MinecraftServer server, MrityuBoss boss, String reason, Object detail, ServerPlayer player) {
        logger.warn("Boss {} at tick {}: {} {} {}", boss.getUUID(), server.getTickCount(), reason, detail == null ? "" : detail,
            player == null ? "" : player.getScoreboardName());
    }

    /** A report about a player. */
    static void reportPlayer(String reason, ServerPlayer player) {
        logger.warn("Player {}: {}", player.getScoreboardName(), reason);
    }

    /** A notice to the server's operators through the log. */
    static void notifyAboutPlayer(MinecraftServer server, ServerPlayer subject, String reason, Object detail, ServerPlayer player) {
        logger.warn("At tick {}: {} {} {} {}", server.getTickCount(), subject == null ? "" : subject.getScoreboardName(), reason,
            detail == null ? "" : detail, player == null ? "" : player.getScoreboardName());
    }

    /** A boss restored from its record: whether the record's version checked out. */
    static void recordResult(UUID id, boolean confirmed) {
        if (confirmed) {
            logger.info("Boss {} restored", id);
        } else {
            logger.warn("Boss {} restored from a record at another version; its fight is not authorised", id);
        }
    }
}
