/*
 * Builds the Modern UI screen for the Crown Records lectern menu: a tabbed record browser, and for
 * staff a set of guided forms that each send one request to the server. The static factory wraps a
 * fragment that draws everything into a single root layout and redraws it from scratch after every
 * interaction. Text typed into the edit fields is copied into string fields before each redraw, so
 * it survives the view being thrown away. The record lists, faction list and provinces all come
 * from the menu's screen data. Submitting maps the open form and its selector indexes to one
 * action, one optional record id, a text payload and an amount.
 */
package com.raldevex.client.modernui;

import com.raldevex.menu.CrownRecordsMenu;
import com.raldevex.menu.CrownRecordsScreenData;
import com.raldevex.network.CrownRecordsActionPayload;
import com.raldevex.network.CrownRecordsOperationWire;

import icyllis.modernui.core.Context;
import icyllis.modernui.fragment.Fragment;
import icyllis.modernui.mc.MuiModApi;
import icyllis.modernui.util.DataSet;
import icyllis.modernui.view.Gravity;
import icyllis.modernui.view.LayoutInflater;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.EditText;
import icyllis.modernui.widget.LinearLayout;
import icyllis.modernui.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

public final class ModernCrownRecordsScreen {
    private ModernCrownRecordsScreen() {
    }

    /**
     * Creates the fragment first so that its two back handlers can be passed to the screen. The
     * first closes an open form and the second clears the selected row. Each handler returns false
     * when it has nothing to undo. The cast assumes that the menu screen built by Modern UI is a
     * container screen for this menu.
     */
    public static AbstractContainerScreen<CrownRecordsMenu> create(CrownRecordsMenu menu, Inventory inventory, Component title) {
        CrownRecordsFragment fragment = new CrownRecordsFragment(menu);
        Screen screen = MuiModApi.get().createMenuScreen(fragment, ModernMenuCallbacks.withBackHandlers(fragment::closeWizardFromBack, fragment::clearSelectionFromBack), menu, inventory, title);
        return (AbstractContainerScreen<CrownRecordsMenu>) screen;
    }

    /**
     * Holds all view state in plain fields, such as the page, the open form, the selected record
     * and the form text and selector indexes. rebuild recreates every view from that state. Any
     * change goes through the same steps: update a field, then call rebuild.
     */
    public static final class CrownRecordsFragment extends Fragment {
        /**
         * The selector arrays hold the exact tokens sent to the server. display only formats them
         * for the UI, so changing an entry changes the wire value as well as the label.
         */
        private static final String[] RAID_TYPES = {"normal", "final_siege"};

        private static final String[] RAID_PURPOSES = {"limited_raid", "war_action", "treaty_enforcement", "crown_enforcement"};

        /**
         * Order matters: actionForWizard maps index 0 to add here, 1 to remove here, 2 to all, 3
         * to selected, and any other index to preview all.
         */
        private static final String[] TARGET_ACTIONS = {"Add current province", "Remove current province", "All eligible provinces", "Selected provinces only", "Preview all"};

        /**
         * Index 0 is start, 1 is end, and any later index is cancel, as mapped in actionForWizard.
         */
        private static final String[] LIFECYCLE_ACTIONS = {"Start raid", "End raid", "Cancel raid"};

        private static final String[] OUTCOME_ACTIONS = {"Attacker won", "Defender held", "Staff ruling"};

        private static final String[] PRESSURE_ACTIONS = {"Reparation", "Pressure"};

        private static final String[] TREATY_ACTIONS = {"Propose treaty", "Ratify selected treaty"};

        private static final String[] ECONOMY_ACTIONS = {"Record event", "Mark paid", "Waive", "Void"};

        private static final String[] ECONOMY_TYPES = {"raid_reparation", "tax_obligation", "crown_contract", "charter_fee", "bounty_payout", "reward_payout", "custom"};

        private static final String[] CHARTER_ACTIONS = {"Issue charter", "Approve selected charter"};

        private static final String[] CHARTER_TYPES = {"airship_license", "trade_company", "military", "port", "airfield", "resource_right", "mercenary_contract", "custom"};

        private static final String[] NOTICE_SEVERITIES = {"info", "important", "urgent"};

        private static final String[] NOTICE_VISIBILITIES = {"members", "leadership", "public"};

        /**
         * Set by the factory constructor. When the fragment is built without it, menu() fills it
         * in from the player's open container.
         */
        private CrownRecordsMenu menu;

        /**
         * The one container that rebuild clears and fills again, and the parent of every view on
         * screen.
         */
        private LinearLayout root;

        private Page page = Page.DASHBOARD;

        /**
         * Null means the browsing layout is shown. Non-null replaces the three panes with that
         * form.
         */
        private Wizard wizard;

        /**
         * Stores kind and id, not a RecordItem, so the selection still resolves after the data
         * refreshes. selectedItem turns it back into a row and returns null if the record has
         * gone.
         */
        private RecordSelection selection;

        /**
         * The four form strings are the durable copies of the edit fields. They are written by
         * captureFields and by the default and autofill logic, and read again when the fields are
         * recreated.
         */
        private String searchText = "";

        private String formTitle = "";

        /**
         * Starts at 60, which matches the Schedule Raid default duration from
         * defaultAmountForWizard.
         */
        private String formAmount = "60";

        private String formNotes = "";

        private String lastGeneratedScheduleNotes = "";

        /**
         * Index into the faction list for the attacker, proposer or target faction, depending on
         * the form. It is clamped when read and wrapped when stepped.
         */
        private int factionAIndex;

        /**
         * Index of the defender or treaty participant. Changing it through
         * setScheduleDefenderIndex also resets the province target, because the target list
         * depends on the defender.
         */
        private int factionBIndex;

        private int raidTypeIndex;

        private int raidPurposeIndex;

        /**
         * Index into targetOptions(). 0 is always the "All eligible defender provinces" entry, and
         * higher values are provinces owned by the defender.
         */
        private int targetIndex;

        private int targetActionIndex;

        private int lifecycleActionIndex;

        private int outcomeActionIndex;

        private int pressureActionIndex;

        private int treatyActionIndex;

        private int economyActionIndex;

        /**
         * Starts at ECONOMY_TYPES[3], charter_fee, rather than the first entry.
         */
        private int economyTypeIndex = 3;

        private int charterActionIndex;

        private int charterTypeIndex;

        /**
         * Starts at NOTICE_SEVERITIES[1], important.
         */
        private int noticeSeverityIndex = 1;

        private int noticeVisibilityIndex;

        /**
         * Whether the collapsible province list on the raid form is expanded. Most raid-form
         * changes set it to true so that the list stays visible.
         */
        private boolean targetPickerOpen;

        /**
         * References to the live edit views. rebuild nulls them before it drops the old views, and
         * currentTitle, currentNotes and parseAmount fall back to the stored strings while they
         * are null.
         */
        private EditText searchField;

        private EditText titleField;

        private EditText amountField;

        private EditText notesField;

        /**
         * Used when the fragment is created without a menu. menu() then looks the menu up from the
         * client player.
         */
        public CrownRecordsFragment() {
        }

        public CrownRecordsFragment(CrownRecordsMenu menu) {
            this.menu = menu;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, DataSet savedInstanceState) {
            // rebuild(false) skips captureFields here: no edit views exist yet, and the stored
            // strings are already the starting values.
            root = ModernUiWidgets.screenRoot(requireContext());
            rebuild(false);
            return root;
        }

        /**
         * The usual redraw: it saves any typed text first, so that the new views start with what
         * the user entered.
         */
        private void rebuild() {
            rebuild(true);
        }

        /**
         * Order matters. Text must be captured before the field references are cleared and the
         * views are removed, or unsaved typing is lost. Callers pass false when they have already
         * captured, or when they mean to replace the stored text, as Reset does. The target index
         * is clamped before the raid form reads it, because the defender's province list may have
         * shrunk since the last draw.
         */
        private void rebuild(boolean capture) {
            if (root == null) {
                return;
            }
            if (capture) {
                captureFields();
            }
            if (wizard == Wizard.SCHEDULE_RAID) {
                normalizeTargetIndex();
            }
            searchField = null;
            titleField = null;
            amountField = null;
            notesField = null;
            root.removeAllViews();
            addHeader(root);
            addTabs(root);
            if (wizard == null) {
                addMainBody(root);
            } else {
                addWizardBody(root);
            }
            addFooter(root);
        }

        /**
         * Copies only the fields that exist in the current layout. A field that is not shown, such
         * as the title field on the browsing screen, leaves its stored string unchanged.
         */
        private void captureFields() {
            if (searchField != null) {
                searchText = ModernUiWidgets.textOf(searchField);
            }
            if (titleField != null) {
                formTitle = ModernUiWidgets.textOf(titleField);
            }
            if (amountField != null) {
                formAmount = ModernUiWidgets.textOf(amountField);
            }
            if (notesField != null) {
                formNotes = ModernUiWidgets.textOf(notesField);
            }
        }

