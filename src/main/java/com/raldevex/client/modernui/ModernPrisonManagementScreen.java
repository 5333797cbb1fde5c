/*
 * Builds a Modern UI screen for the prison management container menu and sends the player's setup
 * actions to the server. `create` wraps a `PrisonManagementFragment` in a menu screen and installs
 * a back handler that clears a cell selection before anything else. The fragment discards and
 * rebuilds its whole view tree from the menu's current screen data each time it redraws. It keeps
 * the selected cell id and the typed prison name in fields so both survive those rebuilds. Buttons
 * change nothing locally: each sends a `PrisonManagementActionPayload` carrying the menu's
 * management position.
 */
package com.raldevex.client.modernui;

import com.raldevex.menu.PrisonManagementMenu;
import com.raldevex.menu.PrisonManagementScreenData;
import com.raldevex.network.PrisonManagementActionPayload;

import icyllis.modernui.core.Context;
import icyllis.modernui.fragment.Fragment;
import icyllis.modernui.mc.MuiModApi;
import icyllis.modernui.util.DataSet;
import icyllis.modernui.view.LayoutInflater;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.EditText;
import icyllis.modernui.widget.LinearLayout;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

public final class ModernPrisonManagementScreen {
    private ModernPrisonManagementScreen() {
    }

    /**
     * Passes `clearSelectionFromBack` as the back handler, so a back press first drops a selected
     * cell. The screen from `createMenuScreen` is cast to the container screen type the caller
     * expects.
     */
    public static AbstractContainerScreen<PrisonManagementMenu> create(PrisonManagementMenu menu, Inventory inventory, Component title) {
        PrisonManagementFragment fragment = new PrisonManagementFragment(menu);
        Screen screen = MuiModApi.get().createMenuScreen(
                fragment,
                ModernMenuCallbacks.withBackHandlers(fragment::clearSelectionFromBack),
                menu,
                inventory,
                title);
        return (AbstractContainerScreen<PrisonManagementMenu>) screen;
    }

    /**
     * The no-argument constructor leaves `menu` null; `menu()` then resolves it from the player's
     * open container on first use.
     */
    public static final class PrisonManagementFragment extends Fragment {
        private PrisonManagementMenu menu;
        private LinearLayout root;
        /**
         * An empty id means no cell is selected; every check uses `isBlank`, and `syncSelection`
         * resets an id whose cell has vanished back to empty.
         */
        private String selectedCellId = "";
        /**
         * Holds the prison name being typed, because the `EditText` is thrown away on every
         * rebuild and recreated from this value.
         */
        private String draftName = "";
        private EditText prisonNameField;

        public PrisonManagementFragment() {
        }

        public PrisonManagementFragment(PrisonManagementMenu menu) {
            this.menu = menu;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, DataSet savedInstanceState) {
            root = ModernUiWidgets.screenRoot(requireContext());
            // Seeds the draft from the server's name and rebuilds with capture off, since no field
            // exists yet to read from.
            draftName = data().prisonName();
            syncSelection();
            rebuild(false);
            return root;
        }

        private void rebuild() {
            rebuild(true);
        }

        /**
         * With `capture` true, the field's current text is copied into `draftName` before the
         * views are removed. Callers that already copied it, or want the stored draft kept, pass
         * false.
         */
        private void rebuild(boolean capture) {
            // Before `onCreateView` has run there is no root, so early refresh calls do nothing.
            if (root == null) {
                return;
            }
            if (capture) {
                draftName = ModernUiWidgets.textOf(prisonNameField, draftName);
            }
            syncSelection();
            // Reset here and only reassigned in `actionPanel`, so it stays null when access is
            // denied and no body is built.
            prisonNameField = null;
            root.removeAllViews();

            addHeader(root);
            // Without access the screen shows only the header, an empty-state notice with the
            // status message, and the footer.
            if (!data().hasAccess()) {
                root.addView(ModernUiWidgets.emptyState(requireContext(), "No prison management access.", data().statusMessage()),
                        ModernUiWidgets.fill());
            } else {
                addBody(root);
            }

            ModernUiWidgets.addFooter(root, requireContext(),
                    "Prisons stay inside existing faction territory. Law MDT handles cases and custody records.");
        }

