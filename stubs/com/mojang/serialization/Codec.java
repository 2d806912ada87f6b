// Stand-in for DataFixerUpper's Codec (host library, com.mojang). Plain: a codec encodes a value to a
// plain Java value and back; encodeStart and parse go through a DynamicOps's tree type.
package com.mojang.serialization;

import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public interface Codec<A> {
    Codec<ByteBuffer> BYTE_BUFFER = of(buffer -> buffer.duplicate(), value -> ((ByteBuffer) value).duplicate());
    Codec<String> STRING = of(text -> text, value -> (String) value);
    Codec<Long> LONG = of(number -> number, value -> ((Number) value).longValue());

    Object encode(A value);

    A decode(Object value);

    static <A> Codec<A> of(Function<A, Object> encoder, Function<Object, A> decoder) {
        return new Codec<>() {
            @Override
            public Object encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(Object value) {
                return decoder.apply(value);
            }
        };
    }

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
        try {
            return DataResult.success(ops.fromJava(this.encode(value)));
        } catch (RuntimeException e) {
            return DataResult.error("Failed to encode " + value + ": " + e);
        }
    }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        try {
            return DataResult.success(this.decode(ops.toJava(input)));
        } catch (RuntimeException e) {
            return DataResult.error("Failed to parse " + input + ": " + e);
        }
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(value -> this.encode(from.apply(value)), value -> to.apply(this.decode(value)));
    }

    /**
     * Encoding always writes the field, even when the value equals the default; DataFixerUpper's
     * optionalFieldOf leaves the field out in that case.
     */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return MapCodec.of(
                value -> Map.of(name, this.encode(value)),
                fields -> fields.containsKey(name) ? this.decode(fields.get(name)) : defaultValue);
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return of(map -> {
            Map<String, Object> out = new LinkedHashMap<>();
            map.forEach((key, value) -> out.put((String) keyCodec.encode(key), valueCodec.encode(value)));
            return out;
        }, value -> {
            Map<K, V> out = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((key, entry) -> out.put(keyCodec.decode(key), valueCodec.decode(entry)));
            return out;
        });
    }
}
