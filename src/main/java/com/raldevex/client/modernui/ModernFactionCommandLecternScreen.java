/*
 * Builds the Modern UI container screen for the faction command lectern and the fragment that
 * draws it. The fragment keeps page, mode, selection and text-draft state in its own fields. Every
 * change clears the root and rebuilds the whole view tree from that state and the menu's current
 * data. Text fields are recreated on each rebuild, so captureFields copies their text into draft
 * strings before the old views are dropped. No button changes faction data on the client;
 * sendAction packs the action, the lectern position, the selected member or rank id and a text
 * argument into one payload sent to the server.
 */
package com.raldevex.client.modernui;

import com.raldevex.factions.FactionManagementPermission;
import com.raldevex.menu.FactionCommandLecternMenu;
import com.raldevex.menu.FactionMemberView;
import com.raldevex.menu.FactionRankView;
import com.raldevex.network.FactionCommandActionPayload;
import com.raldevex.wire.LawPermission;
import com.raldevex.wire.TerritoryPermission;

import icyllis.modernui.core.Context;
import icyllis.modernui.fragment.Fragment;
import icyllis.modernui.mc.MuiModApi;
import icyllis.modernui.util.DataSet;
import icyllis.modernui.view.LayoutInflater;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.EditText;
import icyllis.modernui.widget.LinearLayout;

import java.util.Arrays;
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
 * Static holder only. The private constructor prevents instances, and create is the single entry
 * point.
 */
public final class ModernFactionCommandLecternScreen {
    private ModernFactionCommandLecternScreen() {
    }

    /**
     * Wraps a new fragment bound to the given menu in a Modern UI menu screen with the standard
     * callbacks. The API returns a plain Screen, so the result is cast to the container-screen
     * type for this menu. The cast is unchecked because of the generic parameter, which is why the
     * warning is suppressed.
     */
    @SuppressWarnings("unchecked")
    public static AbstractContainerScreen<FactionCommandLecternMenu> create(
            FactionCommandLecternMenu menu,
            Inventory inventory,
            Component title) {
        Fragment fragment = new FactionCommandFragment(menu);
        Screen screen = MuiModApi.get().createMenuScreen(fragment, ModernMenuCallbacks.standard(), menu, inventory, title);
        return (AbstractContainerScreen<FactionCommandLecternMenu>) screen;
    }

    /**
     * Holds all screen state. The no-argument constructor lets the fragment exist without a menu;
     * menu() then resolves one from the player's open container on first use.
     */
    public static final class FactionCommandFragment extends Fragment {
        /**
         * The faction section takes every management permission whose recordPower flag is false,
         * and record powers get their own list, so the Faction and Records tabs never show the
         * same permission. All four lists are built once when the class loads and fix the row
         * order inside each power tab.
         */
        private static final List<FactionManagementPermission> FACTION_POWERS = Arrays.stream(FactionManagementPermission.values())
                .filter(permission -> !permission.recordPower())
                .toList();
        private static final List<FactionManagementPermission> RECORD_POWERS =
                List.copyOf(FactionManagementPermission.recordPermissions());
        private static final List<TerritoryPermission> TERRITORY_POWERS = List.copyOf(TerritoryPermission.allPermissions());
        private static final List<LawPermission> LAW_POWERS = List.copyOf(LawPermission.allPermissions());

        /**
         * Set by the one-argument constructor or filled lazily by menu(). Everything else reads it
         * through menu() so the fallback applies.
         */
        private FactionCommandLecternMenu menu;
        /**
         * Outer column created in onCreateView. rebuild returns early while it is null, so state
         * changes made before the view exists are only stored.
         */
        private LinearLayout root;
        /**
         * Starting page and modes. They last for the life of the fragment and are not written to
         * savedInstanceState.
         */
        private Page page = Page.OVERVIEW;
        private PowerSection powerSection = PowerSection.FACTION;
        private RankMode rankMode = RankMode.CREATE;
        private MemberMode memberMode = MemberMode.ASSIGN;
        private RecruitmentMode recruitmentMode = RecruitmentMode.ENROLLMENT;
        /**
         * Selections are stored as ids, not views. After the menu's data changes, selectedMember
         * and selectedRank look them up again and yield null if the entry has gone.
         */
        private UUID selectedMemberId;
        private UUID selectedRankId;
        /**
         * Draft strings survive rebuilds. The EditText fields below hold only the views from the
         * latest rebuild and are null whenever their page or mode is not on screen.
         */
        private String memberSearch = "";
        private String rankSearch = "";
        private String rankDraft = "";
        private String inviteDraft = "";
        private String joinDescriptionDraft = "";
        private EditText memberSearchField;
        private EditText rankSearchField;
        private EditText rankDraftField;
        private EditText inviteField;
        private EditText joinDescriptionField;

        /**
         * Leaves menu null; it is taken from the player's open container the first time menu() is
         * called.
         */
        public FactionCommandFragment() {
        }

        public FactionCommandFragment(FactionCommandLecternMenu menu) {
            this.menu = menu;
        }

        /**
         * Creates the root, seeds the join description draft from the menu, picks default
         * selections and builds the first layout. It uses rebuild(false) because no text fields
         * exist yet, so there is nothing to capture.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, DataSet savedInstanceState) {
            root = ModernUiWidgets.screenRoot(requireContext());
            joinDescriptionDraft = menu().joinDescription();
            syncSelections();
            rebuild(false);
            return root;
        }

        /**
         * Rebuild that first saves any typed text. Page and power-section switches use it.
         */
        private void rebuild() {
            rebuild(true);
        }

        /**
         * Replaces every child of the root with freshly built views. With capture true, the
         * current field text is saved before the references are cleared. Callers that already
         * captured, or that have just set a draft themselves (clearing a search, selecting a
         * rank), pass false so the old field text cannot overwrite the new value. Clearing the
         * references matters: only panels built in this pass reassign them, and captureFields must
         * not read fields that belong to removed views.
         */
        private void rebuild(boolean capture) {
            if (root == null) {
                return;
            }
            if (capture) {
                captureFields();
            }
            memberSearchField = null;
            rankSearchField = null;
            rankDraftField = null;
            inviteField = null;
            joinDescriptionField = null;
            root.removeAllViews();
            addHeader(root);
            // Without a faction, only the header, an empty-state message and the footer are shown.
            // The tabs and body, and so every action button, are skipped.
            if (!menu().hasFaction()) {
                addNoFaction(root);
            } else {
                addTabs(root);
                addBody(root);
            }
            addFooter(root);
        }

