// Stand-in for Minecraft 1.21.1's VertexFormat (host): the layout of a vertex, known by name here.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    private final String name;

    VertexFormat(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }

    public enum Mode {
        QUADS
    }
}