        /**
         * The badge and its colour follow the staff flag in the screen data. The status line is
         * coloured by statusColor.
         */
        private void addHeader(LinearLayout parent) {
            Context context = requireContext();
            LinearLayout right = ModernUiWidgets.headerColumn(context);
            right.addView(ModernUiWidgets.badge(context, data().staffView() ? "Staff view" : "Public read-only", data().staffView() ? ModernUiTheme.TEXT_GOOD : ModernUiTheme.TEXT_WARNING));
            right.addView(ModernUiWidgets.button(context, "Refresh", this::sendRefresh, true), ModernUiWidgets.margins(right, right.dp(132.0F), ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 6.0F, 0.0F, 0.0F));
            ModernUiWidgets.addHeader(parent, context, "Crown Records", data().statusMessage(), statusColor(), right, 160.0F);
        }

        /**
         * Lists every page in enum order, but leaves out Operations when the viewer is not staff.
         * Picking a tab also closes any open form.
         */
        private void addTabs(LinearLayout parent) {
            Context context = requireContext();
            List<Page> pages = new ArrayList<>();
            for (Page value : Page.values()) {
                if (data().staffView() || value != Page.OPERATIONS) {
                    pages.add(value);
                }
            }
            ModernUiWidgets.addPageTabs(parent, context, pages, page, tabPage -> tabPage.label, tabPage -> {
                page = tabPage;
                wizard = null;
                rebuild();
            });
        }

        /**
         * Lays out list, detail and action panes side by side with weights 0.95, 2.4, and 0.95 for
         * staff or 0.7 for public viewers, whose action pane holds only a notice.
         */
        private void addMainBody(LinearLayout parent) {
            Context context = requireContext();
            ModernUiWidgets.addWeightedThreePaneBody(parent, context, listPanel(context), 0.95F, detailPanel(context), 2.4F, actionPanel(context), data().staffView() ? 0.95F : 0.7F);
        }

        /**
         * Recreates the search field from searchText on every draw. A row counts as selected only
         * when both kind and id match, because ids from different record kinds live in one
         * selection field.
         */
        private View listPanel(Context context) {
            searchField = ModernUiWidgets.edit(context, searchText, "Search this tab");
            LinearLayout rows = ModernUiWidgets.column(context);
            List<RecordItem> items = filteredRows();
            if (items.isEmpty()) {
                rows.addView(ModernUiWidgets.small(context, "No matching records. Use another tab or clear search.", ModernUiTheme.TEXT_MUTED));
            }
            for (RecordItem item : items) {
                boolean selected = selection != null && selection.kind() == item.kind() && selection.id().equals(item.id());
                rows.addView(ModernUiWidgets.rowButton(context, item.title(), item.subtitle(), selected, () -> selectRow(item)), ModernUiWidgets.margins(rows, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 0.0F, 0.0F, 6.0F));
            }
            // The search and clear callbacks change searchText directly and redraw without
            // captureFields, so the saved value is exactly what was read or cleared. On this
            // layout the search box is the only edit field.
            return ModernUiWidgets.searchListPanel(context, page.listTitle, searchField, () -> {
                searchText = ModernUiWidgets.textOf(searchField);
                rebuild(false);
            }, () -> {
                searchText = "";
                rebuild(false);
            }, rows);
        }

        /**
         * With nothing selected this shows the page's summary cards. Otherwise it shows the
         * record's detail lines, with a colour and long-form flag chosen from each line's prefix.
         */
        private View detailPanel(Context context) {
            LinearLayout content = ModernUiWidgets.detailContent(context);
            RecordItem selected = selectedItem();
            if (selected == null) {
                addDashboardCards(content, context);
            } else {
                content.addView(ModernUiWidgets.badge(context, selected.kind().label + " selected", ModernUiTheme.TEXT_ACCENT), ModernUiWidgets.margins(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 0.0F, 0.0F, 8.0F));
                ModernUiWidgets.addDetailLines(content, context, selected.detailLines(), line -> {
                    // Only the "Next staff action:" line gets the warning colour. That line and
                    // the Description, Notes and Summary lines are long-form, because they hold
                    // free text that can wrap.
                    int color = line.startsWith("Next staff action:") ? ModernUiTheme.TEXT_WARNING : ModernUiTheme.TEXT_MUTED;
                    boolean longForm = line.startsWith("Description:") || line.startsWith("Notes:") || line.startsWith("Summary:") || line.startsWith("Next staff action:");
                    return ModernUiWidgets.detailStyle(color, longForm);
                });
            }
            return ModernUiWidgets.detailPanel(context, selected == null ? page.detailTitle : selected.title(), selected == null ? page.guidance(data().staffView()) : selected.kind().label, content);
        }

        private void addDashboardCards(LinearLayout panel, Context context) {
            // The Records count adds treaties, charters and raid outcomes. For example, 2
            // treaties, 1 charter and 4 outcomes show as 7.
            ModernUiWidgets.addSummaryGrid(panel, context, List.of(new ModernUiWidgets.SummaryItem("Raids", Integer.toString(data().raids().size()), "Schedule, target, start, end, outcome"), new ModernUiWidgets.SummaryItem("Economy", Integer.toString(data().obligations().size()), "Record or settle obligations"), new ModernUiWidgets.SummaryItem("Records", Integer.toString(data().treaties().size() + data().charters().size() + data().raidOutcomes().size()), "Treaties, charters, outcomes")));
            panel.addView(ModernUiWidgets.label(context, "Recommended flow"));
            panel.addView(ModernUiWidgets.small(context, "Create from the right panel, or click a row to reveal actions that apply to that exact record. Clear Selection returns to new-record workflows.", ModernUiTheme.TEXT_MUTED), ModernUiWidgets.margins(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 6.0F, 0.0F, 0.0F));
        }

        /**
         * Three cases: public viewers get a read-only rail, staff with no selection get the
         * create-new buttons, and staff with a selection get only the forms that act on that
         * record's kind.
         */
        private View actionPanel(Context context) {
            LinearLayout panel = ModernUiWidgets.actionRail(context, data().staffView() ? "Task Rail" : "Public View", data().staffView() ? "" : "Players can read public Crown records here. Staff controls are hidden.");
            if (!data().staffView()) {
                return ModernUiWidgets.scrollPanel(context, panel, ModernUiTheme.PANEL);
            }
            RecordItem selected = selectedItem();
            if (selected == null) {
                ModernUiWidgets.addHint(panel, context, "No record selected. Start a new workflow below.", ModernUiTheme.TEXT_MUTED);
                addTaskButton(panel, context, "Schedule Raid", Wizard.SCHEDULE_RAID, null);
                // Each pre-open action sets the form's mode selector before it opens, so the same
                // form starts in create mode here and in the matching record mode in the selected
                // branch below.
                addTaskButton(panel, context, "Propose Treaty", Wizard.TREATY, () -> treatyActionIndex = 0);
                addTaskButton(panel, context, "Record Economy", Wizard.ECONOMY, () -> economyActionIndex = 0);
                addTaskButton(panel, context, "Issue Charter", Wizard.CHARTER, () -> charterActionIndex = 0);
                addTaskButton(panel, context, "Send Notice", Wizard.NOTICE, null);
                return ModernUiWidgets.scrollPanel(context, panel, ModernUiTheme.PANEL);
            }
            ModernUiWidgets.addStatusBadge(panel, context, selected.kind().label + ": " + selected.title(), ModernUiTheme.TEXT_GOOD);
            ModernUiWidgets.addClearSelection(panel, context, this::clearSelection, true);
            // Outcome rows get no form: every outcome action needs a raid id, so staff are pointed
            // to the related raid instead.
            switch (selected.kind()) {
                case RAID:
                    addTaskButton(panel, context, "Targets", Wizard.RAID_TARGETS, null);
                    addTaskButton(panel, context, "Lifecycle", Wizard.RAID_LIFECYCLE, null);
                    addTaskButton(panel, context, "Raid Outcome", Wizard.RAID_OUTCOME, null);
                    addTaskButton(panel, context, "Reparation / Pressure", Wizard.REPARATION_PRESSURE, null);
                    break;
                case TREATY:
                    addTaskButton(panel, context, "Ratify Treaty", Wizard.TREATY, () -> treatyActionIndex = 1);
                    break;
                case OBLIGATION:
                    addTaskButton(panel, context, "Settle Obligation", Wizard.ECONOMY, () -> economyActionIndex = 1);
                    break;
                case CHARTER:
                    addTaskButton(panel, context, "Approve Charter", Wizard.CHARTER, () -> charterActionIndex = 1);
                    break;
                case OUTCOME:
                    ModernUiWidgets.addHint(panel, context, "Outcome rows are history. Select the related raid for follow-up actions.", ModernUiTheme.TEXT_MUTED);
                    break;
                default:
                    break;
            }
            ModernUiWidgets.addHint(panel, context, actionHint(selected), ModernUiTheme.TEXT_MUTED);
            return ModernUiWidgets.scrollPanel(context, panel, ModernUiTheme.PANEL);
        }