        /**
         * Copies each field's text into its draft. The existing draft is passed as the fallback
         * for any field not built in the last rebuild, so drafts typed on other pages or modes are
         * kept.
         */
        private void captureFields() {
            memberSearch = ModernUiWidgets.textOf(memberSearchField, memberSearch);
            rankSearch = ModernUiWidgets.textOf(rankSearchField, rankSearch);
            rankDraft = ModernUiWidgets.textOf(rankDraftField, rankDraft);
            inviteDraft = ModernUiWidgets.textOf(inviteField, inviteDraft);
            joinDescriptionDraft = ModernUiWidgets.textOf(joinDescriptionField, joinDescriptionDraft);
        }

        /**
         * The first badge shows the faction name and tag in accent color, or "No faction" as a
         * warning. The public-join badge is added only when a faction exists.
         * ModernUiWidgets.statusColor picks the color of the status line from the menu's status
         * message text.
         */
        private void addHeader(LinearLayout parent) {
            Context context = requireContext();
            LinearLayout right = ModernUiWidgets.headerRow(context);
            ModernUiWidgets.addHeaderBadge(right, context, menu().hasFaction()
                            ? menu().factionName() + " [" + menu().factionTag() + "]"
                            : "No faction",
                    menu().hasFaction() ? ModernUiTheme.TEXT_ACCENT : ModernUiTheme.TEXT_WARNING);
            if (menu().hasFaction()) {
                ModernUiWidgets.addHeaderBadge(right, context, menu().publicJoinable()
                                ? "Public join open"
                                : "Public join closed",
                        menu().publicJoinable() ? ModernUiTheme.TEXT_GOOD : ModernUiTheme.TEXT_MUTED);
            }
            ModernUiWidgets.addHeader(parent,
                    context,
                    "Faction Command",
                    menu().statusMessage(),
                    ModernUiWidgets.statusColor(menu().statusMessage()),
                    right,
                    430.0F);
        }

        /**
         * Page tab strip in Page.values() order. Choosing a tab stores the page and runs a
         * capturing rebuild.
         */
        private void addTabs(LinearLayout parent) {
            Context context = requireContext();
            ModernUiWidgets.addPageTabs(parent, context, Page.values(), page, value -> value.label, value -> {
                page = value;
                rebuild();
            });
        }

        private void addNoFaction(LinearLayout parent) {
            Context context = requireContext();
            parent.addView(ModernUiWidgets.emptyState(context,
                            "No faction command available.",
                            "Join or create a faction before using this lectern."),
                    ModernUiWidgets.fill());
        }

        /**
         * Lays out the current page as weighted panes; the floats are relative widths. On Overview
         * the main panel gets 2.2 of 3.05 shares, about 72 percent. The rank list pane appears on
         * Members, Ranks and Powers and reads the shared selectedRankId, so a rank picked on one
         * page stays picked on the others.
         */
        private void addBody(LinearLayout parent) {
            Context context = requireContext();
            switch (page) {
                case OVERVIEW -> ModernUiWidgets.addWeightedTwoPaneBody(parent,
                        context,
                        overviewPanel(context),
                        2.2F,
                        summaryRail(context),
                        0.85F);
                case MEMBERS -> ModernUiWidgets.addWeightedThreePaneBody(parent,
                        context,
                        memberPanel(context),
                        1.0F,
                        rankPanel(context),
                        0.95F,
                        memberActionPanel(context),
                        1.15F);
                case RANKS -> ModernUiWidgets.addWeightedThreePaneBody(parent,
                        context,
                        rankPanel(context),
                        0.95F,
                        rankEditorPanel(context),
                        1.45F,
                        rankActionPanel(context),
                        1.0F);
                case POWERS -> ModernUiWidgets.addWeightedThreePaneBody(parent,
                        context,
                        rankPanel(context),
                        0.9F,
                        powerPanel(context),
                        1.55F,
                        powerActionPanel(context),
                        1.05F);
                case RECRUITMENT -> ModernUiWidgets.addWeightedTwoPaneBody(parent,
                        context,
                        recruitmentPanel(context),
                        2.1F,
                        recruitmentActionPanel(context),
                        0.8F);
            }
        }

        /**
         * Read-only summary built only from menu data: member and rank counts, enrollment state
         * and the join description. A blank description is replaced by a placeholder sentence.
         */
        private View overviewPanel(Context context) {
            LinearLayout panel = ModernUiWidgets.panel(context, ModernUiTheme.PANEL);
            panel.addView(ModernUiWidgets.text(context, menu().factionName() + " Command Overview", ModernUiTheme.TEXT_PRIMARY, 20.0F));
            panel.addView(ModernUiWidgets.small(context,
                            "Government: " + menu().governmentName() + " | Leader: " + menu().leaderName(),
                            ModernUiTheme.TEXT_MUTED),
                    ModernUiWidgets.margins(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 6.0F, 0.0F, 12.0F));
            ModernUiWidgets.addSummaryGrid(panel, context, List.of(
                    new ModernUiWidgets.SummaryItem("Members", Integer.toString(menu().members().size()), "Invite, kick, and assign ranks"),
                    new ModernUiWidgets.SummaryItem("Ranks", Integer.toString(menu().ranks().size()), "Create, order, and delegate powers"),
                    new ModernUiWidgets.SummaryItem("Enrollment", menu().publicJoinable() ? "Open" : "Closed", "Public join visibility")));
            panel.addView(ModernUiWidgets.label(context, "Public Join Description"));
            panel.addView(ModernUiWidgets.paragraph(context,
                            menu().joinDescription().isBlank()
                                    ? "No public join description has been set yet."
                                    : menu().joinDescription(),
                            ModernUiTheme.TEXT_MUTED),
                    ModernUiWidgets.margins(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 5.0F, 0.0F, 14.0F));
            panel.addView(ModernUiWidgets.label(context, "Recommended flow"));
            panel.addView(ModernUiWidgets.paragraph(context,
                    "Use Members to assign ranks, Ranks to create or order roles, "
                            + "Powers to delegate authority by section, and Recruitment to control public enrollment.",
                    ModernUiTheme.TEXT_MUTED));
            return panel;
        }

