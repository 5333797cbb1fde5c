/*
 * Builds item stacks that carry a prisoner's and an issuer's identity. create writes both UUIDs
 * and names plus a faction UUID into the stack's custom data, then sets a display name from the
 * prisoner. The class adds no behaviour of its own, so the key constants below define the stored
 * layout that any code reading the tag must match.
 */
package com.raldevex.world.item;

import java.util.UUID;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/**
 * Pardon writ token carrying prisoner and issuer data in its custom data.
 */
public final class PardonWritItem extends Item {
    private static final String PRISONER_ID = "prisonerId";
    private static final String PRISONER_NAME = "prisonerName";
    private static final String ISSUER_ID = "issuerId";
    private static final String ISSUER_NAME = "issuerName";
    private static final String ISSUER_FACTION_ID = "issuerFactionId";

    public PardonWritItem(Properties properties) {
        super(properties);
    }

    public static ItemStack create(Item item, UUID prisonerId, String prisonerName, UUID issuerId,
                                   String issuerName, UUID issuerFactionId) {
        ItemStack stack = new ItemStack(item);
        CompoundTag tag = new CompoundTag();
        tag.putUUID(PRISONER_ID, prisonerId);
        // A null name is stored as an empty string; a blank one is kept as given.
        tag.putString(PRISONER_NAME, prisonerName == null ? "" : prisonerName);
        tag.putUUID(ISSUER_ID, issuerId);
        tag.putString(ISSUER_NAME, issuerName == null ? "" : issuerName);
        tag.putUUID(ISSUER_FACTION_ID, issuerFactionId);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        // With a null or blank prisoner name the label falls back to the first eight characters of
        // the UUID, e.g. "Pardon Writ for 1b4e28ba"; only then is prisonerId dereferenced here.
        stack.set(DataComponents.ITEM_NAME,
                Component.literal("Pardon Writ for " + (prisonerName == null || prisonerName.isBlank()
                        ? prisonerId.toString().substring(0, 8)
                        : prisonerName)));
        return stack;
    }
}
