/*
 * Builds the Modern UI client screen for the arrest-records lectern menu. A fragment redraws a
 * five-tab layout from the menu's screen data whenever state changes, with a filtered list, a
 * detail pane and an action rail, and sends each submitted action to the server as an
 * ArrestRecordsActionPayload. All state lives in fragment fields: the current page and modes, one
 * selected id per row kind, a draft string for every input, and the set of chosen charge laws.
 * Handlers that change drafts capture typed text first, then rebuild without capturing, so stale
 * field text cannot overwrite the new drafts.
 */
package com.raldevex.client.modernui;

import com.raldevex.menu.ArrestRecordsMenu;
import com.raldevex.menu.ArrestRecordsScreenData;
import com.raldevex.network.ArrestRecordsActionPayload;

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
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Holds only the static factory; the private constructor stops it from being instantiated.
 */
public final class ModernArrestRecordsScreen {
    private ModernArrestRecordsScreen() {
    }

    /**
     * Creates a fragment bound to the given menu and hands it to Modern UI's menu-screen factory.
     * The fragment's clearSelectionFromBack is registered as the back handler through
     * ModernMenuCallbacks.
     */
    public static AbstractContainerScreen<ArrestRecordsMenu> create(ArrestRecordsMenu menu,
                                                                    Inventory inventory,
                                                                    Component title) {
        ArrestRecordsFragment fragment = new ArrestRecordsFragment(menu);
        Screen screen = MuiModApi.get().createMenuScreen(
                fragment,
                ModernMenuCallbacks.withBackHandlers(fragment::clearSelectionFromBack),
                menu,
                inventory,
                title);
        // Narrows the returned Screen to the container-screen type the caller needs. If the
        // factory returned any other runtime type, this cast would throw ClassCastException.
        return (AbstractContainerScreen<ArrestRecordsMenu>) screen;
    }

    /**
     * Owns all view state for the MDT screen. Views are disposable: every rebuild discards them
     * and builds new ones from the fields below and the menu's current data.
     */
    public static final class ArrestRecordsFragment extends Fragment {
        /**
         * Null when the fragment was made with the no-argument constructor. menu() then resolves
         * it from the player's open container and caches it here.
         */
        private ArrestRecordsMenu menu;

        /**
         * Null until onCreateView runs. rebuild returns at once while it is null, so a handler
         * fired before the view exists changes fields but draws nothing.
         */
        private LinearLayout root;
        /**
         * Mode fields survive page switches, so going back to a page restores the mode last used
         * there. The initial values decide what is shown the first time each page opens.
         */
        private Page page = Page.PEOPLE;
        private CustodyMode custodyMode = CustodyMode.REPORT;
        private WarrantMode warrantMode = WarrantMode.ISSUE;
        private LawMode lawMode = LawMode.WRITE;
        /**
         * Committed query for the current page only. Typing alone does not filter: the search
         * action commits the text, and switching tabs resets it to empty.
         */
        private String searchText = "";
        /**
         * One selection per row kind, each kept independently of the current page. This lets the
         * Cases page link a person or arrest that was chosen on another page. syncSelection nulls
         * any id whose row has left the data.
         */
        private UUID selectedPersonId;
        private UUID selectedArrestId;
        private UUID selectedWarrantId;
        private UUID selectedLawId;
        private UUID selectedCaseId;

        /**
         * Drafts hold input text across rebuilds, because every field is recreated from them. This
         * default of ten minutes is restored each time an arrest row is selected.
         */
        private String draftMinutes = "10";
        /**
         * Shared by the custody Report and Release modes. Text typed as a report therefore appears
         * as the release reason, and a blank draft makes releaseSelected send its default reason.
         */
        private String draftReport = "";
        /**
         * Target name for warrant issuing. It is filled from a selected warrant or from the People
         * page's Issue Warrant action.
         */
        private String draftTarget = "";
        private String draftLawTitle = "";
        /**
         * Shared by law Write mode as the law text and by Archive mode as the reason. Selecting a
         * law loads its description here, so the archive form opens pre-filled with that text.
         */
        private String draftLawText = "";
        /**
         * Shared by warrant Issue and law Write. It is overwritten by selecting a warrant or a law
         * and by syncChargeDrafts. Picking a law therefore carries its minutes into the warrant
         * form.
         */
        private String draftCourtMinutes = "10";
        /**
         * Warrant report for Issue mode and revocation reason for Revoke mode. syncChargeDrafts
         * replaces it with a generated charge list.
         */
        private String draftCourtReport = "";
        /**
         * One note used by both case-link actions. When it is blank, each action substitutes its
         * own default note.
         */
        private String draftCaseLinkNote = "";

        /**
         * Law ids chosen as charges for the next warrant. The LinkedHashSet drops duplicates and
         * keeps insertion order for selectedChargeLawIds' CSV. It survives page switches and
         * issuing a warrant; entries leave only through the toggle or a Clear Charges action.
         */
        private final Set<UUID> selectedChargeLawIds = new LinkedHashSet<>();

        /**
         * References to the input views of the current build. rebuild nulls them all, and only the
         * panel of the active page and mode reassigns the ones it creates.
         */
        private EditText searchField;
        private EditText minutesField;
        private EditText reportField;
        private EditText targetField;
        private EditText lawTitleField;
        private EditText lawTextField;
        private EditText courtMinutesField;
        private EditText courtReportField;
        private EditText caseLinkField;

        /**
         * Used when the framework recreates the fragment with no menu; menu() supplies it later.
         */
        public ArrestRecordsFragment() {
        }

        public ArrestRecordsFragment(ArrestRecordsMenu menu) {
            this.menu = menu;
        }

        /**
         * Builds the first layout without capturing, since no input views exist yet to read from.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, DataSet savedInstanceState) {
            root = ModernUiWidgets.screenRoot(requireContext());
            syncSelection();
            rebuild(false);
            return root;
        }

        private void rebuild() {
            rebuild(true);
        }

        /**
         * Rebuilds the entire view tree from fields and data. Pass capture=false when the caller
         * has already captured and then set drafts itself. A second capture would read the old
         * input views and undo those drafts.
         */
        private void rebuild(boolean capture) {
            if (root == null) {
                return;
            }
            if (capture) {
                captureFields();
            }
            // Runs before any panel reads a selection, so detail and action panels never look up a
            // row that has vanished from refreshed data.
            syncSelection();
            // Without this, a later captureFields could copy text from views of an earlier build
            // back over drafts that changed since. Fields the new page never builds stay null, and
            // their drafts are read only through the fallback argument.
            searchField = null;
            minutesField = null;
            reportField = null;
            targetField = null;
            lawTitleField = null;
            lawTextField = null;
            courtMinutesField = null;
            courtReportField = null;
            caseLinkField = null;

            root.removeAllViews();
            addHeader(root);
            // Without access, only the empty state replaces tabs and body. The header, with its
            // Refresh button, and the footer counts are still drawn.
            if (!data().hasAccess()) {
                addNoAccess(root);
            } else {
                addTabs(root);
                addBody(root);
            }
            addFooter(root);
        }

        /**
         * Copies every input's text into its draft, passing the current draft as the fallback
         * argument. Inputs the current page did not build are null at this point.
         */
        private void captureFields() {
            searchText = ModernUiWidgets.textOf(searchField, searchText);
            draftMinutes = ModernUiWidgets.textOf(minutesField, draftMinutes);
            draftReport = ModernUiWidgets.textOf(reportField, draftReport);
            draftTarget = ModernUiWidgets.textOf(targetField, draftTarget);
            draftLawTitle = ModernUiWidgets.textOf(lawTitleField, draftLawTitle);
            draftLawText = ModernUiWidgets.textOf(lawTextField, draftLawText);
            draftCourtMinutes = ModernUiWidgets.textOf(courtMinutesField, draftCourtMinutes);
            draftCourtReport = ModernUiWidgets.textOf(courtReportField, draftCourtReport);
            draftCaseLinkNote = ModernUiWidgets.textOf(caseLinkField, draftCaseLinkNote);
        }

