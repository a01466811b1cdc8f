package net.minecraftforge.event.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.Event;

/** Stand-in for the loader's BlockEvent, written from the mod's calls. */
public class BlockEvent extends Event {
    /**
     * This class is not cancelable here, so setCanceled throws, unlike Forge's EntityPlaceEvent,
     * which is cancelable.
     */
    public static final class EntityPlaceEvent extends BlockEvent {
        private final Entity entity;
        private final BlockState placedBlock;

        public EntityPlaceEvent(Entity entity, BlockState placedBlock) {
            this.entity = entity;
            this.placedBlock = placedBlock;
        }

        public Entity getEntity() {
            return entity;
        }

        public BlockState getPlacedBlock() {
            return placedBlock;
        }
    }
}
