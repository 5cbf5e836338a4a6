// Stand-in for Minecraft's Tessellator (host class; not rebuilt here).
// Nothing is painted; vertices and draw calls are counted per frame.
package net.minecraft.client.renderer;

public class Tessellator {
    public static final Tessellator field_78398_a = new Tessellator();

    private boolean drawing;
    private int vertexCount;
    private int color = 0xFFFFFFFF;
    private int frameVertices;
    private int frameDraws;
    /** Host: the colours of the vertices added while recording (null when not). */
    private java.util.Set<Integer> colours;

    /** Starts a batch of quads. */
    public void func_78382_b() {
        func_78371_b(7);
    }

    /** Starts a batch in the given GL drawing mode. */
    public void func_78371_b(int mode) {
        if (drawing) throw new IllegalStateException("Already tesselating!");
        drawing = true;
        vertexCount = 0;
    }

    public void func_78369_a(float r, float g, float b, float a) {
        func_78370_a((int) (r * 255.0F), (int) (g * 255.0F), (int) (b * 255.0F), (int) (a * 255.0F));
    }

    /**
     * Minecraft ignores this call while colour is disabled; this stub has no such switch.
     */
    public void func_78370_a(int r, int g, int b, int a) {
        color = clamp(a) << 24 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }

    public void func_78377_a(double x, double y, double z) {
        if (!drawing) throw new IllegalStateException("Not tesselating!");
        vertexCount++;
        if (colours != null) colours.add(color);
    }

    /** Ends the batch; returns how many vertices it had. */
    public int func_78381_a() {
        if (!drawing) throw new IllegalStateException("Not tesselating!");
        drawing = false;
        frameVertices += vertexCount;
        frameDraws++;
        return vertexCount;
    }

    // ---- host side: the frame's record ----

    /** Starts noting vertex colours (true) or stops (false); returns the distinct ARGB colours noted. */
    public java.util.Set<Integer> recordColours(boolean start) {
        java.util.Set<Integer> noted = colours;
        colours = start ? new java.util.LinkedHashSet<Integer>() : null;
        return noted;
    }

    public int getFrameVertices() {
        return frameVertices;
    }

    public int getFrameDraws() {
        return frameDraws;
    }

    /** Starts a new frame's counts; a batch left open by a failed frame is dropped. */
    public void resetFrame() {
        drawing = false;
        frameVertices = 0;
        frameDraws = 0;
    }
}
