/*
 * Builds the client screen for the territory lectern menu: create wraps a fragment in a menu
 * screen, and the fragment draws a header, page tabs, a page body and a footer from the menu's
 * screen data. Each tab click, row selection or search removes every view and rebuilds from the
 * fragment's fields: page, selected rank and company ids, selected role, and the search and rename
 * strings. Text typed into edit fields is copied back into those strings before the views are
 * dropped, so it survives the rebuild. Buttons never change the data locally; they send an action
 * payload carrying the lectern position to the server.
 */
package com.raldevex.client.modernui;

import com.raldevex.companies.CompanyRole;
import com.raldevex.menu.TerritoryLecternMenu;
import com.raldevex.menu.TerritoryLecternScreenData;
import com.raldevex.network.TerritoryLecternActionPayload;
import com.raldevex.wire.TerritoryPermission;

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
 * Holder class only; the private constructor blocks instances, and create is its single entry
 * point.
 */
public final class ModernTerritoryLecternScreen {
	private ModernTerritoryLecternScreen() {
	}

	/**
	 * Builds a fragment bound to this menu and hands it to the UI library together with the
	 * standard menu callbacks, the player inventory and the title.
	 */
	public static AbstractContainerScreen<TerritoryLecternMenu> create(TerritoryLecternMenu menu, Inventory inventory, Component title) {
		TerritoryLecternFragment fragment = new TerritoryLecternFragment(menu);
		Screen screen = MuiModApi.get().createMenuScreen(fragment, ModernMenuCallbacks.standard(), menu, inventory, title);
		// The library's result is held as a Screen, so it is cast to the container screen type
		// this method's signature returns.
		return (AbstractContainerScreen<TerritoryLecternMenu>) screen;
	}

	/**
	 * Owns all per-screen state. Selections are kept as ids or a role rather than row objects, so
	 * they still match after data() yields fresh rows.
	 */
	public static final class TerritoryLecternFragment extends Fragment {
		/**
		 * Null when the no-arg constructor was used; menu() then fills it from the player's open
		 * container.
		 */
		private TerritoryLecternMenu menu;
		private LinearLayout root;
		/**
		 * Current tab; every newly created fragment starts on OVERVIEW.
		 */
		private Page page = Page.OVERVIEW;
		/**
		 * Null means no rank is selected; the rank editor then shows a prompt instead of toggles.
		 */
		private UUID selectedRankId;
		private UUID selectedCompanyId;
		/**
		 * DIRECTOR is only a starting value; syncSelections replaces it with the first role in the
		 * data when no role row matches it.
		 */
		private CompanyRole selectedCompanyRole = CompanyRole.DIRECTOR;
		/**
		 * Search and draft text live in strings because the edit fields are recreated on every
		 * rebuild.
		 */
		private String rankSearch = "";
		private String companySearch = "";
		private String renameDraft = "";
		/**
		 * Point at the edit fields of the current build, or are null when the current page does
		 * not show that field.
		 */
		private EditText rankSearchField;
		private EditText companySearchField;
		private EditText renameField;

		/**
		 * Leaves menu null so that menu() resolves it from the open container on first use.
		 */
		public TerritoryLecternFragment() {
		}

		public TerritoryLecternFragment(TerritoryLecternMenu menu) {
			this.menu = menu;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, DataSet savedInstanceState) {
			// The root is made once; later rebuilds reuse it and only replace its children.
			root = ModernUiWidgets.screenRoot(requireContext());
			// Seeds the rename draft with the current province name so the rename field opens
			// prefilled.
			renameDraft = data().provinceName();
			// Picks a default rank, company and role before the first build, so the panels show a
			// selection straight away.
			syncSelections();
			// No capture here, since no edit fields exist yet.
			rebuild(false);
			return root;
		}

		private void rebuild() {
			rebuild(true);
		}

		/**
		 * Redraws the whole screen. With capture true the current field text is saved first;
		 * callers that already saved or set the strings pass false.
		 */
		private void rebuild(boolean capture) {
			// Ignores calls that arrive before onCreateView has made the root.
			if (root == null) {
				return;
			}
			if (capture) {
				captureFields();
			}
			// Cleared so that a page which does not recreate a field leaves it null, and a later
			// capture keeps the stored string instead of reading a detached field.
			rankSearchField = null;
			companySearchField = null;
			renameField = null;
			root.removeAllViews();
			addHeader(root);
			// Tabs and body appear only when a province exists and the viewer may see it;
			// otherwise one message panel takes their place, while header and footer still show.
			if (!data().hasProvince() || !data().canView()) {
				addUnavailable(root);
			} else {
				addTabs(root);
				addBody(root);
			}
			addFooter(root);
		}

