package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in for the game's Player, written from the mod's calls. */
public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final List<Component> messages = new ArrayList<>();
    public AbstractContainerMenu f_36096_;

    protected Player(Level level, String name) {
        super(EntityType.f_20532_, level);
        this.name = name;
    }

    @Override
    public Component m_5446_() {
        return Component.m_237113_(name);
    }

    @Override
    public float getEyeHeight() {
        return 1.62F;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.getItem(Inventory.OFF_HAND_SLOT);
    }

    /** Keeps every message shown to the player, newest last. */
    public void m_5661_(Component message, boolean actionBar) {
        messages.add(message);
    }

    /** Host: the messages shown so far. */
    public List<Component> messages() {
        return messages;
    }

    /** Counts the item cooldowns down, as each player tick does. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        cooldowns.tick();
    }

    /** An invulnerable (creative) player takes only damage whose type is in minecraft:bypasses_invulnerability. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (abilities.invulnerable && !source.inTag(new ResourceLocation("bypasses_invulnerability"))) {
            return false;
        }
        return super.m_6469_(source, amount);
    }

    /** Throws the stack into the world at the player's eyes, as an item entity. */
    public void m_36176_(ItemStack stack, boolean includeThrower) {
        Containers.drop(m_9236_(), m_20185_(), m_20186_() + getEyeHeight() - 0.3, m_20189_(), stack);
    }
}
