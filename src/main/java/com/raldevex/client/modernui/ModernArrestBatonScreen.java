/*
 * Builds a Modern UI screen for an arrest baton menu where a player chooses which prison
 * destination their baton prefers. create wraps an ArrestBatonFragment in a menu screen. The
 * fragment reads the menu's screen data on every rebuild and recreates all of its views, keeping
 * only the selected row index and the search text between rebuilds. Use Destination sends a
 * closest or named-prison choice to the server, and Refresh sends a refresh request. Views can
 * only be built after onCreateView has set the root layout.
 */
package com.raldevex.client.modernui;

import com.raldevex.menu.ArrestBatonMenu;
import com.raldevex.menu.ArrestBatonScreenData;
import com.raldevex.network.ArrestBatonActionPayload;
import com.raldevex.wire.ArrestDestinationMode;

import icyllis.modernui.core.Context;
import icyllis.modernui.fragment.Fragment;
import icyllis.modernui.mc.MuiModApi;
import icyllis.modernui.util.DataSet;
import icyllis.modernui.view.LayoutInflater;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.EditText;
import icyllis.modernui.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

public final class ModernArrestBatonScreen {

    private ModernArrestBatonScreen() {
    }

    /**
     * The Screen returned by createMenuScreen is cast to the container screen type that callers
     * expect.
     */
    public static AbstractContainerScreen<ArrestBatonMenu> create(
            ArrestBatonMenu menu,
            Inventory inventory,
            Component title) {
        ArrestBatonFragment fragment = new ArrestBatonFragment(menu);
        Screen screen = MuiModApi.get().createMenuScreen(
                fragment,
                ModernMenuCallbacks.standard(),
                menu,
                inventory,
                title);
        return (AbstractContainerScreen<ArrestBatonMenu>) screen;
    }

    public static final class ArrestBatonFragment extends Fragment {

        private ArrestBatonMenu menu;
        private LinearLayout root;
        /**
         * This is an index into the full data().destinations() list, not into the filtered rows,
         * and -1 means no row is selected.
         */
        private int selectedIndex = -1;
        /**
         * The search text is kept here because the EditText is discarded and recreated on every
         * rebuild.
         */
        private String searchText = "";
        /**
         * destinationList sets this field, and every rebuild clears it, so it stays null when the
         * screen shows no law access.
         */
        private EditText searchField;

        public ArrestBatonFragment() {
        }

