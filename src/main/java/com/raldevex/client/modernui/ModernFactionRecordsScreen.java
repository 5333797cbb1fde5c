/*
 * Builds the Modern UI client screen for the faction records lectern menu and keeps the records
 * view in step with the menu's screen data. create wraps a FactionRecordsFragment in a menu screen
 * whose back handler first clears the selected record. The fragment holds page, selection, search
 * and draft state, and on each change it throws away its whole view tree and rebuilds it from that
 * state and from menu().data(). Text typed into the edit fields is copied back into the state
 * fields before a rebuild, so it survives the new fields. Create, archive and refresh requests go
 * to the server as FactionRecordsActionPayload packets carrying the lectern position; the fragment
 * never changes the record data itself and shows whatever the menu holds at the next rebuild.
 */
package com.raldevex.client.modernui;

import com.raldevex.menu.FactionRecordsMenu;
import com.raldevex.menu.FactionRecordsScreenData;
import com.raldevex.network.FactionRecordsActionPayload;
import com.raldevex.records.FactionRecordType;
import com.raldevex.records.FactionRecordVisibility;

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

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

public final class ModernFactionRecordsScreen {
   private ModernFactionRecordsScreen() {
   }

   /**
    * The fragment is also the source of the back handler, so a back press is first offered to
    * clearSelectionFromBack. The cast on the return assumes createMenuScreen hands back a
    * container screen; any other screen type would throw ClassCastException here.
    */
   public static AbstractContainerScreen<FactionRecordsMenu> create(FactionRecordsMenu menu, Inventory inventory, Component title) {
      FactionRecordsFragment fragment = new FactionRecordsFragment(menu);
      Screen screen = MuiModApi.get()
         .createMenuScreen(
            fragment,
            ModernMenuCallbacks.withBackHandlers(fragment::clearSelectionFromBack),
            menu,
            inventory,
            title
         );
      return (AbstractContainerScreen<FactionRecordsMenu>)screen;
   }

   /**
    * Two pages share one root layout: ARCHIVE shows list, detail and action panes, WRITE shows the
    * draft form and a publish rail. Every pane is rebuilt from the fields below, which are the
    * only state that outlives a rebuild.
    */
   public static final class FactionRecordsFragment extends Fragment {
      /**
       * Cached enum arrays; selectedTypeIndex and selectedVisibilityIndex are positions in these
       * arrays, and the write page and publishRecord index them directly.
       */
      private static final FactionRecordType[] TYPES = FactionRecordType.values();
      private static final FactionRecordVisibility[] VISIBILITIES = FactionRecordVisibility.values();
      private FactionRecordsMenu menu;
      private LinearLayout root;
      /**
       * Opening on ARCHIVE lets onCreateView pick the first record as the initial selection.
       */
      private Page page = Page.ARCHIVE;
      private UUID selectedRecordId;
      /**
       * The three strings hold search and draft text between rebuilds, because the EditText fields
       * are recreated every time.
       */
      private String searchText = "";
      private String draftTitle = "";
      private String draftBody = "";
      private int selectedTypeIndex;
      /**
       * Starts at index 1, the second declared visibility; FactionRecordVisibility needs at least
       * two constants or the write page's VISIBILITIES lookup throws.
       */
      private int selectedVisibilityIndex = 1;
      /**
       * Point at the edit fields of the current view tree and are null whenever the page on screen
       * does not show them.
       */
      private EditText searchField;
      private EditText titleField;
      private EditText bodyField;

      /**
       * With no menu passed in, menu() finds it lazily from the player's open container.
       */
      public FactionRecordsFragment() {
      }

      public FactionRecordsFragment(FactionRecordsMenu menu) {
         this.menu = menu;
      }

      /**
       * syncSelection runs before the first build so the archive opens with the first record
       * already selected; rebuild(false) because no fields exist yet to capture from.
       */
      public View onCreateView(LayoutInflater inflater, ViewGroup container, DataSet savedInstanceState) {
         this.root = ModernUiWidgets.screenRoot(this.requireContext());
         this.syncSelection();
         this.rebuild(false);
         return this.root;
      }

      private void rebuild() {
         this.rebuild(true);
      }

