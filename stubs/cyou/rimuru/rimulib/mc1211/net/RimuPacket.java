// Replacement for the author's library (rimulib): a packet channel, its id, its payload type and its codec.
package cyou.rimuru.rimulib.mc1211.net;

import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public final class RimuPacket<T> {
    private final ResourceLocation id;
    private final Class<T> type;
    private final BiConsumer<T, FriendlyByteBuf> writer;
    private final Function<FriendlyByteBuf, T> reader;

    private RimuPacket(ResourceLocation id, Class<T> type, BiConsumer<T, FriendlyByteBuf> writer, Function<FriendlyByteBuf, T> reader) {
        this.id = id;
        this.type = type;
        this.writer = writer;
        this.reader = reader;
    }

    public static <T> RimuPacket<T> of(ResourceLocation id, Class<T> type, BiConsumer<T, FriendlyByteBuf> writer, Function<FriendlyByteBuf, T> reader) {
        return new RimuPacket<>(id, type, writer, reader);
    }

    public ResourceLocation id() {
        return this.id;
    }

    public Class<T> type() {
        return this.type;
    }

    public byte[] encode(Object payload) {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        this.writer.accept(this.type.cast(payload), buf);
        return buf.toByteArray();
    }

    public T decode(byte[] bytes) {
        FriendlyByteBuf buf = new FriendlyByteBuf(bytes);
        T payload = this.reader.apply(buf);
        if (buf.readableBytes() != 0) {
            throw new IllegalStateException(buf.readableBytes() + " bytes left after reading " + this.id);
        }
        return payload;
    }
}