        /**
         * beforeOpen runs before openWizard, so the index it sets is already in place when
         * seedWizardDefaults and the first draw read it.
         */
        private void addTaskButton(LinearLayout panel, Context context, String label, Wizard target, Runnable beforeOpen) {
            ModernUiWidgets.addAction(panel, context, label, () -> {
                if (beforeOpen != null) {
                    beforeOpen.run();
                }
                openWizard(target);
            }, true);
        }

        /**
         * Builds the form layout: a header, a scrollable form with a review panel beside it, and a
         * footer. The footer's hint, hint colour and Submit enabled state all come from the state
         * at the time of drawing.
         */
        private void addWizardBody(LinearLayout parent) {
            Context context = requireContext();
            LinearLayout body = ModernUiWidgets.panel(context, ModernUiTheme.PANEL);
            body.addView(ModernUiWidgets.text(context, wizard.label, ModernUiTheme.TEXT_PRIMARY, 22.0F));
            body.addView(ModernUiWidgets.small(context, wizard.help, ModernUiTheme.TEXT_MUTED), ModernUiWidgets.margins(body, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 4.0F, 0.0F, 10.0F));
            LinearLayout content = ModernUiWidgets.row(context);
            LinearLayout form = ModernUiWidgets.panel(context, ModernUiTheme.PANEL_ALT);
            addWizardForm(form, context);
            ScrollView formScroll = ModernUiWidgets.scroll(context, form);
            // Fill-viewport makes the form panel stretch to the scroll view's height even when its
            // content is short.
            formScroll.setFillViewport(true);
            content.addView(formScroll, ModernUiWidgets.weighted(1.0F));
            content.addView(wizardSummaryPanel(context), ModernUiWidgets.weightedMargins(content, 0.6F, 8.0F, 0.0F, 0.0F, 0.0F));
            ModernUiWidgets.addFill(body, content);
            LinearLayout footer = ModernUiWidgets.row(context);
            footer.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            footer.addView(ModernUiWidgets.small(context, submitHint(), canSubmitWizard() ? ModernUiTheme.TEXT_MUTED : ModernUiTheme.TEXT_BAD), ModernUiWidgets.flexWidth());
            // Reset reseeds with clearManual set to true and redraws without capturing, so text
            // typed since the last draw is discarded rather than kept.
            footer.addView(ModernUiWidgets.button(context, "Reset", () -> {
                seedWizardDefaults(wizard, true);
                rebuild(false);
            }, true), ModernUiWidgets.margins(footer, footer.dp(92.0F), ViewGroup.LayoutParams.WRAP_CONTENT, 8.0F, 0.0F, 0.0F, 0.0F));
            // The enabled state here only reflects the last draw. submitWizard captures the fields
            // and checks canSubmitWizard again before sending.
            footer.addView(ModernUiWidgets.accentButton(context, "Submit", this::submitWizard, canSubmitWizard()), ModernUiWidgets.margins(footer, footer.dp(110.0F), ViewGroup.LayoutParams.WRAP_CONTENT, 8.0F, 0.0F, 0.0F, 0.0F));
            body.addView(footer, ModernUiWidgets.margins(body, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 10.0F, 0.0F, 0.0F));
            ModernUiWidgets.addFill(parent, body);
        }

        /**
         * Every form gets a title field. Schedule Raid and Notice build their own layouts and
         * return early, because neither uses the shared amount and notes row that the other forms
         * end with.
         */
        private void addWizardForm(LinearLayout form, Context context) {
            titleField = ModernUiWidgets.edit(context, formTitle, titleHint());
            ModernUiWidgets.addField(form, context, titleHint(), titleField, 8.0F);
            if (wizard == Wizard.SCHEDULE_RAID) {
                addScheduleRaidForm(form, context);
                return;
            }
            if (wizard == Wizard.NOTICE) {
                addNoticeForm(form, context);
                return;
            }
            // Treaty uses both faction slots: the proposer is slot A and the participant is slot
            // B. Economy and Charter use only slot A.
            switch (wizard) {
                case RAID_TARGETS:
                    addSelector(form, context, "Target action", TARGET_ACTIONS, targetActionIndex, index -> targetActionIndex = index);
                    break;
                case RAID_LIFECYCLE:
                    addSelector(form, context, "Lifecycle action", LIFECYCLE_ACTIONS, lifecycleActionIndex, index -> lifecycleActionIndex = index);
                    break;
                case RAID_OUTCOME:
                    addSelector(form, context, "Outcome type", OUTCOME_ACTIONS, outcomeActionIndex, index -> outcomeActionIndex = index);
                    break;
                case REPARATION_PRESSURE:
                    addSelector(form, context, "Record type", PRESSURE_ACTIONS, pressureActionIndex, index -> pressureActionIndex = index);
                    break;
                case TREATY:
                    addSelector(form, context, "Treaty action", TREATY_ACTIONS, treatyActionIndex, index -> treatyActionIndex = index);
                    addFactionSelector(form, context, "Proposer", true);
                    addFactionSelector(form, context, "Participant", false);
                    break;
                case ECONOMY:
                    addSelector(form, context, "Economy action", ECONOMY_ACTIONS, economyActionIndex, index -> economyActionIndex = index);
                    addFactionSelector(form, context, "Faction", true);
                    addSelector(form, context, "Currency / type", ECONOMY_TYPES, economyTypeIndex, index -> economyTypeIndex = index);
                    break;
                case CHARTER:
                    addSelector(form, context, "Charter action", CHARTER_ACTIONS, charterActionIndex, index -> charterActionIndex = index);
                    addFactionSelector(form, context, "Faction", true);
                    addSelector(form, context, "Charter type", CHARTER_TYPES, charterTypeIndex, index -> charterTypeIndex = index);
                    break;
                default:
                    break;
            }
            addAmountAndNotesRow(form, context);
        }

        /**
         * The one amount field serves as a duration, a money amount or an unused value, depending
         * on the form. parseAmount reads it at submit time.
         */
        private void addAmountAndNotesRow(LinearLayout form, Context context) {
            LinearLayout section = ModernUiWidgets.formSection(context, "Timing and summary");
            amountField = ModernUiWidgets.edit(context, formAmount, amountHint());
            ModernUiWidgets.addField(section, context, amountHint(), amountField, 10.0F);
            notesField = ModernUiWidgets.textArea(context, formNotes, "Staff summary", 4);
            ModernUiWidgets.addTextArea(section, context, "Notes / summary", notesField, 136.0F, 0.0F);
            form.addView(section, ModernUiWidgets.margins(form, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 12.0F, 0.0F, 0.0F));
        }

        /**
         * The notice body is stored in notesField and formNotes, so it is sent as the notes part
         * of the payload.
         */
        private void addNoticeForm(LinearLayout form, Context context) {
            LinearLayout audience = ModernUiWidgets.formSection(context, "Audience");
            addFactionSelector(audience, context, "Faction", true);
            addSelector(audience, context, "Severity", NOTICE_SEVERITIES, noticeSeverityIndex, index -> noticeSeverityIndex = index);
            addSelector(audience, context, "Visibility", NOTICE_VISIBILITIES, noticeVisibilityIndex, index -> noticeVisibilityIndex = index);
            form.addView(audience, ModernUiWidgets.margins(form, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 4.0F, 0.0F, 12.0F));
            LinearLayout message = ModernUiWidgets.formSection(context, "Notice body");
            notesField = ModernUiWidgets.textArea(context, formNotes, "Explain the Crown action, next steps, and any linked record.", 7);
            ModernUiWidgets.addTextArea(message, context, "Body", notesField, 192.0F, 0.0F);
            form.addView(message, ModernUiWidgets.margins(form, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 0.0F, 0.0F, 0.0F));
        }