        private void addHeader(LinearLayout parent) {
            Context context = requireContext();
            LinearLayout badges = ModernUiWidgets.headerRow(context);
            // Shows the faction name and tag, or a jurisdiction placeholder when the name is
            // blank. The accent or warning colour depends only on hasAccess.
            ModernUiWidgets.addHeaderBadge(badges, context,
                    data().factionName().isBlank()
                            ? "No jurisdiction"
                            : data().factionName() + " [" + data().factionTag() + "]",
                    data().hasAccess() ? ModernUiTheme.TEXT_ACCENT : ModernUiTheme.TEXT_WARNING);
            ModernUiWidgets.addHeaderButton(badges, context, "Refresh", this::sendRefresh, true, 112);
            // The header colour is derived from the status message text by statusColor, so it
            // changes with each message.
            ModernUiWidgets.addHeader(parent, context, "Law MDT", data().statusMessage(),
                    ModernUiWidgets.statusColor(data().statusMessage()), badges, 420);
        }

        private void addNoAccess(LinearLayout parent) {
            Context context = requireContext();
            parent.addView(ModernUiWidgets.emptyState(context, "No arrest archive available.",
                    "Law powers control access to this lectern."), ModernUiWidgets.fill());
        }

        private void addTabs(LinearLayout parent) {
            Context context = requireContext();
            // Switching tabs clears the search and then loads the new page's selected row into
            // drafts through syncPageDrafts.
            ModernUiWidgets.addPageTabs(parent, context, Page.values(), page, value -> value.label, value -> {
                // Capture first so the search reset and the new page's drafts are not overwritten
                captureFields();
                page = value;
                searchText = "";
                syncPageDrafts();
                rebuild(false);
            });
        }

        private void addBody(LinearLayout parent) {
            Context context = requireContext();
            ModernUiWidgets.addWeightedThreePaneBody(parent, context,
                    listPanel(context), 0.85f,
                    detailPanel(context), 1.70f,
                    actionPanel(context), 1.15f);
        }

        /**
         * Filters with the committed searchText, not with whatever is typed in the field. An empty
         * result shows the page's emptyText in place of rows.
         */
        private View listPanel(Context context) {
            searchField = ModernUiWidgets.edit(context, searchText, "Search this tab");
            LinearLayout rows = ModernUiWidgets.column(context);
            List<RowItem> items = filteredRows();
            if (items.isEmpty()) {
                rows.addView(ModernUiWidgets.small(context, page.emptyText, ModernUiTheme.TEXT_MUTED));
            }
            for (RowItem item : items) {
                // Each row button reflects isSelected and calls selectRow. Clicking the row that
                // is already selected therefore clears it.
                rows.addView(ModernUiWidgets.rowButton(context, item.title(), item.subtitle(),
                        isSelected(item), () -> selectRow(item)),
                        ModernUiWidgets.margins(rows, ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 6));
            }
            return ModernUiWidgets.searchListPanel(context, page.listTitle, searchField,
                    () -> {
                        captureFields();
                        searchText = ModernUiWidgets.textOf(searchField, "");
                        rebuild(false);
                    },
                    () -> {
                        captureFields();
                        searchText = "";
                        rebuild(false);
                    },
                    rows);
        }

        private View detailPanel(Context context) {
            LinearLayout content = ModernUiWidgets.detailContent(context);
            // Long-form styling applies to report, law text and case report lines, and to any
            // bullet line that contains a colon anywhere, such as warrant, custody and timeline
            // entries. Lines starting with "Next:" get the warning colour; all others are muted.
            ModernUiWidgets.addDetailLines(content, context, detailLines(), line -> {
                boolean longForm = line.startsWith("Report:")
                        || line.startsWith("Law text:")
                        || line.startsWith("Case report:")
                        || (line.startsWith("- ") && line.contains(":"));
                int color = longForm ? ModernUiTheme.TEXT_PRIMARY
                        : line.startsWith("Next:") ? ModernUiTheme.TEXT_WARNING : ModernUiTheme.TEXT_MUTED;
                return ModernUiWidgets.detailStyle(color, longForm);
            });
            return ModernUiWidgets.detailPanel(context, page.detailTitle, page.guidance, content);
        }

        /**
         * Dispatches on the page so the action rail only ever holds the controls of the visible
         * tab. The result is wrapped in a scroll panel.
         */
        private View actionPanel(Context context) {
            LinearLayout panel = ModernUiWidgets.actionRail(context, page.actionTitle, actionHelp());
            switch (page) {
                case PEOPLE -> personActions(panel, context);
                case CUSTODY -> custodyActions(panel, context);
                case WARRANTS -> warrantActions(panel, context);
                case LAWS -> lawActions(panel, context);
                case CASES -> caseActions(panel, context);
            }
            return ModernUiWidgets.scrollPanel(context, panel, ModernUiTheme.PANEL);
        }

        /**
         * Green marks an active selection; warning colour marks none or an inactive one.
         */
        private void addSelectionSummary(LinearLayout panel, Context context, String value, boolean active) {
            ModernUiWidgets.addStatusBadge(panel, context, value, active ? ModernUiTheme.TEXT_GOOD : ModernUiTheme.TEXT_WARNING);
        }

        /**
         * Captures before changing mode so typed text is kept, then rebuilds without capturing.
         * Report and Release share draftReport, so switching between them carries the text across.
         */
        private void addCustodyModeTabs(LinearLayout panel, Context context) {
            ModernUiWidgets.addModeTabs(panel, context, CustodyMode.values(), custodyMode,
                    value -> value.label,
                    value -> {
                        captureFields();
                        custodyMode = value;
                        rebuild(false);
                    });
        }

        private void addWarrantModeTabs(LinearLayout panel, Context context) {
            ModernUiWidgets.addModeTabs(panel, context, WarrantMode.values(), warrantMode,
                    value -> value.label,
                    value -> {
                        captureFields();
                        warrantMode = value;
                        rebuild(false);
                    });
        }

        private void addLawModeTabs(LinearLayout panel, Context context) {
            ModernUiWidgets.addModeTabs(panel, context, LawMode.values(), lawMode,
                    value -> value.label,
                    value -> {
                        captureFields();
                        lawMode = value;
                        rebuild(false);
                    });
        }

        /**
         * Every custody action needs its permission flag and a selected arrest that is still
         * active. Closed records can be viewed but not edited.
         */
        private void custodyActions(LinearLayout panel, Context context) {
            ArrestRecordsScreenData.ArrestRow selected = selectedArrest();
            addSelectionSummary(panel, context,
                    selected == null ? "No arrest selected" : selected.prisonerName() + " | " + selected.status(),
                    selected != null && selected.active());
            addCustodyModeTabs(panel, context);
            switch (custodyMode) {
                case SENTENCE -> {
                    minutesField = ModernUiWidgets.edit(context, draftMinutes, "Minutes");
                    ModernUiWidgets.addField(panel, context, "New sentence minutes", minutesField, 12);
                    ModernUiWidgets.addAccentAction(panel, context, "Set Sentence",
                            this::editSentence, data().canEditSentence() && selected != null && selected.active());
                    ModernUiWidgets.addHint(panel, context,
                            "Changes append to the case timeline and remain server-validated.",
                            ModernUiTheme.TEXT_MUTED);
                }
                case REPORT -> {
                    reportField = ModernUiWidgets.textArea(context, draftReport, "Report text", 5);
                    ModernUiWidgets.addTextArea(panel, context, "Report update", reportField, 168, 12);
                    ModernUiWidgets.addAccentAction(panel, context, "Update Report",
                            this::updateReport, data().canWriteReport() && selected != null && selected.active());
                }
                case RELEASE -> {
                    reportField = ModernUiWidgets.textArea(context, draftReport, "Reason shown in records", 4);
                    ModernUiWidgets.addTextArea(panel, context, "Release reason", reportField, 140, 12);
                    ModernUiWidgets.addAccentAction(panel, context, "Release Prisoner",
                            this::releaseSelected, data().canRelease() && selected != null && selected.active());
                    ModernUiWidgets.addHint(panel, context,
                            "Release teleports to the prison exit when the server accepts the request.", ModernUiTheme.TEXT_WARNING);
                }
            }
            // Enabled only while something is selected; it clears just this page's arrest
            // selection.
            ModernUiWidgets.addClearSelection(panel, context, this::clearSelection, selected != null);
        }

