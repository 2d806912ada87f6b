package cyou.rimuru.mrityu.mc1211.Il1lI;

/** How an attack's world drawing blends with the picture. */
enum BlendMode {
    int__2
}
