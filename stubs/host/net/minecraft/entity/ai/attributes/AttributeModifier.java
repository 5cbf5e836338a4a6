// Stand-in for Minecraft's AttributeModifier (host class; not rebuilt here).
package net.minecraft.entity.ai.attributes;

import java.util.UUID;

/** Operation 0 adds to the base, 1 adds base x amount, 2 multiplies the total by (1 + amount). */
public class AttributeModifier {
    private final UUID id;
    private final double amount;
    private final int operation;

    /**
     * Unlike Minecraft, operation is not range-checked.
     */
    public AttributeModifier(UUID id, String name, double amount, int operation) {
        this.id = id;
        this.amount = amount;
        this.operation = operation;
    }

    public UUID getID() { return id; }
    public double getAmount() { return amount; }
    public int getOperation() { return operation; }
}
