// Stand-in for FML's GameData (host class; not rebuilt here).
package cpw.mods.fml.common.registry;

import net.minecraft.block.Block;
import net.minecraft.util.RegistryNamespaced;

/** Access to the block and item registries. */
public final class GameData {

    public static RegistryNamespaced getBlockRegistry() {
        return Block.blockRegistry;
    }
}
