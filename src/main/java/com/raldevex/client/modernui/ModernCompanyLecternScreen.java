/*
 * Builds the Modern UI screen for the company lectern menu: a fragment reads
 * CompanyLecternScreenData from the menu, draws a header, page tabs, a three-pane body and a
 * footer, and sends CompanyLecternActionPayload packets to the server for create, roster, role,
 * archive and refresh actions. All UI state (page, manage mode, selected ids, search text, drafts
 * and archive confirmation) lives in fragment fields. Each interaction changes that state and
 * calls rebuild, which discards every view and redraws from the state and the menu's current data.
 * Edit fields are recreated on every rebuild, so typed text has to be copied into the string
 * fields by captureFields before a redraw. Selections are kept as UUIDs and looked up again in the
 * latest data on each use, so an entry that is gone from the data resolves to null.
 */
package com.raldevex.client.modernui;

import com.raldevex.companies.CompanyRole;
import com.raldevex.menu.CompanyLecternMenu;
import com.raldevex.menu.CompanyLecternScreenData;
import com.raldevex.menu.CompanyLecternScreenData.CompanyMemberRow;
import com.raldevex.menu.CompanyLecternScreenData.CompanyRow;
import com.raldevex.menu.FactionMemberView;
import com.raldevex.network.CompanyLecternActionPayload;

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
import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Static holder for the screen factory; the private constructor keeps it from being instantiated.
 */
public final class ModernCompanyLecternScreen {
    private ModernCompanyLecternScreen() {
    }

    /**
     * Wraps a fresh fragment in a Modern UI menu screen. The back handler sends a back press to
     * cancelArchiveFromBack first, so that during an archive confirmation the press dismisses the
     * confirmation. The returned Screen is cast to the container screen type the caller expects.
     */
    public static AbstractContainerScreen<CompanyLecternMenu> create(
            CompanyLecternMenu menu,
            Inventory playerInventory,
            Component title
    ) {
        // Passing the menu here means menu() never needs the fallback lookup for this fragment.
        CompanyLecternFragment fragment = new CompanyLecternFragment(menu);
        Screen screen = MuiModApi.get().createMenuScreen(
                fragment,
                ModernMenuCallbacks.withBackHandlers(fragment::cancelArchiveFromBack),
                menu,
                playerInventory,
                title
        );
        return (AbstractContainerScreen<CompanyLecternMenu>) screen;
    }

    /**
     * Holds the whole lectern UI; every method below reads or mutates the fields declared here and
     * then redraws via rebuild.
     */
    public static final class CompanyLecternFragment extends Fragment {
        /**
         * Null only when the no-arg constructor was used; menu() then fills it from the player's
         * open container.
         */
        private CompanyLecternMenu menu;
        private LinearLayout root;
        private Page page = Page.MANAGE;
        private ManageMode manageMode = ManageMode.ADD_MEMBER;
        /**
         * Selected ids are resolved on demand by the selected* helpers and may point at entries no
         * longer present in the data.
         */
        private UUID selectedFactionMemberId;
        private UUID selectedCompanyId;
        private UUID selectedCompanyMemberId;
        /**
         * Search and draft text stored as plain strings so it survives the edit fields being
         * thrown away on every rebuild.
         */
        private String memberSearch = "";
        private String companySearch = "";
        private String draftName = "";
        private String draftTag = "";
        /**
         * When true, the Archive mode shows Confirm/Cancel instead of the Archive button; page,
         * mode and company changes all reset it.
         */
        private boolean confirmingArchive;
        /**
         * References to whichever edit fields the current layout created; each rebuild nulls them
         * and only the panels shown reassign them, e.g. nameField exists only on the Found page.
         */
        private EditText memberSearchField;
        private EditText companySearchField;
        private EditText nameField;
        private EditText tagField;

        /**
         * Used when the fragment is instantiated without arguments; the menu is then resolved
         * lazily in menu().
         */
        public CompanyLecternFragment() {
        }

        public CompanyLecternFragment(CompanyLecternMenu menu) {
            this.menu = menu;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, DataSet savedInstanceState) {
            // syncSelections runs before the first draw so that the first member, company and
            // company member are preselected; no fields exist yet, so nothing is captured.
            root = ModernUiWidgets.screenRoot(requireContext());
            syncSelections();
            rebuild(false);
            return root;
        }