        /**
         * Issue mode works without a selection. Revoke mode needs an active selected warrant and
         * permission.
         */
        private void warrantActions(LinearLayout panel, Context context) {
            ArrestRecordsScreenData.WarrantRow selected = selectedWarrant();
            addSelectionSummary(panel, context,
                    selected == null ? "No warrant selected" : selected.targetPlayerName() + " | " + selected.status(),
                    selected != null && selected.active());
            addWarrantModeTabs(panel, context);
            switch (warrantMode) {
                case ISSUE -> {
                    targetField = ModernUiWidgets.edit(context, draftTarget, "Exact player name");
                    ModernUiWidgets.addField(panel, context, "Target member", targetField, 8);
                    courtMinutesField = ModernUiWidgets.edit(context, draftCourtMinutes, "Minutes");
                    ModernUiWidgets.addField(panel, context, "Sentence minutes", courtMinutesField, 8);
                    courtReportField = ModernUiWidgets.textArea(context, draftCourtReport, "Reason or charges", 4);
                    ModernUiWidgets.addTextArea(panel, context, "Warrant report", courtReportField, 132, 10);
                    // Whether charges are present decides both the hint and the button label. It
                    // also decides which payload action issueWarrant sends.
                    ModernUiWidgets.addHint(panel, context,
                            selectedChargeLawIds.isEmpty()
                                    ? "No law charges selected. This will be an ad hoc warrant."
                                    : selectedChargeLawIds.size() + " law charge(s) selected. Minutes/report can still be edited.",
                            selectedChargeLawIds.isEmpty() ? ModernUiTheme.TEXT_MUTED : ModernUiTheme.TEXT_GOOD);
                    // The initial enabled state needs the permission and a non-blank target, read
                    // from the field with the draft as fallback. enableWhileFilled also receives
                    // the target field and the permission flag.
                    ModernUiWidgets.enableWhileFilled(ModernUiWidgets.addAccentAction(panel, context,
                            selectedChargeLawIds.isEmpty() ? "Issue Warrant" : "Issue With Charges",
                            this::issueWarrant,
                            data().canIssueWarrants() && !ModernUiWidgets.textOf(targetField, draftTarget).isBlank()),
                            targetField, data().canIssueWarrants());
                    // Jumps to Laws in Charges mode without clearing the search or loading drafts,
                    // unlike a normal tab switch.
                    ModernUiWidgets.addAction(panel, context, "Choose Charges", () -> {
                        captureFields();
                        page = Page.LAWS;
                        lawMode = LawMode.CHARGES;
                        rebuild(false);
                    }, true);
                    // Emptying the set makes syncChargeDrafts return at once. The capturing
                    // rebuild then keeps the minutes and report as they stand.
                    ModernUiWidgets.addAction(panel, context, "Clear Charges", () -> {
                        selectedChargeLawIds.clear();
                        syncChargeDrafts();
                        rebuild();
                    }, !selectedChargeLawIds.isEmpty());
                }
                case REVOKE -> {
                    courtReportField = ModernUiWidgets.textArea(context, draftCourtReport, "Reason for revoking", 4);
                    ModernUiWidgets.addTextArea(panel, context, "Revocation reason", courtReportField, 140, 12);
                    ModernUiWidgets.addAccentAction(panel, context, "Revoke Selected",
                            this::revokeWarrant, data().canRevokeWarrants() && selected != null && selected.active());
                    ModernUiWidgets.addClearSelection(panel, context, this::clearSelection, selected != null);
                }
            }
        }

        /**
         * Write needs permission and a non-blank title. Charges and Archive act on the selected
         * law.
         */
        private void lawActions(LinearLayout panel, Context context) {
            ArrestRecordsScreenData.LawRow selected = selectedLaw();
            addSelectionSummary(panel, context,
                    selected == null ? "No law selected" : selected.title() + " | " + selected.status(),
                    selected != null && selected.active());
            addLawModeTabs(panel, context);
            switch (lawMode) {
                case WRITE -> {
                    lawTitleField = ModernUiWidgets.edit(context, draftLawTitle, "Short law name");
                    ModernUiWidgets.addField(panel, context, "Law title", lawTitleField, 8);
                    courtMinutesField = ModernUiWidgets.edit(context, draftCourtMinutes, "Minutes");
                    ModernUiWidgets.addField(panel, context, "Suggested sentence minutes", courtMinutesField, 8);
                    lawTextField = ModernUiWidgets.textArea(context, draftLawText, "Law text", 5);
                    ModernUiWidgets.addTextArea(panel, context, "Law text", lawTextField, 164, 10);
                    ModernUiWidgets.enableWhileFilled(ModernUiWidgets.addAccentAction(panel, context, "Write Law",
                            this::createLaw, data().canWriteLaws() && !ModernUiWidgets.textOf(lawTitleField, draftLawTitle).isBlank()),
                            lawTitleField, data().canWriteLaws());
                }
                case CHARGES -> {
                    ModernUiWidgets.addHint(panel, context,
                            selectedChargeLawIds.isEmpty()
                                    ? "Select active laws from the list, then issue a warrant."
                                    : selectedChargeLawIds.size() + " charge(s) selected for the next warrant.",
                            selectedChargeLawIds.isEmpty() ? ModernUiTheme.TEXT_MUTED : ModernUiTheme.TEXT_GOOD);
                    // With no law selected, the lookup is contains(null), which is false for this
                    // set of ids. The button then reads "Use Selected As Charge" and stays
                    // disabled.
                    ModernUiWidgets.addAction(panel, context,
                            selectedChargeLawIds.contains(selected == null ? null : selected.lawId())
                                    ? "Remove Selected Charge" : "Use Selected As Charge",
                            () -> toggleSelectedLawCharge(selected), selected != null && selected.active());
                    // Moves to Warrants in Issue mode and regenerates the charge drafts there. It
                    // rebuilds without capturing so the generated minutes and report survive.
                    ModernUiWidgets.addAccentAction(panel, context, "Issue Warrant", () -> {
                        captureFields();
                        page = Page.WARRANTS;
                        warrantMode = WarrantMode.ISSUE;
                        syncChargeDrafts();
                        rebuild(false);
                    }, true);
                    ModernUiWidgets.addAction(panel, context, "Clear Charges", () -> {
                        selectedChargeLawIds.clear();
                        syncChargeDrafts();
                        rebuild(false);
                    }, !selectedChargeLawIds.isEmpty());
                }
                case ARCHIVE -> {
                    // Reuses the law-text draft as the archive reason. It comes pre-filled with
                    // the selected law's description until the user edits it.
                    lawTextField = ModernUiWidgets.textArea(context, draftLawText, "Reason for archiving", 4);
                    ModernUiWidgets.addTextArea(panel, context, "Archive reason", lawTextField, 140, 12);
                    ModernUiWidgets.addAccentAction(panel, context, "Archive Selected",
                            this::archiveLaw, data().canArchiveLaws() && selected != null && selected.active());
                    ModernUiWidgets.addClearSelection(panel, context, this::clearSelection, selected != null);
                }
            }
        }