		/**
		 * Each string gets its field's text, with the stored value passed as the fallback, which
		 * matters when the field is null on the current page.
		 */
		private void captureFields() {
			rankSearch = ModernUiWidgets.textOf(rankSearchField, rankSearch);
			companySearch = ModernUiWidgets.textOf(companySearchField, companySearch);
			renameDraft = ModernUiWidgets.textOf(renameField, renameDraft);
		}

		private void addHeader(LinearLayout parent) {
			Context context = requireContext();
			LinearLayout right = ModernUiWidgets.headerRow(context);
			ModernUiWidgets.addHeaderBadge(right, context, displayName(), ModernUiTheme.TEXT_ACCENT);
			// A null or blank owner faction is shown as "n/a".
			ModernUiWidgets.addHeaderBadge(right, context, data().ownerFaction() == null || data().ownerFaction().isBlank() ? "n/a" : data().ownerFaction(), ModernUiTheme.TEXT_GOOD);
			// Refresh only sends a REFRESH action to the server; nothing changes locally.
			ModernUiWidgets.addHeaderButton(right, context, "Refresh", () -> sendSimple(TerritoryLecternActionPayload.Action.REFRESH), true, 108);
			ModernUiWidgets.addHeader(parent, context, "Territory Lectern", data().statusMessage(), ModernUiWidgets.statusColor(data().statusMessage()), right, 520);
		}

		private void addTabs(LinearLayout parent) {
			Context context = requireContext();
			// A tab click sets the page and calls rebuild(), which captures typed text first, so
			// switching tabs keeps search and rename drafts.
			ModernUiWidgets.addPageTabs(parent, context, Page.values(), page, value -> value.label, value -> {
				page = value;
				rebuild();
			});
		}

		private void addUnavailable(LinearLayout parent) {
			Context context = requireContext();
			LinearLayout panel = ModernUiWidgets.panel(context, ModernUiTheme.PANEL);
			panel.setGravity(Gravity.CENTER);
			// The message picks between the no-province case and the no-permission case, the two
			// conditions tested in rebuild.
			panel.addView(ModernUiWidgets.text(context, data().hasProvince() ? "Territory access restricted." : "No province anchored here.", ModernUiTheme.TEXT_PRIMARY, 20));
			panel.addView(ModernUiWidgets.small(context, data().statusMessage(), ModernUiTheme.TEXT_MUTED), ModernUiWidgets.margins(panel, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 8, 0, 0));
			ModernUiWidgets.addFill(parent, panel);
		}

	private void addBody(LinearLayout parent) {
		Context context = requireContext();
		// On the upkeep page this row gets three panes weighted 1.1, 1.1 and 0.95, with an 8
		// margin between neighbours; other pages pass their panels to pane helpers that add to
		// parent.
		LinearLayout body = ModernUiWidgets.row(context);
		switch (page) {
			// The info pane is weighted 2.2 against 0.8 for the action pane, so most of the width
			// goes to the overview text.
			case OVERVIEW -> ModernUiWidgets.addWeightedTwoPaneBody(parent, context, overviewPanel(context), 2.2f, actionPanel(context), 0.8f);
			case UPKEEP -> {
				body.addView(upgradePanel(context), ModernUiWidgets.weightedMargins(body, 1.1f, 0, 0, 8, 0));
				body.addView(upkeepPanel(context), ModernUiWidgets.weightedMargins(body, 1.1f, 0, 0, 0, 0));
				body.addView(actionPanel(context), ModernUiWidgets.weightedMargins(body, 0.95f, 8, 0, 0, 0));
			}
			// Permissions and land share one shape: a searchable list, an editor for the selected
			// entry, and the action rail.
			case PERMISSIONS -> ModernUiWidgets.addWeightedThreePaneBody(parent, context, rankListPanel(context), 0.9f, rankPermissionPanel(context), 1.45f, actionPanel(context), 1.0f);
			case LAND -> ModernUiWidgets.addWeightedThreePaneBody(parent, context, companyListPanel(context), 0.9f, companyPermissionPanel(context), 1.45f, actionPanel(context), 1.0f);
			case RENAME -> ModernUiWidgets.addWeightedTwoPaneBody(parent, context, renamePanel(context), 2.2f, actionPanel(context), 0.8f);
		}
		// Only the upkeep page lays out its panes in the local row
		if (page == Page.UPKEEP) {
			ModernUiWidgets.addFill(parent, body);
		}
	}

