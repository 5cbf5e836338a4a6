// Stand-in for LWJGL's GL11 (host class; not rebuilt here).
// There is no OpenGL context here, so every call does nothing; only a rotation is noted while an entity renderer asks (for the `screen` print-out).
package org.lwjgl.opengl;

public final class GL11 {
    public static final int GL_LINES = 1;
    public static final int GL_LINE_LOOP = 2;
    public static final int GL_LINE_STRIP = 3;
    public static final int GL_TRIANGLE_FAN = 6;
    public static final int GL_QUADS = 7;
    public static final int GL_SRC_ALPHA = 770;
    public static final int GL_ONE_MINUS_SRC_ALPHA = 771;
    public static final int GL_CULL_FACE = 2884;
    public static final int GL_LIGHTING = 2896;
    public static final int GL_DEPTH_TEST = 2929;
    public static final int GL_ALPHA_TEST = 3008;
    public static final int GL_BLEND = 3042;
    public static final int GL_TEXTURE_2D = 3553;
    public static final int GL_FLAT = 7424;
    public static final int GL_SMOOTH = 7425;
    public static final int GL_POLYGON_OFFSET_FILL = 32823;
    public static final int GL_ALL_ATTRIB_BITS = 0xFFFFF;

    private GL11() {}

    public static void glEnable(int cap) {}
    public static void glDisable(int cap) {}
    public static void glBlendFunc(int sfactor, int dfactor) {}
    public static void glShadeModel(int mode) {}
    public static void glDepthMask(boolean flag) {}
    public static void glLineWidth(float width) {}
    public static void glPolygonOffset(float factor, float units) {}
    public static void glColor4f(float r, float g, float b, float a) {}
    public static void glPushMatrix() {}
    public static void glPopMatrix() {}
    public static void glPushAttrib(int mask) {}
    public static void glPopAttrib() {}
    public static void glTranslatef(float x, float y, float z) {}
    public static void glTranslated(double x, double y, double z) {}
    /** Host: while a renderer listens (not null), each rotation is noted here as " AXIS ANGLE". */
    public static StringBuilder rotations;

    public static void glRotatef(float angle, float x, float y, float z) {
        // Notes only the first nonzero axis, so glRotatef(30, 1, 1, 0) is noted as " X 30".
        if (rotations != null) rotations.append(x != 0 ? " X " : y != 0 ? " Y " : " Z ").append(Math.round(angle));
    }
    public static void glScalef(float x, float y, float z) {}
}
