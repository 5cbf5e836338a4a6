// Stand-in for FML's GameRegistry (host class; not rebuilt here).
package cpw.mods.fml.common.registry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

import standin.Fml;
import standin.Out;

/** Item and recipe registration for mods. */
public final class GameRegistry {

    /** A shapeless crafting recipe: the inputs in any order give a copy of the output. */
    public static final class ShapelessRecipe {
        public final ItemStack output;
        public final List<Item> inputs;

        ShapelessRecipe(ItemStack output, List<Item> inputs) {
            this.output = output;
            this.inputs = Collections.unmodifiableList(inputs);
        }
    }

    /** Host: every shapeless recipe added, in order; the launcher's craft verb searches it. */
    public static final List<ShapelessRecipe> shapeless = new ArrayList<ShapelessRecipe>();

    /** Host: names of the items mods registered, so reset can take them out of the registry. */
    private static final List<String> registeredItems = new ArrayList<String>();

    /** Registers the item as "<active modid>:<name>" in Item.itemRegistry. */
    public static void registerItem(Item item, String name) {
        String full = Fml.activeModId() + ":" + name;
        if (Item.itemRegistry.containsKey(full)) {
            throw new IllegalArgumentException("item " + full + " is already registered");
        }
        Item.itemRegistry.register(full, item);
        registeredItems.add(full);
        Out.println("[fml] item " + full);
    }

    /** Adds a shapeless recipe; each input is an Item or an ItemStack (its item). */
    public static void addShapelessRecipe(ItemStack output, Object... inputs) {
        List<Item> items = new ArrayList<Item>();
        for (Object in : inputs) {
            if (in instanceof Item) {
                items.add((Item) in);
            } else if (in instanceof ItemStack) {
                // Only the stack's item is kept, so its size and damage are dropped; Minecraft
                // keeps a copy of the stack.
                items.add(((ItemStack) in).func_77973_b());
            } else {
                // Unlike Minecraft, a Block input is rejected here.
                throw new IllegalArgumentException("unsupported recipe input: " + in);
            }
        }
        shapeless.add(new ShapelessRecipe(output, items));
        StringBuilder line = new StringBuilder("[fml] recipe ");
        line.append(output.field_77994_a).append("x ").append(itemName(output.func_77973_b())).append(" <-");
        for (int i = 0; i < items.size(); i++) {
            line.append(i == 0 ? " " : " + ").append(itemName(items.get(i)));
        }
        Out.println(line.toString());
    }

    /** Host: takes the mods' items and recipes out again (standin.Fml.reset()). */
    public static void reset() {
        for (String name : registeredItems) {
            Item.itemRegistry.remove(name);
        }
        registeredItems.clear();
        shapeless.clear();
    }

    private static String itemName(Item item) {
        String name = Item.itemRegistry.func_148750_c(item);
        return name != null ? name : String.valueOf(item);
    }
}
