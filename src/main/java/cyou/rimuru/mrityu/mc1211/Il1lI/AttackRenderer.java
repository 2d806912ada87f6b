package cyou.rimuru.mrityu.mc1211.Il1lI;

/** What the client draws of one attack while it runs: Hooks registers one per attack into AttackRenderers. */
public interface AttackRenderer {
    /** The attack's screen passes for the frame, handed to the sink. */
    void addPasses(AttackView attack, ScreenPassSink sink);

    /** The attack's sounds and world effects for the frame. */
    void drawWorld(AttackView attack);

    /** Writes the attack's icon from the offset. */
    void writeIcon(AttackIcons icon, int offset);

    /** How much of the icon the attack writes. */
    int iconSize();
}
