package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.client.Minecraft;

/**
 * The boss sequence's sounds on the client: while the summoning site is in its boss sequence (state 2), the cue
 * sheet plays one step per client tick from the tick the sequence reached this client; when it ends, the sheet's
 * sounds stop. The sheet is heard everywhere the site's state reaches (players near the site).
 */
public final class SequenceCues {
    private static Il1lI sheet;
    private static int step;

    private SequenceCues() {}

    public static void tick(Minecraft minecraft) {
        if (minecraft.level == null || minecraft.player == null || ClientSiteState.getMode() != 2) {
            if (sheet != null) {
                sheet.stopAll();
                sheet = null;
            }
            return;
        }
        if (sheet == null) {
            sheet = new Il1lI(true, minecraft.player.position());
            step = 0;
        }
        sheet.playStep(step++);
    }
}