        /**
         * Links use selections made on other pages: the person from People and the arrest from
         * Custody. Both link buttons need a selected case and report permission.
         */
        private void caseActions(LinearLayout panel, Context context) {
            ArrestRecordsScreenData.CaseRow selected = selectedCase();
            addSelectionSummary(panel, context,
                    selected == null ? "No case selected" : selected.targetPlayerName() + " | " + selected.status(),
                    selected != null && selected.active());
            caseLinkField = ModernUiWidgets.edit(context, draftCaseLinkNote, "Role, relationship, or note");
            ModernUiWidgets.addField(panel, context, "Link note", caseLinkField, 8);
            ModernUiWidgets.addAccentAction(panel, context, "Link Selected Person",
                    this::linkSelectedPersonToCase,
                    selected != null && selectedPerson() != null && data().canWriteReport());
            ModernUiWidgets.addAccentAction(panel, context, "Link Arrest Report",
                    this::linkSelectedArrestToCase,
                    selected != null && selectedArrest() != null && data().canWriteReport());
            ModernUiWidgets.addHint(panel, context,
                    "Select a person or custody report first, then select a case and link it here. Links are dossier records only.",
                    ModernUiTheme.TEXT_MUTED);
            ModernUiWidgets.addClearSelection(panel, context, this::clearSelection, selected != null);
            // These jumps set the page and rebuild with a capture. Unlike a tab switch, they keep
            // the search text and do not reload page drafts.
            ModernUiWidgets.addAction(panel, context, "Open Warrants", () -> {
                page = Page.WARRANTS;
                rebuild();
            }, true);
            ModernUiWidgets.addAction(panel, context, "Open Custody", () -> {
                page = Page.CUSTODY;
                rebuild();
            }, true);
            ModernUiWidgets.addAction(panel, context, "Refresh", this::sendRefresh, true);
        }

        /**
         * The badge is green when the person is in custody or has at least one active warrant,
         * counting from the person row itself.
         */
        private void personActions(LinearLayout panel, Context context) {
            ArrestRecordsScreenData.PersonRow selected = selectedPerson();
            addSelectionSummary(panel, context,
                    selected == null ? "No person selected" : selected.playerName(),
                    selected != null && (selected.activeCustody() || selected.activeWarrantCount() > 0));
            ModernUiWidgets.addAccentAction(panel, context, "Issue Warrant",
                    () -> issueWarrantForPerson(selected), selected != null && data().canIssueWarrants());
            // Each jump is enabled only when the selected person has at least one matching record,
            // using the same lookup the jump itself uses.
            ModernUiWidgets.addAction(panel, context, "Open Custody",
                    () -> openPersonCustody(selected), selected != null && !arrestsFor(selected).isEmpty());
            ModernUiWidgets.addAction(panel, context, "Open Warrant",
                    () -> openPersonWarrant(selected), selected != null && !warrantsFor(selected).isEmpty());
            ModernUiWidgets.addAction(panel, context, "Open Case",
                    () -> openPersonCase(selected), selected != null && !casesFor(selected).isEmpty());
            ModernUiWidgets.addClearSelection(panel, context, this::clearSelection, selected != null);
            ModernUiWidgets.addHint(panel, context,
                    "People actions only navigate or autofill. Arrests, warrants, and releases still use server law checks.",
                    ModernUiTheme.TEXT_MUTED);
        }

        /**
         * Counts whole data lists, not filtered rows, so they do not change with the search.
         */
        private void addFooter(LinearLayout parent) {
            String summary = "People " + data().people().size()
                    + " | Arrests " + data().records().size()
                    + " | Warrants " + data().warrants().size()
                    + " | Laws " + data().laws().size()
                    + " | Cases " + data().cases().size();
            ModernUiWidgets.addFooter(parent, requireContext(),
                    summary + ". Server law checks remain authoritative.");
        }

        /**
         * Captures first because the arrest, warrant and law cases overwrite drafts from the
         * chosen row. The final rebuild must not capture again.
         */
        private void selectRow(RowItem item) {
            captureFields();
            // A second click on the selected row clears it; clearSelection does its own capturing
            // rebuild.
            if (isSelected(item)) {
                clearSelection();
                return;
            }
            switch (item.kind()) {
                // Row ids come from UUID.toString, so parsing restores the same UUID. A malformed
                // id would yield null, which reads as no selection.
                case PERSON -> selectedPersonId = parseUuid(item.id());
                case ARREST -> {
                    selectedArrestId = parseUuid(item.id());
                    ArrestRecordsScreenData.ArrestRow row = selectedArrest();
                    if (row != null) {
                        draftReport = row.report();
                        // Selecting an arrest resets the minutes draft to ten, but only when the
                        // row was found.
                        draftMinutes = "10";
                    }
                }
                case WARRANT -> {
                    selectedWarrantId = parseUuid(item.id());
                    ArrestRecordsScreenData.WarrantRow row = selectedWarrant();
                    if (row != null) {
                        draftTarget = row.targetPlayerName();
                        draftCourtMinutes = Integer.toString(row.sentenceMinutes());
                        draftCourtReport = row.report();
                    }
                }
                case LAW -> {
                    selectedLawId = parseUuid(item.id());
                    ArrestRecordsScreenData.LawRow row = selectedLaw();
                    if (row != null) {
                        draftLawTitle = row.title();
                        draftCourtMinutes = Integer.toString(row.sentenceMinutes());
                        draftLawText = row.description();
                    }
                }
                case CASE -> selectedCaseId = parseUuid(item.id());
            }
            rebuild(false);
        }

        /**
         * Returns true only when the current page had a selection and it was cleared; otherwise it
         * returns false and changes nothing.
         */
        private boolean clearSelectionFromBack() {
            if (selectedIdForPage().isBlank()) {
                return false;
            }
            clearSelection();
            return true;
        }

        /**
         * Clears only the current page's selection; selections on the other pages stay, which the
         * Cases links depend on.
         */
        private void clearSelection() {
            switch (page) {
                case PEOPLE -> selectedPersonId = null;
                case CUSTODY -> selectedArrestId = null;
                case WARRANTS -> selectedWarrantId = null;
                case LAWS -> selectedLawId = null;
                case CASES -> selectedCaseId = null;
            }
            rebuild();
        }

        /**
         * Case-insensitive substring match on the row's title and subtitle. For example, "  In
         * Custody " becomes "in custody" and matches People rows whose subtitle carries that flag.
         * A blank query returns every row.
         */
        private List<RowItem> filteredRows() {
            String query = searchText.trim().toLowerCase(Locale.ROOT);
            List<RowItem> rows = rowsForPage();
            if (query.isBlank()) {
                return rows;
            }
            return rows.stream().filter(row -> row.searchText().contains(query)).toList();
        }

        /**
         * Builds rows in data order. The id is the UUID string, the title is the main name, and
         * the subtitle holds status and duration, which search also covers.
         */
        private List<RowItem> rowsForPage() {
            return switch (page) {
                case PEOPLE -> data().people().stream().map(row -> new RowItem(
                        RowKind.PERSON,
                        row.playerId().toString(),
                        row.playerName(),
                        personSubtitle(row),
                        row.activeCustody() || row.activeWarrantCount() > 0)).toList();
                case CUSTODY -> data().records().stream().map(row -> new RowItem(
                        RowKind.ARREST,
                        row.arrestId().toString(),
                        row.prisonerName(),
                        row.status() + " | " + row.remaining(),
                        row.active())).toList();
                case WARRANTS -> data().warrants().stream().map(row -> new RowItem(
                        RowKind.WARRANT,
                        row.warrantId().toString(),
                        row.targetPlayerName(),
                        row.status() + " | " + formatDuration(row.sentenceMinutes()),
                        row.active())).toList();
                case LAWS -> data().laws().stream().map(row -> new RowItem(
                        RowKind.LAW,
                        row.lawId().toString(),
                        row.title(),
                        row.status() + " | " + formatDuration(row.sentenceMinutes())
                                + (selectedChargeLawIds.contains(row.lawId()) ? " | charge" : ""),
                        row.active())).toList();
                case CASES -> data().cases().stream().map(row -> new RowItem(
                        RowKind.CASE,
                        row.caseId().toString(),
                        row.targetPlayerName(),
                        row.status() + " | " + formatDuration(row.finalSentenceMinutes()),
                        row.active())).toList();
            };
        }