        /**
         * Raid details come first, then timing, then the defender target picker. The target list
         * is read after normalizeTargetIndex, so the picker never points past the current
         * defender's provinces.
         */
        private void addScheduleRaidForm(LinearLayout form, Context context) {
            LinearLayout details = ModernUiWidgets.formSection(context, "Raid details");
            addFactionSelector(details, context, "Attacker", true);
            addFactionSelector(details, context, "Defender", false);
            addSelector(details, context, "Raid type", RAID_TYPES, raidTypeIndex, index -> raidTypeIndex = index);
            addSelector(details, context, "Purpose", RAID_PURPOSES, raidPurposeIndex, index -> raidPurposeIndex = index);
            form.addView(details, ModernUiWidgets.margins(form, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 4.0F, 0.0F, 12.0F));
            LinearLayout timing = ModernUiWidgets.formSection(context, "Timing and summary");
            addDurationAndNotesStack(timing, context);
            form.addView(timing, ModernUiWidgets.margins(form, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 0.0F, 0.0F, 12.0F));
            LinearLayout targetPanel = ModernUiWidgets.formSection(context, "Defender target");
            normalizeTargetIndex();
            List<TargetOption> targets = targetOptions();
            TargetOption selected = selectedTarget();
            // The toggle goes through rebuild(), which captures typed text. The item callbacks
            // capture explicitly before refreshScheduleNotes, because that method compares the
            // stored notes with the last generated summary.
            ModernUiWidgets.addCollapsiblePicker(targetPanel, context, "Scope", selected == null ? "No defender target" : selected.label(), selected == null ? "Choose All or a defender province." : selected.summary(), targetPickerOpen, () -> {
                targetPickerOpen = !targetPickerOpen;
                rebuild();
            }, targets.size(), index -> targets.get(index).label(), index -> targets.get(index).summary(), index -> {
                captureFields();
                targetIndex = index;
                targetPickerOpen = true;
                refreshScheduleNotes(false);
                rebuild(false);
            }, targetIndex, 150.0F);
            LinearLayout targetActions = ModernUiWidgets.row(context);
            // Index 0 is always the All option, so Use All only has to reset the index. The button
            // is disabled when All is already chosen.
            targetActions.addView(ModernUiWidgets.button(context, "Use All", () -> {
                captureFields();
                targetIndex = 0;
                targetPickerOpen = true;
                refreshScheduleNotes(false);
                rebuild(false);
            }, !selectedTargetIsAll()), ModernUiWidgets.flexWidth());
            targetActions.addView(ModernUiWidgets.button(context, "Open Target List", () -> {
                captureFields();
                targetPickerOpen = true;
                normalizeTargetIndex();
                refreshScheduleNotes(false);
                // The button is given zero width with margins. Its weight is then set to 1 below,
                // so that both buttons in the row share the width.
                rebuild(false);
            }, true), ModernUiWidgets.margins(targetActions, 0, ViewGroup.LayoutParams.WRAP_CONTENT, 8.0F, 0.0F, 0.0F, 0.0F));
            ((LinearLayout.LayoutParams) targetActions.getChildAt(1).getLayoutParams()).weight = 1.0F;
            targetPanel.addView(targetActions, ModernUiWidgets.margins(targetPanel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 8.0F, 0.0F, 8.0F));
            // A size of 1 or less means only the All option exists: the defender owns no provinces
            // in the data, or there is no defender faction.
            if (targets.size() <= 1) {
                targetPanel.addView(ModernUiWidgets.small(context, "No defender provinces were available in the screen data. All remains available as a raid scope.", ModernUiTheme.TEXT_WARNING), ModernUiWidgets.margins(targetPanel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 8.0F, 0.0F, 0.0F));
            }
            targetPanel.addView(ModernUiWidgets.small(context, "Suggested summary: " + generatedScheduleNotes(), ModernUiTheme.TEXT_MUTED), ModernUiWidgets.margins(targetPanel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 4.0F, 0.0F, 0.0F));
            targetPanel.addView(ModernUiWidgets.small(context, selectedTargetIsAll() ? "All targets are snapshotted when the raid starts. Normal raids exclude capital and Level 5 provinces." : "Specific targets stay explicit; new defender claims are not added automatically.", ModernUiTheme.TEXT_MUTED), ModernUiWidgets.margins(targetPanel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 8.0F, 0.0F, 0.0F));
            form.addView(targetPanel, ModernUiWidgets.margins(form, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 0.0F, 0.0F, 0.0F));
        }

        /**
         * Same role as addAmountAndNotesRow, but with the labels used by the raid form and a
         * taller notes box.
         */
        private void addDurationAndNotesStack(LinearLayout form, Context context) {
            amountField = ModernUiWidgets.edit(context, formAmount, "Duration minutes");
            ModernUiWidgets.addField(form, context, "Duration minutes", amountField, 10.0F);
            notesField = ModernUiWidgets.textArea(context, formNotes, "Staff summary", 5);
            ModernUiWidgets.addTextArea(form, context, "Notes / summary", notesField, 160.0F, 0.0F);
        }

        /**
         * firstFaction chooses slot A or slot B. Slot B changes go through
         * setScheduleDefenderIndex, so the province target is reset along with the defender. The
         * arrows wrap around: with 3 factions, "<" from index 0 goes to 2.
         */
        private void addFactionSelector(LinearLayout form, Context context, String label, boolean firstFaction) {
            form.addView(ModernUiWidgets.label(context, label));
            LinearLayout row = ModernUiWidgets.row(context);
            row.addView(ModernUiWidgets.button(context, "<", () -> {
                captureFields();
                if (firstFaction) {
                    factionAIndex = nextFactionIndex(factionAIndex, -1);
                    refreshScheduleNotes(false);
                } else {
                    setScheduleDefenderIndex(nextFactionIndex(factionBIndex, -1));
                }
                rebuild(false);
            }, !data().factions().isEmpty()), ModernUiWidgets.margins(row, row.dp(42.0F), ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 0.0F, 6.0F, 0.0F));
            // factionLabel returns blank only when the faction list is empty, and that shows up
            // here as a red placeholder.
            String faction = factionLabel(firstFaction ? factionAIndex : factionBIndex);
            row.addView(ModernUiWidgets.badge(context, faction.isBlank() ? "No factions available" : faction, faction.isBlank() ? ModernUiTheme.TEXT_BAD : ModernUiTheme.TEXT_PRIMARY), ModernUiWidgets.flexWidth());
            row.addView(ModernUiWidgets.button(context, ">", () -> {
                captureFields();
                if (firstFaction) {
                    factionAIndex = nextFactionIndex(factionAIndex, 1);
                    refreshScheduleNotes(false);
                } else {
                    setScheduleDefenderIndex(nextFactionIndex(factionBIndex, 1));
                }
                rebuild(false);
            }, !data().factions().isEmpty()), ModernUiWidgets.margins(row, row.dp(42.0F), ViewGroup.LayoutParams.WRAP_CONTENT, 6.0F, 0.0F, 0.0F, 0.0F));
            form.addView(row, ModernUiWidgets.margins(form, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 4.0F, 0.0F, 8.0F));
        }

        /**
         * Shows formatted labels, while the setter stores the raw index. Every change refreshes
         * the raid summary, which does nothing outside the raid form, and then redraws.
         */
        private void addSelector(LinearLayout form, Context context, String label, String[] values, int selected, IndexSetter setter) {
            ModernUiWidgets.addIndexedStepper(form, context, label, values.length, selected, index -> display(values[index]), index -> {
                captureFields();
                setter.set(index);
                refreshScheduleNotes(false);
                rebuild(false);
            }, true);
        }

        /**
         * The raid preview reads the same indexes that payloadForWizard sends. A target that is
         * only for final sieges is shown in the warning colour.
         */
        private View wizardSummaryPanel(Context context) {
            LinearLayout panel = ModernUiWidgets.panel(context, ModernUiTheme.PANEL);
            panel.addView(ModernUiWidgets.text(context, "Review", ModernUiTheme.TEXT_PRIMARY, 18.0F));
            RecordItem selected = selectedItem();
            panel.addView(ModernUiWidgets.small(context, selected == null ? "No record selected." : selected.kind().label + ": " + selected.title(), selected == null ? ModernUiTheme.TEXT_WARNING : ModernUiTheme.TEXT_GOOD), ModernUiWidgets.margins(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 8.0F, 0.0F, 12.0F));
            if (wizard == Wizard.SCHEDULE_RAID) {
                TargetOption target = selectedTarget();
                panel.addView(ModernUiWidgets.label(context, "Raid preview"));
                panel.addView(ModernUiWidgets.small(context, "Attacker: " + factionLabel(factionAIndex), ModernUiTheme.TEXT_MUTED));
                panel.addView(ModernUiWidgets.small(context, "Defender: " + factionLabel(factionBIndex), ModernUiTheme.TEXT_MUTED));
                panel.addView(ModernUiWidgets.small(context, "Type: " + RAID_TYPES[raidTypeIndex], ModernUiTheme.TEXT_MUTED));
                panel.addView(ModernUiWidgets.small(context, "Purpose: " + RAID_PURPOSES[raidPurposeIndex], ModernUiTheme.TEXT_MUTED));
                panel.addView(ModernUiWidgets.small(context, "Target: " + (target == null ? "None" : target.label()), (target == null || !target.finalSiegeOnly()) ? ModernUiTheme.TEXT_MUTED : ModernUiTheme.TEXT_WARNING));
                panel.addView(ModernUiWidgets.small(context, "All targets are snapshotted by the server when the raid starts.", ModernUiTheme.TEXT_MUTED), ModernUiWidgets.margins(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 12.0F, 0.0F, 0.0F));
            } else {
                panel.addView(ModernUiWidgets.small(context, "This wizard sends one request. The server rechecks staff access, lectern position, selected records, faction IDs, province ownership, and raid rules.", ModernUiTheme.TEXT_MUTED));
            }
            panel.addView(ModernUiWidgets.small(context, "Record-only: no land transfer, inventory seizure, punishments, teleports, or hidden commands.", ModernUiTheme.TEXT_WARNING), ModernUiWidgets.margins(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 14.0F, 0.0F, 0.0F));
            return panel;
        }