		private View overviewPanel(Context context) {
			LinearLayout panel = ModernUiWidgets.panel(context, ModernUiTheme.PANEL);
			panel.addView(ModernUiWidgets.text(context, displayName(), ModernUiTheme.TEXT_PRIMARY, 22));
			// Subtitle joins level name, current and max level, state and type with " | "
			// separators.
			panel.addView(ModernUiWidgets.small(context, data().levelName() + " | Level " + data().level() + " / " + data().maxLevel() + " | " + data().territoryState() + " | " + data().territoryType(), ModernUiTheme.TEXT_MUTED), ModernUiWidgets.margins(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 6, 0, 12));
			// A blank assigned company name means the land is shown as faction-managed.
			ModernUiWidgets.addSummaryGrid(panel, context, List.of(
					new ModernUiWidgets.SummaryItem("Land", data().landType(), data().assignedCompanyName().isBlank() ? "Faction-managed" : data().assignedCompanyName()),
					new ModernUiWidgets.SummaryItem("Upkeep", data().timeUntilDecay(), data().decayStatus()),
					new ModernUiWidgets.SummaryItem("Defense", data().breachMultiplier(), data().finalSiegeBreachRequired() ? "Final siege breach" : "Normal raid breach")
			));
			panel.addView(ModernUiWidgets.label(context, "Level Benefits"));
			panel.addView(ModernUiWidgets.paragraph(context, data().levelBenefits(), ModernUiTheme.TEXT_MUTED), ModernUiWidgets.margins(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 6, 0, 10));
			panel.addView(ModernUiWidgets.label(context, "Next Unlocks"));
			panel.addView(ModernUiWidgets.paragraph(context, data().nextLevelUnlocks(), ModernUiTheme.TEXT_MUTED), ModernUiWidgets.margins(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 6, 0, 10));
			panel.addView(ModernUiWidgets.label(context, "Protection"));
			panel.addView(ModernUiWidgets.paragraph(context, data().protectionSummary(), ModernUiTheme.TEXT_MUTED));
			return panel;
		}

		private View upgradePanel(Context context) {
			LinearLayout panel = ModernUiWidgets.panel(context, ModernUiTheme.PANEL);
			panel.addView(ModernUiWidgets.text(context, "Upgrade", ModernUiTheme.TEXT_PRIMARY, 20));
			// The line is drawn in the good colour when an upgrade is available and in the warning
			// colour otherwise.
			panel.addView(ModernUiWidgets.small(context, "Next level: " + data().nextLevel() + " | " + data().upgradeStatus(), data().upgradeAvailable() ? ModernUiTheme.TEXT_GOOD : ModernUiTheme.TEXT_WARNING), ModernUiWidgets.margins(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 8, 0, 10));
			panel.addView(requirementsList(context, data().upgradeRequirements(), false), ModernUiWidgets.fill());
			return panel;
		}

		private View upkeepPanel(Context context) {
			LinearLayout panel = ModernUiWidgets.panel(context, ModernUiTheme.PANEL);
			panel.addView(ModernUiWidgets.text(context, "Upkeep", ModernUiTheme.TEXT_PRIMARY, 20));
			panel.addView(ModernUiWidgets.small(context, data().upkeepStatus(), data().upkeepAvailable() ? ModernUiTheme.TEXT_GOOD : ModernUiTheme.TEXT_WARNING), ModernUiWidgets.margins(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 8, 0, 6));
			panel.addView(ModernUiWidgets.small(context, "Stored time: " + data().timeUntilDecay() + " | Chest: " + data().linkedChest(), ModernUiTheme.TEXT_MUTED), ModernUiWidgets.margins(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 10));
			panel.addView(requirementsList(context, data().upkeepRequirements(), true), ModernUiWidgets.fill());
			return panel;
		}