      /**
       * Does nothing before onCreateView has set root. capture is true when typed text must be
       * kept; callers pass false when they have just set searchText or the drafts themselves,
       * since capturing would copy the old field text back over their change.
       */
      private void rebuild(boolean capture) {
         if (this.root == null) {
            return;
         }
         if (capture) {
            this.captureFields();
         }
         // A cleared selection stays cleared
         if (this.selectedRecordId != null) {
            // If the selected id has vanished from the data, for example after a refresh, this
            // moves the selection to the first record.
            this.syncSelection();
         }
         // Cleared before the old views are dropped; only the panels built in this pass set them
         // again, so text is never read from a field of an earlier page.
         this.searchField = null;
         this.titleField = null;
         this.bodyField = null;
         this.root.removeAllViews();
         this.addHeader(this.root);
         // Without a faction neither tabs nor body are built, so all three edit fields stay null
         // for this pass.
         if (!this.data().hasFaction()) {
            this.addNoFaction(this.root);
         } else {
            this.addTabs(this.root);
            this.addBody(this.root);
         }
         this.addFooter(this.root);
      }

      private void captureFields() {
         this.searchText = ModernUiWidgets.textOf(this.searchField, this.searchText);
         this.draftTitle = ModernUiWidgets.textOf(this.titleField, this.draftTitle);
         this.draftBody = ModernUiWidgets.textOf(this.bodyField, this.draftBody);
      }

      /**
       * The first badge reads like "Name [TAG]", or "No faction" in the warning colour; the status
       * line's colour is picked by statusColor from the message text.
       */
      private void addHeader(LinearLayout parent) {
         Context context = this.requireContext();
         LinearLayout badges = ModernUiWidgets.headerRow(context);
         ModernUiWidgets.addHeaderBadge(
            badges, context, this.data().hasFaction() ? this.data().factionName() + " [" + this.data().factionTag() + "]" : "No faction", this.data().hasFaction() ? ModernUiTheme.TEXT_ACCENT : ModernUiTheme.TEXT_WARNING
         );
         ModernUiWidgets.addHeaderBadge(
            badges, context, this.data().canWriteRecords() ? "Can write" : "Read only", this.data().canWriteRecords() ? ModernUiTheme.TEXT_GOOD : ModernUiTheme.TEXT_MUTED
         );
         ModernUiWidgets.addHeaderButton(badges, context, "Refresh", this::sendRefresh, true, 112.0F);
         ModernUiWidgets.addHeader(parent, context, "Faction Records", this.data().statusMessage(), ModernUiWidgets.statusColor(this.data().statusMessage()), badges, 430.0F);
      }

      private void addTabs(LinearLayout parent) {
         Context context = this.requireContext();
         // Switching to WRITE drops the selection so the archive panes do not keep one; switching
         // to ARCHIVE re-picks one. rebuild() captures first, so a half-typed draft or search
         // survives the switch.
         ModernUiWidgets.addPageTabs(parent, context, Page.values(), this.page, page -> page.label, page -> {
            this.page = page;
            if (page == Page.WRITE) {
               this.selectedRecordId = null;
            } else {
               this.syncSelection();
            }

            this.rebuild();
         });
      }

      private void addNoFaction(LinearLayout parent) {
         Context context = this.requireContext();
         parent.addView(
            ModernUiWidgets.emptyState(context, "No faction archive available.", "Join a faction before using this lectern."), ModernUiWidgets.fill()
         );
      }

      /**
       * Pane weights set the width split: on WRITE the form gets 2.3 of 3.15 parts; on ARCHIVE
       * list, detail and actions take 0.9, 1.75 and 1.0.
       */
      private void addBody(LinearLayout parent) {
         Context context = this.requireContext();
         if (this.page == Page.WRITE) {
            ModernUiWidgets.addWeightedTwoPaneBody(parent, context, this.writePanel(context), 2.3F, this.actionPanel(context), 0.85F);
         } else {
            ModernUiWidgets.addWeightedThreePaneBody(
               parent, context, this.listPanel(context), 0.9F, this.detailPanel(context), 1.75F, this.actionPanel(context), 1.0F
            );
         }
      }

