/*
 * Plays every step of a cue sheet made at the origin. Steps 1 to 53 must run without throwing, and
 * step 0 is expected to end in a NoSuchMethodError.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;

import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class CueSheetTest {
    @Test
    void theSheetPlaysOnlyAtItsCueStepsAndItsFirstCueStopsAtTheLostSoundId() {
        Il1lI sheet = new Il1lI(true, Vec3.ZERO);
        assertDoesNotThrow(() -> {
            for (int step = 1; step < 54; step++) {
                sheet.playStep(step);
            }
        });
        assertThrows(NoSuchMethodError.class, () -> sheet.playStep(0));
    }
}
