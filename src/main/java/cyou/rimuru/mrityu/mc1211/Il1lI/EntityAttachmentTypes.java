package cyou.rimuru.mrityu.mc1211.Il1lI;

import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;

/** Registers the types of data kept on entities. */
public final class EntityAttachmentTypes {
    private EntityAttachmentTypes() {
    }

    public static <T> EntityAttachmentType<T> register(ResourceLocation id, Codec<T> codec) {
        return new EntityAttachmentType<>(codec);
    }
}
