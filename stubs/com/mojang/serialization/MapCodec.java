// Stand-in for DataFixerUpper's MapCodec (host library, com.mojang): a codec of named fields.
package com.mojang.serialization;

import java.util.Map;
import java.util.function.Function;

/**
 * Works on plain maps of field values and returns results directly, unlike DataFixerUpper's
 * MapCodec, which goes through DynamicOps and returns a DataResult.
 */
public interface MapCodec<A> {
    Map<String, Object> encodeFields(A value);

    A decodeFields(Map<String, Object> fields);

    static <A> MapCodec<A> of(Function<A, Map<String, Object>> encoder, Function<Map<String, Object>, A> decoder) {
        return new MapCodec<>() {
            @Override
            public Map<String, Object> encodeFields(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decodeFields(Map<String, Object> fields) {
                return decoder.apply(fields);
            }
        };
    }

    default <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(value -> this.encodeFields(from.apply(value)), fields -> to.apply(this.decodeFields(fields)));
    }

    @SuppressWarnings("unchecked")
    default Codec<A> codec() {
        return Codec.of(value -> this.encodeFields(value), value -> this.decodeFields((Map<String, Object>) value));
    }
}