        /**
         * Shows the current member and rank selection, in warning color when either is missing.
         * The shortcut buttons go through switchPage, so typed text is captured before the page
         * changes.
         */
        private View summaryRail(Context context) {
            LinearLayout panel = ModernUiWidgets.panel(context, ModernUiTheme.PANEL);
            panel.addView(ModernUiWidgets.text(context, "Current Selection", ModernUiTheme.TEXT_PRIMARY, 18.0F));
            FactionMemberView member = selectedMember();
            FactionRankView rank = selectedRank();
            panel.addView(ModernUiWidgets.small(context,
                            member == null ? "Member: none" : "Member: " + member.playerName() + " | " + member.rankDisplayName(),
                            member == null ? ModernUiTheme.TEXT_WARNING : ModernUiTheme.TEXT_GOOD),
                    ModernUiWidgets.margins(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 8.0F, 0.0F, 6.0F));
            panel.addView(ModernUiWidgets.small(context,
                            rank == null ? "Rank: none" : "Rank: " + rank.displayName() + " | #" + rank.weight(),
                            rank == null ? ModernUiTheme.TEXT_WARNING : ModernUiTheme.TEXT_GOOD),
                    ModernUiWidgets.margins(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 0.0F, 0.0F, 14.0F));
            panel.addView(ModernUiWidgets.button(context,
                            "Members",
                            () -> switchPage(Page.MEMBERS),
                            true),
                    ModernUiWidgets.margins(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 0.0F, 0.0F, 8.0F));
            panel.addView(ModernUiWidgets.button(context,
                            "Ranks",
                            () -> switchPage(Page.RANKS),
                            true),
                    ModernUiWidgets.margins(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 0.0F, 0.0F, 8.0F));
            panel.addView(ModernUiWidgets.button(context,
                            "Rank Powers",
                            () -> switchPage(Page.POWERS),
                            true),
                    ModernUiWidgets.margins(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 0.0F, 0.0F, 8.0F));
            panel.addView(ModernUiWidgets.button(context,
                    "Recruitment",
                    () -> switchPage(Page.RECRUITMENT),
                    true));
            return panel;
        }

        /**
         * Builds the searchable member list. The search field is created first so searchListPanel
         * can wire it, and is kept in memberSearchField so captureFields can read it at the next
         * rebuild.
         */
        private View memberPanel(Context context) {
            memberSearchField = ModernUiWidgets.edit(context, memberSearch, "Search members");
            LinearLayout rows = ModernUiWidgets.column(context);
            List<FactionMemberView> members = filteredMembers();
            if (members.isEmpty()) {
                rows.addView(ModernUiWidgets.small(context, "No members match this search.", ModernUiTheme.TEXT_MUTED));
            }
            for (FactionMemberView member : members) {
                // selected is fixed when the row is built. Clicking a selected row clears the
                // selection; clicking any other row selects that member.
                boolean selected = member.playerId().equals(selectedMemberId);
                rows.addView(ModernUiWidgets.rowButton(context,
                                member.playerName(),
                                member.rankDisplayName() + " | Joined " + ModernUiWidgets.formatDate(member.joinedAtEpochMillis()),
                                selected,
                                () -> {
                                    // Captures here because the rebuild(false) below does not.
                                    captureFields();
                                    selectedMemberId = selected ? null : member.playerId();
                                    rebuild(false);
                                }),
                        ModernUiWidgets.margins(rows, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 0.0F, 0.0F, 6.0F));
            }
            // The search callback reads the field with an empty fallback and rebuilds without
            // capture, so the new query is not replaced by a second read. The clear callback
            // resets the query to empty in the same way.
            return ModernUiWidgets.searchListPanel(context, "Members", memberSearchField, () -> {
                memberSearch = ModernUiWidgets.textOf(memberSearchField, "");
                rebuild(false);
            }, () -> {
                memberSearch = "";
                rebuild(false);
            }, rows);
        }

        /**
         * Builds the searchable rank list. Each subtitle gives member count, order weight and the
         * status of the faction, territory and law sections, for example "3 members | #2 |
         * explicit / locked / legacy". Records status is left out here and shown in rankSummary.
         */
        private View rankPanel(Context context) {
            rankSearchField = ModernUiWidgets.edit(context, rankSearch, "Search ranks");
            LinearLayout rows = ModernUiWidgets.column(context);
            List<FactionRankView> ranks = filteredRanks();
            if (ranks.isEmpty()) {
                rows.addView(ModernUiWidgets.small(context, "No ranks match this search.", ModernUiTheme.TEXT_MUTED));
            }
            for (FactionRankView rank : ranks) {
                boolean selected = rank.rankId().equals(selectedRankId);
                String powerStatuses = statusLabel(rank.factionPowersConfigured(), rank.factionPowersLocked())
                        + " / "
                        + statusLabel(rank.territoryDefaultsConfigured(), rank.territoryDefaultsLocked())
                        + " / "
                        + statusLabel(rank.lawPowersConfigured(), rank.lawPowersLocked());
                rows.addView(ModernUiWidgets.rowButton(context,
                                rank.displayName(),
                                rank.memberCount() + " members | #" + rank.weight() + " | " + powerStatuses,
                                selected,
                                () -> {
                                    // Selecting or deselecting a rank also loads that rank's name
                                    // into rankDraft, so the rename field starts from the current
                                    // name. This replaces any unsent draft, which captureFields
                                    // has just saved.
                                    captureFields();
                                    selectedRankId = selected ? null : rank.rankId();
                                    rankDraft = rank.displayName();
                                    rebuild(false);
                                }),
                        ModernUiWidgets.margins(rows, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 0.0F, 0.0F, 6.0F));
            }
            // Both callbacks capture first so the other drafts are kept. They then set rankSearch
            // and rebuild without a second capture, which would otherwise restore the old query.
            return ModernUiWidgets.searchListPanel(context, "Ranks", rankSearchField, () -> {
                captureFields();
                rankSearch = ModernUiWidgets.textOf(rankSearchField, "");
                rebuild(false);
            }, () -> {
                captureFields();
                rankSearch = "";
                rebuild(false);
            }, rows);
        }

