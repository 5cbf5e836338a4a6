// Stand-in for Minecraft's ModifiableAttributeInstance (host class; not rebuilt here).
package net.minecraft.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ModifiableAttributeInstance implements IAttributeInstance {
    private final IAttribute attribute;
    private double base;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<UUID, AttributeModifier>();

    public ModifiableAttributeInstance(IAttribute attribute) {
        this.attribute = attribute;
        this.base = attribute.getDefaultValue();
    }

    public void func_111128_a(double value) { base = value; }
    public AttributeModifier func_111127_a(UUID id) { return modifiers.get(id); }

    public void func_111121_a(AttributeModifier m) {
        if (modifiers.containsKey(m.getID())) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        modifiers.put(m.getID(), m);
    }

    public void func_111124_b(AttributeModifier m) { modifiers.remove(m.getID()); }

    public double getAttributeValue() {
        double v = base;
        for (AttributeModifier m : modifiers.values()) if (m.getOperation() == 0) v += m.getAmount();
        double total = v;
        for (AttributeModifier m : modifiers.values()) if (m.getOperation() == 1) total += v * m.getAmount();
        for (AttributeModifier m : modifiers.values()) if (m.getOperation() == 2) total *= 1.0D + m.getAmount();
        return attribute.clampValue(total);
    }
}