        private void addHeader(LinearLayout parent) {
            Context context = requireContext();
            LinearLayout badges = ModernUiWidgets.headerRow(context);
            // A blank faction name shows "No faction"; otherwise the badge reads name plus tag,
            // for example "Wardens [WD]". The accent colour is used with access, the warning
            // colour without.
            ModernUiWidgets.addHeaderBadge(badges, context, data().factionName().isBlank()
                            ? "No faction"
                            : data().factionName() + " [" + data().factionTag() + "]",
                    data().hasAccess() ? ModernUiTheme.TEXT_ACCENT : ModernUiTheme.TEXT_WARNING);
            // For example, 2 open of 5 linked gives "2/5 cells open" in the good colour; 0 open
            // shows in the warning colour.
            ModernUiWidgets.addHeaderBadge(badges, context, data().openCellCount() + "/" + data().totalCellCount() + " cells open",
                    data().openCellCount() > 0 ? ModernUiTheme.TEXT_GOOD : ModernUiTheme.TEXT_WARNING);
            ModernUiWidgets.addHeaderButton(badges, context, "Refresh", this::sendRefresh, true, 112);

            ModernUiWidgets.addHeader(parent, context, "Prison Management", data().statusMessage(),
                    ModernUiWidgets.statusColor(data().statusMessage()), badges, 520);
        }

        private void addBody(LinearLayout parent) {
            Context context = requireContext();
            // The relative weights give the detail pane the widest share and the cell list the
            // narrowest.
            ModernUiWidgets.addWeightedThreePaneBody(parent, context,
                    cellListPanel(context), 0.90f,
                    detailPanel(context), 1.45f,
                    actionPanel(context), 1.0f);
        }

        private View cellListPanel(Context context) {
            LinearLayout rows = ModernUiWidgets.column(context);
            // With no cells only this message is added; the loop below then adds no rows.
            if (data().cells().isEmpty()) {
                rows.addView(ModernUiWidgets.small(context, "No jail cells linked yet.", ModernUiTheme.TEXT_MUTED));
            }
            for (PrisonManagementScreenData.CellRow cell : data().cells()) {
                // `selected` is captured per row, so clicking the selected row deselects it and
                // clicking any other row selects that one.
                boolean selected = cell.jailId().equals(selectedCellId);
                // Builds the row subtitle, for example "open | needs setup | " followed by the
                // cell's position text.
                String state = (cell.occupied() ? "occupied" : "open") + " | "
                        + (cell.usable() ? "usable" : "needs setup") + " | " + cell.position();
                rows.addView(ModernUiWidgets.rowButton(
                        context,
                        cell.name(),
                        state,
                        selected,
                        () -> {
                            // Copies the typed name first, then rebuilds with capture off, because
                            // the field is already read.
                            draftName = ModernUiWidgets.textOf(prisonNameField, draftName);
                            selectedCellId = selected ? "" : cell.jailId();
                            rebuild(false);
                        }), ModernUiWidgets.margins(rows, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 6));
            }
            LinearLayout panel = ModernUiWidgets.panel(context, ModernUiTheme.PANEL);
            panel.addView(ModernUiWidgets.label(context, "Linked Cells"));
            ModernUiWidgets.addFillScroll(panel, context, rows);
            return panel;
        }

        private View detailPanel(Context context) {
            LinearLayout content = ModernUiWidgets.detailContent(context);
            ModernUiWidgets.addDetailLines(
                    content,
                    context,
                    detailLines(),
                    line -> ModernUiWidgets.detailStyle(line.startsWith("Needs:") || line.startsWith("Pending:") ? ModernUiTheme.TEXT_WARNING : ModernUiTheme.TEXT_MUTED, line.startsWith("Setup:")));
            return ModernUiWidgets.detailPanel(
                    context,
                    "Prison Setup",
                    "One management block anchors many jail cells and one shared release block.",
                    content);
        }