        /**
         * Action rail for the Members page. Hints and enable flags come from the current
         * selections and the menu's capability flags; the footer states that the server rechecks
         * authority.
         */
        private View memberActionPanel(Context context) {
            LinearLayout panel = ModernUiWidgets.actionRail(context, "Member Actions", memberMode.help);
            FactionMemberView member = selectedMember();
            FactionRankView rank = selectedRank();
            addMemberModeTabs(panel, context);
            ModernUiWidgets.addHint(panel,
                    context,
                    member == null
                            ? "Select a member."
                            : member.playerName() + " is currently " + member.rankDisplayName(),
                    member == null ? ModernUiTheme.TEXT_WARNING : ModernUiTheme.TEXT_GOOD);
            switch (memberMode) {
                case ASSIGN -> {
                    ModernUiWidgets.addHint(panel,
                            context,
                            rank == null ? "Select a target rank." : "Target rank: " + rank.displayName(),
                            rank == null ? ModernUiTheme.TEXT_WARNING : ModernUiTheme.TEXT_ACCENT);
                    // ASSIGN_MEMBER_RANK carries both ids and empty text. The button is enabled
                    // only with assign rights and both a member and a rank resolved in the menu's
                    // current lists.
                    ModernUiWidgets.addAccentAction(panel,
                            context,
                            "Assign Selected Rank",
                            () -> sendAction(FactionCommandActionPayload.Action.ASSIGN_MEMBER_RANK,
                                    "",
                                    true,
                                    true),
                            menu().canAssignRanks() && member != null && rank != null);
                    ModernUiWidgets.addHint(panel,
                            context,
                            "Leader assignment remains protected by server rules.",
                            ModernUiTheme.TEXT_MUTED);
                }
                case KICK -> {
                    // KICK_MEMBER sends only the member id; the rank id goes as null even when a
                    // rank is selected.
                    ModernUiWidgets.addAccentAction(panel,
                            context,
                            "Kick Member",
                            () -> sendAction(FactionCommandActionPayload.Action.KICK_MEMBER, "", true, false),
                            menu().canKickMembers() && member != null);
                    ModernUiWidgets.addHint(panel,
                            context,
                            "Kicks also clean up company memberships when legal. "
                                    + "Sole leaders and protected targets are denied server-side.",
                            ModernUiTheme.TEXT_WARNING);
                }
            }
            return ModernUiWidgets.scrollPanel(context, panel, ModernUiTheme.PANEL);
        }

        /**
         * Switching member mode captures drafts and rebuilds; the member and rank selections are
         * unchanged.
         */
        private void addMemberModeTabs(LinearLayout panel, Context context) {
            ModernUiWidgets.addModeTabs(panel, context, MemberMode.values(), memberMode, mode -> mode.label, mode -> {
                captureFields();
                memberMode = mode;
                rebuild(false);
            });
        }

        /**
         * Editor pane for the Ranks page. Title and empty-selection text come from the current
         * RankMode. The name field is built only in CREATE and RENAME; in ORDER and DELETE
         * rankDraftField stays null, so captureFields keeps rankDraft unchanged.
         */
        private View rankEditorPanel(Context context) {
            LinearLayout panel = ModernUiWidgets.panel(context, ModernUiTheme.PANEL);
            FactionRankView rank = selectedRank();
            panel.addView(ModernUiWidgets.text(context, rankMode.editorTitle, ModernUiTheme.TEXT_PRIMARY, 20.0F));
            panel.addView(ModernUiWidgets.small(context,
                            rank == null
                                    ? rankMode.noSelectionText
                                    : rank.displayName() + " | " + rank.rankType() + " | #" + rank.weight(),
                            rank == null ? ModernUiTheme.TEXT_WARNING : ModernUiTheme.TEXT_GOOD),
                    ModernUiWidgets.margins(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 8.0F, 0.0F, 12.0F));
            if (rankMode == RankMode.CREATE || rankMode == RankMode.RENAME) {
                rankDraftField = ModernUiWidgets.edit(context,
                        rankDraft,
                        rankMode == RankMode.CREATE ? "New custom rank name" : "Selected rank name");
                ModernUiWidgets.addField(panel,
                        context,
                        rankMode == RankMode.CREATE ? "New rank name" : "Rename selected rank",
                        rankDraftField,
                        12.0F);
            }
            panel.addView(ModernUiWidgets.label(context, "Selected rank summary"));
            panel.addView(ModernUiWidgets.paragraph(context, rankSummary(rank), ModernUiTheme.TEXT_MUTED),
                    ModernUiWidgets.margins(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 6.0F, 0.0F, 0.0F));
            return panel;
        }

