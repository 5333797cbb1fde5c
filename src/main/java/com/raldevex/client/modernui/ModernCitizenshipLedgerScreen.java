/*
 * Builds a Modern UI screen for the citizenship ledger menu, in which a fragment draws a header,
 * page tabs, a three-pane body (searchable list, detail, actions) and a footer from the menu's
 * public factions and pending invites. Each interaction changes fragment fields (page, search
 * text, selected indexes) and then rebuilds the whole view tree. Selections are stored as indexes
 * into the menu's unfiltered lists and are reset when they run past a list's size. Join, accept
 * and decline send a CitizenshipLedgerActionPayload to the server carrying the ledger position
 * plus either a faction id or an invite id.
 */
package com.raldevex.client.modernui;

import com.raldevex.factions.PublicFactionOption;
import com.raldevex.menu.CitizenshipLedgerMenu;
import com.raldevex.menu.CitizenshipLedgerMenu.FactionInviteOption;
import com.raldevex.network.CitizenshipLedgerActionPayload;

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

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Modern UI Citizenship / Faction Ledger.
 * Creates the menu screen through Modern UI with a fragment rendering the ledger.
 */
public final class ModernCitizenshipLedgerScreen {
    /**
     * Private so the class serves only as a holder for the static factory and the nested fragment.
     */
    private ModernCitizenshipLedgerScreen() {
    }

    /**
     * The annotation covers the unchecked cast of the returned Screen below.
     */
    @SuppressWarnings("unchecked")
    public static AbstractContainerScreen<CitizenshipLedgerMenu> create(CitizenshipLedgerMenu menu,
                                                                        Inventory playerInventory,
                                                                        Component title) {
        // The fragment keeps the same menu instance that is handed to the screen, so both read the
        // same faction and invite lists.
        CitizenshipLedgerFragment fragment = new CitizenshipLedgerFragment(menu);
        Screen screen = MuiModApi.get().createMenuScreen(fragment, ModernMenuCallbacks.standard(), menu, playerInventory, title);
        // Narrows the generic Screen to the container-screen type the caller expects.
        return (AbstractContainerScreen<CitizenshipLedgerMenu>) screen;
    }

    /**
     * Renders the ledger by discarding and rebuilding its view tree after every state change, so
     * all display state lives in the fields below rather than in the views.
     */
    public static final class CitizenshipLedgerFragment extends Fragment {
        /**
         * Each constant carries its tab label, list and detail titles, guidance and action-rail
         * help text; the order of values() sets the tab order.
         */
        private enum Page {
            PUBLIC(
                    "Public Factions",
                    "Public Factions",
                    "Faction Detail",
                    "Read the public join notice before joining.",
                    "Open enrollment is public. Server rules still validate the request."),
            INVITES(
                    "Pending Invites",
                    "Pending Invites",
                    "Invite Detail",
                    "Personal invitations can be accepted or declined here.",
                    "Invites are private player records.");

            private final String label;
            private final String listTitle;
            private final String detailTitle;
            private final String guidance;
            private final String actionHelp;

            Page(String label, String listTitle, String detailTitle, String guidance, String actionHelp) {
                this.label = label;
                this.listTitle = listTitle;
                this.detailTitle = detailTitle;
                this.guidance = guidance;
                this.actionHelp = actionHelp;
            }
        }

        /**
         * Read through menu() by every rendering and submit method; the no-argument constructor
         * leaves it null.
         */
        private CitizenshipLedgerMenu menu;
        private LinearLayout root;
        /**
         * Default page, which the menu constructor replaces based on pending invites.
         */
        private Page page = Page.PUBLIC;
        /**
         * Survives rebuilds because the search field itself is recreated each time and is seeded
         * from this value.
         */
        private String searchText = "";
        /**
         * -1 means nothing selected; otherwise a position in menu().publicFactions(), not in the
         * filtered list, so filtering never shifts the selection.
         */
        private int selectedPublicIndex = -1;
        private int selectedInviteIndex = -1;
        /**
         * Points at the field in the current view tree only; it is cleared at the start of each
         * rebuild and reassigned by listPanel.
         */
        private EditText searchField;

        /**
         * Leaves menu null and the page at PUBLIC.
         */
        public CitizenshipLedgerFragment() {
        }

