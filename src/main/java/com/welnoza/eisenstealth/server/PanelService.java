/*
 * Lets a client panel view and edit an entity's stealth settings. snapshot() flattens the vision
 * parameters and the guard patrol data into an NBT compound, and open() sends that compound to
 * clients that support the panel. edit() replays each panel change as a stealth command: it first
 * selects the entity for the player so the command targets it, then captures the command's chat
 * output. It answers with the last captured line plus either a fresh snapshot or a close message
 * when the entity is gone.
 */
package com.welnoza.eisenstealth.server;

import com.welnoza.eisenstealth.command.CommandStealth;
import com.welnoza.eisenstealth.entity.EntityGuard;
import com.welnoza.eisenstealth.network.MsgPanel;
import com.welnoza.eisenstealth.network.PacketHandler;
import com.welnoza.eisenstealth.network.Protocol;
import com.welnoza.eisenstealth.vision.VisionParams;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.CommandException;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChatComponentTranslation;

/**
 * Bridges the settings panel to the command editor.
 *
 * The panel reads a snapshot of the entity, and every change goes back
 * through CommandStealth, so there is only one set of edit rules in the mod.
 */
public final class PanelService {

    private PanelService() {
    }

    /**
     * The booleans "vision" and "guard" tell the reader whether their block of fields follows; an
     * entity with neither yields only id, name and the two false flags.
     */
    public static NBTTagCompound snapshot(Entity e) {
        NBTTagCompound t = new NBTTagCompound();
        t.func_74768_a("id", e.func_145782_y());
        t.func_74778_a("name", e.func_70005_c_());

        VisionParams vp = VisionParams.get(e);
        t.func_74757_a("vision", vp != null);
        if (vp != null) {
            t.func_74776_a("range", vp.range);
            t.func_74776_a("fov", vp.fov);
            t.func_74776_a("height", vp.height);
            t.func_74778_a("cmd", vp.command);
        }

        boolean guard = e instanceof EntityGuard;
        t.func_74757_a("guard", guard);
        if (guard) {
            EntityGuard g = (EntityGuard) e;
            t.func_74778_a("customName", g.func_94057_bL());
            t.func_74778_a("skin", g.getSkin());
            t.func_74768_a("mode", g.mode);
            t.func_74776_a("baseYaw", g.baseYaw);
            t.func_74776_a("sweepArc", g.sweepArc);
            t.func_74776_a("sweepSpeed", g.sweepSpeed);
            t.func_74776_a("sweepPause", g.sweepPause);
            t.func_74776_a("walkSpeed", g.walkSpeed);
            t.func_74776_a("defaultPause", g.defaultPause);
            t.func_74757_a("pingPong", g.pingPong);

            NBTTagList list = new NBTTagList();
            // Waypoints are written in list order, each with its position, yaw and pause.
            for (EntityGuard.Waypoint w : g.waypoints) {
                NBTTagCompound c = new NBTTagCompound();
                c.func_74780_a("x", w.x);
                c.func_74780_a("y", w.y);
                c.func_74780_a("z", w.z);
                c.func_74776_a("yaw", w.yaw);
                c.func_74776_a("pause", w.pauseSeconds);
                list.func_74742_a(c);
            }
            t.func_74782_a("waypoints", list);
        }
        return t;
    }

    public static void open(EntityPlayerMP p, Entity e) {
        // Older clients get a chat hint instead, and no packet is sent.
        if (!ClientCaps.supports(p, Protocol.PANEL)) {
            p.func_145747_a(new ChatComponentText(
                    "\u00a7cSeu EisenStealth est\u00e1 desatualizado e n\u00e3o tem o painel. "
                            + "Atualize o mod, ou use os comandos /furtivo."));
            return;
        }
        PacketHandler.INSTANCE.sendTo(new MsgPanel(MsgPanel.OPEN, snapshot(e), "", false), p);
    }

    /**
     * Applies an edit by running it as the command it replaces, with the
     * entity selected for the player.
     */
    public static void edit(EntityPlayerMP p, int entityId, String[] args) {
        // Looks the id up in the player's current world, so an entity in another dimension counts
        // as gone.
        Entity e = p.field_70170_p.func_73045_a(entityId);
        if (e == null || e.field_70128_L) {
            PacketHandler.INSTANCE.sendTo(
                    new MsgPanel(MsgPanel.CLOSE, null, "\u00a7cEntidade n\u00e3o existe mais.", true), p);
            return;
        }
        // Permission is checked after existence, so a missing entity is reported first.
        if (!ServerEvents.canEdit(p)) {
            PacketHandler.INSTANCE.sendTo(
                    new MsgPanel(MsgPanel.CLOSE, null, "\u00a7cSem permiss\u00e3o.", true), p);
            return;
        }

        // Select the entity so the command acts on it.
        ServerEvents.select(p, e);

        List<String> out = new ArrayList<String>();
        boolean error = false;
        // Static capture list; it is cleared in finally, so later command runs are not collected
        // here even when execute throws.
        CommandStealth.capture = out;
        try {
            new CommandStealth().execute(p, args);
        } catch (CommandException ex) {
            error = true;
            // Turns the exception's translation key and arguments into plain text.
            out.add("\u00a7c" + new ChatComponentTranslation(ex.getMessage(), ex.func_74844_a()).func_150260_c());
        } catch (RuntimeException ex) {
            error = true;
            out.add("\u00a7cErro: " + ex);
        } finally {
            CommandStealth.capture = null;
        }

        // Only the last captured line is shown, e.g. lines "a" and "b" give "b"; with no output,
        // the feedback is empty.
        String feedback = out.isEmpty() ? "" : out.get(out.size() - 1);

        // Checked again because the command itself may have removed the entity.
        if (e.field_70128_L) {
            // The command removed the entity: close the panel and echo the
            // feedback to chat.
            PacketHandler.INSTANCE.sendTo(
                    new MsgPanel(MsgPanel.CLOSE, null, feedback, error), p);
            if (!feedback.isEmpty()) p.func_145747_a(new ChatComponentText(feedback));
            return;
        }

        // A fresh snapshot carries the command's changes, so the panel redraws from server values.
        PacketHandler.INSTANCE.sendTo(
                new MsgPanel(MsgPanel.UPDATE, snapshot(e), feedback, error), p);
    }
}
