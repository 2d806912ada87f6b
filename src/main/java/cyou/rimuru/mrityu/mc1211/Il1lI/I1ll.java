package cyou.rimuru.mrityu.mc1211.Il1lI;

/** Client render switches. */
final class I1ll {
    /** Whether an effect draws into the volume that follows the camera. */
    private static boolean volumeInUse;

    private I1ll() {}

    static boolean do__4() {
        return volumeInUse;
    }
}