        /**
         * The starting selection is the row the data marks as selected, otherwise the first row,
         * or -1 when there are no destinations.
         */
        public ArrestBatonFragment(ArrestBatonMenu menu) {
            this.menu = menu;
            this.selectedIndex = selectedRowIndex(menu.data());
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, DataSet savedInstanceState) {
            // The root must be assigned before rebuild runs, because rebuild returns early while
            // root is null.
            root = ModernUiWidgets.screenRoot(requireContext());
            syncSelection();
            rebuild(false);
            return root;
        }
        /**
         * This overload first copies any typed search text out of the current field.
         */
        private void rebuild() {
            rebuild(true);
        }
        /**
         * When capture is true, the live field text is saved before the views are thrown away.
         * Callers that have just set searchText themselves pass false. Otherwise the old field's
         * text would overwrite the new value, for example undoing a clear search.
         */
        private void rebuild(boolean capture) {
            if (root == null) {
                return;
            }
            if (capture) {
                captureFields();
            }
            syncSelection();
            searchField = null;
            // Every child view is removed and built again from the current menu data.
            root.removeAllViews();
            addHeader(root);
            if (!data().hasAccess()) {
                addNoAccess(root);
            } else {
                addBody(root);
            }
            addFooter(root);
        }
        private void captureFields() {
            searchText = ModernUiWidgets.textOf(searchField, searchText);
        }
        private void addHeader(LinearLayout parent) {
            Context context = requireContext();
            LinearLayout badges = ModernUiWidgets.headerRow(context);
            if (data().hasAccess()) {
                ModernUiWidgets.addHeaderBadge(badges, context, data().factionName() + " [" + data().factionTag() + "]", ModernUiTheme.TEXT_ACCENT);
                ModernUiWidgets.addHeaderBadge(badges, context, currentPreferenceLabel(), ModernUiTheme.TEXT_GOOD);
            } else {
                ModernUiWidgets.addHeaderBadge(badges, context, "No law access", ModernUiTheme.TEXT_WARNING);
            }
            ModernUiWidgets.addHeaderButton(badges, context, "Refresh", this::refresh, true, 112);
            ModernUiWidgets.addHeader(parent, context, "Arrest Baton", data().statusMessage(), ModernUiWidgets.statusColor(data().statusMessage()), badges, 500);
        }
        private void addNoAccess(LinearLayout parent) {
            Context context = requireContext();
            parent.addView(ModernUiWidgets.emptyState(context, "No destinations available.", "Your faction needs law authority and at least one usable prison."), ModernUiWidgets.fill());
        }
        private void addBody(LinearLayout parent) {
            Context context = requireContext();
            ModernUiWidgets.addWeightedThreePaneBody(
                    parent,
                    context,
                    destinationList(context),
                    0.95f,
                    detailPanel(context),
                    1.65f,
                    actionPanel(context),
                    1.00f);
        }
        /**
         * Besides returning the panel, this assigns searchField. Each row's click handler captures
         * its index in the full list. For example, if the destinations are A, B and C and only C
         * matches the search, the single row shown selects index 2.
         */
        private View destinationList(Context context) {
            searchField = ModernUiWidgets.edit(context, searchText, "Search prisons");
            LinearLayout rows = ModernUiWidgets.column(context);
            List<Integer> indexes = filteredDestinationIndexes();
            // An empty destination list and a search with no matches get different messages. Only
            // one of the two can apply.
            if (data().destinations().isEmpty()) {
                rows.addView(ModernUiWidgets.small(context, "No prison destinations are available.", ModernUiTheme.TEXT_MUTED));
            } else if (indexes.isEmpty()) {
                rows.addView(ModernUiWidgets.small(context, "No destinations match this search.", ModernUiTheme.TEXT_MUTED));
            }
            for (int index : indexes) {
                ArrestBatonScreenData.DestinationRow row = data().destinations().get(index);
                rows.addView(ModernUiWidgets.rowButton(context, row.label(), row.detail(), index == selectedIndex, () -> selectRow(index)), ModernUiWidgets.margins(rows, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 6));
            }
            // The search action reads the field, using an empty string as the fallback. Both
            // actions rebuild without capture because they have already set searchText.
            return ModernUiWidgets.searchListPanel(context, "Available Destinations", searchField, () -> {
                searchText = ModernUiWidgets.textOf(searchField, "");
                rebuild(false);
            }, () -> {
                searchText = "";
                rebuild(false);
            }, rows);
        }
        private View detailPanel(Context context) {
            LinearLayout content = ModernUiWidgets.detailContent(context);
            ArrestBatonScreenData.DestinationRow row = selectedRow();
            if (row == null) {
                content.addView(ModernUiWidgets.emptyState(context, "Select a destination", "Use Closest for normal patrols or choose a named prison for planned arrests."));
            } else {
                content.addView(ModernUiWidgets.badge(context, row.label(), row.usable() ? ModernUiTheme.TEXT_GOOD : ModernUiTheme.TEXT_BAD), ModernUiWidgets.margins(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 10));
                content.addView(ModernUiWidgets.paragraph(context, row.detail(), ModernUiTheme.TEXT_PRIMARY));
                content.addView(ModernUiWidgets.small(context, "Mode: " + (row.closest() ? "Closest valid prison" : "Named prison"), ModernUiTheme.TEXT_LABEL), ModernUiWidgets.margins(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 12, 0, 0));
                content.addView(ModernUiWidgets.small(context, "Status: " + (row.usable() ? "Usable" : "Unavailable"), row.usable() ? ModernUiTheme.TEXT_GOOD : ModernUiTheme.TEXT_BAD));
                content.addView(ModernUiWidgets.paragraph(context, "This only changes your baton preference. Arrests still require valid authority, a valid target, and an open jail cell.", ModernUiTheme.TEXT_MUTED), ModernUiWidgets.margins(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 14, 0, 0));
            }
            return ModernUiWidgets.detailPanel(context, "Destination Detail", "The server chooses a valid open cell when the arrest happens.", content);
        }
        private View actionPanel(Context context) {
            LinearLayout panel = ModernUiWidgets.actionRail(context, "Actions", "Choose where your Arrest Baton sends prisoners after a valid arrest.");
            ArrestBatonScreenData.DestinationRow row = selectedRow();
            // The badge colour is a warning when nothing is selected, good when the selected row
            // is usable, and bad otherwise.
            ModernUiWidgets.addStatusBadge(panel, context, row == null ? "No destination selected" : row.label() + " selected", row == null ? ModernUiTheme.TEXT_WARNING : row.usable() ? ModernUiTheme.TEXT_GOOD : ModernUiTheme.TEXT_BAD);
            // This button is enabled only for a usable row, which matches the guard in
            // selectDestination.
            ModernUiWidgets.addAccentAction(panel, context, "Use Destination", this::selectDestination, row != null && row.usable());
            ModernUiWidgets.addClearSelection(panel, context, () -> {
                selectedIndex = -1;
                rebuild(false);
            }, row != null);
            ModernUiWidgets.addAction(panel, context, "Refresh", this::refresh, true);
            ModernUiWidgets.addHint(panel, context, "Closest mode picks the nearest usable unoccupied cell at arrest time.", ModernUiTheme.TEXT_MUTED);
            return ModernUiWidgets.scrollPanel(context, panel, ModernUiTheme.PANEL);
        }

