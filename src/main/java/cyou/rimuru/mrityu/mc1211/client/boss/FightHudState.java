package cyou.rimuru.mrityu.mc1211.client.boss;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.world.item.Item;

/** The client's boss-fight HUD state. */
public final class FightHudState {
    /** A time long past: what has not happened yet. */
    private static final long NEVER = Long.MIN_VALUE / 2;

    /** Whether the fight HUD is up, and since when. */
    public static boolean hudVisible;
    public static long hudVisibleSince;
    /** When the health bar last flashed for an amount taken. */
    public static long lastFlashMillis = NEVER;
    /** The amounts taken, the newest last. */
    public static final Deque<Popup> POPUPS = new ArrayDeque<>();
    /** When the held item last changed. */
    public static long heldItemChangedMillis = NEVER;
    /** When the toast and the banner last came. */
    public static long toastMillis = NEVER;
    public static long bannerMillis = NEVER;
    /** The direction indicator: its angle and offset (none below zero), and whether it hides its text. */
    private static float indicatorAngle = -1f;
    private static float indicatorOffset = -1f;
    private static boolean indicatorQuiet;
    private static Item heldItem;
    private static int heldSlot = -1;

    private FightHudState() {}

    /** An amount taken: when, whether it reads as a whole number, the amount, and whether it is flagged. */
    public record Popup(long millis, boolean wholeNumber, float amount, boolean flagged) {
    }

    public static boolean isHudVisible() {
        return hudVisible;
    }

    /** Shows the fight HUD, from now if it was not up. */
    static void show() {
        if (!hudVisible) {
            hudVisible = true;
            hudVisibleSince = Util.getMillis();
        }
    }

    /** An amount taken now: it pops up over the bar, and a flagged one tints the bar. */
    static void popup(float amount, boolean flagged) {
        long now = Util.getMillis();
        POPUPS.addLast(new Popup(now, true, amount, flagged));
        lastFlashMillis = now;
    }

    /** The hotbar slots the fight leaves the player: all four. */
    public static int slotCount() {
        return 4;
    }

    public static float getIndicatorAngle() {
        return indicatorAngle;
    }

    public static float getIndicatorOffset() {
        return indicatorOffset;
    }

    public static boolean isIndicatorQuiet() {
        return indicatorQuiet;
    }

    /** Once a tick: notes when the item in the player's hand changes. */
    public static void tick(Minecraft minecraft) {
        if (minecraft.player == null) {
            return;
        }
        Item item = minecraft.player.getMainHandItem().getItem();
        int slot = minecraft.player.getInventory().selected;
        if (item != heldItem || slot != heldSlot) {
            heldItem = item;
            heldSlot = slot;
            heldItemChangedMillis = Util.getMillis();
        }
    }
}