        /**
         * Each page shows the detail of its own selected row; a missing selection goes to the
         * page's null branch.
         */
        private List<String> detailLines() {
            return switch (page) {
                case PEOPLE -> personLines(selectedPerson());
                case CUSTODY -> arrestLines(selectedArrest());
                case WARRANTS -> warrantLines(selectedWarrant());
                case LAWS -> lawLines(selectedLaw());
                case CASES -> caseLines(selectedCase());
            };
        }

        /**
         * With no selection, a prompt replaces the dossier. Each history section lists at most
         * four entries, active first and then newest, as sorted by the matching lookup.
         */
        private List<String> personLines(ArrestRecordsScreenData.PersonRow row) {
            if (row == null) {
                return List.of("Search or select a person to view their faction law dossier.");
            }
            ArrayList<String> lines = new ArrayList<>();
            lines.add(row.playerName());
            lines.add("Faction: " + row.factionLabel());
            lines.add("Rank: " + row.rankLabel());
            lines.add("Joined: " + dateOrUnknown(row.joinedAtEpochMillis()));
            lines.add("Last seen: " + dateOrUnknown(row.lastSeenAtEpochMillis()));
            lines.add("Active custody: " + (row.activeCustody() ? "yes" : "no"));
            lines.add("Active warrants: " + row.activeWarrantCount());
            lines.add("Arrests: " + row.arrestCount() + " | Cases: " + row.caseCount());
            lines.add("Latest activity: " + dateOrUnknown(row.latestActivityEpochMillis()));
            List<ArrestRecordsScreenData.WarrantRow> activeWarrants = warrantsFor(row).stream()
                    .filter(ArrestRecordsScreenData.WarrantRow::active).toList();
            if (!activeWarrants.isEmpty()) {
                lines.add("Active warrants:");
                activeWarrants.stream().limit(4).forEach(warrant -> lines.add("- "
                        + ModernUiWidgets.shortId(warrant.warrantId().toString()) + " "
                        + formatDuration(warrant.sentenceMinutes()) + ": " + trimForLine(warrant.report())));
            }
            List<ArrestRecordsScreenData.ArrestRow> arrests = arrestsFor(row);
            if (!arrests.isEmpty()) {
                lines.add("Recent custody:");
                arrests.stream().limit(4).forEach(arrest -> lines.add("- " + arrest.status()
                        + " at " + ModernUiWidgets.formatDateTime(arrest.arrestedAtEpochMillis())
                        + ": " + trimForLine(arrest.report())));
            }
            List<ArrestRecordsScreenData.CaseRow> cases = casesFor(row);
            if (!cases.isEmpty()) {
                lines.add("Recent cases:");
                cases.stream().limit(4).forEach(courtCase -> lines.add("- "
                        + courtCase.status() + " " + formatDuration(courtCase.finalSentenceMinutes())
                        + ": " + trimForLine(courtCase.report())));
            }
            return lines;
        }

        /**
         * An empty list leaves the detail pane blank when no arrest is selected.
         */
        private List<String> arrestLines(ArrestRecordsScreenData.ArrestRow row) {
            if (row == null) {
                return List.of();
            }
            return List.of(
                    row.prisonerName() + " | " + row.status(),
                    "Arrested by: " + row.arrestingPlayerName(),
                    "Arrested at: " + ModernUiWidgets.formatDateTime(row.arrestedAtEpochMillis()),
                    "Cell: " + row.prisonName() + " / " + row.jailName(),
                    "Ends: " + ModernUiWidgets.formatDateTime(row.sentenceEndsAtEpochMillis()) + " | " + row.remaining(),
                    row.active() ? "Release: still active" : "Release: " + row.releaseReason() + " by " + row.releasedByName(),
                    "Report: " + (row.report().isBlank() ? "No report text." : row.report()),
                    "Next: Edit sentence, update report, or release if your rank has law powers.");
        }

        private List<String> warrantLines(ArrestRecordsScreenData.WarrantRow row) {
            if (row == null) {
                return List.of();
            }
            return List.of(
                    row.targetPlayerName() + " | " + row.status(),
                    "Judge: " + row.issuingJudgeName(),
                    "Issued: " + ModernUiWidgets.formatDateTime(row.issuedAtEpochMillis()),
                    "Sentence: " + formatDuration(row.sentenceMinutes()),
                    row.closeReason().isBlank() ? "Close reason: none" : "Close reason: " + row.closeReason() + " by " + row.closedByName(),
                    row.servedArrestId().isBlank() ? "Served arrest: none" : "Served arrest: " + ModernUiWidgets.shortId(row.servedArrestId()),
                    "Report: " + (row.report().isBlank() ? "No report text." : row.report()),
                    "Next: Serve physically with an arrest baton, or revoke from this lectern.");
        }

        /**
         * With no selection, a usage prompt is shown. The charge line mirrors membership in
         * selectedChargeLawIds.
         */
        private List<String> lawLines(ArrestRecordsScreenData.LawRow row) {
            if (row == null) {
                return List.of("Click an active law, then use it as a charge or write a new law from the right panel.");
            }
            return List.of(
                    row.title() + " | " + row.status(),
                    "Sentence: " + formatDuration(row.sentenceMinutes()),
                    "Created by: " + row.createdByName() + " on " + ModernUiWidgets.formatDateTime(row.createdAtEpochMillis()),
                    selectedChargeLawIds.contains(row.lawId()) ? "Selected as warrant charge." : "Not selected as a charge.",
                    row.archiveReason().isBlank() ? "Archive reason: none" : "Archive reason: " + row.archiveReason(),
                    "Law text: " + (row.description().isBlank() ? "No law text." : row.description()),
                    "Next: Select charges here, then open Warrants to issue a multi-charge warrant.");
        }

        /**
         * Lists linked people, linked arrests, charges and the timeline in the order the case row
         * gives them. Each header shows "none" or a count.
         */
        private List<String> caseLines(ArrestRecordsScreenData.CaseRow row) {
            if (row == null) {
                return List.of();
            }
            ArrayList<String> lines = new ArrayList<>();
            lines.add(row.targetPlayerName() + " | " + row.status());
            lines.add("Default sentence: " + formatDuration(row.defaultSentenceMinutes()));
            lines.add("Final sentence: " + formatDuration(row.finalSentenceMinutes()));
            lines.add("Warrant: " + ModernUiWidgets.shortId(row.warrantId()) + " | Arrest: " + ModernUiWidgets.shortId(row.arrestId()));
            lines.add("Linked people: " + (row.linkedPeople().isEmpty() ? "none" : row.linkedPeople().size()));
            for (ArrestRecordsScreenData.CasePersonLinkRow person : row.linkedPeople()) {
                lines.add("- " + person.playerName()
                        + " | " + (person.role().isBlank() ? "Related person" : person.role())
                        + " | linked by " + person.linkedByName());
            }
            lines.add("Linked arrest reports: " + (row.linkedArrests().isEmpty() ? "none" : row.linkedArrests().size()));
            for (ArrestRecordsScreenData.CaseArrestLinkRow arrest : row.linkedArrests()) {
                lines.add("- " + ModernUiWidgets.shortId(arrest.arrestId().toString())
                        + " " + arrest.prisonerName()
                        + " | " + arrest.status()
                        + " | " + trimForLine(arrest.note().isBlank() ? arrest.report() : arrest.note()));
            }
            lines.add("Charges: " + (row.charges().isEmpty() ? "none" : row.charges().size()));
            for (ArrestRecordsScreenData.CaseChargeRow charge : row.charges()) {
                lines.add("- " + charge.title() + " " + formatDuration(charge.sentenceMinutes()));
            }
            lines.add("Case report: " + (row.report().isBlank() ? "No report text." : row.report()));
            lines.add("Timeline:");
            for (ArrestRecordsScreenData.CaseEventRow event : row.events()) {
                lines.add("- " + ModernUiWidgets.formatDateTime(event.occurredAtEpochMillis())
                        + " " + event.type() + ": " + event.summary());
            }
            return lines;
        }

