// Stand-in for Minecraft 1.21.1's IdMapper (host): the numbering of block states. Plain: the stand-in's
// paletted containers save their values through a codec and need no numbers.
package net.minecraft.core;

public class IdMapper<T> implements IdMap<T> {
}
