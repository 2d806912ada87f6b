// Replacement for the author's library (rimulib): a linked GL shader program made from a vertex and a fragment
// shader of the resource packs. GL work: it runs only with a GL context.
package cyou.rimuru.rimulib.mc1211.client.render;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;

public final class ShaderProgram {
    public final int id;

    private ShaderProgram(int id) {
        this.id = id;
    }

    /** The texts of a program's two shaders. */
    public record Source(String vertex, String fragment) {
    }

    /** Reads "namespace:path" as the pack files path.vsh and path.fsh of that namespace. */
    public static Source readSource(String name) throws IOException {
        ResourceLocation location = ResourceLocation.parse(name);
        return new Source(read(location, ".vsh"), read(location, ".fsh"));
    }

    private static String read(ResourceLocation location, String suffix) throws IOException {
        ResourceLocation file = ResourceLocation.fromNamespaceAndPath(location.getNamespace(), location.getPath() + suffix);
        Resource resource = Minecraft.getInstance().getResourceManager().getResource(file)
                .orElseThrow(() -> new IOException("No shader " + file));
        try (InputStream in = resource.open()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Compiles and links the two shaders; a failure throws with GL's log. */
    public static ShaderProgram compile(String name, Source source) throws Exception {
        int vertex = shader(name, GL20.GL_VERTEX_SHADER, source.vertex());
        int fragment = shader(name, GL20.GL_FRAGMENT_SHADER, source.fragment());
        int program = GL20.glCreateProgram();
        GL20.glAttachShader(program, vertex);
        GL20.glAttachShader(program, fragment);
        GL20.glLinkProgram(program);
        GL20.glDeleteShader(vertex);
        GL20.glDeleteShader(fragment);
        if (GL20.glGetProgrami(program, GL20.GL_LINK_STATUS) == GL11.GL_FALSE) {
            String log = GL20.glGetProgramInfoLog(program);
            GL20.glDeleteProgram(program);
            throw new IllegalStateException(name + ": " + log);
        }
        return new ShaderProgram(program);
    }

    private static int shader(String name, int type, String text) {
        int shader = GL20.glCreateShader(type);
        GL20.glShaderSource(shader, text);
        GL20.glCompileShader(shader);
        if (GL20.glGetShaderi(shader, GL20.GL_COMPILE_STATUS) == GL11.GL_FALSE) {
            String log = GL20.glGetShaderInfoLog(shader);
            GL20.glDeleteShader(shader);
            throw new IllegalStateException(name + ": " + log);
        }
        return shader;
    }

    /** The uniform's location, or -1 when the program has no such active uniform. */
    public int location(String uniform) {
        return GL20.glGetUniformLocation(this.id, uniform);
    }
}
