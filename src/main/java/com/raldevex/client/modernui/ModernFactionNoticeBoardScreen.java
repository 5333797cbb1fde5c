/*
 * Builds the Modern UI screen for a faction notice board menu: create wraps a fragment in a menu
 * screen whose back handler is the fragment's clearSelectionFromBack. The fragment rebuilds its
 * whole view tree from the menu's screen data whenever the tab, search text or selection changes.
 * Each build lays out a header, page tabs and three panes: a filtered notice list, the selected
 * notice's detail and the action buttons. The selection is kept as a notice id and looked up again
 * in the current data on each build. Actions change nothing locally; they go to the server as
 * payloads carrying the lectern position and notice id.
 */
package com.raldevex.client.modernui;

import com.raldevex.menu.FactionNoticeBoardMenu;
import com.raldevex.menu.FactionNoticeBoardScreenData;
import com.raldevex.network.FactionNoticeActionPayload;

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

public final class ModernFactionNoticeBoardScreen {
	private ModernFactionNoticeBoardScreen() {
	}

	public static AbstractContainerScreen<FactionNoticeBoardMenu> create(
			FactionNoticeBoardMenu menu,
			Inventory inventory,
			Component title) {
		NoticeBoardFragment fragment = new NoticeBoardFragment(menu);
		Screen screen = MuiModApi.get().createMenuScreen(
			fragment,
			ModernMenuCallbacks.withBackHandlers(fragment::clearSelectionFromBack),
			menu,
			inventory,
			title
		);
		return (AbstractContainerScreen<FactionNoticeBoardMenu>) screen;
	}

	public static final class NoticeBoardFragment extends Fragment {
		/**
		 * Tabs follow declaration order; the label is shown on the tab and as the list panel's
		 * title.
		 */
		private enum Page {
			UNREAD("Unread"),
			IMPORTANT("Important"),
			ALL("All"),
			ACKNOWLEDGED("Acknowledged"),
			ARCHIVED("Archived");

			private final String label;

			Page(String label) {
				this.label = label;
			}
		}

		/**
		 * Null when the no-arg constructor is used; menu() then fills it in from the player's open
		 * container.
		 */
		private FactionNoticeBoardMenu menu;
		private LinearLayout root;
		private Page page = Page.UNREAD;
		/**
		 * An id rather than a row object, so it survives data refreshes; null means nothing is
		 * selected.
		 */
		private UUID selectedNoticeId;
		/**
		 * The search text in use; it outlives each rebuild because searchField is recreated every
		 * time.
		 */
		private String searchText = "";
		private EditText searchField;

		public NoticeBoardFragment() {
		}

		public NoticeBoardFragment(FactionNoticeBoardMenu menu) {
			this.menu = menu;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, DataSet savedInstanceState) {
			root = ModernUiWidgets.screenRoot(requireContext());
			// Runs before the first build so the initial Unread tab opens with its first visible
			// notice selected, if any.
			syncSelection();
			// No search field exists yet, so there is no typed text to capture.
			rebuild(false);
			return root;
		}

		private void rebuild() {
			rebuild(true);
		}

		/**
		 * With capture true, text typed into the current field is saved before the field is thrown
		 * away; callers that already copied it pass false. Before onCreateView, root is null and
		 * this does nothing.
		 */
		private void rebuild(boolean capture) {
			if (root == null) {
				return;
			}
			if (capture) {
				searchText = ModernUiWidgets.textOf(searchField, searchText);
			}
			// A cleared selection stays cleared; one that the tab or search hides moves to the first notice shown
			if (selectedNoticeId != null) {
				syncSelection();
			}
			// The old field is about to be removed; listPanel sets a new one only when the faction
			// body is built.
			searchField = null;
			root.removeAllViews();
			addHeader(root);
			// Without a faction, the tabs and body are skipped and only the empty state and footer
			// show.
			if (!data().hasFaction()) {
				root.addView(ModernUiWidgets.emptyState(
						requireContext(),
						"No faction inbox available.",
						data().statusMessage()
				), ModernUiWidgets.fill());
			}
			else {
				// The tab handler syncs even when nothing is selected, so changing tab selects the
				// first visible notice; rebuild() then captures any typed search text.
				ModernUiWidgets.addPageTabs(root, requireContext(), Page.values(), page, value -> value.label, next -> {
					page = next;
					syncSelection();
					rebuild();
				});
				addBody(root);
			}
			ModernUiWidgets.addFooter(root, requireContext(), "Notice Boards are informational. Crown Records remain the official archive.");
		}