        private String actionHelp() {
            return switch (page) {
                case PEOPLE -> "Search subjects, review history, and jump into warrants, custody, or cases.";
                case CUSTODY -> "Edit active custody records, reports, and release outcomes.";
                case WARRANTS -> "Issue ad hoc warrants or warrants from selected law charges.";
                case LAWS -> "Write law text and suggested punishments; selected laws can become warrant charges.";
                case CASES -> "Cases connect laws, warrants, arrests, edits, and release events.";
            };
        }

        /**
         * Drops any selected id whose row is no longer in the current data, such as after a
         * refresh removes a record. Later lookups then treat it as nothing selected.
         */
        private void syncSelection() {
            if (selectedPersonId != null && selectedPerson() == null) {
                selectedPersonId = null;
            }
            if (selectedArrestId != null && selectedArrest() == null) {
                selectedArrestId = null;
            }
            if (selectedWarrantId != null && selectedWarrant() == null) {
                selectedWarrantId = null;
            }
            if (selectedLawId != null && selectedLaw() == null) {
                selectedLawId = null;
            }
            if (selectedCaseId != null && selectedCase() == null) {
                selectedCaseId = null;
            }
        }

        /**
         * Loads drafts from the new page's selected row, if any. People and Cases keep no drafts,
         * and a page with no selection keeps the drafts it had.
         */
        private void syncPageDrafts() {
            if (page == Page.CUSTODY) {
                ArrestRecordsScreenData.ArrestRow row = selectedArrest();
                if (row != null) {
                    draftReport = row.report();
                }
            } else if (page == Page.WARRANTS) {
                ArrestRecordsScreenData.WarrantRow row = selectedWarrant();
                if (row != null) {
                    draftTarget = row.targetPlayerName();
                    draftCourtMinutes = Integer.toString(row.sentenceMinutes());
                    draftCourtReport = row.report();
                }
            } else if (page == Page.LAWS) {
                ArrestRecordsScreenData.LawRow row = selectedLaw();
                if (row != null) {
                    draftLawTitle = row.title();
                    draftCourtMinutes = Integer.toString(row.sentenceMinutes());
                    draftLawText = row.description();
                }
            }
        }

        // Fills the warrant minutes and report from the selected law charges
        private void syncChargeDrafts() {
            // With no charges the drafts are left as they are, so clearing charges does not wipe
            // the last generated minutes or report.
            if (selectedChargeLawIds.isEmpty()) {
                return;
            }
            // Sums the chosen laws in data order, not selection order. For example, laws A at 30
            // and B at 60 minutes give 90 minutes and "Charges: A (30m); B (1h)".
            int minutes = 0;
            StringBuilder report = new StringBuilder("Charges: ");
            for (ArrestRecordsScreenData.LawRow law : data().laws()) {
                if (!selectedChargeLawIds.contains(law.lawId())) {
                    continue;
                }
                minutes += law.sentenceMinutes();
                // Adds a separator only once text follows the "Charges: " prefix, so the first
                // charge has no leading "; ".
                if (report.length() > "Charges: ".length()) {
                    report.append("; ");
                }
                report.append(law.title()).append(" (").append(formatDuration(law.sentenceMinutes())).append(")");
            }
            // At least 1 minute is written: chosen laws that all carry 0 minutes, or ids missing
            // from the data, yield "1" rather than "0".
            draftCourtMinutes = Integer.toString(Math.max(1, minutes));
            draftCourtReport = report.toString();
        }

        /**
         * Only active laws can be toggled. Drafts are captured first because syncChargeDrafts then
         * rewrites the warrant minutes and report.
         */
        private void toggleSelectedLawCharge(ArrestRecordsScreenData.LawRow row) {
            if (row == null || !row.active()) {
                return;
            }
            captureFields();
            // add returns false when the id is already present, and that case removes it, so one
            // call flips membership.
            if (!selectedChargeLawIds.add(row.lawId())) {
                selectedChargeLawIds.remove(row.lawId());
            }
            syncChargeDrafts();
            rebuild(false);
        }

        /**
         * Compares string forms. A null selection becomes an empty string, which no row id
         * produced by UUID.toString matches.
         */
        private boolean isSelected(RowItem row) {
            return switch (row.kind()) {
                case PERSON -> row.id().equals(uuidString(selectedPersonId));
                case ARREST -> row.id().equals(uuidString(selectedArrestId));
                case WARRANT -> row.id().equals(uuidString(selectedWarrantId));
                case LAW -> row.id().equals(uuidString(selectedLawId));
                case CASE -> row.id().equals(uuidString(selectedCaseId));
            };
        }

        /**
         * Returns an empty string when the current page has no selection, which
         * clearSelectionFromBack treats as nothing to clear.
         */
        private String selectedIdForPage() {
            return switch (page) {
                case PEOPLE -> uuidString(selectedPersonId);
                case CUSTODY -> uuidString(selectedArrestId);
                case WARRANTS -> uuidString(selectedWarrantId);
                case LAWS -> uuidString(selectedLawId);
                case CASES -> uuidString(selectedCaseId);
            };
        }

        /**
         * Linear scan of the current data returning the first matching row, or null when the id is
         * unset or no longer present. The four lookups below work the same way.
         */
        private ArrestRecordsScreenData.PersonRow selectedPerson() {
            return selectedPersonId == null ? null : data().people().stream()
                    .filter(row -> row.playerId().equals(selectedPersonId))
                    .findFirst()
                    .orElse(null);
        }

        private ArrestRecordsScreenData.ArrestRow selectedArrest() {
            return selectedArrestId == null ? null : data().records().stream()
                    .filter(row -> row.arrestId().equals(selectedArrestId))
                    .findFirst()
                    .orElse(null);
        }

        private ArrestRecordsScreenData.WarrantRow selectedWarrant() {
            return selectedWarrantId == null ? null : data().warrants().stream()
                    .filter(row -> row.warrantId().equals(selectedWarrantId))
                    .findFirst()
                    .orElse(null);
        }

        private ArrestRecordsScreenData.LawRow selectedLaw() {
            return selectedLawId == null ? null : data().laws().stream()
                    .filter(row -> row.lawId().equals(selectedLawId))
                    .findFirst()
                    .orElse(null);
        }

        private ArrestRecordsScreenData.CaseRow selectedCase() {
            return selectedCaseId == null ? null : data().cases().stream()
                    .filter(row -> row.caseId().equals(selectedCaseId))
                    .findFirst()
                    .orElse(null);
        }

        /**
         * Boolean ordering puts false before true, and reversed() flips only the active
         * comparator, so active arrests come first and then the newest by arrest time.
         */
        private List<ArrestRecordsScreenData.ArrestRow> arrestsFor(ArrestRecordsScreenData.PersonRow person) {
            if (person == null) {
                return List.of();
            }
            return data().records().stream()
                    .filter(row -> row.prisonerPlayerId().equals(person.playerId()))
                    .sorted(Comparator
                            .comparing(ArrestRecordsScreenData.ArrestRow::active).reversed()
                            .thenComparing(ArrestRecordsScreenData.ArrestRow::arrestedAtEpochMillis, Comparator.reverseOrder()))
                    .toList();
        }