        /**
         * Redraw that first saves whatever is typed in the current fields.
         */
        private void rebuild() {
            rebuild(true);
        }

        /**
         * Full redraw of the screen; returns early if the view has not been created yet.
         */
        private void rebuild(boolean captureFields) {
            if (root == null) {
                return;
            }
            // Capturing must come before the field references are nulled below, or the typed text
            // would be lost.
            if (captureFields) {
                captureFields();
            }
            // Cleared so a field from the previous layout (e.g. nameField after switching to
            // Manage) is not read by a later captureFields; the panels built below reassign the
            // ones they show.
            memberSearchField = null;
            companySearchField = null;
            nameField = null;
            tagField = null;
            root.removeAllViews();
            addHeader(root);
            // Without a faction only the header, empty state and footer appear; tabs and body are
            // skipped.
            if (!data().hasFaction()) {
                addNoFaction(root);
            } else {
                addTabs(root);
                addBody(root);
            }
            addFooter(root);
        }

        /**
         * Copies each field's text into its string, passing the stored value as the fallback
         * argument. Called by rebuild(true) and by most click handlers just before they call
         * rebuild(false).
         */
        private void captureFields() {
            memberSearch = ModernUiWidgets.textOf(memberSearchField, memberSearch);
            companySearch = ModernUiWidgets.textOf(companySearchField, companySearch);
            draftName = ModernUiWidgets.textOf(nameField, draftName);
            draftTag = ModernUiWidgets.textOf(tagField, draftTag);
        }

        private void addHeader(LinearLayout parent) {
            Context context = requireContext();
            LinearLayout actions = ModernUiWidgets.headerRow(context);
            // First badge reads "Name [TAG]" with the faction's name and tag, or a
            // warning-coloured "No faction".
            ModernUiWidgets.addHeaderBadge(actions, context,
                    data().hasFaction() ? data().factionName() + " [" + data().factionTag() + "]" : "No faction",
                    data().hasFaction() ? ModernUiTheme.TEXT_ACCENT : ModernUiTheme.TEXT_WARNING);
            ModernUiWidgets.addHeaderBadge(actions, context,
                    data().canCreateCompany() ? "Can found" : "Roster only",
                    data().canCreateCompany() ? ModernUiTheme.TEXT_GOOD : ModernUiTheme.TEXT_MUTED);
            // Refresh only sends a request packet; this fragment does not redraw itself here.
            ModernUiWidgets.addHeaderButton(actions, context, "Refresh", this::sendRefresh, true, 112);
            // The status line's colour is chosen by statusColor from the status message text.
            ModernUiWidgets.addHeader(parent, context,
                    "Company Lectern",
                    data().statusMessage(),
                    ModernUiWidgets.statusColor(data().statusMessage()), actions, 440);
        }

        private void addTabs(LinearLayout parent) {
            Context context = requireContext();
            // A page switch drops any pending archive confirmation so it does not reappear on
            // return; rebuild() keeps typed text.
            ModernUiWidgets.addPageTabs(parent, context, Page.values(), page, tab -> tab.label, nextPage -> {
                page = nextPage;
                confirmingArchive = false;
                rebuild();
            });
        }

        private void addNoFaction(LinearLayout parent) {
            Context context = requireContext();
            parent.addView(ModernUiWidgets.emptyState(context,
                    "No faction context available.",
                    "Join a faction before using this lectern."), ModernUiWidgets.fill());
        }

        private void addBody(LinearLayout parent) {
            Context context = requireContext();
            // Manage shows companies, roster and actions; Found shows faction members, the
            // founding form and actions. The floats are the relative widths of the three panes.
            if (page == Page.MANAGE) {
                ModernUiWidgets.addWeightedThreePaneBody(parent, context, companyPanel(context), 0.95f, rosterPanel(context), 1.10f, actionPanel(context), 1.15f);
            } else {
                ModernUiWidgets.addWeightedThreePaneBody(parent, context, memberPanel(context), 0.95f, foundPanel(context), 1.30f, actionPanel(context), 1.00f);
            }
        }

