// Stand-in for Minecraft's EntityAITasks (host class; not rebuilt here).
package net.minecraft.entity.ai;

import java.util.ArrayList;
import java.util.List;

/** The AI task list: each tick every task whose turn it is runs, lowest priority number first. */
public class EntityAITasks {
    private final List<EntityAIBase> tasks = new ArrayList<EntityAIBase>();
    private final List<Integer> priorities = new ArrayList<Integer>();

    public void func_75776_a(int priority, EntityAIBase task) {
        int i = 0;
        while (i < priorities.size() && priorities.get(i) <= priority) i++;
        priorities.add(i, priority);
        tasks.add(i, task);
    }

    public void onUpdateTasks() {
        for (EntityAIBase t : tasks) {
            // Unlike Minecraft, mutex bits are ignored.
            if (t.shouldExecute()) t.updateTask();
        }
    }
}
