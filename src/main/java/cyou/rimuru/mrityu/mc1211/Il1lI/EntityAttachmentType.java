package cyou.rimuru.mrityu.mc1211.Il1lI;

import com.mojang.serialization.Codec;

/** A type of data kept on an entity across sessions (registered by EntityAttachmentTypes): the codec it is kept with. */
public final class EntityAttachmentType<T> {
    final Codec<T> codec;

    EntityAttachmentType(Codec<T> codec) {
        this.codec = codec;
    }
}
