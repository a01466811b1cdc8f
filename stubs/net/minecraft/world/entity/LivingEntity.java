package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/** Stand-in for the game's LivingEntity, written from the mod's calls. */
public abstract class LivingEntity extends Entity {
    private float health = 20.0F;
    private Component deathMessage;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return ItemStack.f_41583_;
    }

    public ItemStack m_21205_() {
        return m_21120_(InteractionHand.MAIN_HAND);
    }

    public ItemStack m_21206_() {
        return m_21120_(InteractionHand.OFF_HAND);
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && health > 0.0F;
    }

    /**
     * Posts LivingAttackEvent, then LivingHurtEvent; either cancelled means no damage. At 0 health
     * the entity dies with the source's death message; a dead mob is removed, a player stays.
     */
    public boolean m_6469_(DamageSource source, float amount) {
        if (!m_6084_() || MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source))
                || MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(this, source))) {
            return false;
        }
        health = Math.max(0.0F, health - amount);
        if (health <= 0.0F) {
            deathMessage = source.m_6157_(this);
            if (!(this instanceof Player)) {
                m_142687_(RemovalReason.KILLED);
            }
        }
        return true;
    }

    /** Host: the current health. */
    public float getHealth() {
        return health;
    }

    /** Host: the death message kept when the entity died, or null while it lives. */
    public Component deathMessage() {
        return deathMessage;
    }
}
