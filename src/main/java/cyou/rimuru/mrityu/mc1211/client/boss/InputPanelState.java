package cyou.rimuru.mrityu.mc1211.client.boss;

import net.minecraft.Util;

/**
 * The fight HUD's input panel: four buttons, a number, a footer, and a result that comes some time
 * after the panel opens. Closed until something opens it.
 */
public final class InputPanelState {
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

    private InputPanelState() {}

    public static boolean isOpen() {
        return open;
    }

    public static float getScale() {
        return scale;
    }

    /** Milliseconds since the panel opened. */
    public static long millisSinceOpen() {
        return Util.getMillis() - openedMillis;
    }

    public static long getResultAge() {
        return resultAge;
    }

    public static boolean isSuccess() {
        return success;
    }

    public static float getStrength() {
        return strength;
    }

    public static int getNumber() {
        return number;
    }

    /** The state of the button, 0 to 3. */
    public static int getButtonState(int button) {
        return buttons[button];
    }

    public static int getFooter() {
        return footer;
    }
}