        /**
         * Same ordering as arrestsFor: active warrants first, then the most recently issued.
         */
        private List<ArrestRecordsScreenData.WarrantRow> warrantsFor(ArrestRecordsScreenData.PersonRow person) {
            if (person == null) {
                return List.of();
            }
            return data().warrants().stream()
                    .filter(row -> row.targetPlayerId().equals(person.playerId()))
                    .sorted(Comparator
                            .comparing(ArrestRecordsScreenData.WarrantRow::active).reversed()
                            .thenComparing(ArrestRecordsScreenData.WarrantRow::issuedAtEpochMillis, Comparator.reverseOrder()))
                    .toList();
        }

        /**
         * Cases have no active-first rule; they are ordered only by latest update, newest first.
         */
        private List<ArrestRecordsScreenData.CaseRow> casesFor(ArrestRecordsScreenData.PersonRow person) {
            if (person == null) {
                return List.of();
            }
            return data().cases().stream()
                    .filter(row -> row.targetPlayerId().equals(person.playerId()))
                    .sorted(Comparator.comparing(ArrestRecordsScreenData.CaseRow::updatedAtEpochMillis, Comparator.reverseOrder()))
                    .toList();
        }

        /**
         * Prefills the target with the person's name and drops any selected warrant. It then opens
         * Warrants in Issue mode with charge drafts refreshed; without charges, the earlier
         * minutes and report drafts stay.
         */
        private void issueWarrantForPerson(ArrestRecordsScreenData.PersonRow person) {
            if (person == null) {
                return;
            }
            captureFields();
            draftTarget = person.playerName();
            selectedWarrantId = null;
            page = Page.WARRANTS;
            warrantMode = WarrantMode.ISSUE;
            syncChargeDrafts();
            rebuild(false);
        }

        /**
         * Opens the first arrest from arrestsFor, which is the active one if any, otherwise the
         * newest. Nothing happens when the person has no arrests.
         */
        private void openPersonCustody(ArrestRecordsScreenData.PersonRow person) {
            arrestsFor(person).stream().findFirst().ifPresent(row -> {
                captureFields();
                selectedArrestId = row.arrestId();
                draftReport = row.report();
                page = Page.CUSTODY;
                rebuild(false);
            });
        }

        /**
         * Selects the top warrant from the same active-first ordering and loads its target,
         * minutes and report into the warrant drafts.
         */
        private void openPersonWarrant(ArrestRecordsScreenData.PersonRow person) {
            warrantsFor(person).stream().findFirst().ifPresent(row -> {
                captureFields();
                selectedWarrantId = row.warrantId();
                draftTarget = row.targetPlayerName();
                draftCourtMinutes = Integer.toString(row.sentenceMinutes());
                draftCourtReport = row.report();
                page = Page.WARRANTS;
                rebuild(false);
            });
        }

        private void openPersonCase(ArrestRecordsScreenData.PersonRow person) {
            casesFor(person).stream().findFirst().ifPresent(row -> {
                captureFields();
                selectedCaseId = row.caseId();
                page = Page.CASES;
                rebuild(false);
            });
        }

        /**
         * Captures first so the link note just typed is the one sent. The case id is the payload
         * target, and the text is the person's UUID, a newline, then the note.
         */
        private void linkSelectedPersonToCase() {
            captureFields();
            ArrestRecordsScreenData.CaseRow courtCase = selectedCase();
            ArrestRecordsScreenData.PersonRow person = selectedPerson();
            if (courtCase == null || person == null) {
                return;
            }
            String note = draftCaseLinkNote.isBlank() ? "Related person" : draftCaseLinkNote;
            sendAction(new ArrestRecordsActionPayload(menu().lecternPos(),
                    ArrestRecordsActionPayload.Action.LINK_CASE_PERSON,
                    courtCase.caseId(), 0, person.playerId() + "\n" + note));
        }

        /**
         * Same text layout as the person link, with the arrest UUID before the newline and its own
         * default note when the draft is blank.
         */
        private void linkSelectedArrestToCase() {
            captureFields();
            ArrestRecordsScreenData.CaseRow courtCase = selectedCase();
            ArrestRecordsScreenData.ArrestRow arrest = selectedArrest();
            if (courtCase == null || arrest == null) {
                return;
            }
            String note = draftCaseLinkNote.isBlank() ? "Related arrest report" : draftCaseLinkNote;
            sendAction(new ArrestRecordsActionPayload(menu().lecternPos(),
                    ArrestRecordsActionPayload.Action.LINK_CASE_ARREST,
                    courtCase.caseId(), 0, arrest.arrestId() + "\n" + note));
        }

        /**
         * Sends the release for the selected arrest with the draft as reason, or a fixed default
         * when it is blank. The screen itself changes no record.
         */
        private void releaseSelected() {
            captureFields();
            ArrestRecordsScreenData.ArrestRow row = selectedArrest();
            if (row != null) {
                String reason = draftReport.isBlank() ? "Released from Law MDT" : draftReport;
                sendAction(new ArrestRecordsActionPayload(menu().lecternPos(),
                        ArrestRecordsActionPayload.Action.RELEASE, row.arrestId(), 0, reason));
            }
        }

        /**
         * Minutes come from parseInt, so blank, non-numeric or negative input is sent as 0.
         */
        private void editSentence() {
            captureFields();
            ArrestRecordsScreenData.ArrestRow row = selectedArrest();
            if (row != null) {
                sendAction(new ArrestRecordsActionPayload(menu().lecternPos(),
                        ArrestRecordsActionPayload.Action.EDIT_SENTENCE,
                        row.arrestId(), parseInt(draftMinutes), ""));
            }
        }

        /**
         * Sends the draft report as typed, including an empty one; no default is substituted here.
         */
        private void updateReport() {
            captureFields();
            ArrestRecordsScreenData.ArrestRow row = selectedArrest();
            if (row != null) {
                sendAction(new ArrestRecordsActionPayload(menu().lecternPos(),
                        ArrestRecordsActionPayload.Action.UPDATE_REPORT,
                        row.arrestId(), 0, draftReport));
            }
        }

        /**
         * Chooses the charges action whenever any law is selected. For example, two charges give
         * "target\nid1,id2\nreport"; none give "target\nreport".
         */
        private void issueWarrant() {
            captureFields();
            ArrestRecordsActionPayload.Action action = selectedChargeLawIds.isEmpty()
                    ? ArrestRecordsActionPayload.Action.ISSUE_WARRANT
                    : ArrestRecordsActionPayload.Action.ISSUE_WARRANT_LAWS;
            // Newline-separated: target, optional comma-separated law ids, report
            String text = selectedChargeLawIds.isEmpty()
                    ? draftTarget + "\n" + draftCourtReport
                    : draftTarget + "\n" + selectedChargeCsv() + "\n" + draftCourtReport;
            // No record id is sent; the target travels in the text. Minutes go through parseInt,
            // so bad input becomes 0.
            sendAction(new ArrestRecordsActionPayload(menu().lecternPos(), action,
                    null, parseInt(draftCourtMinutes), text));
        }

        private void revokeWarrant() {
            captureFields();
            ArrestRecordsScreenData.WarrantRow row = selectedWarrant();
            if (row != null) {
                String reason = draftCourtReport.isBlank() ? "Revoked from Law MDT" : draftCourtReport;
                sendAction(new ArrestRecordsActionPayload(menu().lecternPos(),
                        ArrestRecordsActionPayload.Action.REVOKE_WARRANT, row.warrantId(), 0, reason));
            }
        }

        /**
         * Sends the title and text as one newline-joined string with parsed minutes and no record
         * id. It runs with whatever the title draft holds at click time.
         */
        private void createLaw() {
            captureFields();
            sendAction(new ArrestRecordsActionPayload(menu().lecternPos(),
                    ArrestRecordsActionPayload.Action.CREATE_LAW, null,
                    parseInt(draftCourtMinutes), draftLawTitle + "\n" + draftLawText));
        }