        /**
         * Faction member list used on the Found page to pick a founder; it shares memberSearch and
         * selectedFactionMemberId with the Manage page's candidate picker.
         */
        private View memberPanel(Context context) {
            memberSearchField = ModernUiWidgets.edit(context, memberSearch, "Search members");
            LinearLayout list = ModernUiWidgets.column(context);
            List<FactionMemberView> members = filteredMembers();
            if (members.isEmpty()) {
                list.addView(ModernUiWidgets.small(context, "No faction members match this search.", ModernUiTheme.TEXT_MUTED));
            }
            for (FactionMemberView member : members) {
                boolean selected = member.playerId().equals(selectedFactionMemberId);
                list.addView(ModernUiWidgets.rowButton(context,
                        member.playerName(),
                        member.rankDisplayName(),
                        selected,
                        () -> {
                            captureFields();
                            // Clicking the already selected row clears the selection; `selected`
                            // is fixed when the row is built, which matches the state because
                            // every click redraws.
                            selectedFactionMemberId = selected ? null : member.playerId();
                            rebuild(false);
                        }), ModernUiWidgets.margins(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 6));
            }
            return ModernUiWidgets.searchListPanel(context, "Faction Members", memberSearchField, () -> {
                // Captures all fields first, then reads the search field again, so the member
                // search always takes the field's current text.
                captureFields();
                memberSearch = ModernUiWidgets.textOf(memberSearchField, "");
                rebuild(false);
            }, () -> {
                // Order matters here: captureFields would copy the old search text into
                // memberSearch, so it has to run before memberSearch is reset to empty.
                captureFields();
                memberSearch = "";
                rebuild(false);
            }, list);
        }

        /**
         * Company list on the Manage page, filtered by companySearch and built in data order.
         */
        private View companyPanel(Context context) {
            companySearchField = ModernUiWidgets.edit(context, companySearch, "Search companies");
            LinearLayout list = ModernUiWidgets.column(context);
            List<CompanyRow> companies = filteredCompanies();
            if (companies.isEmpty()) {
                list.addView(ModernUiWidgets.small(context, "No companies yet.", ModernUiTheme.TEXT_MUTED));
            }
            for (CompanyRow company : companies) {
                boolean selected = company.companyId().equals(selectedCompanyId);
                list.addView(ModernUiWidgets.rowButton(context,
                        company.name() + " [" + company.tag() + "]",
                        company.status() + " | " + company.members().size() + " members | " + company.shortId(),
                        selected,
                        () -> {
                            captureFields();
                            // Toggle selection of the company. Any company change also drops the
                            // selected roster member and a pending archive confirmation.
                            selectedCompanyId = selected ? null : company.companyId();
                            selectedCompanyMemberId = null;
                            confirmingArchive = false;
                            // Only on selecting: syncSelections then preselects the first member
                            // of the new company, and a founder if none resolves. Deselecting
                            // leaves everything null.
                            if (selectedCompanyId != null) {
                                syncSelections();
                            }
                            rebuild(false);
                        }), ModernUiWidgets.margins(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 6));
            }
            return ModernUiWidgets.searchListPanel(context, "Companies", companySearchField, () -> {
                companySearch = ModernUiWidgets.textOf(companySearchField, "");
                rebuild(false);
            }, () -> {
                companySearch = "";
                rebuild(false);
            }, list);
        }

        /**
         * Roster of the selected company; the badge is green when the data marks it as manageable
         * and warning-coloured otherwise.
         */
        private View rosterPanel(Context context) {
            LinearLayout panel = ModernUiWidgets.panel(context, ModernUiTheme.PANEL);
            panel.addView(ModernUiWidgets.text(context, "Company Roster", ModernUiTheme.TEXT_PRIMARY, 18));
            CompanyRow company = selectedCompany();
            if (company == null) {
                panel.addView(ModernUiWidgets.small(context, "Select a company to manage its roster.", ModernUiTheme.TEXT_MUTED),
                        ModernUiWidgets.margins(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 8, 0, 0));
                return panel;
            }
            panel.addView(ModernUiWidgets.badge(context,
                    company.name() + " [" + company.tag() + "]",
                    company.canManage() ? ModernUiTheme.TEXT_GOOD : ModernUiTheme.TEXT_WARNING),
                    ModernUiWidgets.margins(panel, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 8, 0, 8));
            LinearLayout list = ModernUiWidgets.column(context);
            if (company.members().isEmpty()) {
                list.addView(ModernUiWidgets.small(context, "No members in this company.", ModernUiTheme.TEXT_MUTED));
            }
            for (CompanyMemberRow member : company.members()) {
                boolean selected = member.playerId().equals(selectedCompanyMemberId);
                list.addView(ModernUiWidgets.rowButton(context,
                        member.playerName(),
                        member.roleName(),
                        selected,
                        () -> {
                            // Toggle the roster member used by the role and remove actions;
                            // rebuild() keeps any typed search text.
                            selectedCompanyMemberId = selected ? null : member.playerId();
                            rebuild();
                        }), ModernUiWidgets.margins(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 6));
            }
            ModernUiWidgets.addFillScroll(panel, context, list);
            return panel;
        }