		/**
		 * The upkeep flag only picks the empty-list message. Each row shows a prefix from met plus
		 * the item name, and "available / required"; for example itemName "Stone", available 12,
		 * required 8 and met true give "OK Stone" with "12 / 8".
		 */
		private View requirementsList(Context context, List<TerritoryLecternScreenData.RequirementRow> rows, boolean upkeep) {
			LinearLayout list = ModernUiWidgets.column(context);
			// The empty message is added and the loop below then adds nothing.
			if (rows.isEmpty()) {
				list.addView(ModernUiWidgets.small(context, upkeep ? "No upkeep materials required." : "No upgrade requirements available.", ModernUiTheme.TEXT_MUTED));
			}
			for (TerritoryLecternScreenData.RequirementRow row : rows) {
				String prefix = row.met() ? "OK " : "Need ";
				list.addView(ModernUiWidgets.infoRow(context, prefix + row.itemName(), row.available() + " / " + row.required(), row.met()), ModernUiWidgets.margins(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 6));
			}
			return ModernUiWidgets.scroll(context, list);
		}

		private View rankListPanel(Context context) {
			// The field is recreated with the stored search text and kept in rankSearchField so
			// captureFields can read it later.
			rankSearchField = ModernUiWidgets.edit(context, rankSearch, "Search ranks");
			LinearLayout rows = ModernUiWidgets.column(context);
			List<TerritoryLecternScreenData.RankPermissionRow> ranks = filteredRankPermissions();
			if (ranks.isEmpty()) {
				// Separates "no ranks at all" from "no ranks match the current search".
				rows.addView(ModernUiWidgets.small(context, data().rankPermissions().isEmpty() ? "No rank permissions available." : "No ranks match this search.", ModernUiTheme.TEXT_MUTED));
			}
			for (TerritoryLecternScreenData.RankPermissionRow row : ranks) {
				// selected is fixed when the row is built, so clicking the already selected row
				// clears the selection and clicking any other row selects it.
				boolean selected = row.rankId().equals(selectedRankId);
				rows.addView(ModernUiWidgets.rowButton(context, row.displayName(), row.permissionSource() + (row.localOverride() ? " | local override" : " | inherited"), selected, () -> {
					// Saves typed text and then rebuilds without capture, which has the same
					// effect as rebuild(true).
					captureFields();
					selectedRankId = selected ? null : row.rankId();
					rebuild(false);
				}), ModernUiWidgets.margins(rows, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 6));
			}
			// Search reads the field with an empty fallback; clear resets the string. Neither
			// touches selectedRankId, so a rank hidden by the filter stays selected in the editor.
			return ModernUiWidgets.searchListPanel(context, "Faction Ranks", rankSearchField, () -> {
				rankSearch = ModernUiWidgets.textOf(rankSearchField, "");
				rebuild(false);
			}, () -> {
				rankSearch = "";
				rebuild(false);
			}, rows);
		}

		private View rankPermissionPanel(Context context) {
			LinearLayout panel = ModernUiWidgets.panel(context, ModernUiTheme.PANEL);
			// Looks the stored id up in the current data, so a rank no longer listed yields null
			// and the "Select a rank." prompt.
			TerritoryLecternScreenData.RankPermissionRow row = selectedRank();
			panel.addView(ModernUiWidgets.text(context, "Rank Permissions", ModernUiTheme.TEXT_PRIMARY, 20));
			panel.addView(ModernUiWidgets.small(context, row == null ? "Select a rank." : row.displayName() + " | " + row.permissionSource(), row == null ? ModernUiTheme.TEXT_WARNING : ModernUiTheme.TEXT_GOOD), ModernUiWidgets.margins(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 8, 0, 10));
			LinearLayout rows = ModernUiWidgets.column(context);
			if (row != null) {
				// Only province-scoped permissions get toggles; all others are skipped.
				for (TerritoryPermission permission : TerritoryPermission.values()) {
					if (!permission.provinceScoped()) {
						continue;
					}
					boolean enabled = row.hasPermission(permission);
					// Each toggle sends the opposite of its shown state: enabled sends REVOKE,
					// disabled sends GRANT, as read at build time.
					TerritoryLecternActionPayload.Action action = enabled
							? TerritoryLecternActionPayload.Action.REVOKE_PERMISSION
							: TerritoryLecternActionPayload.Action.GRANT_PERMISSION;
					// The rank id and permission are captured per row; the leader lock and the
					// manage permission are both passed to the toggle helper.
					ModernUiWidgets.addToggleRow(rows, context, permission.displayName(), enabled, row.leaderLocked(), data().canManagePermissions(), () -> sendRankPermission(action, row.rankId(), permission));
				}
			}
			ModernUiWidgets.addFillScroll(panel, context, rows);
			panel.addView(ModernUiWidgets.small(context, "Claim Land is faction-wide and is managed from Faction Command rank territory defaults.", ModernUiTheme.TEXT_MUTED), ModernUiWidgets.margins(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 8, 0, 0));
			return panel;
		}