        private void addFooter(LinearLayout parent) {
            ModernUiWidgets.addFooter(parent, requireContext(), "Crown Records actions are guided requests. The server validates staff access, target records, and conflict rules before changing ledgers.");
        }

        /**
         * Clicking the selected row again deselects it. Selecting a new row also copies its title
         * and notes into the form strings.
         */
        private void selectRow(RecordItem item) {
            captureFields();
            RecordSelection next = new RecordSelection(item.kind(), item.id());
            if (next.equals(selection)) {
                selection = null;
            } else {
                selection = next;
                autofillFrom(item);
            }
            rebuild(false);
        }

        /**
         * Also switches the tab highlight to Operations. Defaults are seeded with clearManual
         * false, so text already typed or chosen is kept.
         */
        private void openWizard(Wizard next) {
            captureFields();
            wizard = next;
            page = Page.OPERATIONS;
            seedWizardDefaults(next, false);
            rebuild(false);
        }

        private void closeWizard() {
            captureFields();
            wizard = null;
            rebuild(false);
        }

        /**
         * Returns true only when there was a form to close, which tells the caller that the back
         * press was handled.
         */
        private boolean closeWizardFromBack() {
            if (wizard == null) {
                return false;
            }
            closeWizard();
            return true;
        }

        private boolean clearSelectionFromBack() {
            if (selection == null) {
                return false;
            }
            clearSelection();
            return true;
        }

        /**
         * When a form is open, its defaults are reseeded with clearManual true, so that text
         * filled in from the old record is replaced.
         */
        private void clearSelection() {
            selection = null;
            if (wizard != null) {
                seedWizardDefaults(wizard, true);
            }
            rebuild(false);
        }

        /**
         * clearManual false, used on open, copies the selected record in and then fills only blank
         * strings. clearManual true, used on reset and clear, overwrites all three strings. The
         * raid form always resets its type, purpose and target and forces a fresh summary.
         */
        private void seedWizardDefaults(Wizard next, boolean clearManual) {
            RecordItem selected = selectedItem();
            if (!clearManual && selected != null) {
                autofillFrom(selected);
            }
            if (clearManual || formTitle.isBlank()) {
                String title;
                // The raid form never takes a record's title as its name, because it always
                // creates a new raid, even while a raid is selected.
                if (selected != null && next != Wizard.SCHEDULE_RAID) {
                    title = selected.title();
                } else {
                    switch (next) {
                        case SCHEDULE_RAID:
                            title = "Crown Raid";
                            break;
                        case TREATY:
                            title = "Crown Treaty";
                            break;
                        case ECONOMY:
                            title = "Crown ledger event";
                            break;
                        case CHARTER:
                            title = "Crown Charter";
                            break;
                        case NOTICE:
                            title = "Crown Notice";
                            break;
                        default:
                            title = "";
                            break;
                    }
                }
                formTitle = title;
            }
            if (clearManual || formAmount.isBlank()) {
                formAmount = Integer.toString(defaultAmountForWizard(next));
            }
            if (clearManual || formNotes.isBlank()) {
                formNotes = selected == null ? "" : selected.subtitle();
            }
            if (next == Wizard.SCHEDULE_RAID) {
                raidTypeIndex = 0;
                raidPurposeIndex = 0;
                targetIndex = 0;
                targetPickerOpen = true;
                refreshScheduleNotes(true);
            }
        }

        /**
         * Other record kinds copy their title and subtitle. Raids are looked up by id in the raid
         * data to get the name and note, and their type and purpose selectors are set too. An
         * unknown token falls back to index 0 through indexOf.
         */
        private void autofillFrom(RecordItem item) {
            if (item.kind() != RecordKind.RAID) {
                formTitle = item.title();
                formNotes = item.subtitle();
                return;
            }
            for (CrownRecordsScreenData.RaidRow raid : data().raids()) {
                if (raid.raidId().equals(item.id())) {
                    raidTypeIndex = indexOf(RAID_TYPES, raid.raidType());
                    raidPurposeIndex = indexOf(RAID_PURPOSES, raid.purpose());
                    formTitle = raid.name();
                    formNotes = raid.primaryNote();
                    return;
                }
            }
        }

        /**
         * First requires a matching selected record when the action needs one. Then: a raid needs
         * a title, at least two factions and, for final_siege, a specific province. Proposing a
         * treaty, issuing a charter or sending a notice needs a title and a faction. Recording an
         * economy event needs a faction. Every other action passes.
         */
        private boolean canSubmitWizard() {
            if (wizard == null) {
                return false;
            }
            CrownRecordsActionPayload.Action action = actionForWizard();
            if (requiresSelection(action) && selectedIdForAction(action) == null) {
                return false;
            }
            if (action == CrownRecordsActionPayload.Action.SCHEDULE_RAID) {
                return !currentTitle().isBlank() && data().factions().size() >= 2 && (!RAID_TYPES[raidTypeIndex].equals("final_siege") || !selectedTargetIsAll());
            }
            if (action != CrownRecordsActionPayload.Action.PROPOSE_TREATY && action != CrownRecordsActionPayload.Action.ISSUE_FACTION_CHARTER) {
                if (action == CrownRecordsActionPayload.Action.RECORD_FACTION_ECONOMY) {
                    return !factionLabel(factionAIndex).isBlank();
                }
                if (action == CrownRecordsActionPayload.Action.SEND_FACTION_NOTICE) {
                    return !currentTitle().isBlank() && !factionLabel(factionAIndex).isBlank();
                }
                return true;
            }
            return !currentTitle().isBlank() && !factionLabel(factionAIndex).isBlank();
        }

        private String submitHint() {
            if (wizard == null) {
                return "";
            }
            CrownRecordsActionPayload.Action action = actionForWizard();
            // Checks the same conditions as canSubmitWizard, in the same order, so that the first
            // failing rule decides the message.
            if (requiresSelection(action) && selectedIdForAction(action) == null) {
                return "Select the matching record before submitting.";
            }
            if (action == CrownRecordsActionPayload.Action.SCHEDULE_RAID && data().factions().size() < 2) {
                return "At least two factions are needed to schedule a raid.";
            }
            if (action == CrownRecordsActionPayload.Action.SCHEDULE_RAID && RAID_TYPES[raidTypeIndex].equals("final_siege") && selectedTargetIsAll()) {
                return "Final siege raids must target a specific province, not All.";
            }
            // && binds tighter than ||, so this reads "the action needs no title, or the title is
            // not blank". For example, RAID_END is ready with an empty title.
            if (action != CrownRecordsActionPayload.Action.SCHEDULE_RAID && action != CrownRecordsActionPayload.Action.PROPOSE_TREATY && action != CrownRecordsActionPayload.Action.ISSUE_FACTION_CHARTER && action != CrownRecordsActionPayload.Action.SEND_FACTION_NOTICE || !currentTitle().isBlank()) {
                return "Ready. Server validation still decides the result.";
            }
            return "Enter a name or title.";
        }

        /**
         * Captures first, so the check and the payload use the latest text. A failed check only
         * redraws, which updates the hint. The amount falls back to the form's default when the
         * text is not a number.
         */
        private void submitWizard() {
            captureFields();
            if (!canSubmitWizard()) {
                rebuild(false);
                return;
            }
            CrownRecordsActionPayload.Action action = actionForWizard();
            PacketDistributor.sendToServer(new CrownRecordsActionPayload(menu().lecternPos(), action, selectedIdForAction(action), payloadForWizard(action), parseAmount(defaultAmountForWizard(wizard))));
        }

