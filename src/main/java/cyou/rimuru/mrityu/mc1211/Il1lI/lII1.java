package cyou.rimuru.mrityu.mc1211.Il1lI;

/** What the client draws of one attack while it runs: Hooks registers one per attack into I1l1. */
public interface lII1 {
    /** The attack's screen passes for the frame, handed to the sink. */
    void do_(IlIl attack, I11I sink);

    /** The attack's sounds and world effects for the frame. */
    void do__2(IlIl attack);

    /** Writes the attack's icon from the offset. */
    void do__3(Il1I icon, int offset);

    /** How much of the icon the attack writes. */
    int do__4();
}