        /**
         * Buttons for the current RankMode. CREATE sends the draft name with no ids, since no rank
         * has to be selected. RENAME, ORDER and DELETE attach the selected rank id.
         * rankEditorPanel is evaluated before this panel in addBody's argument list, so
         * rankDraftField already holds the field built in this pass.
         */
        private View rankActionPanel(Context context) {
            LinearLayout panel = ModernUiWidgets.actionRail(context, "Rank Actions", rankMode.help);
            FactionRankView rank = selectedRank();
            addRankModeTabs(panel, context);
            ModernUiWidgets.addHint(panel,
                    context,
                    rank == null ? "No rank selected." : "Selected: " + rank.displayName(),
                    rank == null ? ModernUiTheme.TEXT_WARNING : ModernUiTheme.TEXT_GOOD);
            switch (rankMode) {
                // The initial enable state also requires a non-blank draft. enableWhileFilled
                // additionally receives the draft field and the permission check without the blank
                // test.
                case CREATE -> ModernUiWidgets.enableWhileFilled(ModernUiWidgets.addAccentAction(panel,
                        context,
                        "Create Rank",
                        () -> sendAction(FactionCommandActionPayload.Action.CREATE_RANK,
                                currentRankDraft(),
                                false,
                                false),
                        menu().canCreateRanks() && !currentRankDraft().isBlank()),
                        rankDraftField, menu().canCreateRanks());
                case RENAME -> ModernUiWidgets.enableWhileFilled(ModernUiWidgets.addAccentAction(panel,
                        context,
                        "Rename Selected",
                        () -> sendAction(FactionCommandActionPayload.Action.RENAME_RANK,
                                currentRankDraft(),
                                false,
                                true),
                        menu().canRenameRanks() && rank != null && !currentRankDraft().isBlank()),
                        rankDraftField, menu().canRenameRanks() && rank != null);
                // Move Up and Move Down send the selected rank id with empty text; both need
                // reorder rights and a resolved rank.
                case ORDER -> {
                    ModernUiWidgets.addAction(panel,
                            context,
                            "Move Up",
                            () -> sendAction(FactionCommandActionPayload.Action.MOVE_RANK_UP, "", false, true),
                            menu().canReorderRanks() && rank != null);
                    ModernUiWidgets.addAction(panel,
                            context,
                            "Move Down",
                            () -> sendAction(FactionCommandActionPayload.Action.MOVE_RANK_DOWN, "", false, true),
                            menu().canReorderRanks() && rank != null);
                }
                case DELETE -> ModernUiWidgets.addAccentAction(panel,
                        context,
                        "Delete Selected",
                        () -> sendAction(FactionCommandActionPayload.Action.DELETE_RANK, "", false, true),
                        menu().canDeleteRanks() && rank != null);
            }
            ModernUiWidgets.addHint(panel,
                    context,
                    "System rank safeguards are enforced server-side. "
                            + "Delegated rank powers remain limited to legal targets.",
                    ModernUiTheme.TEXT_MUTED);
            return ModernUiWidgets.scrollPanel(context, panel, ModernUiTheme.PANEL);
        }

        /**
         * Switching rank mode captures first, so a half-typed name survives a trip through ORDER
         * or DELETE and back.
         */
        private void addRankModeTabs(LinearLayout panel, Context context) {
            ModernUiWidgets.addModeTabs(panel, context, RankMode.values(), rankMode, mode -> mode.label, mode -> {
                captureFields();
                rankMode = mode;
                rebuild(false);
            });
        }

        /**
         * Lists toggle rows for the selected rank in the current power section. With no rank
         * selected it shows a single message row instead. Records reuses the faction row builder
         * with recordPower true, so those rows read and toggle through the record-specific checks
         * and actions.
         */
        private View powerPanel(Context context) {
            LinearLayout panel = ModernUiWidgets.panel(context, ModernUiTheme.PANEL);
            FactionRankView rank = selectedRank();
            panel.addView(ModernUiWidgets.text(context, "Rank Powers", ModernUiTheme.TEXT_PRIMARY, 20.0F));
            panel.addView(ModernUiWidgets.small(context,
                            rank == null
                                    ? "Select a rank to edit powers."
                                    : rank.displayName() + " | " + selectedSectionStatus(rank),
                            rank == null ? ModernUiTheme.TEXT_WARNING : ModernUiTheme.TEXT_GOOD),
                    ModernUiWidgets.margins(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 8.0F, 0.0F, 10.0F));
            addPowerTabs(panel, context);
            LinearLayout rows = ModernUiWidgets.column(context);
            if (rank == null) {
                rows.addView(ModernUiWidgets.small(context, "No rank selected.", ModernUiTheme.TEXT_MUTED));
            } else {
                switch (powerSection) {
                    case FACTION -> FACTION_POWERS.forEach(permission -> addFactionPowerRow(rows,
                            context,
                            rank,
                            permission,
                            false));
                    case TERRITORY -> TERRITORY_POWERS.forEach(permission -> addTerritoryPowerRow(rows,
                            context,
                            rank,
                            permission));
                    case RECORDS -> RECORD_POWERS.forEach(permission -> addFactionPowerRow(rows,
                            context,
                            rank,
                            permission,
                            true));
                    case LAW -> LAW_POWERS.forEach(permission -> addLawPowerRow(rows, context, rank, permission));
                }
            }
            ModernUiWidgets.addFillScroll(panel, context, rows);
            return panel;
        }

        /**
         * Changing the section runs a capturing rebuild. The rank selection is kept, so the same
         * rank is shown in the new section.
         */
        private void addPowerTabs(LinearLayout panel, Context context) {
            ModernUiWidgets.addModeTabs(panel,
                    context,
                    PowerSection.values(),
                    powerSection,
                    section -> section.label,
                    section -> {
                        powerSection = section;
                        rebuild();
                    });
        }

        /**
         * Picks the action that flips the current state: an enabled power gives REVOKE and a
         * disabled one GRANT, of the record or faction kind according to recordPower. For example,
         * a record power the rank already holds sends REVOKE_RECORD_POWER with the permission id
         * as text and the rank id attached. The lock passed in covers the whole section, and
         * editing also needs the menu's role-permission right.
         */
        private void addFactionPowerRow(LinearLayout rows,
                                        Context context,
                                        FactionRankView rank,
                                        FactionManagementPermission permission,
                                        boolean recordPower) {
            boolean enabled = recordPower ? rank.hasRecordPower(permission) : rank.hasFactionPower(permission);
            boolean locked = recordPower ? rank.recordPowersLocked() : rank.factionPowersLocked();
            FactionCommandActionPayload.Action action = recordPower
                    ? enabled
                            ? FactionCommandActionPayload.Action.REVOKE_RECORD_POWER
                            : FactionCommandActionPayload.Action.GRANT_RECORD_POWER
                    : enabled
                            ? FactionCommandActionPayload.Action.REVOKE_FACTION_POWER
                            : FactionCommandActionPayload.Action.GRANT_FACTION_POWER;
            ModernUiWidgets.addToggleRow(rows,
                    context,
                    permission.displayName(),
                    enabled,
                    locked,
                    menu().canEditRolePermissions(),
                    () -> sendAction(action, permission.id(), false, true));
        }

        /**
         * Same toggle pattern for territory defaults: enabled sends REVOKE_TERRITORY_DEFAULT,
         * disabled sends GRANT_TERRITORY_DEFAULT, with the permission id as text and the rank id
         * attached.
         */
        private void addTerritoryPowerRow(LinearLayout rows,
                                          Context context,
                                          FactionRankView rank,
                                          TerritoryPermission permission) {
            boolean enabled = rank.hasTerritoryPermission(permission);
            FactionCommandActionPayload.Action action = enabled
                    ? FactionCommandActionPayload.Action.REVOKE_TERRITORY_DEFAULT
                    : FactionCommandActionPayload.Action.GRANT_TERRITORY_DEFAULT;
            ModernUiWidgets.addToggleRow(rows,
                    context,
                    permission.displayName(),
                    enabled,
                    rank.territoryDefaultsLocked(),
                    menu().canEditRolePermissions(),
                    () -> sendAction(action, permission.id(), false, true));
        }