        /**
         * The action depends on the form plus its mode selector. Selector indexes beyond the
         * listed cases fall through to each group's last action.
         */
        private CrownRecordsActionPayload.Action actionForWizard() {
            CrownRecordsActionPayload.Action action;
            switch (wizard) {
                case SCHEDULE_RAID:
                    action = CrownRecordsActionPayload.Action.SCHEDULE_RAID;
                    break;
                case RAID_TARGETS:
                    switch (targetActionIndex) {
                        case 0:
                            action = CrownRecordsActionPayload.Action.RAID_TARGET_ADD_HERE;
                            break;
                        case 1:
                            action = CrownRecordsActionPayload.Action.RAID_TARGET_REMOVE_HERE;
                            break;
                        case 2:
                            action = CrownRecordsActionPayload.Action.RAID_TARGET_ALL;
                            break;
                        case 3:
                            action = CrownRecordsActionPayload.Action.RAID_TARGET_SELECTED;
                            break;
                        default:
                            action = CrownRecordsActionPayload.Action.RAID_TARGET_PREVIEW_ALL;
                            break;
                    }
                    break;
                case RAID_LIFECYCLE:
                    switch (lifecycleActionIndex) {
                        case 0:
                            action = CrownRecordsActionPayload.Action.RAID_START;
                            break;
                        case 1:
                            action = CrownRecordsActionPayload.Action.RAID_END;
                            break;
                        default:
                            action = CrownRecordsActionPayload.Action.RAID_CANCEL;
                            break;
                    }
                    break;
                case RAID_OUTCOME:
                    switch (outcomeActionIndex) {
                        case 0:
                            action = CrownRecordsActionPayload.Action.RECORD_ATTACKER_OUTCOME;
                            break;
                        case 1:
                            action = CrownRecordsActionPayload.Action.RECORD_DEFENDER_OUTCOME;
                            break;
                        default:
                            action = CrownRecordsActionPayload.Action.RESOLVE_RAID;
                            break;
                    }
                    break;
                case REPARATION_PRESSURE:
                    action = pressureActionIndex == 0 ? CrownRecordsActionPayload.Action.CREATE_REPARATION : CrownRecordsActionPayload.Action.RECORD_PRESSURE;
                    break;
                case TREATY:
                    action = treatyActionIndex == 0 ? CrownRecordsActionPayload.Action.PROPOSE_TREATY : CrownRecordsActionPayload.Action.RATIFY_TREATY;
                    break;
                case ECONOMY:
                    switch (economyActionIndex) {
                        case 0:
                            action = CrownRecordsActionPayload.Action.RECORD_FACTION_ECONOMY;
                            break;
                        case 1:
                            action = CrownRecordsActionPayload.Action.ECONOMY_PAID;
                            break;
                        case 2:
                            action = CrownRecordsActionPayload.Action.ECONOMY_WAIVED;
                            break;
                        default:
                            action = CrownRecordsActionPayload.Action.ECONOMY_VOIDED;
                            break;
                    }
                    break;
                case CHARTER:
                    action = charterActionIndex == 0 ? CrownRecordsActionPayload.Action.ISSUE_FACTION_CHARTER : CrownRecordsActionPayload.Action.APPROVE_CHARTER;
                    break;
                case NOTICE:
                    action = CrownRecordsActionPayload.Action.SEND_FACTION_NOTICE;
                    break;
                default:
                    throw new IllegalStateException("Unknown wizard: " + wizard);
            }
            return action;
        }

        /**
         * Raid scheduling uses its own wire helper. Treaty, economy, charter and notice send five
         * ordered fields through CrownRecordsOperationWire.fields. The remaining raid forms send
         * the notes, or the selected raid id when the notes are blank.
         */
        private String payloadForWizard(CrownRecordsActionPayload.Action action) {
            String payload;
            switch (wizard) {
                case SCHEDULE_RAID:
                    payload = CrownRecordsOperationWire.scheduleRaid(currentTitle(), factionToken(factionAIndex), factionToken(factionBIndex), RAID_TYPES[raidTypeIndex], RAID_PURPOSES[raidPurposeIndex], selectedTargetScope(), selectedTargetProvinceId(), currentNotes());
                    break;
                case TREATY:
                    // The third field is the selected treaty's id when ratifying, and the
                    // participant faction id when proposing.
                    payload = fields(currentTitle(), factionToken(factionAIndex), selectedIdText(action, factionToken(factionBIndex)), "", currentNotes());
                    break;
                case ECONOMY:
                    payload = fields(factionToken(factionAIndex), ECONOMY_TYPES[economyTypeIndex], selectedIdText(action, ""), "crown", currentNotes());
                    break;
                case CHARTER:
                    payload = fields(currentTitle(), factionToken(factionAIndex), selectedIdText(action, ""), CHARTER_TYPES[charterTypeIndex], currentNotes());
                    break;
                case NOTICE:
                    payload = fields(currentTitle(), factionToken(factionAIndex), NOTICE_SEVERITIES[noticeSeverityIndex], NOTICE_VISIBILITIES[noticeVisibilityIndex], currentNotes());
                    break;
                default:
                    payload = currentNotes().isBlank() ? selectedIdText(action, "") : currentNotes();
                    break;
            }
            return payload;
        }

        /**
         * Lists every action that acts on an existing record. Only scheduling, proposing, issuing,
         * recording economy and notices create records without a selection.
         */
        private boolean requiresSelection(CrownRecordsActionPayload.Action action) {
            boolean required;
            switch (action) {
                case RECORD_ATTACKER_OUTCOME:
                case RECORD_DEFENDER_OUTCOME:
                case CREATE_REPARATION:
                case RECORD_PRESSURE:
                case RESOLVE_RAID:
                case RAID_TARGET_ADD_HERE:
                case RAID_TARGET_REMOVE_HERE:
                case RAID_TARGET_ALL:
                case RAID_TARGET_SELECTED:
                case RAID_TARGET_PREVIEW_ALL:
                case RAID_START:
                case RAID_END:
                case RAID_CANCEL:
                case RATIFY_TREATY:
                case ECONOMY_PAID:
                case ECONOMY_WAIVED:
                case ECONOMY_VOIDED:
                case APPROVE_CHARTER:
                    required = true;
                    break;
                default:
                    required = false;
                    break;
            }
            return required;
        }

        /**
         * Returns an id only when the selected record's kind fits the action, such as an
         * obligation for ECONOMY_PAID. A mismatch yields null, which then blocks submission for
         * actions that need a selection.
         */
        private UUID selectedIdForAction(CrownRecordsActionPayload.Action action) {
            RecordItem selected = selectedItem();
            if (selected == null) {
                return null;
            }
            UUID id;
            switch (action) {
                case RECORD_ATTACKER_OUTCOME:
                case RECORD_DEFENDER_OUTCOME:
                case CREATE_REPARATION:
                case RECORD_PRESSURE:
                case RESOLVE_RAID:
                case RAID_TARGET_ADD_HERE:
                case RAID_TARGET_REMOVE_HERE:
                case RAID_TARGET_ALL:
                case RAID_TARGET_SELECTED:
                case RAID_TARGET_PREVIEW_ALL:
                case RAID_START:
                case RAID_END:
                case RAID_CANCEL:
                    id = selected.kind() == RecordKind.RAID ? selected.id() : null;
                    break;
                case RATIFY_TREATY:
                    id = selected.kind() == RecordKind.TREATY ? selected.id() : null;
                    break;
                case ECONOMY_PAID:
                case ECONOMY_WAIVED:
                case ECONOMY_VOIDED:
                    id = selected.kind() == RecordKind.OBLIGATION ? selected.id() : null;
                    break;
                case APPROVE_CHARTER:
                    id = selected.kind() == RecordKind.CHARTER ? selected.id() : null;
                    break;
                default:
                    id = null;
                    break;
            }
            return id;
        }

        private String selectedIdText(CrownRecordsActionPayload.Action action, String fallback) {
            UUID selected = selectedIdForAction(action);
            return selected == null ? fallback : selected.toString();
        }

        /**
         * Sends only the lectern position and the REFRESH action. The new data reaches the menu
         * later.
         */
        private void sendRefresh() {
            PacketDistributor.sendToServer(new CrownRecordsActionPayload(menu().lecternPos(), CrownRecordsActionPayload.Action.REFRESH));
        }

        /**
         * Matching is a case-insensitive substring test over the title, subtitle and detail lines.
         * For example, "Siege " becomes "siege" and matches a raid whose type is final_siege.
         */
        private List<RecordItem> filteredRows() {
            String query = searchText.toLowerCase(Locale.ROOT).trim();
            List<RecordItem> rows = rowsForPage();
            if (query.isBlank()) {
                return rows;
            }
            return rows.stream().filter(row -> row.searchText().contains(query)).toList();
        }

        /**
         * The dashboard shows at most the first 5 raids, 4 obligations and 4 outcomes, in the
         * order the data lists them. Operations shares the raid list, so that a raid can be picked
         * while a form is in use.
         */
        private List<RecordItem> rowsForPage() {
            List<RecordItem> rows = new ArrayList<>();
            switch (page) {
                case DASHBOARD:
                    data().raids().stream().limit(5L).map(this::raidItem).forEach(rows::add);
                    data().obligations().stream().limit(4L).map(this::obligationItem).forEach(rows::add);
                    data().raidOutcomes().stream().limit(4L).map(this::outcomeItem).forEach(rows::add);
                    break;
                case RAIDS:
                case OPERATIONS:
                    data().raids().stream().map(this::raidItem).forEach(rows::add);
                    break;
                case TREATIES:
                    data().treaties().stream().map(this::treatyItem).forEach(rows::add);
                    break;
                case ECONOMY:
                    data().obligations().stream().map(this::obligationItem).forEach(rows::add);
                    break;
                case CHARTERS:
                    data().charters().stream().map(this::charterItem).forEach(rows::add);
                    break;
                case OUTCOMES:
                    data().raidOutcomes().stream().map(this::outcomeItem).forEach(rows::add);
                    break;
                default:
                    break;
            }
            return rows;
        }

        /**
         * Searches every record kind, not just the current page, so a selection stays valid across
         * tab changes. It is null when the record is no longer in the data.
         */
        private RecordItem selectedItem() {
            if (selection == null) {
                return null;
            }
            return allRows().stream().filter(row -> row.kind() == selection.kind() && row.id().equals(selection.id())).findFirst().orElse(null);
        }