        /**
         * The reason is the shared law-text draft, or a fixed default when that draft is blank.
         */
        private void archiveLaw() {
            captureFields();
            ArrestRecordsScreenData.LawRow row = selectedLaw();
            if (row != null) {
                String reason = draftLawText.isBlank() ? "Archived from Law MDT" : draftLawText;
                sendAction(new ArrestRecordsActionPayload(menu().lecternPos(),
                        ArrestRecordsActionPayload.Action.ARCHIVE_LAW, row.lawId(), 0, reason));
            }
        }

        /**
         * Uses the payload's two-argument form, carrying only the lectern position and the action.
         */
        private void sendRefresh() {
            sendAction(new ArrestRecordsActionPayload(menu().lecternPos(),
                    ArrestRecordsActionPayload.Action.REFRESH));
        }

        /**
         * Every action goes to the server through NeoForge; nothing here changes local data, which
         * is read again from the menu on the next rebuild.
         */
        private void sendAction(ArrestRecordsActionPayload payload) {
            PacketDistributor.sendToServer(payload);
        }

        /**
         * Joins ids with commas in insertion order, for example "a,b,c". An empty set gives an
         * empty string, but callers only use it when charges exist.
         */
        private String selectedChargeCsv() {
            return selectedChargeLawIds.stream()
                    .map(UUID::toString)
                    .reduce((left, right) -> left + "," + right)
                    .orElse("");
        }

        /**
         * Read again on every call, so each rebuild shows whatever data object the menu holds at
         * that moment.
         */
        private ArrestRecordsScreenData data() {
            return menu().data();
        }

        /**
         * Returns the cached menu, or adopts the player's open container when it is an
         * ArrestRecordsMenu. It throws IllegalStateException when neither is available, which
         * fails any call that needs data.
         */
        private ArrestRecordsMenu menu() {
            if (menu != null) {
                return menu;
            }
            // Fragment recreated without a menu: fall back to the player's open container
            Minecraft minecraft = Minecraft.getInstance();
            if (minecraft.player != null && minecraft.player.containerMenu instanceof ArrestRecordsMenu arrestMenu) {
                menu = arrestMenu;
                return menu;
            }
            throw new IllegalStateException("Law MDT menu is not available for the Modern UI fragment");
        }

        /**
         * Trims the input, then clamps at 0. For example, " 15 " gives 15 and "-5" gives 0. Null,
         * blank, non-numeric or out-of-range input throws NumberFormatException, which is caught
         * and returns 0.
         */
        private static int parseInt(String value) {
            try {
                return Math.max(0, Integer.parseInt(value == null ? "" : value.trim()));
            } catch (NumberFormatException ignored) {
                return 0;
            }
        }

        /**
         * Catches any RuntimeException from UUID.fromString, such as malformed or null input, and
         * returns null instead.
         */
        private static UUID parseUuid(String value) {
            try {
                return UUID.fromString(value);
            } catch (RuntimeException ignored) {
                return null;
            }
        }

        /**
         * Maps null to an empty string so selection comparisons need no null checks.
         */
        private static String uuidString(UUID id) {
            return id == null ? "" : id.toString();
        }

        /**
         * Custody outranks warrants in the flag text. For example, a member not in custody with 2
         * active warrants and 3 cases gives "rank | 2 active warrant(s) | cases 3".
         */
        private static String personSubtitle(ArrestRecordsScreenData.PersonRow row) {
            String flags = row.activeCustody()
                    ? "in custody"
                    : row.activeWarrantCount() > 0 ? row.activeWarrantCount() + " active warrant(s)" : "clear";
            return row.rankLabel() + " | " + flags + " | cases " + row.caseCount();
        }

        /**
         * Whole hours of at least 60 print as hours: 120 gives "2h" and 60 gives "1h". Everything
         * else prints as minutes, so 90 gives "90m" and 0 gives "0m".
         */
        private static String formatDuration(int minutes) {
            if (minutes >= 60 && minutes % 60 == 0) {
                return (minutes / 60) + "h";
            }
            return minutes + "m";
        }

        /**
         * Treats zero or negative timestamps as never recorded.
         */
        private static String dateOrUnknown(long epochMillis) {
            return epochMillis <= 0L ? "unknown" : ModernUiWidgets.formatDateTime(epochMillis);
        }

        /**
         * Puts a report on one line by turning newlines into spaces. Results over 72 characters
         * keep the first 69 plus "...", so they are exactly 72 long.
         */
        private static String trimForLine(String value) {
            if (value == null || value.isBlank()) {
                return "No report text.";
            }
            String trimmed = value.replace('\n', ' ').trim();
            return trimmed.length() <= 72 ? trimmed : trimmed.substring(0, 69) + "...";
        }

        /**
         * One list entry. The id is a UUID string that selectRow and isSelected match against the
         * per-kind selection field chosen by kind.
         */
        private record RowItem(RowKind kind, String id, String title, String subtitle, boolean highlight) {
            /**
             * Lowercased with Locale.ROOT, the same as the query, so matching does not depend on
             * the system locale.
             */
            private String searchText() {
                return (title + " " + subtitle).toLowerCase(Locale.ROOT);
            }
        }

        /**
         * Chooses which selection field a row reads and writes in selectRow and isSelected.
         */
        private enum RowKind {
            PERSON, ARREST, WARRANT, LAW, CASE
        }

        /**
         * Custody-rail modes; the label is the tab caption. Sentence, Report and Release each
         * build their own inputs and action.
         */
        private enum CustodyMode {
            SENTENCE("Sentence"), REPORT("Report"), RELEASE("Release");

            private final String label;

            CustodyMode(String label) {
                this.label = label;
            }
        }

        /**
         * Warrant-rail modes: Issue uses the target, minutes and report inputs, and Revoke uses
         * only the reason input.
         */
        private enum WarrantMode {
            ISSUE("Issue"), REVOKE("Revoke");

            private final String label;

            WarrantMode(String label) {
                this.label = label;
            }
        }

        /**
         * Law-rail modes. Write and Archive both use the law-text draft, and Charges edits
         * selectedChargeLawIds.
         */
        private enum LawMode {
            WRITE("Write"), CHARGES("Charges"), ARCHIVE("Archive");

            private final String label;

            LawMode(String label) {
                this.label = label;
            }
        }

        /**
         * One constant per tab, in tab order. Each carries the tab label, list title, detail
         * title, action rail title, empty-list text and detail guidance.
         */
        private enum Page {
            PEOPLE("People", "People", "Person Dossier", "Person Actions", "No people match this search.", "Search members and review individual law history."),
            CUSTODY("Custody", "Custody", "Arrest Detail", "Custody Actions", "No arrest records yet.", "Review active jail time, reports, and release history."),
            WARRANTS("Warrants", "Warrants", "Warrant Detail", "Warrant Actions", "No warrants recorded.", "Issue or revoke pending court warrants."),
            LAWS("Laws", "Laws", "Law Detail", "Law Actions", "No laws written.", "Write faction laws and select active laws as warrant charges."),
            CASES("Cases", "Cases", "Case Detail", "Case Timeline", "No cases recorded.", "Follow Law -> Warrant -> Arrest -> Release.");

            private final String label;
            private final String listTitle;
            private final String detailTitle;
            private final String actionTitle;
            private final String emptyText;
            private final String guidance;

            Page(String label, String listTitle, String detailTitle, String actionTitle, String emptyText, String guidance) {
                this.label = label;
                this.listTitle = listTitle;
                this.detailTitle = detailTitle;
                this.actionTitle = actionTitle;
                this.emptyText = emptyText;
                this.guidance = guidance;
            }
        }
    }
}