        private View actionPanel(Context context) {
            LinearLayout panel = ModernUiWidgets.actionRail(context, "Setup Actions",
                    "Right-click a Jail Center or Release Block first, then link it here.");

            // Created from `draftName` so text typed before a rebuild reappears in the new field.
            prisonNameField = ModernUiWidgets.edit(context, draftName, "Prison name");
            ModernUiWidgets.addField(panel, context, "Prison name", prisonNameField, 10);
            // The management actions are enabled only with `canManageJails`; Refresh is always
            // enabled and Clear only while a cell is selected.
            ModernUiWidgets.addAccentAction(panel, context, "Rename Prison", this::renamePrison, data().canManageJails());
            ModernUiWidgets.addAction(panel, context, "Link Selected Cell", () -> sendAction(PrisonManagementActionPayload.Action.LINK_SELECTED_CELL), data().canManageJails());
            ModernUiWidgets.addAction(panel, context, "Link Selected Exit", () -> sendAction(PrisonManagementActionPayload.Action.LINK_SELECTED_RELEASE), data().canManageJails());
            ModernUiWidgets.addAction(panel, context, "Clean Invalid Links", () -> sendAction(PrisonManagementActionPayload.Action.UNLINK_INVALID_CELLS), data().canManageJails());
            ModernUiWidgets.addAction(panel, context, "Refresh", this::sendRefresh, true);
            ModernUiWidgets.addClearSelection(panel, context, this::clearSelection, !selectedCellId.isBlank());
            ModernUiWidgets.addHint(panel, context, data().pendingSelection().isBlank()
                            ? "No pending jail block selection."
                            : "Pending: " + data().pendingSelection(),
                    data().pendingSelection().isBlank() ? ModernUiTheme.TEXT_MUTED : ModernUiTheme.TEXT_GOOD);
            return ModernUiWidgets.scrollPanel(context, panel, ModernUiTheme.PANEL);
        }

        private List<String> detailLines() {
            // With no matching selection, this shows a summary of the prison; otherwise it shows
            // the status and readiness of the chosen cell.
            PrisonManagementScreenData.CellRow cell = selectedCell();
            if (cell == null) {
                return List.of(
                        data().prisonName() + " | " + data().prisonStatus(),
                        "Prison id: " + ModernUiWidgets.shortId(data().prisonId()),
                        "Release block: " + (data().releaseBlock().isBlank() ? "None" : data().releaseBlock()),
                        "Cells: " + data().openCellCount() + " open / " + data().totalCellCount() + " linked",
                        data().pendingSelection().isBlank() ? "Pending: none" : "Pending: " + data().pendingSelection(),
                        "Setup: place this block inside owned faction land, then link Jail Centers and one shared Jail Release Block.");
            }
            return List.of(
                    cell.name() + " | " + cell.status(),
                    "Position: " + cell.position(),
                    "Occupancy: " + (cell.occupied() ? "Occupied" : "Open"),
                    "Usable: " + (cell.usable() ? "Yes" : "No"),
                    cell.usable()
                            ? "Ready for arrests."
                            : "Needs: valid prison block, release block, faction land, and active cell marker.");
        }

        private PrisonManagementScreenData.CellRow selectedCell() {
            // Uses a linear search over the current rows; it returns null both for an empty id and
            // for an id no longer present in the data.
            return selectedCellId.isBlank()
                    ? null
                    : data().cells().stream().filter(row -> row.jailId().equals(selectedCellId)).findFirst().orElse(null);
        }

        private void syncSelection() {
            if (selectedCell() == null) {
                selectedCellId = "";
            }
        }

        /**
         * Returns true only when a selection existed and was cleared, so a back press with nothing
         * selected is not consumed.
         */
        private boolean clearSelectionFromBack() {
            if (selectedCellId.isBlank()) {
                return false;
            }
            clearSelection();
            return true;
        }

        private void clearSelection() {
            selectedCellId = "";
            rebuild(false);
        }

        private void renamePrison() {
            // Reads the latest field text before sending, so a rename made without a rebuild still
            // uses what was typed; the draft is kept afterwards.
            draftName = ModernUiWidgets.textOf(prisonNameField, draftName);
            PacketDistributor.sendToServer(new PrisonManagementActionPayload(
                    menu().managementPos(),
                    PrisonManagementActionPayload.Action.RENAME_PRISON,
                    draftName));
        }

        private void sendRefresh() {
            sendAction(PrisonManagementActionPayload.Action.REFRESH);
        }

        private void sendAction(PrisonManagementActionPayload.Action action) {
            // Sends the action without a name; only renaming uses the three-argument payload.
            PacketDistributor.sendToServer(new PrisonManagementActionPayload(menu().managementPos(), action));
        }

        private PrisonManagementScreenData data() {
            return menu().data();
        }

        /**
         * Returns the cached menu, or adopts and caches the player's open container if it is a
         * `PrisonManagementMenu`; otherwise it throws, so `data()` cannot run without a menu.
         */
        private PrisonManagementMenu menu() {
            if (menu != null) {
                return menu;
            }
            Minecraft minecraft = Minecraft.getInstance();
            if (minecraft.player != null && minecraft.player.containerMenu instanceof PrisonManagementMenu prisonMenu) {
                menu = prisonMenu;
                return prisonMenu;
            }
            throw new IllegalStateException("Prison Management menu is not available for the Modern UI fragment");
        }
    }
}