        private List<RecordItem> allRows() {
            List<RecordItem> rows = new ArrayList<>();
            data().raids().stream().map(this::raidItem).forEach(rows::add);
            data().treaties().stream().map(this::treatyItem).forEach(rows::add);
            data().obligations().stream().map(this::obligationItem).forEach(rows::add);
            data().charters().stream().map(this::charterItem).forEach(rows::add);
            data().raidOutcomes().stream().map(this::outcomeItem).forEach(rows::add);
            return rows;
        }

        /**
         * The title adds a short id so that raids with the same name can be told apart. A blank
         * primary note gets a default next-step line.
         */
        private RecordItem raidItem(CrownRecordsScreenData.RaidRow row) {
            return new RecordItem(RecordKind.RAID, row.raidId(), row.name() + " [" + ModernUiWidgets.shortId(row.raidId()) + "]", row.status() + " | " + row.purpose() + " | " + row.raidType(), List.of("Status: " + row.status(), "Purpose: " + row.purpose(), "Raid type: " + row.raidType(), "Target scope: " + row.targetScope() + " | " + row.materializedTargets(), "Attackers: " + row.attackerSummary(), "Defenders: " + row.defenderSummary(), "Review source: " + row.reviewSource(), "Target provinces: " + row.targetCount(), "Objectives: " + row.objectiveCount(), "Outcomes: " + row.outcomeCount(), "Next staff action: " + (row.primaryNote().isBlank() ? "Record an outcome or resolve after staff review." : row.primaryNote())));
        }

        /**
         * The next-step text depends on whether any clauses are unresolved.
         */
        private RecordItem treatyItem(CrownRecordsScreenData.TreatyRow row) {
            return new RecordItem(RecordKind.TREATY, row.treatyId(), row.title() + " [" + ModernUiWidgets.shortId(row.treatyId()) + "]", row.status() + " | clauses " + row.clauseCount() + " | unresolved " + row.unresolvedClauseCount(), List.of("Status: " + row.status(), "Clauses: " + row.clauseCount(), "Unresolved clauses: " + row.unresolvedClauseCount(), "Next staff action: " + (row.unresolvedClauseCount() > 0 ? "Settle, waive, or carry unresolved obligations." : "Reference this treaty from related raid records.")));
        }

        private RecordItem obligationItem(CrownRecordsScreenData.ObligationRow row) {
            return new RecordItem(RecordKind.OBLIGATION, row.eventId(), row.eventType() + " [" + ModernUiWidgets.shortId(row.eventId()) + "]", row.status() + " | " + row.amount() + " " + row.currency() + " | " + row.faction(), List.of("Status: " + row.status(), "Faction: " + row.faction(), "Amount: " + row.amount() + " " + row.currency(), "Description: " + (row.description().isBlank() ? "No description recorded." : row.description()), "Next staff action: Settle, waive, void, or reference this obligation in a raid dossier."));
        }

        private RecordItem charterItem(CrownRecordsScreenData.CharterRow row) {
            return new RecordItem(RecordKind.CHARTER, row.charterId(), row.name() + " [" + ModernUiWidgets.shortId(row.charterId()) + "]", row.status() + " | " + row.charterType() + " | " + row.target(), List.of("Status: " + row.status(), "Type: " + row.charterType(), "Target: " + row.target(), "Notes: " + (row.notes().isBlank() ? "No notes recorded." : row.notes()), "Next staff action: Approve proposed charters or reference active charters in Crown review."));
        }

        private RecordItem outcomeItem(CrownRecordsScreenData.OutcomeRow row) {
            return new RecordItem(RecordKind.OUTCOME, row.outcomeId(), row.outcomeType() + " [" + ModernUiWidgets.shortId(row.outcomeId()) + "]", "Raid " + ModernUiWidgets.shortId(row.raidId()) + " | " + (row.decisiveFaction().isBlank() ? "No decisive faction" : row.decisiveFaction()), List.of("Raid: " + ModernUiWidgets.shortId(row.raidId()), "Outcome type: " + row.outcomeType(), "Decisive faction: " + (row.decisiveFaction().isBlank() ? "None recorded" : row.decisiveFaction()), "Summary: " + (row.summary().isBlank() ? "No summary recorded." : row.summary()), "Next staff action: Use this outcome when reviewing or resolving the related raid."));
        }

        /**
         * The All entry is added before anything else, so the list always has at least one entry
         * and index 0 is always All. Provinces are added only when they are owned by the current
         * defender faction.
         */
        private List<TargetOption> targetOptions() {
            List<TargetOption> options = new ArrayList<>();
            options.add(new TargetOption(null, "All eligible defender provinces", "Normal raids exclude capital and Level 5 provinces. Snapshot happens at raid start.", false));
            UUID defenderId = factionId(factionBIndex);
            if (defenderId == null) {
                return options;
            }
            data().provinces().stream().filter(province -> defenderId.equals(province.ownerFactionId())).map(province -> new TargetOption(province.provinceId(), province.label(), province.summary(), province.finalSiegeOnly())).forEach(options::add);
            return options;
        }

        private void normalizeTargetIndex() {
            int count = targetOptions().size();
            if (count <= 0) {
                targetIndex = 0;
                return;
            }
            targetIndex = Math.max(0, Math.min(targetIndex, count - 1));
        }

        /**
         * Resets the target to All, because a province index from the old defender has no meaning
         * for the new one. It only opens the picker and refreshes the notes while the raid form is
         * open.
         */
        private void setScheduleDefenderIndex(int index) {
            factionBIndex = index;
            targetIndex = 0;
            if (wizard == Wizard.SCHEDULE_RAID) {
                targetPickerOpen = true;
                refreshScheduleNotes(false);
            }
        }

        /**
         * Clamps instead of failing. For example, targetIndex 4 with 3 options reads option 2.
         */
        private TargetOption selectedTarget() {
            List<TargetOption> options = targetOptions();
            if (options.isEmpty()) {
                return null;
            }
            return options.get(Math.max(0, Math.min(targetIndex, options.size() - 1)));
        }

        /**
         * True when the All entry is chosen, because it is the only entry with a null province id.
         */
        private boolean selectedTargetIsAll() {
            TargetOption target = selectedTarget();
            return target == null || target.provinceId() == null;
        }

        private String selectedTargetScope() {
            return selectedTargetIsAll() ? "all" : "selected";
        }

        private UUID selectedTargetProvinceId() {
            TargetOption target = selectedTarget();
            return target == null ? null : target.provinceId();
        }

        /**
         * Overwrites the notes only when forced, when they are blank, or when they still equal the
         * previous suggestion. For example, after the user types their own notes, changing the
         * defender updates lastGeneratedScheduleNotes but keeps the typed text.
         */
        private void refreshScheduleNotes(boolean force) {
            if (wizard != Wizard.SCHEDULE_RAID) {
                return;
            }
            String generated = generatedScheduleNotes();
            String current = ModernUiWidgets.safe(formNotes);
            if (force || current.isBlank() || current.equals(lastGeneratedScheduleNotes)) {
                formNotes = generated;
            }
            lastGeneratedScheduleNotes = generated;
        }

        /**
         * Blank faction labels, which mean the faction list is empty, become "TBD" placeholders.
         */
        private String generatedScheduleNotes() {
            TargetOption target = selectedTarget();
            String attacker = factionLabel(factionAIndex);
            String defender = factionLabel(factionBIndex);
            String targetText = target == null ? "No target selected" : target.label();
            return "Raid request: " + (attacker.isBlank() ? "attacker TBD" : attacker) + " vs " + (defender.isBlank() ? "defender TBD" : defender) + ". Type: " + RAID_TYPES[raidTypeIndex] + ". Purpose: " + RAID_PURPOSES[raidPurposeIndex] + ". Target: " + targetText + ".";
        }

        private CrownRecordsScreenData data() {
            return menu().data();
        }

        /**
         * Caches the menu once it has been found. It throws if the player's open container is not
         * a Crown Records menu.
         */
        private CrownRecordsMenu menu() {
            if (menu != null) {
                return menu;
            }
            Minecraft minecraft = Minecraft.getInstance();
            if (minecraft.player != null && minecraft.player.containerMenu instanceof CrownRecordsMenu crownMenu) {
                menu = crownMenu;
                return crownMenu;
            }
            throw new IllegalStateException("Crown Records menu is not available for the Modern UI fragment");
        }

        /**
         * Compares in lower case. A message starting with "error" is bad, one containing ready,
         * recorded, resolved or refreshed is good, and anything else is muted.
         */
        private int statusColor() {
            String status = data().statusMessage().toLowerCase(Locale.ROOT);
            if (status.startsWith("error")) {
                return ModernUiTheme.TEXT_BAD;
            }
            if (!status.contains("ready") && !status.contains("recorded") && !status.contains("resolved") && !status.contains("refreshed")) {
                return ModernUiTheme.TEXT_MUTED;
            }
            return ModernUiTheme.TEXT_GOOD;
        }

