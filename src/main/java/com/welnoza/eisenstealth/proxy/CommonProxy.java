package com.welnoza.eisenstealth.proxy;

import cpw.mods.fml.common.network.simpleimpl.IMessage;

/**
 * Each hook does nothing by default, so shared code can call it on a dedicated server without side
 * checks.
 */
public class CommonProxy {
    public void preInit() {}
    public void init() {}
    /**
     * There is no GUI on the server side, so opening the lock editor is ignored.
     */
    public void openLockEditor(int x, int y, int z) {}
    /** Aplica mensagens S2C recebidas do servidor. No cliente = ClientState; no servidor dedicado não há efeito. */
    public void handleClientMessage(IMessage message) {}
}