      /**
       * The search field is recreated from searchText on every build.
       */
      private View listPanel(Context context) {
         this.searchField = ModernUiWidgets.edit(context, this.searchText, "Search title, type, audience, body");
         LinearLayout rows = ModernUiWidgets.column(context);
         // Filtering uses searchText as last stored, so typing in the field changes the list only
         // after the search action or a capturing rebuild.
         List<FactionRecordsScreenData.RecordRow> records = this.filteredRows();
         if (records.isEmpty()) {
            rows.addView(ModernUiWidgets.small(context, "No faction records match this view.", ModernUiTheme.TEXT_MUTED));
         }

         for (FactionRecordsScreenData.RecordRow row : records) {
            // selected is fixed when the row is built and drives the toggle in the click handler
            // below.
            boolean selected = row.recordId().equals(this.selectedRecordId);
            rows.addView(
               ModernUiWidgets.rowButton(
                  context,
                  row.title(),
                  row.typeName() + " | " + row.visibilityName() + " | " + row.status(),
                  selected,
                  () -> {
                     // Captured here because the rebuild below runs with capture off.
                     this.captureFields();
                     this.page = Page.ARCHIVE;
                     // Clicking the highlighted row clears the selection, and rebuild skips
                     // syncSelection for a null id, so it stays clear; clicking any other row
                     // selects that row's id.
                     this.selectedRecordId = selected ? null : row.recordId();
                     this.rebuild(false);
                  }
               ),
               ModernUiWidgets.margins(rows, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 0.0F, 0.0F, 6.0F)
            );
         }

         return ModernUiWidgets.searchListPanel(
            context,
            this.page == Page.WRITE ? "Recent Records" : "Archive",
            this.searchField,
            () -> {
               // Stores the field's current text and redraws the list filtered by it.
               this.searchText = ModernUiWidgets.textOf(this.searchField, "");
               this.rebuild(false);
            },
            () -> {
               // Capture stays off here, otherwise the old text still in the field would be read
               // back and undo the clear.
               this.searchText = "";
               this.rebuild(false);
            },
            rows
         );
      }

      /**
       * With no selection the pane shows a prompt; otherwise it shows the type badge, an archive
       * notice when present, and the body, with audience, status, author and creation time in the
       * subtitle.
       */
      private View detailPanel(Context context) {
         LinearLayout content = ModernUiWidgets.detailContent(context);
         FactionRecordsScreenData.RecordRow row = this.selectedRecord();
         if (row == null) {
            content.addView(
               ModernUiWidgets.emptyState(
                  context, "Select a record", "Faction records appear here when selected from the archive."
               )
            );
            return ModernUiWidgets.detailPanel(
               context,
               "Record Detail",
               "Select a faction record from the archive to read it. Use Write to publish a new law, license, contract, notice, or chronicle.",
               content
            );
         } else {
            content.addView(ModernUiWidgets.badge(context, row.typeName(), ModernUiTheme.TEXT_ACCENT), ModernUiWidgets.margins(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 0.0F, 0.0F, 8.0F));
            if (row.archived()) {
               // The " by name" part is left out when archivedByName is blank, giving "Archived on
               // <time>".
               content.addView(
                  ModernUiWidgets.small(
                     context,
                     "Archived"
                        + (row.archivedByName().isBlank() ? "" : " by " + row.archivedByName())
                        + " on "
                        + ModernUiWidgets.formatDateTime(row.archivedAtEpochMillis()),
                     ModernUiTheme.TEXT_BAD
                  ),
                  ModernUiWidgets.margins(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 0.0F, 0.0F, 8.0F)
               );
            }

            content.addView(ModernUiWidgets.paragraph(context, row.body().isBlank() ? "No body text." : row.body(), ModernUiTheme.TEXT_PRIMARY));
            return ModernUiWidgets.detailPanel(
               context,
               row.title(),
               row.visibilityName()
                  + " | "
                  + row.status()
                  + " | By "
                  + row.authorName()
                  + " on "
                  + ModernUiWidgets.formatDateTime(row.createdAtEpochMillis()),
               content
            );
         }
      }