		private View companyListPanel(Context context) {
			companySearchField = ModernUiWidgets.edit(context, companySearch, "Search companies");
			LinearLayout rows = ModernUiWidgets.column(context);
			List<TerritoryLecternScreenData.CompanyOptionRow> companies = filteredCompanyOptions();
			if (companies.isEmpty()) {
				// Same split as the rank list: an empty option list points to creating companies,
				// while an empty filter result reports no match.
				rows.addView(ModernUiWidgets.small(context, data().companyOptions().isEmpty() ? "No companies available. Create companies from the Company Lectern." : "No companies match this search.", ModernUiTheme.TEXT_MUTED));
			}
			for (TerritoryLecternScreenData.CompanyOptionRow company : companies) {
				boolean selected = company.companyId().equals(selectedCompanyId);
				// The subtitle reads, for example, "4 members | assigned" for an assigned company
				// of four.
				rows.addView(ModernUiWidgets.rowButton(context, company.name() + " [" + company.tag() + "]", company.memberCount() + " members" + (company.assigned() ? " | assigned" : ""), selected, () -> {
					captureFields();
					selectedCompanyId = selected ? null : company.companyId();
					rebuild(false);
				}), ModernUiWidgets.margins(rows, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 6));
			}
			return ModernUiWidgets.searchListPanel(context, "Company Steward", companySearchField, () -> {
				companySearch = ModernUiWidgets.textOf(companySearchField, "");
				rebuild(false);
			}, () -> {
				companySearch = "";
				rebuild(false);
			}, rows);
		}

		private View companyPermissionPanel(Context context) {
			LinearLayout panel = ModernUiWidgets.panel(context, ModernUiTheme.PANEL);
			panel.addView(ModernUiWidgets.text(context, "Company Land Permissions", ModernUiTheme.TEXT_PRIMARY, 20));
			panel.addView(ModernUiWidgets.small(context, "Land type: " + data().landType() + " | Assigned: " + (data().assignedCompanyName().isBlank() ? "none" : data().assignedCompanyName()), ModernUiTheme.TEXT_MUTED), ModernUiWidgets.margins(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 8, 0, 10));
			addCompanyRoleTabs(panel, context);
			LinearLayout rows = ModernUiWidgets.column(context);
			// Resolves the row for selectedCompanyRole; null when the data holds no row for that
			// role.
			TerritoryLecternScreenData.CompanyRolePermissionRow selected = selectedCompanyRoleRow();
			if (selected == null) {
				rows.addView(ModernUiWidgets.small(context, "No company role permission data available.", ModernUiTheme.TEXT_MUTED));
			} else {
				for (TerritoryPermission permission : TerritoryPermission.values()) {
					if (!permission.provinceScoped()) {
						continue;
					}
					boolean enabled = selected.hasPermission(permission);
					TerritoryLecternActionPayload.Action action = enabled
							? TerritoryLecternActionPayload.Action.REVOKE_COMPANY_PERMISSION
							: TerritoryLecternActionPayload.Action.GRANT_COMPANY_PERMISSION;
					// Company rows are never passed as locked; only canManageCompanyPermissions
					// gates them.
					ModernUiWidgets.addToggleRow(rows, context, permission.displayName(), enabled, false, data().canManageCompanyPermissions(), () -> sendCompanyPermission(action, selected.role(), permission));
				}
			}
			ModernUiWidgets.addFillScroll(panel, context, rows);
			panel.addView(ModernUiWidgets.small(context, "Company Land permissions apply inside this province only; claiming new land remains a faction-rank default.", ModernUiTheme.TEXT_MUTED), ModernUiWidgets.margins(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 8, 0, 0));
			return panel;
		}