        public CitizenshipLedgerFragment(CitizenshipLedgerMenu menu) {
            this.menu = menu;
            // Opens on the invites tab whenever any invite is pending, e.g. two pending invites
            // start on INVITES, none starts on PUBLIC.
            page = menu.pendingInvites().isEmpty() ? Page.PUBLIC : Page.INVITES;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, DataSet savedInstanceState) {
            // Root is created once per view creation; rebuild returns early while it is still
            // null.
            root = ModernUiWidgets.screenRoot(requireContext());
            syncSelections();
            // Nothing to capture yet because no search field exists before the first build.
            rebuild(false);
            return root;
        }

        private void rebuild() {
            rebuild(true);
        }

        /**
         * capture true reads the search field's text before its view is thrown away; callers pass
         * false when they have already captured or set searchText themselves.
         */
        private void rebuild(boolean capture) {
            if (root == null) {
                return;
            }
            if (capture) {
                captureFields();
            }
            // Selections are checked against list sizes before any panel looks them up.
            syncSelections();
            // Drops the old tree's field; listPanel assigns the new one while the body is built.
            searchField = null;
            // Everything is regenerated; the add calls that follow fix the vertical order header,
            // tabs, body, footer.
            root.removeAllViews();
            addHeader(root);
            addTabs(root);
            addBody(root);
            addFooter(root);
        }

        private void captureFields() {
            // The current searchText is passed as the fallback for textOf.
            searchText = ModernUiWidgets.textOf(searchField, searchText);
        }

        private void addHeader(LinearLayout parent) {
            Context context = requireContext();
            LinearLayout badges = ModernUiWidgets.headerRow(context);
            // No faction shows a warning badge; a current faction is coloured good only when
            // switching is allowed, otherwise warning.
            if (menu().currentFactionName() == null) {
                ModernUiWidgets.addHeaderBadge(badges, context, "No current faction", ModernUiTheme.TEXT_WARNING);
            } else {
                ModernUiWidgets.addHeaderBadge(badges, context, "Current: " + menu().currentFactionName(),
                        menu().allowFactionSwitching() ? ModernUiTheme.TEXT_GOOD : ModernUiTheme.TEXT_WARNING);
            }
            // Invite count badge, e.g. "0 invite(s)" muted or "3 invite(s)" accented.
            ModernUiWidgets.addHeaderBadge(badges, context, menu().pendingInvites().size() + " invite(s)",
                    menu().pendingInvites().isEmpty() ? ModernUiTheme.TEXT_MUTED : ModernUiTheme.TEXT_ACCENT);
            ModernUiWidgets.addHeader(parent, context, "Citizenship Ledger", subtitle(),
                    ModernUiTheme.TEXT_LABEL, badges, 430);
        }

        private void addTabs(LinearLayout parent) {
            Context context = requireContext();
            // Tabs come from all Page constants; a tab click goes to switchPage.
            ModernUiWidgets.addPageTabs(parent, context, Page.values(), page,
                    currentPage -> currentPage.label, this::switchPage);
        }

        private void addBody(LinearLayout parent) {
            Context context = requireContext();
            // Arguments run left to right, so listPanel assigns searchField before the other
            // panels are built; the weights 0.95, 1.65 and 1.0 give the detail pane the largest
            // relative share.
            ModernUiWidgets.addWeightedThreePaneBody(parent, context,
                    listPanel(context), 0.95f,
                    detailPanel(context), 1.65f,
                    actionPanel(context), 1.0f);
        }

