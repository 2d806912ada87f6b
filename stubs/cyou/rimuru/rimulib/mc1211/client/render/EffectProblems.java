// Replacement for the author's library (rimulib): where an effect that cannot run reports it; each effect's first
// report goes to the log.
package cyou.rimuru.rimulib.mc1211.client.render;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class EffectProblems {
    private static final Logger LOGGER = LoggerFactory.getLogger(EffectProblems.class);
    private static final Set<String> REPORTED = ConcurrentHashMap.newKeySet();

    private EffectProblems() {
    }

    public static void report(String effect, String what, String message) {
        if (REPORTED.add(effect)) {
            LOGGER.warn("Effect {} is off: {}: {}", effect, what, message);
        }
    }
}
