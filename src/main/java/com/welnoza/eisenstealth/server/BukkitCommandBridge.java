package com.welnoza.eisenstealth.server;

import java.lang.reflect.Method;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Ponte opcional para servidores híbridos: quando o Bukkit está presente, os comandos
 * de detecção são executados por ele. O Bukkit é acessado SEMPRE por reflexão, então
 * nenhuma classe dele é referenciada diretamente (servidor Forge puro funciona normalmente).
 */
public final class BukkitCommandBridge {

    private static final Logger LOGGER = LogManager.getLogger("EisenStealth");

    private static boolean checked = false;
    private static boolean available = false;
    private static Object bukkitServer;
    private static Method dispatchCommandMethod;
    private static Method getConsoleSenderMethod;
    private static Method getPlayerExactMethod;

    private BukkitCommandBridge() {}

    private static void init() {
        // The lookup runs once per process. A failed lookup is never retried, so `available` stays
        // false until restart.
        if (checked) return;
        checked = true;
        try {
            // These classes are loaded by name so that a pure Forge server without Bukkit on the
            // classpath still loads this class.
            Class<?> bukkitClass = Class.forName("org.bukkit.Bukkit");
            Class<?> commandSenderClass = Class.forName("org.bukkit.command.CommandSender");
            Method getServerMethod = bukkitClass.getMethod("getServer");
            bukkitServer = getServerMethod.invoke(null);
            // The methods are looked up on the runtime class of the server object, which
            // implements Bukkit's Server interface.
            dispatchCommandMethod = bukkitServer.getClass()
                    .getMethod("dispatchCommand", commandSenderClass, String.class);
            getConsoleSenderMethod = bukkitServer.getClass().getMethod("getConsoleSender");
            getPlayerExactMethod = bukkitServer.getClass()
                    .getMethod("getPlayerExact", String.class);
            available = true;
            LOGGER.info("EisenStealth: Bukkit detected (hybrid server) - detection commands "
                    + "dispatch through Bukkit's command map");
        } catch (Throwable t) {
            available = false;
            LOGGER.info("EisenStealth: no Bukkit found - using vanilla command dispatch");
        }
    }

    /**
     * Executa o comando via Bukkit, como o jogador indicado ou, sem jogador, como o
     * console. Retorna false se o Bukkit não está disponível — o chamador deve então
     * usar o caminho vanilla.
     */
    public static boolean dispatch(String command, String asPlayerUsername) {
        init();
        // A false return tells the caller to take the vanilla dispatch path.
        if (!available) return false;
        try {
            Object sender;
            if (asPlayerUsername != null) {
                sender = getPlayerExactMethod.invoke(bukkitServer, asPlayerUsername);
                // A true return here still means "handled", so the caller must not fall back to
                // vanilla for a player who is offline.
                if (sender == null) return true; // jogador saiu: nada a fazer
            } else {
                sender = getConsoleSenderMethod.invoke(bukkitServer);
            }
            dispatchCommandMethod.invoke(bukkitServer, sender, command);
        } catch (Throwable t) {
            LOGGER.warn("EisenStealth: Bukkit dispatch failed for command '{}'", command, t);
        }
        return true;
    }
}