        private View listPanel(Context context) {
            // A fresh field is made on each rebuild, prefilled with the stored search text.
            searchField = ModernUiWidgets.edit(context, searchText,
                    page == Page.PUBLIC ? "Search public factions" : "Search invites");
            LinearLayout rows = ModernUiWidgets.column(context);
            if (page == Page.PUBLIC) {
                // Indexes are original list positions, so each row's highlight and click refer to
                // the unfiltered entry.
                List<Integer> indexes = filteredPublicIndexes();
                // Tells an empty list apart from a search with no matches; in both cases the loop
                // below adds no rows.
                if (menu().publicFactions().isEmpty()) {
                    rows.addView(ModernUiWidgets.small(context, "No public factions are open. Ask a faction leader for an invite.", ModernUiTheme.TEXT_MUTED));
                } else if (indexes.isEmpty()) {
                    rows.addView(ModernUiWidgets.small(context, "No public factions match this search.", ModernUiTheme.TEXT_MUTED));
                }
                for (int index : indexes) {
                    PublicFactionOption option = menu().publicFactions().get(index);
                    // A row is highlighted when its original index equals the stored selection;
                    // the click lambda captures that index for this iteration.
                    rows.addView(ModernUiWidgets.rowButton(context,
                            option.name() + " [" + option.tag() + "]",
                            description(option.joinDescription()),
                            index == selectedPublicIndex,
                            () -> selectPublic(index)),
                            ModernUiWidgets.margins(rows, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 6));
                }
            } else {
                List<Integer> indexes = filteredInviteIndexes();
                if (menu().pendingInvites().isEmpty()) {
                    rows.addView(ModernUiWidgets.small(context, "No pending faction invitations.", ModernUiTheme.TEXT_MUTED));
                } else if (indexes.isEmpty()) {
                    rows.addView(ModernUiWidgets.small(context, "No invites match this search.", ModernUiTheme.TEXT_MUTED));
                }
                for (int index : indexes) {
                    FactionInviteOption invite = menu().pendingInvites().get(index);
                    rows.addView(ModernUiWidgets.rowButton(context,
                            invite.factionName() + " [" + invite.factionTag() + "]",
                            "Invited by " + invite.invitedByName(),
                            index == selectedInviteIndex,
                            () -> selectInvite(index)),
                            ModernUiWidgets.margins(rows, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 6));
                }
            }
            // Search stores the field text (empty as fallback) and clear empties it; both rebuild
            // without capture because searchText is already set.
            return ModernUiWidgets.searchListPanel(context, page.listTitle, searchField,
                    () -> {
                        searchText = ModernUiWidgets.textOf(searchField, "");
                        rebuild(false);
                    },
                    () -> {
                        searchText = "";
                        rebuild(false);
                    },
                    rows);
        }

        private View detailPanel(Context context) {
            LinearLayout content = ModernUiWidgets.detailContent(context);
            if (page == Page.PUBLIC) {
                // Null both when nothing is selected and when the stored index is out of range.
                PublicFactionOption option = selectedPublic();
                if (option == null) {
                    content.addView(ModernUiWidgets.emptyState(context, "Select a faction",
                            "Open factions show their join notice here."));
                } else {
                    content.addView(ModernUiWidgets.badge(context, option.name() + " [" + option.tag() + "]", ModernUiTheme.TEXT_ACCENT),
                            ModernUiWidgets.margins(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 10));
                    content.addView(ModernUiWidgets.paragraph(context, description(option.joinDescription()), ModernUiTheme.TEXT_PRIMARY));
                    content.addView(ModernUiWidgets.small(context, "Enrollment: open", ModernUiTheme.TEXT_GOOD),
                            ModernUiWidgets.margins(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 12, 0, 0));
                    // Matches selectPublic: without required confirmation, clicking a row already
                    // sends the join.
                    content.addView(ModernUiWidgets.small(context,
                                    menu().requireConfirmation()
                                            ? "Joining sends a server-validated request. Press Join when you are ready."
                                            : "This server accepts a row click as a join request.",
                                    ModernUiTheme.TEXT_MUTED),
                            ModernUiWidgets.margins(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 8, 0, 0));
                }
            } else {
                FactionInviteOption invite = selectedInvite();
                if (invite == null) {
                    content.addView(ModernUiWidgets.emptyState(context, "Select an invite",
                            "Accepting adds you to that faction at its default join rank."));
                } else {
                    content.addView(ModernUiWidgets.badge(context, invite.factionName() + " [" + invite.factionTag() + "]", ModernUiTheme.TEXT_ACCENT),
                            ModernUiWidgets.margins(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 10));
                    content.addView(ModernUiWidgets.small(context, "Invited by: " + invite.invitedByName(), ModernUiTheme.TEXT_LABEL));
                    content.addView(ModernUiWidgets.small(context, "Invite id: " + invite.inviteId(), ModernUiTheme.TEXT_MUTED));
                    content.addView(ModernUiWidgets.paragraph(context,
                                    "Accepting this invite joins the faction. Declining only closes this invitation; it does not affect public enrollment.",
                                    ModernUiTheme.TEXT_PRIMARY),
                            ModernUiWidgets.margins(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 12, 0, 0));
                }
            }
            // Titles and guidance come from the current Page constant.
            return ModernUiWidgets.detailPanel(context, page.detailTitle, page.guidance, content);
        }

