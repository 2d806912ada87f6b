package cyou.rimuru.mrityu.mc1211.Il1lI;

import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;

/** Registers the types of data kept on entities. */
public final class llllI {
    private llllI() {
    }

    public static <T> lllll<T> do_(ResourceLocation id, Codec<T> codec) {
        return new lllll<>(codec);
    }
}
