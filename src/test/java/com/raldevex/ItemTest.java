/*
 * Boots the game and logs in once for both tests. It then checks that a pardon writ carries the
 * prisoner and issuer in its custom data and is named after the prisoner, and that an arrest baton
 * menu stays valid only while an arrest baton is in either of the local player's hands.
 */
package com.raldevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldevex.example.MeridianExample;
import com.raldevex.menu.ArrestBatonMenu;
import com.raldevex.registry.MeridianItems;
import com.raldevex.world.item.PardonWritItem;

import java.nio.file.Files;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ItemTest {
    /**
     * Runs once per class, so both tests share the same local player and whatever it holds.
     */
    @BeforeAll
    static void boot() throws Exception {
        MeridianExample.boot(Files.createTempDirectory("meridian"));
        MeridianExample.login();
    }

    @Test
    void pardonWritCarriesPrisonerAndIssuerAndIsNamedForThePrisoner() {
        UUID prisoner = UUID.fromString("0f8fad5b-d9cb-469f-a165-70867728950e");
        ItemStack writ = PardonWritItem.create(MeridianItems.PARDON_WRIT.get(), prisoner, "Dorn", ServerMenus.id("aria"), "Aria", ServerMenus.id("vell"));
        // copyTag gives the writ's custom data, where the prisoner and issuer ids, their names and
        // the issuer's faction id are stored under separate keys.
        CompoundTag tag = writ.get(DataComponents.CUSTOM_DATA).copyTag();
        assertEquals(prisoner, tag.getUUID("prisonerId"));
        assertEquals("Dorn", tag.getString("prisonerName"));
        assertEquals(ServerMenus.id("aria"), tag.getUUID("issuerId"));
        assertEquals("Aria", tag.getString("issuerName"));
        assertEquals(ServerMenus.id("vell"), tag.getUUID("issuerFactionId"));
        assertEquals("Pardon Writ for Dorn", writ.get(DataComponents.ITEM_NAME).getString());

        // A blank prisoner name and a null issuer name are accepted; the name then uses the UUID's
        // first group, 0f8fad5b.
        ItemStack unnamed = PardonWritItem.create(MeridianItems.PARDON_WRIT.get(), prisoner, " ", ServerMenus.id("aria"), null, ServerMenus.id("vell"));
        assertEquals("Pardon Writ for 0f8fad5b", unnamed.get(DataComponents.ITEM_NAME).getString());
    }

    @Test
    void arrestBatonMenuHoldsOnlyWhileTheBatonIsInHand() {
        LocalPlayer player = Minecraft.getInstance().player;
        ArrestBatonMenu menu = new ArrestBatonMenu(1, ServerMenus.arrestBaton(true));
        // With nothing in hand the menu is not valid.
        assertFalse(menu.stillValid(player));
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(MeridianItems.ARREST_BATON));
        assertTrue(menu.stillValid(player));
        // A stun baton in the off hand does not count, but an arrest baton in the main hand does.
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(MeridianItems.STUN_BATON));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(MeridianItems.ARREST_BATON));
        assertTrue(menu.stillValid(player));
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // With the arrest baton gone from both hands the menu becomes invalid again.
        assertFalse(menu.stillValid(player));
    }
}