        private View actionPanel(Context context) {
            LinearLayout panel = ModernUiWidgets.actionRail(context, "Actions", page.actionHelp);
            if (page == Page.PUBLIC) {
                PublicFactionOption option = selectedPublic();
                // Status text, Join and Clear are all driven by whether a valid selection exists.
                ModernUiWidgets.addSelectionStatus(panel, context, option == null ? "" : option.name() + " selected",
                        "No faction selected", option != null);
                ModernUiWidgets.addAccentAction(panel, context, "Join Faction", this::submitPublicJoin, option != null);
                ModernUiWidgets.addClearSelection(panel, context, () -> {
                    // Clearing only drops the public selection and redraws without reading the
                    // search field.
                    selectedPublicIndex = -1;
                    rebuild(false);
                }, option != null);
                ModernUiWidgets.addHint(panel, context,
                        "Only factions opened by their leaders appear here. Closed factions use invites.", ModernUiTheme.TEXT_MUTED);
            } else {
                FactionInviteOption invite = selectedInvite();
                ModernUiWidgets.addSelectionStatus(panel, context, invite == null ? "" : invite.factionName() + " selected",
                        "No invite selected", invite != null);
                ModernUiWidgets.addAccentAction(panel, context, "Accept Invite", this::submitAcceptInvite, invite != null);
                ModernUiWidgets.addAction(panel, context, "Decline Invite", this::submitDeclineInvite, invite != null);
                ModernUiWidgets.addClearSelection(panel, context, () -> {
                    selectedInviteIndex = -1;
                    rebuild(false);
                }, invite != null);
            }
            return ModernUiWidgets.scrollPanel(context, panel, ModernUiTheme.PANEL);
        }

        private void addFooter(LinearLayout parent) {
            String message = page == Page.PUBLIC
                    ? "Faction enrollment is controlled by faction recruitment settings."
                    : "Invites are personal records. The server rechecks them before accepting or declining.";
            // A non-blank status message from the menu replaces the page's default footer text.
            if (!menu().statusMessage().isBlank()) {
                message = menu().statusMessage();
            }
            ModernUiWidgets.addFooter(parent, requireContext(), message);
        }

        private void switchPage(Page next) {
            // Captures before the page changes, then resets searchText so a query never carries
            // over to the other page; selections are kept.
            captureFields();
            page = next;
            searchText = "";
            rebuild(false);
        }

        private void selectPublic(int index) {
            captureFields();
            // Clicking the selected row deselects it, and choosing a public faction clears any
            // invite selection so only one side is selected.
            selectedPublicIndex = selectedPublicIndex == index ? -1 : index;
            selectedInviteIndex = -1;
            // When confirmation is off, selecting sends the join at once and returns without a
            // rebuild, e.g. clicking index 2 sets the selection to 2 and sends JOIN_PUBLIC for
            // that faction; clicking it again deselects and rebuilds.
            if (selectedPublicIndex >= 0 && !menu().requireConfirmation()) {
                submitPublicJoin();
                return;
            }
            rebuild(false);
        }

        private void selectInvite(int index) {
            captureFields();
            // Same toggle as selectPublic, clearing the public side, but invites are never sent on
            // click.
            selectedInviteIndex = selectedInviteIndex == index ? -1 : index;
            selectedPublicIndex = -1;
            rebuild(false);
        }

        private PublicFactionOption selectedPublic() {
            // Bounds-checked lookup so a -1 or stale index yields null instead of throwing.
            return selectedPublicIndex >= 0 && selectedPublicIndex < menu().publicFactions().size()
                    ? menu().publicFactions().get(selectedPublicIndex)
                    : null;
        }