        /**
         * Founding form. The founder is whichever faction member is selected in the left pane.
         * Name and tag fields are recreated from the drafts on every draw.
         */
        private View foundPanel(Context context) {
            LinearLayout panel = ModernUiWidgets.panel(context, ModernUiTheme.PANEL);
            FactionMemberView founder = selectedFactionMember();
            panel.addView(ModernUiWidgets.text(context, "Found Company", ModernUiTheme.TEXT_PRIMARY, 20));
            panel.addView(ModernUiWidgets.small(context,
                    "Select a faction member as the first Director. Companies are subordinate to the faction and never own land directly.",
                    ModernUiTheme.TEXT_MUTED), ModernUiWidgets.margins(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 6, 0, 10));
            panel.addView(ModernUiWidgets.badge(context,
                    founder == null ? "Select a founder" : founder.playerName() + " - " + founder.rankDisplayName(),
                    founder == null ? ModernUiTheme.TEXT_WARNING : ModernUiTheme.TEXT_GOOD),
                    ModernUiWidgets.margins(panel, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 12));
            nameField = ModernUiWidgets.edit(context, draftName, "Company name");
            ModernUiWidgets.addField(panel, context, "Company name", nameField, 10);
            tagField = ModernUiWidgets.edit(context, draftTag, "Short tag");
            ModernUiWidgets.addField(panel, context, "Company tag", tagField, 10);
            // The fields stay editable without permission; the Create button and sendCreate both
            // block the action instead.
            if (!data().canCreateCompany()) {
                panel.addView(ModernUiWidgets.small(context,
                        "Your rank cannot found companies. Leaders, Officers, or ranks with Found Company can use this flow.",
                        ModernUiTheme.TEXT_WARNING));
            }
            return panel;
        }

