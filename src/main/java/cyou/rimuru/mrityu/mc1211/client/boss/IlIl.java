package cyou.rimuru.mrityu.mc1211.client.boss;

import net.minecraft.Util;

/**
 * The fight HUD's input panel: four buttons, a number, a footer, and a result that comes some time
 * after the panel opens. Closed until something opens it.
 */
public final class IlIl {
    private static boolean open;
    private static long openedMillis;
    private static float scale = 1f;
    private static int number;
    /** How long after opening the result came (0: none yet), whether it was a success, and its strength. */
    private static long resultAge;
    private static boolean success;
    private static float strength;
    private static final int[] buttons = new int[4];
    private static int footer;

    private IlIl() {}

    public static boolean do__3() {
        return open;
    }

    public static float do__4() {
        return scale;
    }

    /** Milliseconds since the panel opened. */
    public static long do__5() {
        return Util.getMillis() - openedMillis;
    }

    public static long if__2() {
        return resultAge;
    }

    public static boolean if__3() {
        return success;
    }

    public static float do__6() {
        return strength;
    }

    public static int if_() {
        return number;
    }

    /** The state of the button, 0 to 3. */
    public static int do__7(int button) {
        return buttons[button];
    }

    public static int if__4() {
        return footer;
    }
}
