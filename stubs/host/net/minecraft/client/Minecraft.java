// Stand-in for Minecraft's Minecraft (host class; not rebuilt here).
// The game client of this process.
package net.minecraft.client;

import java.net.Proxy;

import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.world.World;

import standin.Out;

public class Minecraft {
    private static Minecraft instance;

    public World field_71441_e;
    public EntityClientPlayerMP field_71439_g;
    public EntityLivingBase field_71451_h;
    public GuiScreen field_71462_r;
    public FontRenderer field_71466_p = new FontRenderer();
    public GameSettings field_71474_y = new GameSettings();
    public MovingObjectPosition field_71476_x;
    public int displayWidth = 854;
    public int displayHeight = 480;

    private final TextureManager textureManager = new TextureManager();
    private final SoundHandler soundHandler = new SoundHandler();

    /** The client of this process; null until one exists. */
    public static Minecraft func_71410_x() {
        return instance;
    }

    /** Host: makes the client of this process the first time it is needed. */
    public static Minecraft start() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public TextureManager func_110434_K() {
        return textureManager;
    }

    public SoundHandler func_147118_V() {
        return soundHandler;
    }

    /** Downloads go straight out. */
    public Proxy func_110437_J() {
        return Proxy.NO_PROXY;
    }

    /** Closes the open screen (if any) and opens the new one (null = back to the game). */
    public void func_147108_a(GuiScreen screen) {
        // Null always means no screen here; Minecraft swaps in the main menu without a world, or
        // the death screen.
        GuiScreen old = field_71462_r;
        if (old != null) {
            old.func_146281_b();
            Out.println("[screen] closed " + name(old));
        }
        field_71462_r = screen;
        if (screen != null) {
            ScaledResolution res = new ScaledResolution(this, displayWidth, displayHeight);
            Out.println("[screen] opened " + name(screen));
            screen.setWorldAndResolution(this, res.func_78326_a(), res.func_78328_b());
        }
    }

    private static String name(GuiScreen screen) {
        String n = screen.getClass().getSimpleName();
        return n.isEmpty() ? screen.getClass().getName() : n;
    }
}