        /**
         * Right-hand action rail. Its content depends on the page and, on the Manage page, on
         * manageMode.
         */
        private View actionPanel(Context context) {
            LinearLayout panel = ModernUiWidgets.actionRail(context,
                    page == Page.FOUND ? "Founding" : "Roster Actions",
                    page == Page.FOUND
                            ? "Choose a founder, name, and tag before creating the company."
                            : "Manage the selected company roster. Company Land stays faction-owned.");
            if (page == Page.FOUND) {
                // Enabled only with founding permission and a resolvable founder; sendCreate also
                // rejects a blank name or tag.
                ModernUiWidgets.addAccentAction(panel, context, "Create Company", this::sendCreate,
                        data().canCreateCompany() && selectedFactionMember() != null);
                ModernUiWidgets.addAction(panel, context, "Clear Draft", () -> {
                    // The drafts are cleared without capturing first, so the old text is not
                    // copied back before the empty fields are drawn.
                    draftName = "";
                    draftTag = "";
                    rebuild(false);
                }, true);
                return ModernUiWidgets.scrollPanel(context, panel, ModernUiTheme.PANEL);
            }
            CompanyRow company = selectedCompany();
            // canManage is false both when no company is selected and when the data denies
            // management; every roster action below depends on it.
            boolean canManage = company != null && company.canManage();
            ModernUiWidgets.addHint(panel, context,
                    company == null ? "Select a company first." : "Selected: " + company.name() + " [" + company.tag() + "]",
                    company == null ? ModernUiTheme.TEXT_WARNING : ModernUiTheme.TEXT_GOOD);
            addManageModeTabs(panel, context);
            switch (manageMode) {
                case ADD_MEMBER -> {
                    addRosterCandidatePicker(panel, context, canManage);
                    // ADD_MEMBER targets the selected faction member, not the roster selection
                    // (see sendCompanyAction).
                    ModernUiWidgets.addAccentAction(panel, context, "Add Faction Member", () -> sendCompanyAction(
                                    CompanyLecternActionPayload.Action.ADD_MEMBER,
                                    null),
                            canManage && selectedFactionMember() != null);
                    ModernUiWidgets.addHint(panel, context,
                            "Only faction members can join a company. Use search to narrow the candidate list.",
                            ModernUiTheme.TEXT_MUTED);
                }
                case ROLES -> {
                    // Resolved once here for the hint and the remove button; addRoleAction looks
                    // the member up again itself.
                    CompanyMemberRow selectedMember = selectedCompanyMember();
                    ModernUiWidgets.addHint(panel, context,
                            selectedMember == null ? "Select a company member from the roster." : selectedMember.playerName() + " | " + selectedMember.roleName(),
                            selectedMember == null ? ModernUiTheme.TEXT_WARNING : ModernUiTheme.TEXT_GOOD);
                    addRoleAction(panel, context, "Set Director", CompanyRole.DIRECTOR, canManage);
                    addRoleAction(panel, context, "Set Manager", CompanyRole.MANAGER, canManage);
                    addRoleAction(panel, context, "Set Member", CompanyRole.MEMBER, canManage);
                    ModernUiWidgets.addAction(panel, context, "Remove Company Member", () -> sendCompanyAction(
                                    CompanyLecternActionPayload.Action.REMOVE_MEMBER,
                                    null),
                            canManage && selectedMember != null);
                    ModernUiWidgets.addHint(panel, context,
                            "Director changes are sensitive; the server prevents leaving a company without a Director.",
                            ModernUiTheme.TEXT_WARNING);
                }
                case ARCHIVE -> {
                    // Archiving takes two steps: Archive Company only sets confirmingArchive, and
                    // Confirm Archive sends the packet.
                    if (confirmingArchive) {
                        ModernUiWidgets.addHint(panel, context,
                                "Archive " + (company == null ? "selected company" : company.name()) + "? This preserves history and returns company land to Faction Land.",
                                ModernUiTheme.TEXT_WARNING);
                        // Still gated on canDisband during confirmation, because the selected
                        // company's data may have changed since the first click.
                        ModernUiWidgets.addAccentAction(panel, context, "Confirm Archive", this::confirmArchive,
                                company != null && company.canDisband());
                        ModernUiWidgets.addAction(panel, context, "Cancel", () -> {
                            confirmingArchive = false;
                            rebuild(false);
                        }, true);
                    } else {
                        ModernUiWidgets.addAction(panel, context, "Archive Company", () -> {
                            confirmingArchive = true;
                            rebuild(false);
                        }, company != null && company.canDisband());
                        // Jumps to the Found page; rebuild() captures the current fields so the
                        // member search typed in the picker carries over.
                        ModernUiWidgets.addAccentAction(panel, context, "Found New Company", () -> {
                            page = Page.FOUND;
                            confirmingArchive = false;
                            rebuild();
                        }, data().canCreateCompany());
                        ModernUiWidgets.addHint(panel, context,
                                "Archiving preserves history and clears Company Land assignments back to Faction Land.",
                                ModernUiTheme.TEXT_MUTED);
                    }
                }
            }
            return ModernUiWidgets.scrollPanel(context, panel, ModernUiTheme.PANEL);
        }

        private void addManageModeTabs(LinearLayout panel, Context context) {
            // Mode switch captures the typed text first because it redraws with rebuild(false).
            ModernUiWidgets.addModeTabs(panel, context, ManageMode.values(), manageMode, mode -> mode.label, nextMode -> {
                captureFields();
                manageMode = nextMode;
                confirmingArchive = false;
                rebuild(false);
            });
        }