        /**
         * Same toggle pattern for law powers, using the rank's law lock and the law grant and
         * revoke actions.
         */
        private void addLawPowerRow(LinearLayout rows,
                                    Context context,
                                    FactionRankView rank,
                                    LawPermission permission) {
            boolean enabled = rank.hasLawPower(permission);
            FactionCommandActionPayload.Action action = enabled
                    ? FactionCommandActionPayload.Action.REVOKE_LAW_POWER
                    : FactionCommandActionPayload.Action.GRANT_LAW_POWER;
            ModernUiWidgets.addToggleRow(rows,
                    context,
                    permission.displayName(),
                    enabled,
                    rank.lawPowersLocked(),
                    menu().canEditRolePermissions(),
                    () -> sendAction(action, permission.id(), false, true));
        }

        /**
         * Reset This Section sends the reset action for the open tab and is disabled while that
         * section is locked for the selected rank. Reset All Powers sends RESET_RANK_DEFAULTS and
         * is gated only by the selection and the role-permission right, not by any lock.
         */
        private View powerActionPanel(Context context) {
            LinearLayout panel = ModernUiWidgets.actionRail(context, "Power Actions", selectedPowerHelp());
            FactionRankView rank = selectedRank();
            ModernUiWidgets.addAction(panel,
                    context,
                    "Reset This Section",
                    () -> sendAction(selectedSectionResetAction(), "", false, true),
                    rank != null && menu().canEditRolePermissions() && !selectedSectionLocked(rank));
            ModernUiWidgets.addAction(panel,
                    context,
                    "Reset All Powers",
                    () -> sendAction(FactionCommandActionPayload.Action.RESET_RANK_DEFAULTS, "", false, true),
                    rank != null && menu().canEditRolePermissions());
            ModernUiWidgets.addHint(panel,
                    context,
                    "Leader and Officer rows stay locked by design. "
                            + "Custom ranks can be delegated exactly the powers you choose.",
                    ModernUiTheme.TEXT_WARNING);
            return ModernUiWidgets.scrollPanel(context, panel, ModernUiTheme.PANEL);
        }

        /**
         * Main recruitment pane. ENROLLMENT shows the join description area and INVITES the invite
         * name field, so only one of joinDescriptionField and inviteField is set in a given
         * rebuild.
         */
        private View recruitmentPanel(Context context) {
            LinearLayout panel = ModernUiWidgets.panel(context, ModernUiTheme.PANEL);
            panel.addView(ModernUiWidgets.text(context, recruitmentMode.title, ModernUiTheme.TEXT_PRIMARY, 20.0F));
            panel.addView(ModernUiWidgets.small(context, recruitmentMode.help, ModernUiTheme.TEXT_MUTED),
                    ModernUiWidgets.margins(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 6.0F, 0.0F, 12.0F));
            panel.addView(ModernUiWidgets.badge(context,
                            menu().publicJoinable()
                                    ? "Public enrollment is open"
                                    : "Public enrollment is closed",
                            menu().publicJoinable() ? ModernUiTheme.TEXT_GOOD : ModernUiTheme.TEXT_WARNING),
                    ModernUiWidgets.margins(panel, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 0.0F, 0.0F, 12.0F));
            if (recruitmentMode == RecruitmentMode.ENROLLMENT) {
                // A blank draft is replaced by the menu's current description in the new area. A
                // cleared area therefore shows the stored description again after the next
                // rebuild.
                joinDescriptionField = ModernUiWidgets.textArea(context,
                        joinDescriptionDraft.isBlank() ? menu().joinDescription() : joinDescriptionDraft,
                        "Description shown to applicants",
                        6);
                ModernUiWidgets.addFlexibleTextArea(panel, context, "Public join description", joinDescriptionField);
            } else {
                inviteField = ModernUiWidgets.edit(context, inviteDraft, "Online player name or known UUID");
                ModernUiWidgets.addField(panel, context, "Invite player", inviteField, 12.0F);
                panel.addView(ModernUiWidgets.paragraph(context,
                        "Invites are targeted requests. "
                                + "The player still accepts from the Citizenship Ledger; "
                                + "this does not silently force membership.",
                        ModernUiTheme.TEXT_MUTED));
            }
            return panel;
        }

        /**
         * Actions for the current recruitment mode. Enrollment buttons need recruitment rights;
         * the invite button needs invite rights.
         */
        private View recruitmentActionPanel(Context context) {
            LinearLayout panel = ModernUiWidgets.actionRail(context,
                    recruitmentMode.actionTitle,
                    "Recruitment actions require Manage Recruitment or membership powers. "
                            + "The Crown stays closed server-side.");
            addRecruitmentModeTabs(panel, context);
            if (recruitmentMode == RecruitmentMode.ENROLLMENT) {
                // Sends the opposite of the current state as text: "false" when public join is
                // open, "true" when it is closed. No ids are attached.
                ModernUiWidgets.addAccentAction(panel,
                        context,
                        menu().publicJoinable() ? "Close Public Join" : "Open Public Join",
                        () -> sendAction(FactionCommandActionPayload.Action.SET_PUBLIC_JOIN,
                                Boolean.toString(!menu().publicJoinable()),
                                false,
                                false),
                        menu().canManageRecruitment());
                // Sends the description read from the text area at click time, with the draft as
                // fallback.
                ModernUiWidgets.addAction(panel,
                        context,
                        "Save Description",
                        () -> sendAction(FactionCommandActionPayload.Action.SET_JOIN_DESCRIPTION,
                                currentJoinDescription(),
                                false,
                                false),
                        menu().canManageRecruitment());
                ModernUiWidgets.addHint(panel,
                        context,
                        "Public enrollment controls whether the faction appears as joinable "
                                + "in the Citizenship Ledger.",
                        ModernUiTheme.TEXT_MUTED);
            } else {
                // Sends the invite text as the target, and the button starts enabled only when
                // that text is non-blank. inviteField was built by recruitmentPanel, which addBody
                // evaluates before this panel.
                ModernUiWidgets.enableWhileFilled(ModernUiWidgets.addAccentAction(panel,
                        context,
                        "Invite Player",
                        () -> sendAction(FactionCommandActionPayload.Action.INVITE_MEMBER,
                                currentInvite(),
                                false,
                                false),
                        menu().canInviteMembers() && !currentInvite().isBlank()),
                        inviteField, menu().canInviteMembers());
                ModernUiWidgets.addHint(panel,
                        context,
                        "Kicking existing members is handled on the Members tab so the selected target "
                                + "is always visible.",
                        ModernUiTheme.TEXT_MUTED);
            }
            return ModernUiWidgets.scrollPanel(context, panel, ModernUiTheme.PANEL);
        }

