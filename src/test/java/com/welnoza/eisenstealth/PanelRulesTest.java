/*
 * Drives the guard panel and the lockpick screen with scripted mouse clicks and key presses. Every
 * message the client sends is recorded in SENT instead of being handled. The @Before method routes
 * MsgEdit and MsgLockAction to Record on a cleared PacketHandler, sets a client player and opens a
 * client world. The @After method closes the screen and clears that same shared state so tests
 * don't leak into each other. Assertions compare SENT, in order.
 */
package com.welnoza.eisenstealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welnoza.eisenstealth.client.gui.GuiGuardPanel;
import com.welnoza.eisenstealth.client.gui.GuiLockpick;
import com.welnoza.eisenstealth.entity.EntityGuard;
import com.welnoza.eisenstealth.network.MsgEdit;
import com.welnoza.eisenstealth.network.MsgLockAction;
import com.welnoza.eisenstealth.network.PacketHandler;
import com.welnoza.eisenstealth.server.PanelService;
import com.welnoza.eisenstealth.vision.VisionParams;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.World;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/** The panel's number fields and the lockpick minigame's rule, driven on the GUI classes directly. */
public class PanelRulesTest {

    /** What the client sent to the server, in order. */
    static final List<String> SENT = new ArrayList<String>();

    /**
     * Turns each message into a comparable string: the argument list of an edit, or "lock "
     * followed by the lock action number.
     */
    public static class Record implements IMessageHandler<IMessage, IMessage> {
        @Override
        public IMessage onMessage(IMessage m, MessageContext ctx) {
            SENT.add(m instanceof MsgEdit ? Arrays.toString(((MsgEdit) m).args) : "lock " + ((MsgLockAction) m).action);
            return null;
        }
    }

    private Minecraft mc;

    @Before
    public void client() {
        PacketHandler.INSTANCE.clear();
        // Ids 6 and 9 are registered for the server side, so client sends reach Record, which
        // replies with nothing.
        PacketHandler.INSTANCE.registerMessage(Record.class, MsgEdit.class, 6, Side.SERVER);
        PacketHandler.INSTANCE.registerMessage(Record.class, MsgLockAction.class, 9, Side.SERVER);
        SimpleNetworkWrapper.clientPlayer = new EntityPlayerMP(null, null, "Ana");
        SENT.clear();
        mc = Minecraft.start();
        mc.field_71441_e = new World(0, true, null);
    }

    @After
    public void release() {
        mc.func_147108_a(null);
        SimpleNetworkWrapper.clientPlayer = null;
        PacketHandler.INSTANCE.clear();
        Keyboard.reset();
        Mouse.reset();
    }

    @Test
    public void numberFieldsClampWrapReadCommasAndSendOnlyChanges() {
        EntityGuard g = new EntityGuard(new World(0, false, null));
        // Stores default vision parameters on the guard so the snapshot the panel opens with
        // starts from known values.
        new VisionParams().save(g);
        GuiGuardPanel p = new GuiGuardPanel(PanelService.snapshot(g));
        mc.func_147108_a(p);
        click(p, 173, 36);                         // Visão
        click(p, 270, 57);
        keys(p, "\b\b\b999\r");                    // range 1..64
        click(p, 270, 97);
        keys(p, "\b\b\b2,5\r");                    // height, comma decimal
        click(p, 270, 77);
        keys(p, "\r");                             // fov unchanged
        click(p, 270, 57);
        keys(p, "\b\b80\r");                       // clamps to 64 again: unchanged
        click(p, 251, 36);                         // Movimento
        click(p, 270, 79);
        keys(p, "\b\b\b190\r");                    // yaw wraps into -180..180
        // Only three messages are sent. Range 999 clamps to 64 and is sent, the unchanged fov
        // sends nothing, and 80 clamps back to the stored 64, so it also sends nothing. Height
        // "2,5" is read as 2.5, and yaw 190 wraps to 190 - 360 = -170.
        assertEquals(Arrays.asList("[visao, alcance, 64]", "[visao, altura, 2.5]", "[direcao, -170]"), SENT);
    }

    @Test
    public void lockOpensOnlyWithinTheSweetSpotElseThePickStrainsAndBreaks() throws Exception {
        // update(int, float) is private, so reflection calls it directly with the mouse x and a
        // step of 0.1, without drawing a frame.
        Method update = GuiLockpick.class.getDeclaredMethod("update", int.class, float.class);
        update.setAccessible(true);
        // Space stays pressed for every update below.
        Keyboard.setKey(Keyboard.KEY_SPACE, ' ', true);
        // Mouse x 263 puts the pick at 45°; Novato's sweet spot is 14° either side.
        GuiLockpick in = new GuiLockpick(0, 32F, 3);
        mc.func_147108_a(in);
        // With the lock at 32 and the pick at 45, the pick is 13° off, inside the 14° spot, so the
        // updates send a single "lock 1".
        for (int i = 0; i < 7; i++) update.invoke(in, 263, 0.1F);
        assertEquals(Arrays.asList("lock 1"), SENT);
        // Opening the lock leaves no screen open.
        assertNull(mc.field_71462_r);

        SENT.clear();
        // With the lock at 30 the pick is 15° off, just outside the spot, and twenty updates send
        // action 0 and then action 2.
        GuiLockpick out = new GuiLockpick(0, 30F, 3);
        mc.func_147108_a(out);
        for (int i = 0; i < 20; i++) update.invoke(out, 263, 0.1F);
        mc.func_147108_a(null);
        assertEquals(Arrays.asList("lock 0", "lock 2"), SENT);
    }

    /** A frame (the panel lays out its hit boxes as it draws), then a left click at GUI (x, y). */
    private static void click(GuiScreen s, int x, int y) {
        s.func_73863_a(x, y, 1F);
        // Converts GUI coordinates to mouse coordinates at scale 2 with y counted from the bottom;
        // for example GUI y 36 becomes (239 - 36) * 2 = 406.
        Mouse.setPosition(x * 2, (239 - y) * 2);
        // A press and a release queue two events, and the loop hands each one to the screen's
        // mouse handler.
        Mouse.setButton(0, true);
        Mouse.setButton(0, false);
        while (Mouse.next()) s.func_146274_d();
    }

    private static void keys(GuiScreen s, String text) {
        for (char c : text.toCharArray()) {
            // Backspace and return map to their own keys, and any other character uses the key for
            // that character. Each gets a press and a release, and the queue is then drained into
            // the screen.
            int code = c == '\b' ? Keyboard.KEY_BACK : c == '\r' ? Keyboard.KEY_RETURN : Keyboard.keyForChar(c);
            Keyboard.setKey(code, c, true);
            Keyboard.setKey(code, c, false);
        }
        while (Keyboard.next()) s.handleKeyboardInput();
    }
}