        private void addFooter(LinearLayout parent) {
            ModernUiWidgets.addFooter(parent, requireContext(), "Prison selection is a guard preference. Arrests are still validated on the server.");
        }

        /**
         * Typed text is captured first because it may not have been submitted through the search
         * action. Clicking the row that is already selected toggles the selection off to -1.
         */
        private void selectRow(int index) {
            captureFields();
            selectedIndex = selectedIndex == index ? -1 : index;
            rebuild(false);
        }

        /**
         * This returns null for -1 and for any stale index at or beyond the current list size, for
         * example after the server sends a shorter list.
         */
        private ArrestBatonScreenData.DestinationRow selectedRow() {
            return selectedIndex >= 0 && selectedIndex < data().destinations().size()
                ? data().destinations().get(selectedIndex)
                : null;
        }

        /**
         * The match is a case-insensitive substring test on the label and detail joined by a
         * space, using the root locale. For example, the query " North " becomes "north" and
         * matches the label "North Gate". A blank query keeps every index.
         */
        private List<Integer> filteredDestinationIndexes() {
            String query = searchText.trim().toLowerCase(Locale.ROOT);
            List<Integer> indexes = new ArrayList<>();
            for (int i = 0; i < data().destinations().size(); i++) {
                ArrestBatonScreenData.DestinationRow row = data().destinations().get(i);
                String haystack = row.label() + " " + row.detail();
                if (query.isBlank() || haystack.toLowerCase(Locale.ROOT).contains(query)) {
                    indexes.add(i);
                }
            }
            return indexes;
        }

        /**
         * Only an index past the end is reset, so an intentional -1 is left alone. For example, if
         * the list shrinks from four rows to two while index 3 is selected, the selection falls
         * back to selectedRowIndex.
         */
        private void syncSelection() {
            if (selectedIndex >= data().destinations().size()) {
                selectedIndex = selectedRowIndex(data());
            }
        }

        /**
         * This repeats the usable check that also enables the button. A closest row sends
         * SELECT_CLOSEST and a named row sends SELECT_PRISON, and both carry the row's prisonId.
         */
        private void selectDestination() {
            ArrestBatonScreenData.DestinationRow row = selectedRow();
            if (row == null || !row.usable()) {
                return;
            }
            UUID prisonId = row.prisonId();
            PacketDistributor.sendToServer(new ArrestBatonActionPayload(
                    row.closest() ? ArrestBatonActionPayload.Action.SELECT_CLOSEST
                            : ArrestBatonActionPayload.Action.SELECT_PRISON,
                    prisonId));
        }

        /**
         * A refresh request names no prison, so its id is null.
         */
        private void refresh() {
            PacketDistributor.sendToServer(new ArrestBatonActionPayload(ArrestBatonActionPayload.Action.REFRESH, null));
        }

        private ArrestBatonMenu menu() {
            return menu;
        }

        private ArrestBatonScreenData data() {
            return menu().data();
        }

        /**
         * A row flagged as selected takes priority. Without one, NAMED_PRISON shows "Named prison"
         * and every other mode shows "Closest".
         */
        private String currentPreferenceLabel() {
            for (ArrestBatonScreenData.DestinationRow row : data().destinations()) {
                if (row.selected()) {
                    return "Current: " + row.label();
                }
            }
            return "Current: " + (data().currentMode() == ArrestDestinationMode.NAMED_PRISON ? "Named prison" : "Closest");
        }

        /**
         * This returns the first row flagged as selected. If no row is flagged, it returns 0 when
         * the list is non-empty and -1 when it is empty.
         */
        private static int selectedRowIndex(ArrestBatonScreenData data) {
            for (int i = 0; i < data.destinations().size(); i++) {
                if (data.destinations().get(i).selected()) {
                    return i;
                }
            }
            return data.destinations().isEmpty() ? -1 : 0;
        }
    }
}
