// Stand-in for Minecraft's EntityAIBase (host class; not rebuilt here).
package net.minecraft.entity.ai;

public abstract class EntityAIBase {
    public abstract boolean shouldExecute();
    public void updateTask() {}
}