		private void addHeader(LinearLayout parent) {
			Context context = requireContext();
			LinearLayout badges = ModernUiWidgets.headerRow(context);
			ModernUiWidgets.addHeaderBadge(badges, context, data().hasFaction() ? data().factionName() + " [" + data().factionTag() + "]" : "No faction", data().hasFaction() ? ModernUiTheme.TEXT_ACCENT : ModernUiTheme.TEXT_WARNING);
			ModernUiWidgets.addHeaderBadge(badges, context, data().unreadCount() + " unread", data().unreadCount() > 0 ? ModernUiTheme.TEXT_WARNING : ModernUiTheme.TEXT_GOOD);
			ModernUiWidgets.addHeaderBadge(badges, context, data().importantUnreadCount() + " important", data().importantUnreadCount() > 0 ? ModernUiTheme.TEXT_BAD : ModernUiTheme.TEXT_MUTED);
			// Refresh sends a REFRESH payload; the board changes only when new menu data arrives.
			ModernUiWidgets.addHeaderButton(badges, context, "Refresh", this::sendRefresh, true, 112);
			ModernUiWidgets.addHeader(parent, context, "Faction Notice Board", data().statusMessage(), ModernUiWidgets.statusColor(data().statusMessage()), badges, 560);
		}

		private void addBody(LinearLayout parent) {
			Context context = requireContext();
			// The detail pane is weighted 1.75 against 0.90 and 0.95, so it takes a little under
			// half the width.
			ModernUiWidgets.addWeightedThreePaneBody(
					parent,
					context,
					listPanel(context),
					0.90F,
					detailPanel(context),
					1.75F,
					actionPanel(context),
					0.95F
			);
		}

		private View listPanel(Context context) {
			// Sets the field that rebuild and the row and search callbacks later read text from.
			searchField = ModernUiWidgets.edit(context, searchText, "Search notices");
			LinearLayout rows = ModernUiWidgets.column(context);
			List<FactionNoticeBoardScreenData.NoticeRow> notices = filteredRows();
			if (notices.isEmpty()) {
				rows.addView(ModernUiWidgets.small(context, "No Crown notices match this view.", ModernUiTheme.TEXT_MUTED));
			}
			for (FactionNoticeBoardScreenData.NoticeRow row : notices) {
				// Worked out once per row, so clicking the selected row clears the selection
				// instead of reselecting it.
				boolean selected = row.noticeId().equals(selectedNoticeId);
				// For example: "unread | Urgent | needs ack | " followed by the formatted creation
				// time.
				String state = (row.readByViewer() ? "read" : "unread")
						+ " | " + row.severityName()
						+ " | " + (row.acknowledged() ? "acknowledged" : "needs ack")
						+ " | " + ModernUiWidgets.formatDateTime(row.createdAtEpochMillis());
				rows.addView(ModernUiWidgets.rowButton(context, row.title(), state, selected, () -> {
					// Saves the typed text first; rebuild(false) would otherwise drop it along
					// with the field.
					searchText = ModernUiWidgets.textOf(searchField, searchText);
					selectedNoticeId = selected ? null : row.noticeId();
					rebuild(false);
				}), ModernUiWidgets.margins(rows, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 6));
			}
			// The first callback applies the field's text (empty if the field is missing); the
			// second clears the search.
			return ModernUiWidgets.searchListPanel(context, page.label, searchField, () -> {
				searchText = ModernUiWidgets.textOf(searchField, "");
				rebuild(false);
			}, () -> {
				searchText = "";
				rebuild(false);
			}, rows);
		}