		private void addCompanyRoleTabs(LinearLayout panel, Context context) {
			// Converted to an array because the tab helper takes one; with no rows no tabs are
			// drawn.
			TerritoryLecternScreenData.CompanyRolePermissionRow[] rows = data().companyRolePermissions().toArray(TerritoryLecternScreenData.CompanyRolePermissionRow[]::new);
			if (rows.length == 0) {
				return;
			}
			TerritoryLecternScreenData.CompanyRolePermissionRow selected = selectedCompanyRoleRow();
			// When no row matches the stored role, the first row is drawn as active, but
			// selectedCompanyRole only changes when a tab is clicked.
			ModernUiWidgets.addModeTabs(panel, context, rows, selected == null ? rows[0] : selected, TerritoryLecternScreenData.CompanyRolePermissionRow::displayName, row -> {
				selectedCompanyRole = row.role();
				// rebuild() captures typed text before the role switch redraws the panel.
				rebuild();
			});
		}

		private View renamePanel(Context context) {
			LinearLayout panel = ModernUiWidgets.panel(context, ModernUiTheme.PANEL);
			panel.addView(ModernUiWidgets.text(context, "Rename Province", ModernUiTheme.TEXT_PRIMARY, 20));
			panel.addView(ModernUiWidgets.small(context, "The JourneyMap label and entry notices use the province display name when set.", ModernUiTheme.TEXT_MUTED), ModernUiWidgets.margins(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 8, 0, 12));
			// A blank draft falls back to the current province name; for a draft of "" and a name
			// "Northmarch" the field shows "Northmarch".
			renameField = ModernUiWidgets.edit(context, renameDraft.isBlank() ? data().provinceName() : renameDraft, "Province name");
			ModernUiWidgets.addField(panel, context, "Province display name", renameField, 12);
			panel.addView(ModernUiWidgets.small(context, "Fallback name: " + data().fallbackProvinceName(), ModernUiTheme.TEXT_MUTED));
			return panel;
		}

		private View actionPanel(Context context) {
			// The rail's content depends on the page; each button's enabled flag comes from the
			// permission and state fields of the data.
			LinearLayout panel = ModernUiWidgets.actionRail(context, "Actions", "");
			switch (page) {
				case OVERVIEW -> {
					ModernUiWidgets.addHint(panel, context, "Use the tabs to manage upkeep, permissions, company land, and naming.", ModernUiTheme.TEXT_MUTED);
					ModernUiWidgets.addAction(panel, context, "Refresh UI", () -> sendSimple(TerritoryLecternActionPayload.Action.REFRESH), true);
					// Rename only switches tab locally and sends nothing.
					ModernUiWidgets.addAction(panel, context, "Rename", () -> switchPage(Page.RENAME), data().canRenameProvince());
				}
				case UPKEEP -> {
					ModernUiWidgets.addHint(panel, context, "Upkeep refresh processes passive drain; it no longer charges a full day up front.", ModernUiTheme.TEXT_MUTED);
					// Enabled only when the viewer may upgrade and the data reports an upgrade as
					// available.
					ModernUiWidgets.addAccentAction(panel, context, "Upgrade Province", () -> sendSimple(TerritoryLecternActionPayload.Action.UPGRADE_PROVINCE), data().canUpgradeProvince() && data().upgradeAvailable());
					ModernUiWidgets.addAction(panel, context, "Refresh Upkeep", () -> sendSimple(TerritoryLecternActionPayload.Action.REFRESH_UPKEEP), data().canRefreshUpkeep());
					ModernUiWidgets.addAction(panel, context, "Link Nearby Chest", () -> sendSimple(TerritoryLecternActionPayload.Action.LINK_CHEST), data().canLinkChest());
				}
				case PERMISSIONS -> {
					TerritoryLecternScreenData.RankPermissionRow row = selectedRank();
					ModernUiWidgets.addHint(panel, context, row == null ? "Select a rank to edit." : row.displayName() + " permissions.", row == null ? ModernUiTheme.TEXT_WARNING : ModernUiTheme.TEXT_GOOD);
					// Enabled only with manage permission, a selected rank that is not
					// leader-locked and that has a local override; sendRankReset also returns
					// early on a null row.
					ModernUiWidgets.addAction(panel, context, "Reset Local Override", () -> sendRankReset(row), data().canManagePermissions() && row != null && !row.leaderLocked() && row.localOverride());
				}
				case LAND -> {
					TerritoryLecternScreenData.CompanyOptionRow company = selectedCompany();
					ModernUiWidgets.addHint(panel, context, company == null ? "Select a company steward." : "Selected: " + company.name() + " [" + company.tag() + "]", company == null ? ModernUiTheme.TEXT_WARNING : ModernUiTheme.TEXT_GOOD);
					// Assigning needs a selected company and unlocked company land; clearing only
					// needs assign permission.
					ModernUiWidgets.addAction(panel, context, "Assign Company Land", () -> sendAssignCompany(company), data().canAssignCompany() && company != null && data().companyLandUnlocked());
					ModernUiWidgets.addAction(panel, context, "Clear Company", () -> sendSimple(TerritoryLecternActionPayload.Action.CLEAR_COMPANY), data().canAssignCompany());
					if (!data().companyLandUnlocked()) {
						ModernUiWidgets.addHint(panel, context, "Company Land unlocks at the configured province level. Existing old-save assignments remain readable.", ModernUiTheme.TEXT_WARNING);
					}
				}
				case RENAME -> {
					ModernUiWidgets.addHint(panel, context, "Use a short civic name. Empty names fall back to coordinate labels.", ModernUiTheme.TEXT_MUTED);
					// sendRename reads the field at click time, so unsaved typing is what gets
					// sent.
					ModernUiWidgets.addAccentAction(panel, context, "Save Name", this::sendRename, data().canRenameProvince());
					ModernUiWidgets.addAction(panel, context, "Clear Name", () -> sendSimple(TerritoryLecternActionPayload.Action.CLEAR_PROVINCE_NAME), data().canRenameProvince());
				}
			}
			return ModernUiWidgets.scrollPanel(context, panel, ModernUiTheme.PANEL);
		}

