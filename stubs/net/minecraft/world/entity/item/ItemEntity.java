package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in for the game's ItemEntity (host internal): a stack lying on the ground. */
public class ItemEntity extends Entity {
    public static final EntityType<ItemEntity> TYPE = EntityType.Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC)
            .m_20699_(0.25F, 0.25F).m_20712_("minecraft:item");
    private ItemStack stack = ItemStack.f_41583_;

    public ItemEntity(EntityType<ItemEntity> type, Level level) {
        super(type, level);
    }

    /**
     * No starting motion, while the game's constructor gives the item a small random throw and a
     * random yaw.
     */
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(TYPE, level);
        m_6034_(x, y, z);
        this.stack = stack;
    }

    public ItemStack getItem() {
        return stack;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        stack = ItemStack.of(tag.getCompound("Item"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.put("Item", stack.save(new CompoundTag()));
    }
}