        /**
         * Compact candidate list for Add mode. It uses the same search text and selection as the
         * Found page's member panel.
         */
        private void addRosterCandidatePicker(LinearLayout panel, Context context, boolean canManage) {
            memberSearchField = ModernUiWidgets.edit(context, memberSearch, "Search faction members");
            ModernUiWidgets.addField(panel, context, "Add member candidate", memberSearchField, 4);
            ModernUiWidgets.addSearchActions(panel, context, () -> {
                memberSearch = ModernUiWidgets.textOf(memberSearchField, "");
                rebuild(false);
            }, () -> {
                memberSearch = "";
                rebuild(false);
            });
            LinearLayout list = ModernUiWidgets.column(context);
            List<FactionMemberView> members = filteredMembers();
            if (members.isEmpty()) {
                list.addView(ModernUiWidgets.small(context, "No faction members match this search.", ModernUiTheme.TEXT_MUTED));
            }
            // Caps the rows at five, e.g. 12 matches draw 5 rows and the note "Showing 5 of 12",
            // while 3 matches draw all 3 and no note.
            int visibleLimit = Math.min(5, members.size());
            for (int i = 0; i < visibleLimit; i++) {
                FactionMemberView member = members.get(i);
                boolean selected = member.playerId().equals(selectedFactionMemberId);
                list.addView(ModernUiWidgets.rowButton(context,
                        member.playerName(),
                        member.rankDisplayName(),
                        selected,
                        () -> {
                            captureFields();
                            selectedFactionMemberId = selected ? null : member.playerId();
                            rebuild(false);
                        }), ModernUiWidgets.margins(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 5));
            }
            if (members.size() > visibleLimit) {
                list.addView(ModernUiWidgets.small(context,
                        "Showing " + visibleLimit + " of " + members.size() + ". Refine the search to narrow the list.",
                        ModernUiTheme.TEXT_MUTED));
            }
            // The scroll area is 230 dp tall when the company can be managed and 160 dp otherwise.
            panel.addView(ModernUiWidgets.scroll(context, list),
                    ModernUiWidgets.margins(panel, ViewGroup.LayoutParams.MATCH_PARENT, panel.dp(canManage ? 230 : 160), 0, 0, 0, 8));
        }

        /**
         * Each role button sends SET_ROLE with its role for the selected company member. It is
         * disabled without manage rights or a resolvable member.
         */
        private void addRoleAction(LinearLayout panel, Context context, String label, CompanyRole role, boolean canManage) {
            ModernUiWidgets.addAction(panel, context, label, () -> sendCompanyAction(
                    CompanyLecternActionPayload.Action.SET_ROLE,
                    role), canManage && selectedCompanyMember() != null);
        }

        private void addFooter(LinearLayout parent) {
            // The footer text includes the faction name from the current data.
            ModernUiWidgets.addFooter(parent, requireContext(), "Companies are sub-factions inside " + data().factionName() + ". Archiving preserves history and returns land to Faction Land.");
        }

        /**
         * Returns true only when it closed an open archive confirmation; false leaves the back
         * press to the screen's other handling.
         */
        private boolean cancelArchiveFromBack() {
            if (!confirmingArchive) {
                return false;
            }
            confirmingArchive = false;
            rebuild(false);
            return true;
        }

        /**
         * Validates permission, founder, name and tag before sending. On failure it only redraws
         * with the captured text and sends nothing. On success nothing is redrawn locally.
         */
        private void sendCreate() {
            captureFields();
            if (!data().canCreateCompany() || selectedFactionMember() == null || draftName.isBlank() || draftTag.isBlank()) {
                rebuild(false);
                return;
            }
            // The founder's id goes in the slot that sendCompanyAction fills with the target
            // player, the company id is null, and name and tag take the two trailing strings.
            PacketDistributor.sendToServer(new CompanyLecternActionPayload(
                    menu().lecternPos(),
                    CompanyLecternActionPayload.Action.CREATE_COMPANY,
                    null,
                    selectedFactionMemberId,
                    null,
                    draftName,
                    draftTag));
        }

        private void sendCompanyAction(CompanyLecternActionPayload.Action action, CompanyRole role) {
            // Chooses the target player: ADD_MEMBER uses the selected faction member,
            // DISBAND_COMPANY none, and every other action the selected company member. For
            // example, SET_ROLE with MANAGER sends the company id, the roster member id, MANAGER,
            // "" and "".
            UUID targetPlayerId = action == CompanyLecternActionPayload.Action.ADD_MEMBER
                    ? selectedFactionMemberId
                    : action == CompanyLecternActionPayload.Action.DISBAND_COMPANY ? null : selectedCompanyMemberId;
            PacketDistributor.sendToServer(new CompanyLecternActionPayload(
                    menu().lecternPos(),
                    action,
                    selectedCompanyId,
                    targetPlayerId,
                    role,
                    action == CompanyLecternActionPayload.Action.DISBAND_COMPANY ? "Archived from Company Lectern." : "",
                    ""));
        }

        /**
         * Sends the disband and then closes the confirmation. The company stays selected until new
         * data no longer contains it.
         */
        private void confirmArchive() {
            sendCompanyAction(CompanyLecternActionPayload.Action.DISBAND_COMPANY, null);
            confirmingArchive = false;
            rebuild(false);
        }

