package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

/** Registers the mod's content in the game's registries. */
public final class RegistryHelper {
    private RegistryHelper() {}

    /** Registers {@code value} under {@code id} and returns it. */
    public static <T> T register(Registry<? super T> registry, ResourceLocation id, T value) {
        return Registry.register(registry, id, value);
    }
}
