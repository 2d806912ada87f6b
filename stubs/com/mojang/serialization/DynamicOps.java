// Stand-in for DataFixerUpper's DynamicOps (host library, com.mojang). Plain: an ops object converts its
// own tree type to and from plain Java values (String, Number, Boolean, ByteBuffer, Map<String, Object>,
// List<Object>), which the stand-in codecs read and write.
package com.mojang.serialization;

public interface DynamicOps<T> {
    T fromJava(Object value);

    Object toJava(T value);
}
