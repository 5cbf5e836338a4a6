package com.welnoza.eisenstealth.network;

/**
 * Versao do protocolo de conversa cliente <-> servidor.
 */
public final class Protocol {

    public static final int ORIGINAL = 0;

    /** Painel de configuracao. */
    public static final int PANEL = 1;

    /** Portas trancaveis (MsgLocks + mini-disputa de abrir fechadura). */
    public static final int LOCKS = 2;

    /** Zonas (MsgZones). */
    public static final int ZONES = 3;

    /**
     * The highest number; each new feature adds a higher value and moves CURRENT.
     */
    public static final int CURRENT = ZONES;

    private Protocol() { }
}