        /**
         * Refresh uses the short payload form with only position and action.
         */
        private void sendRefresh() {
            PacketDistributor.sendToServer(new CompanyLecternActionPayload(
                    menu().lecternPos(),
                    CompanyLecternActionPayload.Action.REFRESH));
        }

        /**
         * Case-insensitive substring match on "name rank" after trimming the query; a blank query
         * returns the data's list itself. For example, " Off " becomes "off" and matches a member
         * whose rank reads "Officer".
         */
        private List<FactionMemberView> filteredMembers() {
            String query = memberSearch.trim().toLowerCase(Locale.ROOT);
            if (query.isBlank()) {
                return data().factionMembers();
            }
            return data().factionMembers().stream()
                    .filter(member -> (member.playerName() + " " + member.rankDisplayName())
                            .toLowerCase(Locale.ROOT)
                            .contains(query))
                    .toList();
        }

        /**
         * Same matching as filteredMembers, but over "name tag status".
         */
        private List<CompanyRow> filteredCompanies() {
            String query = companySearch.trim().toLowerCase(Locale.ROOT);
            if (query.isBlank()) {
                return data().companies();
            }
            return data().companies().stream()
                    .filter(company -> (company.name() + " " + company.tag() + " " + company.status())
                            .toLowerCase(Locale.ROOT)
                            .contains(query))
                    .toList();
        }

        /**
         * Replaces null or stale selections with the first entry of each list and keeps valid
         * ones. The company is resolved before the company member, because the default member
         * comes from the resolved company. Empty lists leave the selections as they are.
         */
        private void syncSelections() {
            if (selectedFactionMember() == null && !data().factionMembers().isEmpty()) {
                selectedFactionMemberId = data().factionMembers().getFirst().playerId();
            }
            if (selectedCompany() == null && !data().companies().isEmpty()) {
                selectedCompanyId = data().companies().getFirst().companyId();
            }
            CompanyRow company = selectedCompany();
            if (company != null && selectedCompanyMember() == null && !company.members().isEmpty()) {
                selectedCompanyMemberId = company.members().getFirst().playerId();
            }
        }

        /**
         * Linear lookup by id; returns null when nothing is selected or the id is absent from the
         * current data.
         */
        private FactionMemberView selectedFactionMember() {
            if (selectedFactionMemberId == null) {
                return null;
            }
            return data().factionMembers().stream()
                    .filter(member -> member.playerId().equals(selectedFactionMemberId))
                    .findFirst()
                    .orElse(null);
        }

        private CompanyRow selectedCompany() {
            if (selectedCompanyId == null) {
                return null;
            }
            return data().companies().stream()
                    .filter(company -> company.companyId().equals(selectedCompanyId))
                    .findFirst()
                    .orElse(null);
        }

        /**
         * Resolves the member only within the currently selected company, so a member id left over
         * from another company yields null.
         */
        private CompanyMemberRow selectedCompanyMember() {
            CompanyRow company = selectedCompany();
            if (company == null || selectedCompanyMemberId == null) {
                return null;
            }
            return company.members().stream()
                    .filter(member -> member.playerId().equals(selectedCompanyMemberId))
                    .findFirst()
                    .orElse(null);
        }

        /**
         * Read from the menu on every call, so each rebuild reflects whatever data the menu holds
         * at that moment.
         */
        private CompanyLecternScreenData data() {
            return menu().data();
        }

        /**
         * Uses the injected menu, or else the player's open container if it is a
         * CompanyLecternMenu, caching it. Otherwise it throws IllegalStateException.
         */
        private CompanyLecternMenu menu() {
            if (menu != null) {
                return menu;
            }
            Minecraft minecraft = Minecraft.getInstance();
            if (minecraft.player != null && minecraft.player.containerMenu instanceof CompanyLecternMenu companyMenu) {
                menu = companyMenu;
                return companyMenu;
            }
            throw new IllegalStateException("Company Lectern menu is not available for the Modern UI fragment");
        }

        /**
         * Top-level tabs; the label is the text shown on each tab.
         */
        private enum Page {
            MANAGE("Manage"),
            FOUND("Found");

            private final String label;

            Page(String label) {
                this.label = label;
            }
        }

        /**
         * Sub-modes of the Manage page's action rail; the label is the tab text.
         */
        private enum ManageMode {
            ADD_MEMBER("Add"),
            ROLES("Roles"),
            ARCHIVE("Archive");

            private final String label;

            ManageMode(String label) {
                this.label = label;
            }
        }
    }
}