      /**
       * Holds the draft form; the title and body fields set here are the ones captureFields and
       * currentDraftTitle later read.
       */
      private View writePanel(Context context) {
         LinearLayout panel = ModernUiWidgets.panel(context, ModernUiTheme.PANEL);
         panel.addView(ModernUiWidgets.text(context, "New Faction Record", ModernUiTheme.TEXT_PRIMARY, 20.0F));
         panel.addView(
            ModernUiWidgets.small(
               context,
               "Write local laws, contracts, reports, licenses, land rights, notices, and chronicles. Private records are filtered by rank powers.",
               ModernUiTheme.TEXT_MUTED
            ),
            ModernUiWidgets.margins(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 6.0F, 0.0F, 10.0F)
         );
         LinearLayout metadata = ModernUiWidgets.row(context);
         LinearLayout typeSection = ModernUiWidgets.formSection(context, "Record type");
         this.addTypeSelector(typeSection, context);
         // Zero width plus weight 1.0 on both sections splits the metadata row evenly, with an
         // 8-unit gap right of the type section.
         metadata.addView(typeSection, ModernUiWidgets.margins(metadata, 0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 0.0F, 8.0F, 0.0F));
         ((LinearLayout.LayoutParams)typeSection.getLayoutParams()).weight = 1.0F;
         LinearLayout visibilitySection = ModernUiWidgets.formSection(context, "Audience");
         this.addVisibilitySelector(visibilitySection, context);
         metadata.addView(visibilitySection, ModernUiWidgets.margins(metadata, 0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 0.0F, 0.0F, 0.0F));
         ((LinearLayout.LayoutParams)visibilitySection.getLayoutParams()).weight = 1.0F;
         panel.addView(metadata, ModernUiWidgets.margins(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 0.0F, 0.0F, 12.0F));
         // Both fields are seeded from the stored drafts, which is how typed text comes back after
         // a rebuild.
         this.titleField = ModernUiWidgets.edit(context, this.draftTitle, "Short record title");
         ModernUiWidgets.addField(panel, context, "Title", this.titleField, 10.0F);
         this.bodyField = ModernUiWidgets.textArea(context, this.draftBody, "Full record text", 10);
         ModernUiWidgets.addFlexibleTextArea(panel, context, "Body", this.bodyField);
         // The selectors are already disabled by canWriteRecords; this note tells the reader why.
         if (!this.data().canWriteRecords()) {
            panel.addView(
               ModernUiWidgets.small(context, "Your rank can read this archive, but cannot publish new faction records.", ModernUiTheme.TEXT_WARNING),
               ModernUiWidgets.margins(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 10.0F, 0.0F, 0.0F)
            );
         }

         return panel;
      }

      private void addTypeSelector(LinearLayout panel, Context context) {
         // The stepper reports a new index; storing it and calling rebuild() keeps the typed title
         // and body through the redraw.
         ModernUiWidgets.addIndexedStepper(panel, context, "Record type", TYPES.length, this.selectedTypeIndex, index -> TYPES[index].displayName(), index -> {
            this.selectedTypeIndex = index;
            this.rebuild();
         }, this.data().canWriteRecords());
      }

      private void addVisibilitySelector(LinearLayout panel, Context context) {
         ModernUiWidgets.addIndexedStepper(
            panel,
            context,
            "Audience",
            VISIBILITIES.length,
            this.selectedVisibilityIndex,
            index -> VISIBILITIES[index].displayName(),
            index -> {
               // Same pattern as the type selector: store the index, then rebuild with capture.
               this.selectedVisibilityIndex = index;
               this.rebuild();
            },
            this.data().canWriteRecords()
         );
      }