		private void addFooter(LinearLayout parent) {
			ModernUiWidgets.addFooter(parent, requireContext(), "Territory changes are requests. Server validation rechecks lectern position, province owner, rank/company authority, and raid state.");
		}

		/**
		 * Goes through rebuild(), so typed text is captured before the page changes.
		 */
		private void switchPage(Page next) {
			page = next;
			rebuild();
		}

		private void sendSimple(TerritoryLecternActionPayload.Action action) {
			// Every payload carries the lectern position, alongside the action and any ids, role,
			// permission and text.
			PacketDistributor.sendToServer(new TerritoryLecternActionPayload(menu().lecternPos(), action));
		}

		private void sendRankPermission(TerritoryLecternActionPayload.Action action, UUID rankId, TerritoryPermission permission) {
			// Rank toggles fill the rank id and permission slots and send empty text.
			PacketDistributor.sendToServer(new TerritoryLecternActionPayload(menu().lecternPos(), action, rankId, permission, ""));
		}

		private void sendRankReset(TerritoryLecternScreenData.RankPermissionRow row) {
			if (row == null) {
				return;
			}
			// Reset sends only the rank id; the permission slot is null.
			PacketDistributor.sendToServer(new TerritoryLecternActionPayload(menu().lecternPos(), TerritoryLecternActionPayload.Action.RESET_PERMISSION, row.rankId(), null, ""));
		}

		private void sendAssignCompany(TerritoryLecternScreenData.CompanyOptionRow company) {
			if (company == null) {
				return;
			}
			// Uses the wider constructor: the company id goes in the second id slot and every
			// other slot is null or empty.
			PacketDistributor.sendToServer(new TerritoryLecternActionPayload(menu().lecternPos(), TerritoryLecternActionPayload.Action.ASSIGN_COMPANY, null, company.companyId(), null, null, ""));
		}

		private void sendCompanyPermission(TerritoryLecternActionPayload.Action action, CompanyRole role, TerritoryPermission permission) {
			// Company toggles carry the role and permission with both id slots null.
			PacketDistributor.sendToServer(new TerritoryLecternActionPayload(menu().lecternPos(), action, null, null, role, permission, ""));
		}

		private void sendRename() {
			// Reads the live field first, and stores it, so the sent name matches what is typed
			// and a later rebuild shows the same text.
			renameDraft = ModernUiWidgets.textOf(renameField, renameDraft);
			PacketDistributor.sendToServer(new TerritoryLecternActionPayload(menu().lecternPos(), TerritoryLecternActionPayload.Action.RENAME_PROVINCE, null, null, null, null, renameDraft));
		}