        private void addRecruitmentModeTabs(LinearLayout panel, Context context) {
            ModernUiWidgets.addModeTabs(panel,
                    context,
                    RecruitmentMode.values(),
                    recruitmentMode,
                    mode -> mode.label,
                    mode -> {
                        captureFields();
                        recruitmentMode = mode;
                        rebuild(false);
                    });
        }

        /**
         * Footer shown on every page, including the no-faction view.
         */
        private void addFooter(LinearLayout parent) {
            ModernUiWidgets.addFooter(parent,
                    requireContext(),
                    "Faction Command actions are requests. "
                            + "Server validation rechecks lectern position, faction membership, "
                            + "rank authority, and target rank.");
        }

        /**
         * Used by the overview shortcuts; same effect as choosing the page tab.
         */
        private void switchPage(Page next) {
            page = next;
            rebuild();
        }

        /**
         * Captures drafts, then sends one payload with the lectern position, the action, the
         * selected member and rank ids when asked for (null otherwise) and a text argument that is
         * empty when the action needs none. Apart from the captured drafts, nothing on the client
         * changes here.
         */
        private void sendAction(FactionCommandActionPayload.Action action,
                                String text,
                                boolean includeMember,
                                boolean includeRank) {
            captureFields();
            PacketDistributor.sendToServer(new FactionCommandActionPayload(
                    menu().lecternPos(),
                    action,
                    includeMember ? selectedMemberId : null,
                    includeRank ? selectedRankId : null,
                    text));
        }

        /**
         * Called only from onCreateView. Picks the first member and the first rank when no valid
         * one is selected, and loads that rank's name into rankDraft. The emptiness checks guard
         * getFirst, which throws on an empty list; with empty lists the selection stays null.
         */
        private void syncSelections() {
            if (selectedMember() == null && !menu().members().isEmpty()) {
                selectedMemberId = menu().members().getFirst().playerId();
            }
            if (selectedRank() == null && !menu().ranks().isEmpty()) {
                selectedRankId = menu().ranks().getFirst().rankId();
                rankDraft = menu().ranks().getFirst().displayName();
            }
        }

        /**
         * Resolves selectedMemberId against the menu's current members. Returns null when nothing
         * is selected or the member is no longer listed, which disables the member actions.
         */
        private FactionMemberView selectedMember() {
            if (selectedMemberId == null) {
                return null;
            }
            return menu().members().stream()
                    .filter(member -> member.playerId().equals(selectedMemberId))
                    .findFirst()
                    .orElse(null);
        }

        /**
         * Resolves selectedRankId against the menu's current ranks, returning null in the same two
         * cases.
         */
        private FactionRankView selectedRank() {
            if (selectedRankId == null) {
                return null;
            }
            return menu().ranks().stream()
                    .filter(rank -> rank.rankId().equals(selectedRankId))
                    .findFirst()
                    .orElse(null);
        }

        /**
         * Case-insensitive substring search over the player name and rank display name, joined by
         * a space. Locale.ROOT keeps lowercasing independent of the system locale. A blank or
         * whitespace-only query returns the menu's list unfiltered. For example, " Off " becomes
         * "off" and matches any member whose name or rank contains it.
         */
        private List<FactionMemberView> filteredMembers() {
            String query = memberSearch.trim().toLowerCase(Locale.ROOT);
            if (query.isBlank()) {
                return menu().members();
            }
            return menu().members().stream()
                    .filter(member -> (member.playerName() + " " + member.rankDisplayName())
                            .toLowerCase(Locale.ROOT)
                            .contains(query))
                    .toList();
        }

        /**
         * Same search over display name, rank type and weight, so a number matches by weight: "2"
         * finds a rank with weight 2, but also weight 12 or any name containing 2.
         */
        private List<FactionRankView> filteredRanks() {
            String query = rankSearch.trim().toLowerCase(Locale.ROOT);
            if (query.isBlank()) {
                return menu().ranks();
            }
            return menu().ranks().stream()
                    .filter(rank -> (rank.displayName() + " " + rank.rankType() + " " + rank.weight())
                            .toLowerCase(Locale.ROOT)
                            .contains(query))
                    .toList();
        }

        /**
         * Maps the open power tab to its section reset action. The switch expression must cover
         * every PowerSection constant.
         */
        private FactionCommandActionPayload.Action selectedSectionResetAction() {
            return switch (powerSection) {
                case FACTION -> FactionCommandActionPayload.Action.RESET_FACTION_POWERS;
                case TERRITORY -> FactionCommandActionPayload.Action.RESET_TERRITORY_DEFAULTS;
                case RECORDS -> FactionCommandActionPayload.Action.RESET_RECORD_POWERS;
                case LAW -> FactionCommandActionPayload.Action.RESET_LAW_POWERS;
            };
        }

        /**
         * Lock flag for the open power tab; it decides whether Reset This Section is enabled.
         */
        private boolean selectedSectionLocked(FactionRankView rank) {
            return switch (powerSection) {
                case FACTION -> rank.factionPowersLocked();
                case TERRITORY -> rank.territoryDefaultsLocked();
                case RECORDS -> rank.recordPowersLocked();
                case LAW -> rank.lawPowersLocked();
            };
        }