      /**
       * Built after writePanel on the WRITE page, because Java evaluates the pane arguments left
       * to right, so titleField already exists when the draft status is read here.
       */
      private View actionPanel(Context context) {
         LinearLayout panel = ModernUiWidgets.actionRail(
            context,
            this.page == Page.WRITE ? "Publish" : "Actions",
            this.page == Page.WRITE
               ? "Choose type and audience, then publish. The server checks your ledger powers again."
               : ""
         );
         if (this.page == Page.WRITE) {
            // Echoes the chosen type and audience display names, e.g. "<type> | <audience>".
            panel.addView(
               ModernUiWidgets.badge(context, TYPES[this.selectedTypeIndex].displayName() + " | " + VISIBILITIES[this.selectedVisibilityIndex].displayName(), ModernUiTheme.TEXT_ACCENT),
               ModernUiWidgets.margins(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 0.0F, 0.0F, 10.0F)
            );
            panel.addView(ModernUiWidgets.label(context, "Draft status"));
            // The status reflects the title as of this build; it does not change while the player
            // types until the next rebuild.
            panel.addView(
               ModernUiWidgets.small(
                  context,
                  this.currentDraftTitle().isBlank() ? "Title is required before publishing." : "Ready to publish: " + this.currentDraftTitle(),
                  this.currentDraftTitle().isBlank() ? ModernUiTheme.TEXT_WARNING : ModernUiTheme.TEXT_GOOD
               ),
               ModernUiWidgets.margins(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F, 5.0F, 0.0F, 12.0F)
            );
            // Publishing is offered only with write permission; publishRecord checks permission
            // and title again.
            ModernUiWidgets.addAccentAction(panel, context, "Publish Record", this::publishRecord, this.data().canWriteRecords());
            // Capture stays off so the text still in the fields is not copied back over the
            // cleared drafts.
            ModernUiWidgets.addAction(panel, context, "Clear Draft", () -> {
               this.draftTitle = "";
               this.draftBody = "";
               this.rebuild(false);
            }, true);
            // rebuild() captures first, so the draft is kept for a later return to WRITE.
            ModernUiWidgets.addAction(panel, context, "Archive View", () -> {
               this.page = Page.ARCHIVE;
               this.syncSelection();
               this.rebuild();
            }, true);
            ModernUiWidgets.addHint(
               panel,
               context,
               "Records are narrative ledgers. Publishing does not enforce payments, laws, contracts, land rights, or punishments by itself.",
               ModernUiTheme.TEXT_MUTED
            );
            return ModernUiWidgets.scrollPanel(context, panel, ModernUiTheme.PANEL);
         } else {
            // On the archive page the action rail follows the current selection, which may be
            // null.
            FactionRecordsScreenData.RecordRow selected = this.selectedRecord();
            ModernUiWidgets.addSelectionStatus(
               panel, context, selected == null ? "" : selected.title(), "Select a record to read or archive it.", selected != null
            );
            ModernUiWidgets.addAccentAction(panel, context, "Write New Record", () -> {
               this.page = Page.WRITE;
               this.selectedRecordId = null;
               this.rebuild();
            }, this.data().canWriteRecords());
            // Enabled only when the rank may archive, a record is selected, and it is not already
            // archived.
            ModernUiWidgets.addAction(
               panel,
               context,
               "Archive Selected",
               this::archiveSelected,
               this.data().canArchiveRecords() && selected != null && !selected.archived()
            );
            ModernUiWidgets.addClearSelection(panel, context, this::clearSelection, selected != null);
            ModernUiWidgets.addHint(
               panel,
               context,
               "Archiving preserves history. It does not delete the record or enforce any law, payment, contract, claim, or punishment.",
               ModernUiTheme.TEXT_MUTED
            );
            return ModernUiWidgets.scrollPanel(context, panel, ModernUiTheme.PANEL);
         }
      }

      private void addFooter(LinearLayout parent) {
         ModernUiWidgets.addFooter(
            parent,
            this.requireContext(),
            "Faction Records are roleplay ledgers. They do not enforce contracts, punishments, payments, or claims by themselves."
         );
      }

      /**
       * Returns true when the back press was used to clear a selection, false when there was none
       * to clear.
       */
      private boolean clearSelectionFromBack() {
         if (this.selectedRecordId == null) {
            return false;
         } else {
            this.clearSelection();
            return true;
         }
      }

      private void clearSelection() {
         this.selectedRecordId = null;
         this.rebuild(false);
      }

      /**
       * The fields are captured so the typed title and body are sent. A blank title or missing
       * permission sends nothing and only redraws, which shows the "Title is required" warning.
       * The record id is null because the record does not exist yet, and the draft is not cleared
       * after sending.
       */
      private void publishRecord() {
         this.captureFields();
         if (this.data().canWriteRecords() && !this.draftTitle.isBlank()) {
            PacketDistributor.sendToServer(
               new FactionRecordsActionPayload(
                  this.menu().lecternPos(),
                  FactionRecordsActionPayload.Action.CREATE_RECORD,
                  null,
                  TYPES[this.selectedTypeIndex].id(),
                  VISIBILITIES[this.selectedVisibilityIndex].id(),
                  this.draftTitle,
                  this.draftBody
               )
            );
         } else {
            this.rebuild(false);
         }
      }