		private View detailPanel(Context context) {
			LinearLayout content = ModernUiWidgets.detailContent(context);
			// Null when nothing is selected or the id is no longer in the data.
			FactionNoticeBoardScreenData.NoticeRow row = selectedNotice();
			if (row == null) {
				content.addView(ModernUiWidgets.emptyState(context, "Select a notice", "Crown notices appear here when selected from the inbox."));
				return ModernUiWidgets.detailPanel(context, "Notice Detail", "Rows are affected-faction copies of Crown actions. They do not enforce punishments, payments, transfers, or commands.", content);
			}
			LinearLayout badges = ModernUiWidgets.row(context);
			badges.addView(ModernUiWidgets.badge(context, row.severityName(), colorForSeverity(row.severityId())), ModernUiWidgets.margins(badges, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 8, 8));
			badges.addView(ModernUiWidgets.badge(context, row.visibilityName(), ModernUiTheme.TEXT_ACCENT), ModernUiWidgets.margins(badges, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 8, 8));
			badges.addView(ModernUiWidgets.badge(context, row.acknowledged() ? "Acknowledged" : "Unacknowledged", row.acknowledged() ? ModernUiTheme.TEXT_GOOD : ModernUiTheme.TEXT_WARNING), ModernUiWidgets.margins(badges, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 8));
			content.addView(badges);
			content.addView(ModernUiWidgets.paragraph(context, row.body().isBlank() ? "No notice body." : row.body(), ModernUiTheme.TEXT_PRIMARY), ModernUiWidgets.margins(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 12));
			List<String> lines = new ArrayList<>();
			// The source id is shortened and left out entirely when blank.
			lines.add("Source: " + row.sourceTypeName() + (row.sourceIdText().isBlank() ? "" : " [" + ModernUiWidgets.shortId(row.sourceIdText()) + "]"));
			lines.add("Created by: " + row.createdByName());
			lines.add("Created: " + ModernUiWidgets.formatDateTime(row.createdAtEpochMillis()));
			if (row.acknowledged()) {
				lines.add("Acknowledged by: " + row.acknowledgedByName() + " on " + ModernUiWidgets.formatDateTime(row.acknowledgedAtEpochMillis()));
			}
			if (row.archived()) {
				lines.add("Archived by: " + row.archivedByName() + " on " + ModernUiWidgets.formatDateTime(row.archivedAtEpochMillis()));
			}
			ModernUiWidgets.addDetailLines(content, context, lines, ignored -> ModernUiWidgets.detailStyle(ModernUiTheme.TEXT_MUTED, false));
			return ModernUiWidgets.detailPanel(context, row.title(), row.statusId() + " | " + (row.readByViewer() ? "read by you" : "unread by you"), content);
		}

		private View actionPanel(Context context) {
			// The subtitle depends on canAcknowledge, the same flag that gates the last three
			// actions.
			LinearLayout panel = ModernUiWidgets.actionRail(context, "Notice Actions", data().canAcknowledge() ? "Leadership can acknowledge notices for the faction." : "You can manage your personal read state.");
			FactionNoticeBoardScreenData.NoticeRow row = selectedNotice();
			ModernUiWidgets.addSelectionStatus(panel, context, row == null ? "" : row.title(), "Select a notice to manage it.", row != null);
			// Each button is enabled only when its action would change the selected notice, e.g.
			// Mark Read only for notices still unread by you.
			ModernUiWidgets.addAccentAction(panel, context, "Mark Read", () -> send(FactionNoticeActionPayload.Action.MARK_READ), row != null && !row.readByViewer());
			ModernUiWidgets.addAction(panel, context, "Mark Unread", () -> send(FactionNoticeActionPayload.Action.MARK_UNREAD), row != null && row.readByViewer());
			ModernUiWidgets.addAction(panel, context, "Acknowledge", () -> send(FactionNoticeActionPayload.Action.ACKNOWLEDGE), row != null && data().canAcknowledge() && !row.acknowledged());
			ModernUiWidgets.addAction(panel, context, "Mark Important", () -> send(FactionNoticeActionPayload.Action.MARK_IMPORTANT), row != null && data().canAcknowledge() && !row.importantOrUrgent());
			ModernUiWidgets.addAction(panel, context, "Archive", () -> send(FactionNoticeActionPayload.Action.ARCHIVE), row != null && data().canAcknowledge() && !row.archived());
			ModernUiWidgets.addClearSelection(panel, context, this::clearSelection, row != null);
			ModernUiWidgets.addHint(panel, context, "Acknowledgement records that your faction leadership has seen the Crown action. It does not accept terms or resolve disputes by itself.", ModernUiTheme.TEXT_MUTED);
			return ModernUiWidgets.scrollPanel(context, panel, ModernUiTheme.PANEL);
		}