        /**
         * floorMod keeps the result in range for negative steps. For example, with 3 factions,
         * current 0 and delta -1 give 2. An empty list gives 0.
         */
        private int nextFactionIndex(int current, int delta) {
            int count = data().factions().size();
            if (count == 0) {
                return 0;
            }
            return Math.floorMod(current + delta, count);
        }

        /**
         * Clamps the index instead of throwing, so an index left over from a longer faction list
         * still shows a real faction.
         */
        private String factionLabel(int index) {
            if (data().factions().isEmpty()) {
                return "";
            }
            int clamped = Math.max(0, Math.min(index, data().factions().size() - 1));
            return data().factions().get(clamped).displayName();
        }

        /**
         * Same clamping as factionLabel, so the id sent always belongs to the faction that is
         * shown.
         */
        private UUID factionId(int index) {
            if (data().factions().isEmpty()) {
                return null;
            }
            int clamped = Math.max(0, Math.min(index, data().factions().size() - 1));
            return data().factions().get(clamped).factionId();
        }

        /**
         * An empty string stands for "no faction" in the wire fields.
         */
        private String factionToken(int index) {
            UUID factionId = factionId(index);
            return factionId == null ? "" : factionId.toString();
        }

        private String fields(String first, String second, String third, String fourth, String notes) {
            return CrownRecordsOperationWire.fields(first, second, third, fourth, notes);
        }

        /**
         * Prefers the live field when it exists, so values are current between redraws.
         */
        private String currentTitle() {
            return titleField == null ? ModernUiWidgets.safe(formTitle) : ModernUiWidgets.textOf(titleField);
        }

        private String currentNotes() {
            return notesField == null ? ModernUiWidgets.safe(formNotes) : ModernUiWidgets.textOf(notesField);
        }

        /**
         * Negative input is raised to 0. Text that is not a number, such as "abc" on the raid
         * form, returns the fallback of 60.
         */
        private int parseAmount(int fallback) {
            try {
                return Math.max(0, Integer.parseInt(amountField == null ? ModernUiWidgets.safe(formAmount) : ModernUiWidgets.textOf(amountField)));
            } catch (NumberFormatException ignored) {
                return fallback;
            }
        }

        /**
         * 60 minutes for raid duration, 1 for economy and reparation entries, and 0 for forms
         * whose amount has no stated meaning.
         */
        private int defaultAmountForWizard(Wizard next) {
            int amount;
            switch (next) {
                case SCHEDULE_RAID:
                    amount = 60;
                    break;
                case REPARATION_PRESSURE:
                case ECONOMY:
                    amount = 1;
                    break;
                default:
                    amount = 0;
                    break;
            }
            return amount;
        }

        private String titleHint() {
            String hint;
            switch (wizard) {
                case SCHEDULE_RAID:
                    hint = "Raid name";
                    break;
                case TREATY:
                    hint = "Treaty title";
                    break;
                case ECONOMY:
                    hint = "Ledger title";
                    break;
                case CHARTER:
                    hint = "Charter name";
                    break;
                case NOTICE:
                    hint = "Notice title";
                    break;
                default:
                    hint = "Record title";
                    break;
            }
            return hint;
        }

        private String amountHint() {
            return wizard == Wizard.SCHEDULE_RAID ? "Duration minutes" : "Amount / minutes";
        }

        /**
         * The match ignores case and surrounding spaces. An unknown or null value returns 0 rather
         * than -1, so it can always be used as an array index.
         */
        private int indexOf(String[] values, String value) {
            for (int index = 0; index < values.length; index++) {
                if (values[index].equalsIgnoreCase(value == null ? "" : value.trim())) {
                    return index;
                }
            }
            return 0;
        }

        /**
         * Splits on underscores and capitalises each non-empty part. For example, "final_siege"
         * becomes "Final Siege" and "a__b" becomes "A B".
         */
        private String display(String value) {
            String[] parts = ModernUiWidgets.safe(value).split("_");
            StringBuilder builder = new StringBuilder();
            for (String part : parts) {
                if (!part.isBlank()) {
                    if (!builder.isEmpty()) {
                        builder.append(' ');
                    }
                    builder.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
                }
            }
            return builder.toString();
        }

        /**
         * Each record kind has its own hint. The default branch throws, so adding a kind without a
         * hint fails visibly.
         */
        private String actionHint(RecordItem selected) {
            String hint;
            switch (selected.kind()) {
                case RAID:
                    hint = "Manage targets and lifecycle first, then record outcomes, reparations, or pressure.";
                    break;
                case TREATY:
                    hint = "Ratify accepted terms. Use Economy for concrete obligations.";
                    break;
                case OBLIGATION:
                    hint = "Settle this obligation as paid, waived, or voided after review.";
                    break;
                case CHARTER:
                    hint = "Approve charters after terms are accepted.";
                    break;
                case OUTCOME:
                    hint = "Outcome records are history; select the related raid for follow-up.";
                    break;
                default:
                    throw new IllegalStateException("Unknown record kind: " + selected.kind());
            }
            return hint;
        }

        /**
         * Each page has a tab label, a list title, a detail title and guidance text. Enum order
         * sets the tab order.
         */
        private enum Page {
            DASHBOARD("Dashboard", "Recent Records", "Crown Dashboard", "Recent records only. Use a row for detail or the task rail for new records."), RAIDS("Raids", "Raids", "Raid Dossier", "Review targets, outcomes, obligations, and pressure before resolving."), TREATIES("Treaties", "Treaties", "Treaties", "Treaties document agreements and obligations."), ECONOMY("Economy", "Obligations", "Economy Ledger", "Economy rows are Crown ledger records, not automatic payments."), CHARTERS("Charters", "Charters", "Charters", "Charters record licenses, ports, airfields, and special permissions."), OUTCOMES("Outcomes", "Outcomes", "Raid Outcomes", "Outcome rows are staff-authored review history."), OPERATIONS("Operations", "Raid Context", "Conflict Operations", "Guided workflows replace the old shared mega-form.");

            private final String label;

            private final String listTitle;

            private final String detailTitle;

            private final String guidance;

            Page(String label, String listTitle, String detailTitle, String guidance) {
                this.label = label;
                this.listTitle = listTitle;
                this.detailTitle = detailTitle;
                this.guidance = guidance;
            }

            /**
             * Hides the Operations guidance from non-staff viewers, who cannot see that tab
             * anyway.
             */
            private String guidance(boolean staffView) {
                if (this == OPERATIONS && !staffView) {
                    return "Staff operations are hidden in public view.";
                }
                return guidance;
            }
        }

        /**
         * The label is the form heading and the help is the line shown under it.
         */
        private enum Wizard {
            SCHEDULE_RAID("Schedule Raid", "Pick factions, raid type, purpose, duration, and defender target."), RAID_TARGETS("Raid Targets", "Use the selected raid to change selected/all target handling."), RAID_LIFECYCLE("Raid Lifecycle", "Start, end, or cancel the selected raid."), RAID_OUTCOME("Raid Outcome", "Record attacker success, defender hold, or staff ruling."), REPARATION_PRESSURE("Reparation / Pressure", "Create a reparation obligation or pressure note."), TREATY("Treaty", "Propose or ratify treaty records."), ECONOMY("Economy", "Record economy events or settle obligations."), CHARTER("Charter", "Issue or approve charter records."), NOTICE("Faction Notice", "Send an informational Crown notice to a faction inbox.");

            private final String label;

            private final String help;

            Wizard(String label, String help) {
                this.label = label;
                this.help = help;
            }
        }

        private enum RecordKind {
            RAID("Raid"), TREATY("Treaty"), OBLIGATION("Obligation"), CHARTER("Charter"), OUTCOME("Outcome");

            private final String label;

            RecordKind(String label) {
                this.label = label;
            }
        }

        /**
         * Lets addSelector write to any one of the int selector fields through a lambda.
         */
        private interface IndexSetter {
            void set(int index);
        }

        /**
         * Record equality compares both kind and id, which lets selectRow detect a click on the
         * already selected row.
         */
        private record RecordSelection(RecordKind kind, UUID id) {
        }

        /**
         * A null province id marks the All option. Blank labels become "Unnamed province" and null
         * summaries become empty strings.
         */
        private record TargetOption(UUID provinceId, String label, String summary, boolean finalSiegeOnly) {
            private TargetOption {
                label = label != null && !label.isBlank() ? label.trim() : "Unnamed province";
                summary = summary == null ? "" : summary.trim();
            }
        }

        private record RecordItem(RecordKind kind, UUID id, String title, String subtitle, List<String> detailLines) {
            private RecordItem {
                // The copy makes detailLines unmodifiable after construction.
                detailLines = List.copyOf(detailLines);
            }

            /**
             * Built lower case so that filteredRows can match it against the lower-case query.
             */
            private String searchText() {
                return (title + " " + subtitle + " " + String.join(" ", detailLines)).toLowerCase(Locale.ROOT);
            }
        }
    }
}