        /**
         * Status label for the open power tab, shown after the rank name at the top of the power
         * pane.
         */
        private String selectedSectionStatus(FactionRankView rank) {
            return switch (powerSection) {
                case FACTION -> statusLabel(rank.factionPowersConfigured(), rank.factionPowersLocked());
                case TERRITORY -> statusLabel(rank.territoryDefaultsConfigured(), rank.territoryDefaultsLocked());
                case RECORDS -> statusLabel(rank.recordPowersConfigured(), rank.recordPowersLocked());
                case LAW -> statusLabel(rank.lawPowersConfigured(), rank.lawPowersLocked());
            };
        }

        /**
         * Help line for the power action rail, chosen by the open tab.
         */
        private String selectedPowerHelp() {
            return switch (powerSection) {
                case FACTION -> "Role, member, company, and recruitment administration powers.";
                case TERRITORY -> "Default territory permissions inherited by provinces unless locally overridden.";
                case RECORDS -> "Faction Records Lectern write, archive, and private-record visibility powers.";
                case LAW -> "Law tools, arrest records, warrants, jail management, and faction law powers.";
            };
        }

        /**
         * Multi-line summary covering all four power sections, including Records, which the rank
         * row subtitle leaves out.
         */
        private String rankSummary(FactionRankView rank) {
            if (rank == null) {
                return "No rank selected.";
            }
            return "Type: " + rank.rankType()
                    + "\nMembers: " + rank.memberCount()
                    + "\nOrder: #" + rank.weight()
                    + "\nFaction: " + statusLabel(rank.factionPowersConfigured(), rank.factionPowersLocked())
                    + "\nTerritory: " + statusLabel(rank.territoryDefaultsConfigured(), rank.territoryDefaultsLocked())
                    + "\nRecords: " + statusLabel(rank.recordPowersConfigured(), rank.recordPowersLocked())
                    + "\nLaw: " + statusLabel(rank.lawPowersConfigured(), rank.lawPowersLocked());
        }

        /**
         * A lock overrides the configured flag: (configured true, locked true) gives "locked",
         * (true, false) gives "explicit", and (false, false) gives "legacy".
         */
        private String statusLabel(boolean configured, boolean locked) {
            if (locked) {
                return "locked";
            }
            return configured ? "explicit" : "legacy";
        }

        /**
         * These three read the live field at click time, falling back to the stored draft when the
         * field is not on screen.
         */
        private String currentRankDraft() {
            return ModernUiWidgets.textOf(rankDraftField, rankDraft);
        }

        private String currentInvite() {
            return ModernUiWidgets.textOf(inviteField, inviteDraft);
        }

        private String currentJoinDescription() {
            return ModernUiWidgets.textOf(joinDescriptionField, joinDescriptionDraft);
        }

        // Falls back to the player's open container when the fragment was created without a menu.
        private FactionCommandLecternMenu menu() {
            // Caches a menu found in the open container so later calls skip the lookup. When
            // neither source exists it throws IllegalStateException, which would propagate out of
            // whichever rebuild or action called it.
            if (menu != null) {
                return menu;
            }
            Minecraft minecraft = Minecraft.getInstance();
            if (minecraft.player != null
                    && minecraft.player.containerMenu instanceof FactionCommandLecternMenu commandMenu) {
                menu = commandMenu;
                return commandMenu;
            }
            throw new IllegalStateException("Faction Command menu is not available for the Modern UI fragment");
        }

        /**
         * Top-level tabs. The tab strip uses values(), so declaration order is the order on
         * screen.
         */
        private enum Page {
            OVERVIEW("Overview"),
            MEMBERS("Members"),
            RANKS("Ranks"),
            POWERS("Powers"),
            RECRUITMENT("Recruitment");

            private final String label;

            Page(String label) {
                this.label = label;
            }
        }

        /**
         * Member action modes. help becomes the action rail's description, and label the mode tab
         * text.
         */
        private enum MemberMode {
            ASSIGN("Assign", "Assign a selected member to a selected rank. Both selections stay visible while you work."),
            KICK("Kick", "Remove the selected member from the faction. This is intentionally separated from rank assignment.");

            private final String label;
            private final String help;

            MemberMode(String label, String help) {
                this.label = label;
                this.help = help;
            }
        }

        /**
         * Fields, in order: tab label, editor title, text shown when no rank is selected, and
         * action rail help.
         */
        private enum RankMode {
            CREATE("Create", "Create Rank", "No rank has to be selected. Enter a new custom rank name.", "Create one custom rank at a time. Default/system ranks are managed by Meridian."),
            RENAME("Rename", "Rename Rank", "Select a custom rank to rename.", "Rename the selected rank. System rank renames stay protected server-side."),
            ORDER("Order", "Order Rank", "Select a rank to move.", "Move selected ranks up or down in authority order where allowed."),
            DELETE("Delete", "Delete Rank", "Select a custom rank to delete.", "Delete only legal ranks. Leader and required system safeguards remain server-side.");

            private final String label;
            private final String editorTitle;
            private final String noSelectionText;
            private final String help;

            RankMode(String label, String editorTitle, String noSelectionText, String help) {
                this.label = label;
                this.editorTitle = editorTitle;
                this.noSelectionText = noSelectionText;
                this.help = help;
            }
        }

        /**
         * Power tabs. The switch expressions in the selectedSection methods and selectedPowerHelp
         * must cover every constant to compile; powerPanel's switch statement would show no rows
         * for a constant it lacks.
         */
        private enum PowerSection {
            FACTION("Faction"),
            TERRITORY("Territory"),
            RECORDS("Records"),
            LAW("Law");

            private final String label;

            PowerSection(String label) {
                this.label = label;
            }
        }

        /**
         * Fields, in order: tab label, main pane title, main pane help line and action rail title.
         */
        private enum RecruitmentMode {
            ENROLLMENT("Enrollment",
                    "Public Enrollment",
                    "Public enrollment controls the faction list in the Citizenship Ledger.",
                    "Enrollment Actions"),
            INVITES("Invites",
                    "Targeted Invites",
                    "Invite known players without opening public enrollment.",
                    "Invite Actions");

            private final String label;
            private final String title;
            private final String help;
            private final String actionTitle;

            RecruitmentMode(String label, String title, String help, String actionTitle) {
                this.label = label;
                this.title = title;
                this.help = help;
                this.actionTitle = actionTitle;
            }
        }
    }
}
