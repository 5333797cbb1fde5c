/*
 * Registers the menu types behind the mod's container screens through a NeoForge deferred
 * register. Nine menus match a records or management block, and one belongs to the arrest baton
 * item. Every type is built with IMenuTypeExtension.create. That lets the server send extra data
 * with the open request, and the client menu is rebuilt from that buffer. register must attach
 * MENUS to the mod event bus before any of these types can be used.
 */
package com.raldevex.registry;

import com.raldevex.MeridianMod;
import com.raldevex.menu.ArrestBatonMenu;
import com.raldevex.menu.ArrestRecordsMenu;
import com.raldevex.menu.CitizenshipLedgerMenu;
import com.raldevex.menu.CompanyLecternMenu;
import com.raldevex.menu.CrownRecordsMenu;
import com.raldevex.menu.FactionCommandLecternMenu;
import com.raldevex.menu.FactionNoticeBoardMenu;
import com.raldevex.menu.FactionRecordsMenu;
import com.raldevex.menu.PrisonManagementMenu;
import com.raldevex.menu.TerritoryLecternMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class MeridianMenus {
    /**
     * Paths match the block and item names, which is safe because the menu registry is separate
     * from the others.
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, MeridianMod.REGISTRY_NAMESPACE);

    /**
     * IMenuTypeExtension.create expects a factory taking the window id, the player inventory and a
     * FriendlyByteBuf. CitizenshipLedgerMenu::new must therefore accept the buffer, and the server
     * must open the menu with a writer whose output matches what the constructor reads.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<CitizenshipLedgerMenu>> CITIZENSHIP_LEDGER =
            MENUS.register("citizenship_ledger",
                    () -> IMenuTypeExtension.create(CitizenshipLedgerMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<FactionCommandLecternMenu>> FACTION_COMMAND_LECTERN =
            MENUS.register("faction_command_lectern",
                    () -> IMenuTypeExtension.create(FactionCommandLecternMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<FactionRecordsMenu>> FACTION_RECORDS_LECTERN =
            MENUS.register("faction_records_lectern",
                    () -> IMenuTypeExtension.create(FactionRecordsMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<FactionNoticeBoardMenu>> FACTION_NOTICE_BOARD =
            MENUS.register("faction_notice_board",
                    () -> IMenuTypeExtension.create(FactionNoticeBoardMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<CompanyLecternMenu>> COMPANY_LECTERN =
            MENUS.register("company_lectern",
                    () -> IMenuTypeExtension.create(CompanyLecternMenu::new));

    /**
     * Both the plain and the capital territory lectern blocks share this one menu type, just as
     * they share one block entity type.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<TerritoryLecternMenu>> TERRITORY_LECTERN =
            MENUS.register("territory_lectern",
                    () -> IMenuTypeExtension.create(TerritoryLecternMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<CrownRecordsMenu>> CROWN_RECORDS_LECTERN =
            MENUS.register("crown_records_lectern",
                    () -> IMenuTypeExtension.create(CrownRecordsMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<ArrestRecordsMenu>> ARREST_RECORDS_LECTERN =
            MENUS.register("arrest_records_lectern",
                    () -> IMenuTypeExtension.create(ArrestRecordsMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<PrisonManagementMenu>> PRISON_MANAGEMENT =
            MENUS.register("prison_management",
                    () -> IMenuTypeExtension.create(PrisonManagementMenu::new));

    /**
     * This is the only menu here with no block of the same name. Its opening data comes from the
     * item side rather than from a block position.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<ArrestBatonMenu>> ARREST_BATON =
            MENUS.register("arrest_baton",
                    () -> IMenuTypeExtension.create(ArrestBatonMenu::new));

    /**
     * Only static holders live here, so the class is never instantiated.
     */
    private MeridianMenus() {
    }

    /**
     * Call this with the mod event bus during construction. Opening any of these menus before
     * registration has run fails, because the holders are unbound.
     */
    public static void register(IEventBus modEventBus) {
        MENUS.register(modEventBus);
    }
}
