/*
 * Screen for one block position that shows its current lock difficulty and issues a command to set
 * or remove that lock. The current level is read from ClientState.locks through LockData.keyFor
 * each time the buttons are built or the screen is drawn, so it follows that map. Button ids 0 to
 * 4 index the difficulty arrays, while REMOVE and CLOSE use ids 10 and 11, outside that range.
 */
package com.welnoza.eisenstealth.client.gui;

import com.welnoza.eisenstealth.client.ClientState;
import com.welnoza.eisenstealth.server.LockData;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;

/** Menu para definir a dificuldade da tranca de um bloco ou removê-la. */
public class GuiLockEdit extends GuiScreen
{
    private final int x, y, z;
    private int x0, y0;
    private static final int W = 220, H = 150;
    private static final int REMOVE = 10, CLOSE = 11;

    public GuiLockEdit(final int x, final int y, final int z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    private int current()
    {
        final int[] v = ClientState.locks.get(LockData.keyFor(field_146297_k.field_71441_e, this.x, this.y, this.z, ClientState.locks));
        // Returns -1 when the position has no entry; otherwise the first array element is the
        // difficulty index.
        return v == null ? -1 : v[0];
    }

    @Override
    public void func_73866_w_()
    {
        // Centers the W by H panel; on a 427x240 screen x0 is 103 and y0 is 45.
        this.x0 = (this.field_146294_l - W) / 2;
        this.y0 = (this.field_146295_m - H) / 2;
        // Clearing first stops buttons from piling up when this method runs again.
        this.field_146292_n.clear();
        // Os 5 botões de dificuldade.
        final int cur = current();
        for (int i = 0; i < 5; ++i)
        {
            final int col = i % 2;
            final int row = i / 2;
            // A dificuldade atual é destacada (cor + "> <").
            final int bx = this.x0 + 10 + col * 102;
            final int by = this.y0 + 44 + row * 22;
            final int w = 98;
            // Buttons 0 to 3 fill a 2x2 grid; button 4 sits alone at the left of the third row, at
            // y0+88, next to the remove button at x0+112.
            final int bxf = (i == 4) ? this.x0 + 10 : bx;
            final String label = (i == cur ? "\u00a7e> " : "") + LockData.DIFFICULTY_LABELS[i] + (i == cur ? " <" : "");
            this.field_146292_n.add(new GuiButton(i, bxf, by, w, 20, label));
        }
        final GuiButton rem = new GuiButton(REMOVE, this.x0 + 112, this.y0 + 88, 98, 20, "\u00a7cRemover tranca");
        // Remove is clickable only when a lock exists for this position.
        rem.field_146124_l = (cur >= 0);
        this.field_146292_n.add(rem);
        this.field_146292_n.add(new GuiButton(CLOSE, this.x0 + 60, this.y0 + H - 28, 100, 20, "Fechar"));
    }

    @Override
    protected void func_146284_a(final GuiButton b)
    {
        if (b.field_146127_k == CLOSE)
        {
            this.field_146297_k.func_147108_a(null);
            return;
        }
        // Any other id is a difficulty index from 0 to 4, which selects the command word from
        // DIFFICULTIES.
        final String what = (b.field_146127_k == REMOVE) ? "remover" : LockData.DIFFICULTIES[b.field_146127_k];
        // Builds a command line such as "/furtivo tranca remover 10 64 -3" with this block's
        // coordinates; the screen then closes without waiting for a reply.
        this.field_146297_k.field_71439_g.func_71165_d("/furtivo tranca " + what + " " + this.x + " " + this.y + " " + this.z);
        this.field_146297_k.func_147108_a(null);
    }

    @Override
    public boolean func_73868_f()
    {
        return false;
    }

    @Override
    public void func_73863_a(final int mx, final int my, final float pt)
    {
        this.func_146276_q_();
        // Draws a translucent dark panel, a one-pixel border on all four sides and an orange rule
        // under the title at y0+20.
        func_73734_a(this.x0, this.y0, this.x0 + W, this.y0 + H, 0xF0101014);
        func_73734_a(this.x0, this.y0, this.x0 + W, this.y0 + 1, 0xFF4A4A56);
        func_73734_a(this.x0, this.y0 + H - 1, this.x0 + W, this.y0 + H, 0xFF4A4A56);
        func_73734_a(this.x0, this.y0, this.x0 + 1, this.y0 + H, 0xFF4A4A56);
        func_73734_a(this.x0 + W - 1, this.y0, this.x0 + W, this.y0 + H, 0xFF4A4A56);
        func_73734_a(this.x0 + 1, this.y0 + 20, this.x0 + W - 1, this.y0 + 21, 0xFFFFAA33);
        this.field_146289_q.func_78261_a("Fechadura \u00a77" + this.x + ", " + this.y + ", " + this.z, this.x0 + 8, this.y0 + 6, 0xFFFFFF);
        final int cur = current();
        // cur indexes DIFFICULTY_LABELS directly, so any stored value must stay within that
        // array's bounds.
        this.field_146289_q.func_78276_b((cur < 0) ? "\u00a77Sem tranca. Escolha a dificuldade:" : "\u00a77Trancado: \u00a7e" + LockData.DIFFICULTY_LABELS[cur], this.x0 + 10, this.y0 + 28, 0xFFFFFF);
        super.func_73863_a(mx, my, pt);
    }
}