		/**
		 * Runs only from onCreateView. A missing rank falls back to the first listed rank; a
		 * missing company prefers the first assigned company, else the first option, else stays
		 * unset; a role with no row becomes the first role row. For options [A unassigned, B
		 * assigned] it selects B.
		 */
		private void syncSelections() {
			if (selectedRank() == null && !data().rankPermissions().isEmpty()) {
				selectedRankId = data().rankPermissions().getFirst().rankId();
			}
			if (selectedCompany() == null) {
				data().companyOptions().stream()
						.filter(TerritoryLecternScreenData.CompanyOptionRow::assigned)
						.findFirst()
						.or(() -> data().companyOptions().stream().findFirst())
						.ifPresent(company -> selectedCompanyId = company.companyId());
			}
			if (selectedCompanyRoleRow() == null && !data().companyRolePermissions().isEmpty()) {
				selectedCompanyRole = data().companyRolePermissions().getFirst().role();
			}
		}

		/**
		 * Linear scan by id on every call; an unset or vanished id yields null.
		 */
		private TerritoryLecternScreenData.RankPermissionRow selectedRank() {
			if (selectedRankId == null) {
				return null;
			}
			return data().rankPermissions().stream()
					.filter(row -> row.rankId().equals(selectedRankId))
					.findFirst()
					.orElse(null);
		}

		private TerritoryLecternScreenData.CompanyOptionRow selectedCompany() {
			if (selectedCompanyId == null) {
				return null;
			}
			return data().companyOptions().stream()
					.filter(row -> row.companyId().equals(selectedCompanyId))
					.findFirst()
					.orElse(null);
		}

		/**
		 * Matches the enum role by identity; no match yields null.
		 */
		private TerritoryLecternScreenData.CompanyRolePermissionRow selectedCompanyRoleRow() {
			return data().companyRolePermissions().stream()
					.filter(row -> row.role() == selectedCompanyRole)
					.findFirst()
					.orElse(null);
		}

		/**
		 * The query is trimmed and lowercased with Locale.ROOT, then matched as a substring of
		 * name, source and "local override" or "inherited". A search of "  LOCAL " becomes "local"
		 * and matches every overridden rank. A blank query returns the data list unfiltered.
		 */
		private List<TerritoryLecternScreenData.RankPermissionRow> filteredRankPermissions() {
			String query = rankSearch.trim().toLowerCase(Locale.ROOT);
			if (query.isBlank()) {
				return data().rankPermissions();
			}
			return data().rankPermissions().stream()
					.filter(row -> (row.displayName() + " " + row.permissionSource() + " " + (row.localOverride() ? "local override" : "inherited")).toLowerCase(Locale.ROOT).contains(query))
					.toList();
		}

		/**
		 * The text searched includes the member count, so a query of "12" matches a company with
		 * 12 members as well as names or tags containing 12.
		 */
		private List<TerritoryLecternScreenData.CompanyOptionRow> filteredCompanyOptions() {
			String query = companySearch.trim().toLowerCase(Locale.ROOT);
			if (query.isBlank()) {
				return data().companyOptions();
			}
			return data().companyOptions().stream()
					.filter(company -> (company.name() + " " + company.tag() + " " + company.memberCount() + " " + (company.assigned() ? "assigned" : "")).toLowerCase(Locale.ROOT).contains(query))
					.toList();
		}

		/**
		 * A blank province name falls back to the coordinate-based fallback name.
		 */
		private String displayName() {
			return data().provinceName().isBlank() ? data().fallbackProvinceName() : data().provinceName();
		}

		/**
		 * Data is read through the menu on each call, so each build shows whatever the menu holds
		 * at that moment.
		 */
		private TerritoryLecternScreenData data() {
			return menu().data();
		}

		/**
		 * Resolves once and caches; later calls return the stored menu.
		 */
		private TerritoryLecternMenu menu() {
			if (menu != null) {
				return menu;
			}
			// Fragments built through the no-arg constructor pick up the player's open menu
			Minecraft minecraft = Minecraft.getInstance();
			if (minecraft.player != null && minecraft.player.containerMenu instanceof TerritoryLecternMenu territoryMenu) {
				menu = territoryMenu;
				return territoryMenu;
			}
			// Thrown when there is no player or the open container is not a territory lectern
			// menu.
			throw new IllegalStateException("Territory Lectern menu is not available for the Modern UI fragment");
		}

		/**
		 * Tabs appear in declaration order, since addTabs passes Page.values().
		 */
		private enum Page {
			OVERVIEW("Overview"),
			UPKEEP("Upkeep"),
			PERMISSIONS("Permissions"),
			LAND("Land"),
			RENAME("Rename");

			/**
			 * Text shown on the page's tab.
			 */
			private final String label;

			Page(String label) {
				this.label = label;
			}
		}
	}
}