        private FactionInviteOption selectedInvite() {
            return selectedInviteIndex >= 0 && selectedInviteIndex < menu().pendingInvites().size()
                    ? menu().pendingInvites().get(selectedInviteIndex)
                    : null;
        }

        private List<Integer> filteredPublicIndexes() {
            // Trimmed, lower-cased query; a blank query keeps every entry, otherwise a substring
            // match over name, tag and join description joined by spaces, so "ab" matches a
            // faction named "Crab Guild".
            String query = searchText.trim().toLowerCase(Locale.ROOT);
            List<Integer> indexes = new ArrayList<>();
            for (int index = 0; index < menu().publicFactions().size(); index++) {
                PublicFactionOption option = menu().publicFactions().get(index);
                String haystack = (option.name() + " " + option.tag() + " " + option.joinDescription()).toLowerCase(Locale.ROOT);
                if (query.isBlank() || haystack.contains(query)) {
                    indexes.add(index);
                }
            }
            return indexes;
        }

        private List<Integer> filteredInviteIndexes() {
            // Same matching as the public filter, over faction name, tag and inviter name.
            String query = searchText.trim().toLowerCase(Locale.ROOT);
            List<Integer> indexes = new ArrayList<>();
            for (int index = 0; index < menu().pendingInvites().size(); index++) {
                FactionInviteOption invite = menu().pendingInvites().get(index);
                String haystack = (invite.factionName() + " " + invite.factionTag() + " " + invite.invitedByName()).toLowerCase(Locale.ROOT);
                if (query.isBlank() || haystack.contains(query)) {
                    indexes.add(index);
                }
            }
            return indexes;
        }

        private void syncSelections() {
            // Resets an index that runs past a list that has shrunk, e.g. selectedInviteIndex 3
            // with two invites becomes -1; negative values are already the empty state.
            if (selectedPublicIndex >= menu().publicFactions().size()) {
                selectedPublicIndex = -1;
            }
            if (selectedInviteIndex >= menu().pendingInvites().size()) {
                selectedInviteIndex = -1;
            }
        }

        private void submitPublicJoin() {
            // Fast exit when nothing is selected; selectedPublic also covers a stale index.
            if (selectedPublicIndex < 0) {
                return;
            }
            PublicFactionOption option = selectedPublic();
            if (option != null) {
                // Public joins carry the faction id and a null invite id.
                PacketDistributor.sendToServer(new CitizenshipLedgerActionPayload(
                        menu().ledgerPos(), CitizenshipLedgerActionPayload.Action.JOIN_PUBLIC, option.factionId(), null));
            }
        }

        private void submitAcceptInvite() {
            if (selectedInviteIndex < 0) {
                return;
            }
            FactionInviteOption invite = selectedInvite();
            if (invite != null) {
                // Accepts carry the invite id and a null faction id.
                PacketDistributor.sendToServer(new CitizenshipLedgerActionPayload(
                        menu().ledgerPos(), CitizenshipLedgerActionPayload.Action.ACCEPT_INVITE, null, invite.inviteId()));
            }
        }

        private void submitDeclineInvite() {
            if (selectedInviteIndex < 0) {
                return;
            }
            FactionInviteOption invite = selectedInvite();
            if (invite != null) {
                // Declines use the same payload shape as accepts with the DECLINE_INVITE action.
                PacketDistributor.sendToServer(new CitizenshipLedgerActionPayload(
                        menu().ledgerPos(), CitizenshipLedgerActionPayload.Action.DECLINE_INVITE, null, invite.inviteId()));
            }
        }

        private CitizenshipLedgerMenu menu() {
            return menu;
        }

        /**
         * Four cases: in a faction with or without switching, or in none with or without pending
         * invites.
         */
        private String subtitle() {
            if (menu().currentFactionName() != null) {
                return menu().allowFactionSwitching()
                        ? "You may switch factions from open enrollment or accepted invites."
                        : "You are already in a faction; switching is currently disabled.";
            }
            return menu().pendingInvites().isEmpty()
                    ? "Join an open faction or wait for an invitation."
                    : "Review invitations or browse public enrollment.";
        }

        /**
         * Null and blank join descriptions both fall back to the same placeholder sentence.
         */
        private static String description(String text) {
            return text == null || text.isBlank() ? "No public join description has been set." : text;
        }
    }
}