		private void send(FactionNoticeActionPayload.Action action) {
			// The selection is looked up again at click time; if the notice has gone, nothing is
			// sent.
			FactionNoticeBoardScreenData.NoticeRow row = selectedNotice();
			if (row == null) {
				return;
			}
			// The four empty strings fill payload fields that these actions leave unused.
			PacketDistributor.sendToServer(new FactionNoticeActionPayload(menu().lecternPos(), action, row.noticeId(), "", "", "", ""));
		}

		private void sendRefresh() {
			// Carries no notice id; it only asks the server to resend the board.
			PacketDistributor.sendToServer(new FactionNoticeActionPayload(menu().lecternPos(), FactionNoticeActionPayload.Action.REFRESH));
		}

		private boolean clearSelectionFromBack() {
			if (selectedNoticeId == null) {
				return false;
			}
			clearSelection();
			return true;
		}

		private void clearSelection() {
			selectedNoticeId = null;
			rebuild(false);
		}

		/**
		 * Moves the selection to the first visible row when the selected notice is filtered out or
		 * absent. With nothing selected, contains(null) is false, so the first row is picked; e.g.
		 * an Archived tab with no archived notices leaves the selection null.
		 */
		private void syncSelection() {
			List<FactionNoticeBoardScreenData.NoticeRow> rows = filteredRows();
			if (!rows.contains(selectedNotice())) {
				selectedNoticeId = rows.isEmpty() ? null : rows.getFirst().noticeId();
			}
		}

		private FactionNoticeBoardScreenData.NoticeRow selectedNotice() {
			if (selectedNoticeId == null) {
				return null;
			}
			// Linear scan by id over all notices, ignoring the current tab and search.
			return data().notices().stream().filter(row -> row.noticeId().equals(selectedNoticeId)).findFirst().orElse(null);
		}

		private List<FactionNoticeBoardScreenData.NoticeRow> filteredRows() {
			// Trimmed and lowercased with ROOT so matching ignores case; a blank query matches
			// every row on the page.
			String query = searchText.trim().toLowerCase(Locale.ROOT);
			return data().notices().stream()
					.filter(this::matchesPage)
					.filter(row -> query.isBlank() || (row.title()
							+ " " + row.body()
							+ " " + row.sourceTypeName()
							+ " " + row.severityName())
							.toLowerCase(Locale.ROOT).contains(query))
					.toList();
		}

		private boolean matchesPage(FactionNoticeBoardScreenData.NoticeRow row) {
			// Archived notices appear only on the Archived tab and, if acknowledged, the
			// Acknowledged tab.
			return switch (page) {
				case UNREAD -> !row.readByViewer() && !row.archived();
				case IMPORTANT -> row.importantOrUrgent() && !row.archived();
				case ALL -> !row.archived();
				case ACKNOWLEDGED -> row.acknowledged();
				case ARCHIVED -> row.archived();
			};
		}

		private int colorForSeverity(String severityId) {
			// Compared case-insensitively; any other severity, including an unknown one, gets the
			// accent color.
			if ("urgent".equalsIgnoreCase(severityId)) {
				return ModernUiTheme.TEXT_BAD;
			}
			if ("important".equalsIgnoreCase(severityId)) {
				return ModernUiTheme.TEXT_WARNING;
			}
			return ModernUiTheme.TEXT_ACCENT;
		}

		private FactionNoticeBoardScreenData data() {
			return menu().data();
		}

		/**
		 * Falls back to the player's open container and caches it; throws when there is no player
		 * or a different menu is open.
		 */
		private FactionNoticeBoardMenu menu() {
			if (menu != null) {
				return menu;
			}
			Minecraft minecraft = Minecraft.getInstance();
			if (minecraft.player != null && minecraft.player.containerMenu instanceof FactionNoticeBoardMenu noticeMenu) {
				menu = noticeMenu;
				return noticeMenu;
			}
			throw new IllegalStateException("Faction Notice Board menu is not available for the Modern UI fragment");
		}
	}
}
