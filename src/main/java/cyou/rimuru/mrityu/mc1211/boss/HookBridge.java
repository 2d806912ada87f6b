package cyou.rimuru.mrityu.mc1211.boss;

/** The bridge through which the host's hooks reach l11I; l11I skips its frames when it looks for the caller. */
final class HookBridge {
    private HookBridge() {
    }
}