      /**
       * Reads the live title field when one exists, else the stored draft.
       */
      private String currentDraftTitle() {
         return this.titleField == null ? ModernUiWidgets.safe(this.draftTitle) : ModernUiWidgets.textOf(this.titleField, this.draftTitle);
      }

      /**
       * Sends nothing when there is no selection or the record is already archived; the type,
       * audience and text slots are filled with empty strings.
       */
      private void archiveSelected() {
         FactionRecordsScreenData.RecordRow row = this.selectedRecord();
         if (row != null && !row.archived()) {
            PacketDistributor.sendToServer(
               new FactionRecordsActionPayload(this.menu().lecternPos(), FactionRecordsActionPayload.Action.ARCHIVE_RECORD, row.recordId(), "", "", "", "")
            );
         }
      }

      /**
       * Asks the server to resend the archive; the reply reaches the screen only through the
       * menu's data.
       */
      private void sendRefresh() {
         PacketDistributor.sendToServer(new FactionRecordsActionPayload(this.menu().lecternPos(), FactionRecordsActionPayload.Action.REFRESH));
      }

      /**
       * On WRITE it does nothing. On ARCHIVE, if the selected id is null or no longer in the data
       * and records exist, the first record is selected; a valid selection is left alone.
       */
      private void syncSelection() {
         if (this.page == Page.WRITE) {
            return;
         }

         if (this.selectedRecord() == null && !this.data().records().isEmpty()) {
            this.selectedRecordId = this.data().records().getFirst().recordId();
         }
      }

      /**
       * Linear search of the current records; an id that is no longer present yields null, just as
       * no selection does.
       */
      private FactionRecordsScreenData.RecordRow selectedRecord() {
         if (this.selectedRecordId == null) {
            return null;
         } else {
            return this.data()
               .records()
               .stream()
               .filter(row -> row.recordId().equals(this.selectedRecordId))
               .findFirst()
               .orElse(null);
         }
      }

      /**
       * The query is trimmed and lower-cased with Locale.ROOT and matched as a substring of title,
       * type, audience, status and body joined by spaces. For example "  Harbor " becomes "harbor"
       * and matches a row whose body mentions "harbor rights". A blank query returns every row.
       */
      private List<FactionRecordsScreenData.RecordRow> filteredRows() {
         String query = this.searchText.trim().toLowerCase(Locale.ROOT);
         List<FactionRecordsScreenData.RecordRow> rows = new ArrayList<>(this.data().records());
         return query.isBlank()
            ? rows
            : rows.stream()
               .filter(
                  row -> (row.title() + " " + row.typeName() + " " + row.visibilityName() + " " + row.status() + " " + row.body())
                     .toLowerCase(Locale.ROOT)
                     .contains(query)
               )
               .toList();
      }

      /**
       * Read from the menu on every call, so each rebuild sees the latest data the menu holds.
       */
      private FactionRecordsScreenData data() {
         return this.menu().data();
      }

      // Falls back to the player's open container when the fragment was created without a menu.
      private FactionRecordsMenu menu() {
         if (this.menu != null) {
            return this.menu;
         } else {
            Minecraft minecraft = Minecraft.getInstance();
            if (minecraft.player != null && minecraft.player.containerMenu instanceof FactionRecordsMenu recordsMenu) {
               // Cached so later calls skip the lookup; if no such container is open the call
               // below throws.
               this.menu = recordsMenu;
               return recordsMenu;
            } else {
               throw new IllegalStateException("Faction Records menu is not available for the Modern UI fragment");
            }
         }
      }

      /**
       * Each label is the text shown on that page's tab.
       */
      private enum Page {
         ARCHIVE("Archive"),
         WRITE("Write");

         private final String label;

         Page(String label) {
            this.label = label;
         }
      }
   }
}
