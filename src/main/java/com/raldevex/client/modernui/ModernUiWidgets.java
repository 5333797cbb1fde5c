/*
 * Builds the views of the Meridian menu screens from ModernUI widgets: factory methods create
 * columns, rows, texts, buttons, fields and badges styled through ModernUiTheme, and the add
 * helpers attach them to a parent with layout params made by margins, weightedMargins, fill and
 * flexWidth. Each dp margin or size is converted through the parent view's dp method. The class
 * keeps no state beyond its constant formatters. Apart from enableWhileFilled, no widget restyles
 * itself after a click: tabs, toggles, steppers and pickers only hand the chosen value to a
 * callback, so a screen must be rebuilt to show a new selection.
 */
package com.raldevex.client.modernui;

import icyllis.modernui.core.Context;
import icyllis.modernui.text.Editable;
import icyllis.modernui.text.TextWatcher;
import icyllis.modernui.view.Gravity;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.Button;
import icyllis.modernui.widget.EditText;
import icyllis.modernui.widget.LinearLayout;
import icyllis.modernui.widget.ScrollView;
import icyllis.modernui.widget.TextView;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.IntConsumer;
import java.util.function.IntFunction;

/**
 * The building blocks of the Meridian menu screens: containers, texts, buttons, fields, tabs and layout params,
 * in ModernUiTheme's colours and panels.
 */
public final class ModernUiWidgets {
    /**
     * Shorthand for the layout size constants; callers of margins pass these or a pixel size
     * already converted with dp.
     */
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;
    private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Locale.ROOT keeps the pattern's digits fixed, while the system default zone picks the day,
     * so epoch millis 0 prints 1970-01-01 under UTC but 1969-12-31 in a zone behind UTC.
     */
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.ROOT).withZone(ZoneId.systemDefault());
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm", Locale.ROOT).withZone(ZoneId.systemDefault());

    /**
     * Only static members; never instantiated.
     */
    private ModernUiWidgets() {
    }

    /**
     * One card of addSummaryGrid: the label on top, the value large in the accent colour, the
     * detail muted below.
     */
    public record SummaryItem(String label, String value, String detail) {
    }

    /**
     * Returned for each line by the styler in addDetailLines; longForm picks a wrapping 13sp
     * paragraph with an 8dp gap below, otherwise a 12sp line with a 4dp gap.
     */
    public record DetailStyle(int color, boolean longForm) {
    }

    /**
     * Outer column of a screen, with the backdrop background and 16dp side and 12dp top and bottom
     * padding; headers, tabs and bodies are added to it in order.
     */
    public static LinearLayout screenRoot(Context context) {
        LinearLayout root = column(context);
        root.setBackground(ModernUiTheme.background(root, ModernUiTheme.BACKDROP));
        root.setPadding(root.dp(16), root.dp(12), root.dp(16), root.dp(12));
        return root;
    }

    public static LinearLayout column(Context context) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        return column;
    }

    public static LinearLayout row(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    /**
     * A column with a ModernUiTheme panel background in the given colour and 12dp padding on every
     * side; formSection, detailPanel and the summary cards build on it.
     */
    public static LinearLayout panel(Context context, int backgroundColor) {
        LinearLayout panel = column(context);
        panel.setBackground(ModernUiTheme.panel(panel, backgroundColor, 8, ModernUiTheme.OUTLINE));
        panel.setPadding(panel.dp(12), panel.dp(12), panel.dp(12), panel.dp(12));
        return panel;
    }

    /**
     * A bare vertical column, the same as column; detailPanel wraps such content in a scroll that
     * fills its remaining height.
     */
    public static LinearLayout detailContent(Context context) {
        return column(context);
    }

    /**
     * A SURFACE panel whose first child is the title label, so fields added later appear beneath
     * it.
     */
    public static LinearLayout formSection(Context context, String title) {
        LinearLayout section = panel(context, ModernUiTheme.SURFACE);
        section.addView(label(context, title));
        return section;
    }

    /**
     * Children gather at the end and centre vertically, so badges and buttons added with
     * addHeaderBadge or addHeaderButton sit at the right edge.
     */
    public static LinearLayout headerRow(Context context) {
        LinearLayout header = row(context);
        header.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        return header;
    }

    public static LinearLayout headerColumn(Context context) {
        LinearLayout header = column(context);
        header.setGravity(Gravity.END);
        return header;
    }

    /**
     * The content gets full width and wrapped height inside the ScrollView, so it may grow taller
     * than the visible area and scroll.
     */
    public static ScrollView scroll(Context context, View content) {
        ScrollView scroll = new ScrollView(context);
        scroll.addView(content, new ViewGroup.LayoutParams(MATCH, WRAP));
        return scroll;
    }

    public static View scrollPanel(Context context, View content, int backgroundColor) {
        ScrollView scroll = scroll(context, content);
        scroll.setBackground(ModernUiTheme.panel(scroll, backgroundColor, 8, ModernUiTheme.OUTLINE));
        return scroll;
    }

    /**
     * Title at 18sp; the help line and its 10dp gap are only added when the help is non-blank
     * after trimming, so null or whitespace help adds nothing.
     */
    public static LinearLayout actionRail(Context context, String title, String help) {
        LinearLayout rail = column(context);
        rail.setPadding(rail.dp(12), rail.dp(12), rail.dp(12), rail.dp(12));
        rail.addView(text(context, title, ModernUiTheme.TEXT_PRIMARY, 18));
        if (!safe(help).isBlank()) {
            rail.addView(small(context, help, ModernUiTheme.TEXT_MUTED), margins(rail, MATCH, WRAP, 0, 4, 0, 10));
        }
        return rail;
    }

    /**
     * Unlike actionRail, the subtitle is added even when empty; the content then goes into a
     * scroll that takes whatever height the panel has left.
     */
    public static View detailPanel(Context context, String title, String subtitle, View content) {
        LinearLayout panel = panel(context, ModernUiTheme.PANEL);
        panel.addView(text(context, title, ModernUiTheme.TEXT_PRIMARY, 20));
        panel.addView(small(context, subtitle, ModernUiTheme.TEXT_MUTED), margins(panel, MATCH, WRAP, 0, 4, 0, 10));
        addFillScroll(panel, context, content);
        return panel;
    }

    /**
     * Order is title, search field, Search and Clear row, then the rows; the rows scroll comes
     * last and is weighted, so it fills the remaining height.
     */
    public static View searchListPanel(Context context, String title, EditText searchField, Runnable onSearch, Runnable onClear, View rows) {
        LinearLayout panel = panel(context, ModernUiTheme.PANEL);
        panel.addView(text(context, title, ModernUiTheme.TEXT_PRIMARY, 20));
        panel.addView(searchField, margins(panel, MATCH, WRAP, 0, 8, 0, 6));
        addSearchActions(panel, context, onSearch, onClear);
        addFillScroll(panel, context, rows);
        return panel;
    }

    /**
     * Search gets flexWidth and Clear weight 1 with a 6dp left gap, so the two buttons split the
     * row's width evenly.
     */
    public static void addSearchActions(LinearLayout parent, Context context, Runnable onSearch, Runnable onClear) {
        LinearLayout actions = row(context);
        actions.addView(button(context, "Search", onSearch, true), flexWidth());
        actions.addView(button(context, "Clear", onClear, true), weightedMargins(actions, 1, 6, 0, 0, 0));
        parent.addView(actions, margins(parent, MATCH, WRAP, 0, 0, 0, 8));
    }

    /**
     * The title column takes the free width, while the right view gets a fixed width of
     * rightWidthDp converted through dp plus a 12dp gap; with 160, the right view is 160dp wide
     * and the titles take the rest.
     */
    public static void addHeader(LinearLayout parent, Context context, String title, String subtitle, int subtitleColor, View right, float rightWidthDp) {
        LinearLayout header = row(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout titles = column(context);
        titles.addView(text(context, title, ModernUiTheme.TEXT_ACCENT, 22));
        titles.addView(small(context, subtitle, subtitleColor), margins(titles, MATCH, WRAP, 0, 2, 0, 0));
        header.addView(titles, flexWidth());
        header.addView(right, margins(header, header.dp(rightWidthDp), WRAP, 12, 0, 0, 0));
        parent.addView(header, margins(parent, MATCH, WRAP, 0, 0, 0, 10));
    }

    public static void addHeaderBadge(LinearLayout header, Context context, String text, int color) {
        header.addView(badge(context, text, color), margins(header, WRAP, WRAP, 6, 0, 0, 0));
    }

    public static void addHeaderButton(LinearLayout header, Context context, String label, Runnable onClick, boolean enabled, float widthDp) {
        header.addView(button(context, label, onClick, enabled), margins(header, header.dp(widthDp), WRAP, 6, 0, 0, 0));
    }

    public static void addFooter(LinearLayout parent, Context context, String text) {
        parent.addView(small(context, text, ModernUiTheme.TEXT_MUTED), margins(parent, MATCH, WRAP, 0, 8, 0, 0));
    }

    /**
     * Array form; the pages are wrapped with Arrays.asList and passed to the list form.
     */
    public static <T> void addPageTabs(LinearLayout parent, Context context, T[] pages, T current, Function<T, String> labeler, Consumer<T> onSelect) {
        addPageTabs(parent, context, Arrays.asList(pages), current, labeler, onSelect);
    }

    public static <T> void addPageTabs(LinearLayout parent, Context context, List<T> pages, T current, Function<T, String> labeler, Consumer<T> onSelect) {
        parent.addView(tabs(context, pages, current, labeler, onSelect), margins(parent, MATCH, WRAP, 0, 0, 0, 10));
    }

    /**
     * Differs from addPageTabs only in its 8dp bottom margin instead of 10dp.
     */
    public static <T> void addModeTabs(LinearLayout parent, Context context, T[] values, T current, Function<T, String> labeler, Consumer<T> onSelect) {
        parent.addView(tabs(context, Arrays.asList(values), current, labeler, onSelect), margins(parent, MATCH, WRAP, 0, 0, 0, 8));
    }

    /**
     * Each tab has weight 1, so n tabs share the width equally; the first has no left gap and
     * later ones 6dp. The selected tab is chosen with Objects.equals, so every value equal to
     * current is shown selected and a current matching nothing selects none.
     */
    private static <T> LinearLayout tabs(Context context, List<T> values, T current, Function<T, String> labeler, Consumer<T> onSelect) {
        LinearLayout tabs = row(context);
        for (T value : values) {
            boolean selected = Objects.equals(value, current);
            Button tab = styledButton(context, labeler.apply(value), () -> onSelect.accept(value), true,
                    selected ? ModernUiTheme.BUTTON_ACCENT : ModernUiTheme.BUTTON);
            tab.setSelected(selected);
            tabs.addView(tab, weightedMargins(tabs, 1, tabs.getChildCount() == 0 ? 0 : 6, 0, 0, 0));
        }
        return tabs;
    }

    public static Button button(Context context, String label, Runnable onClick, boolean enabled) {
        return styledButton(context, label, onClick, enabled, ModernUiTheme.BUTTON);
    }

    public static Button accentButton(Context context, String label, Runnable onClick, boolean enabled) {
        return styledButton(context, label, onClick, enabled, ModernUiTheme.BUTTON_ACCENT);
    }

    /**
     * The enabled state and colour are fixed at build time; setEnabledStyle is shared with
     * enableWhileFilled so both paths style a button the same way.
     */
    private static Button styledButton(Context context, String label, Runnable onClick, boolean enabled, int color) {
        Button button = new Button(context);
        button.setText(label);
        button.setGravity(Gravity.CENTER);
        setEnabledStyle(button, enabled, color);
        button.setPadding(button.dp(10), button.dp(6), button.dp(10), button.dp(6));
        button.setOnClickListener(view -> onClick.run());
        return button;
    }

    /**
     * A disabled button always gets BUTTON_DISABLED and muted text, whatever colour was asked for;
     * the given colour shows only while enabled.
     */
    private static void setEnabledStyle(Button button, boolean enabled, int color) {
        button.setEnabled(enabled);
        button.setTextColor(enabled ? ModernUiTheme.TEXT_PRIMARY : ModernUiTheme.TEXT_MUTED);
        button.setBackground(ModernUiTheme.panel(button, enabled ? color : ModernUiTheme.BUTTON_DISABLED, 6, ModernUiTheme.OUTLINE));
    }

    /**
     * Full-width button with a 6dp gap below, stacked down the rail.
     */
    public static void addAction(LinearLayout rail, Context context, String label, Runnable onClick, boolean enabled) {
        rail.addView(button(context, label, onClick, enabled), margins(rail, MATCH, WRAP, 0, 0, 0, 6));
    }

    /**
     * Returns the button so the caller can hand it to enableWhileFilled.
     */
    public static Button addAccentAction(LinearLayout rail, Context context, String label, Runnable onClick, boolean enabled) {
        Button action = accentButton(context, label, onClick, enabled);
        rail.addView(action, margins(rail, MATCH, WRAP, 0, 0, 0, 6));
        return action;
    }

    /** Enables an accent action while its field holds text, checked again as the player types; only where {@code allowed}. */
    public static void enableWhileFilled(Button action, EditText field, boolean allowed) {
        // The listener only runs on later edits, so the button keeps the enabled state it was
        // built with until the player first types; callers build it with a matching flag.
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            // Recomputed after every edit; trimming makes whitespace-only text count as empty, and
            // allowed false keeps the action disabled whatever is typed.
            @Override
            public void afterTextChanged(Editable text) {
                setEnabledStyle(action, allowed && !safe(text.toString()).isBlank(), ModernUiTheme.BUTTON_ACCENT);
            }
        });
    }

    public static void addClearSelection(LinearLayout rail, Context context, Runnable onClear, boolean enabled) {
        addAction(rail, context, "Clear Selection", onClear, enabled);
    }

    /**
     * A clickable column rather than a Button; selected sets the view's selected flag and switches
     * the fill to ROW_SELECTED, and the outline and title to TEXT_ACCENT. A blank subtitle adds no
     * second line.
     */
    public static View rowButton(Context context, String title, String subtitle, boolean selected, Runnable onClick) {
        LinearLayout row = column(context);
        row.setSelected(selected);
        row.setBackground(ModernUiTheme.panel(row, selected ? ModernUiTheme.ROW_SELECTED : ModernUiTheme.ROW, 6,
                selected ? ModernUiTheme.TEXT_ACCENT : ModernUiTheme.OUTLINE));
        row.setPadding(row.dp(10), row.dp(8), row.dp(10), row.dp(8));
        row.addView(text(context, title, selected ? ModernUiTheme.TEXT_ACCENT : ModernUiTheme.TEXT_PRIMARY, 14));
        if (!safe(subtitle).isBlank()) {
            row.addView(small(context, subtitle, ModernUiTheme.TEXT_MUTED), margins(row, MATCH, WRAP, 0, 2, 0, 0));
        }
        row.setOnClickListener(view -> onClick.run());
        return row;
    }

    /**
     * The size is in sp; small, paragraph and label are fixed sizes of this.
     */
    public static TextView text(Context context, String text, int color, float sizeSp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(sizeSp);
        return view;
    }

    public static TextView small(Context context, String text, int color) {
        return text(context, text, color, 12);
    }

    /**
     * Turning single line off lets long text wrap over several lines.
     */
    public static TextView paragraph(Context context, String text, int color) {
        TextView view = text(context, text, color, 13);
        view.setSingleLine(false);
        return view;
    }

    public static TextView label(Context context, String text) {
        return text(context, text, ModernUiTheme.TEXT_LABEL, 12);
    }

    /**
     * The given colour serves for both the text and the panel outline, on a SURFACE fill.
     */
    public static TextView badge(Context context, String text, int color) {
        TextView badge = small(context, text, color);
        badge.setGravity(Gravity.CENTER);
        badge.setBackground(ModernUiTheme.panel(badge, ModernUiTheme.SURFACE, 10, color));
        badge.setPadding(badge.dp(8), badge.dp(3), badge.dp(8), badge.dp(3));
        return badge;
    }

    public static void addStatusBadge(LinearLayout rail, Context context, String text, int color) {
        rail.addView(badge(context, text, color), margins(rail, MATCH, WRAP, 0, 0, 0, 10));
    }

    /**
     * Shows selectedText in TEXT_GOOD when there is a selection, else emptyText in TEXT_WARNING.
     */
    public static void addSelectionStatus(LinearLayout rail, Context context, String selectedText, String emptyText, boolean hasSelection) {
        addStatusBadge(rail, context, hasSelection ? selectedText : emptyText, hasSelection ? ModernUiTheme.TEXT_GOOD : ModernUiTheme.TEXT_WARNING);
    }

    public static void addHint(LinearLayout rail, Context context, String text, int color) {
        rail.addView(paragraph(context, text, color), margins(rail, MATCH, WRAP, 0, 6, 0, 6));
    }

    /**
     * Centred title and wrapping message, for a list or panel with nothing to show.
     */
    public static View emptyState(Context context, String title, String message) {
        LinearLayout state = column(context);
        state.setGravity(Gravity.CENTER);
        state.addView(text(context, title, ModernUiTheme.TEXT_PRIMARY, 18));
        state.addView(paragraph(context, message, ModernUiTheme.TEXT_MUTED), margins(state, MATCH, WRAP, 0, 6, 0, 0));
        return state;
    }

    /**
     * Label and value share one colour, TEXT_GOOD when ok and TEXT_BAD otherwise; the label takes
     * the free width, pushing the value to the right.
     */
    public static View infoRow(Context context, String label, String value, boolean ok) {
        int color = ok ? ModernUiTheme.TEXT_GOOD : ModernUiTheme.TEXT_BAD;
        LinearLayout row = row(context);
        row.addView(small(context, label, color), flexWidth());
        row.addView(small(context, value, color));
        return row;
    }

    /**
     * Cards share the width equally, the first with no left gap and later ones 8dp; an empty list
     * still adds an empty row with its 10dp bottom margin.
     */
    public static void addSummaryGrid(LinearLayout parent, Context context, List<SummaryItem> items) {
        LinearLayout grid = row(context);
        for (SummaryItem item : items) {
            LinearLayout card = panel(context, ModernUiTheme.PANEL_ALT);
            card.addView(label(context, item.label()));
            card.addView(text(context, item.value(), ModernUiTheme.TEXT_ACCENT, 20));
            card.addView(small(context, item.detail(), ModernUiTheme.TEXT_MUTED));
            grid.addView(card, weightedMargins(grid, 1, grid.getChildCount() == 0 ? 0 : 8, 0, 0, 0));
        }
        parent.addView(grid, margins(parent, MATCH, WRAP, 0, 0, 0, 10));
    }

    public static DetailStyle detailStyle(int color, boolean longForm) {
        return new DetailStyle(color, longForm);
    }

    /**
     * The styler is called once per line, in list order, and decides both the text form and the
     * gap below.
     */
    public static void addDetailLines(LinearLayout content, Context context, List<String> lines, Function<String, DetailStyle> styler) {
        for (String line : lines) {
            DetailStyle style = styler.apply(line);
            content.addView(style.longForm() ? paragraph(context, line, style.color()) : small(context, line, style.color()),
                    margins(content, MATCH, WRAP, 0, 0, 0, style.longForm() ? 8 : 4));
        }
    }

    /**
     * A single-line field on a ROW-coloured panel background; the hint shows while the text is
     * empty.
     */
    public static EditText edit(Context context, String text, String hint) {
        EditText field = new EditText(context);
        field.setText(text);
        field.setHint(hint);
        field.setSingleLine(true);
        field.setTextColor(ModernUiTheme.TEXT_PRIMARY);
        field.setBackground(ModernUiTheme.panel(field, ModernUiTheme.ROW, 4, ModernUiTheme.OUTLINE));
        field.setPadding(field.dp(8), field.dp(6), field.dp(8), field.dp(6));
        return field;
    }

    /**
     * Starts from edit, then allows several lines, reserves at least the given number of lines and
     * aligns text to the start.
     */
    public static EditText textArea(Context context, String text, String hint, int lines) {
        EditText field = edit(context, text, hint);
        field.setSingleLine(false);
        field.setMinLines(lines);
        field.setGravity(Gravity.START);
        return field;
    }

    public static void addField(LinearLayout parent, Context context, String label, EditText field, float bottomMarginDp) {
        parent.addView(label(context, label));
        parent.addView(field, margins(parent, MATCH, WRAP, 0, 4, 0, bottomMarginDp));
    }

    /**
     * The field gets a fixed height of heightDp converted through dp, unlike addFlexibleTextArea,
     * whose field takes the parent's remaining height.
     */
    public static void addTextArea(LinearLayout parent, Context context, String label, EditText field, float heightDp, float bottomMarginDp) {
        parent.addView(label(context, label));
        parent.addView(field, margins(parent, MATCH, parent.dp(heightDp), 0, 4, 0, bottomMarginDp));
    }

    public static void addFlexibleTextArea(LinearLayout parent, Context context, String label, EditText field) {
        parent.addView(label(context, label));
        LinearLayout.LayoutParams params = fill();
        params.topMargin = parent.dp(4);
        parent.addView(field, params);
    }

    /**
     * Trimmed text of the field, so trailing spaces typed by the player never reach the caller.
     */
    public static String textOf(EditText field) {
        return safe(field.getText().toString());
    }

    /**
     * A null field yields the fallback as given, without trimming it.
     */
    public static String textOf(EditText field, String fallback) {
        return field == null ? fallback : textOf(field);
    }

    /**
     * The toggle reads On or Off from enabled and can be pressed only when editable and not
     * locked; a locked row also shows a Locked note before the toggle.
     */
    public static void addToggleRow(LinearLayout parent, Context context, String label, boolean enabled, boolean locked, boolean editable, Runnable onToggle) {
        LinearLayout row = row(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.addView(text(context, label, ModernUiTheme.TEXT_PRIMARY, 13), flexWidth());
        if (locked) {
            row.addView(small(context, "Locked", ModernUiTheme.TEXT_WARNING), margins(row, WRAP, WRAP, 0, 0, 8, 0));
        }
        Button toggle = styledButton(context, enabled ? "On" : "Off", onToggle, editable && !locked,
                enabled ? ModernUiTheme.BUTTON_ACCENT : ModernUiTheme.BUTTON);
        toggle.setSelected(enabled);
        row.addView(toggle, margins(row, row.dp(56), WRAP, 0, 0, 0, 0));
        parent.addView(row, margins(parent, MATCH, WRAP, 0, 0, 0, 6));
    }

    /**
     * Both arrows wrap with floorMod: with count 3 and index 0, the left arrow selects
     * floorMod(-1, 3) = 2, and the right arrow from 2 selects 0. With count 0 both arrows are
     * built disabled and the badge shows None without calling labelAt.
     */
    public static void addIndexedStepper(LinearLayout parent, Context context, String label, int count, int selectedIndex,
                                         IntFunction<String> labelAt, IntConsumer onSelect, boolean enabled) {
        parent.addView(label(context, label));
        LinearLayout row = row(context);
        boolean usable = enabled && count > 0;
        row.addView(button(context, "<", () -> onSelect.accept(Math.floorMod(selectedIndex - 1, count)), usable),
                margins(row, row.dp(42), WRAP, 0, 0, 6, 0));
        row.addView(badge(context, count > 0 ? labelAt.apply(selectedIndex) : "None", ModernUiTheme.TEXT_PRIMARY), flexWidth());
        row.addView(button(context, ">", () -> onSelect.accept(Math.floorMod(selectedIndex + 1, count)), usable),
                margins(row, row.dp(42), WRAP, 6, 0, 0, 0));
        parent.addView(row, margins(parent, MATCH, WRAP, 0, 4, 0, 8));
    }

    /**
     * The header always shows the current label and summary, with a Hide or Change button that
     * only calls onToggle; the option rows are built only while open is true.
     */
    public static void addCollapsiblePicker(LinearLayout parent, Context context, String label, String selectedLabel, String selectedSummary,
                                            boolean open, Runnable onToggle, int count, IntFunction<String> labelAt,
                                            IntFunction<String> summaryAt, IntConsumer onSelect, int selectedIndex, float listMaxHeightDp) {
        parent.addView(label(context, label));
        LinearLayout header = row(context);
        LinearLayout current = column(context);
        current.addView(text(context, selectedLabel, ModernUiTheme.TEXT_PRIMARY, 14));
        current.addView(small(context, selectedSummary, ModernUiTheme.TEXT_MUTED));
        header.addView(current, flexWidth());
        header.addView(button(context, open ? "Hide" : "Change", onToggle, true), margins(header, header.dp(80), WRAP, 8, 0, 0, 0));
        parent.addView(header, margins(parent, MATCH, WRAP, 0, 4, 0, 6));
        if (open) {
            LinearLayout list = column(context);
            for (int index = 0; index < count; index++) {
                // Copied into an effectively final local so each row's callback reports its own
                // index.
                int chosen = index;
                list.addView(rowButton(context, labelAt.apply(index), summaryAt.apply(index), index == selectedIndex, () -> onSelect.accept(chosen)),
                        margins(list, MATCH, WRAP, 0, 0, 0, 4));
            }
            // The list scroll gets exactly listMaxHeightDp of height, however few rows it holds.
            parent.addView(scroll(context, list), margins(parent, MATCH, parent.dp(listMaxHeightDp), 0, 0, 0, 6));
        }
    }

    /**
     * The weights split the width left after the 8dp gap before the right pane; weights 1 and 2
     * give the left pane a third and the right two thirds. The body fills the parent's remaining
     * height.
     */
    public static void addWeightedTwoPaneBody(LinearLayout parent, Context context, View left, float leftWeight, View right, float rightWeight) {
        LinearLayout body = row(context);
        body.addView(left, weightedMargins(body, leftWeight, 0, 0, 0, 0));
        body.addView(right, weightedMargins(body, rightWeight, 8, 0, 0, 0));
        addFill(parent, body);
    }

    /**
     * Same as the two-pane body, with an 8dp gap before both the centre and right panes.
     */
    public static void addWeightedThreePaneBody(LinearLayout parent, Context context, View left, float leftWeight, View center, float centerWeight,
                                                View right, float rightWeight) {
        LinearLayout body = row(context);
        body.addView(left, weightedMargins(body, leftWeight, 0, 0, 0, 0));
        body.addView(center, weightedMargins(body, centerWeight, 8, 0, 0, 0));
        body.addView(right, weightedMargins(body, rightWeight, 8, 0, 0, 0));
        addFill(parent, body);
    }

    public static void addFill(LinearLayout parent, View child) {
        parent.addView(child, fill());
    }

    public static void addFillScroll(LinearLayout parent, Context context, View content) {
        addFill(parent, scroll(context, content));
    }

    /**
     * Zero height with weight 1, so in a vertical parent the child takes the remaining height; two
     * such children split it equally.
     */
    public static LinearLayout.LayoutParams fill() {
        return new LinearLayout.LayoutParams(MATCH, 0, 1);
    }

    /**
     * Zero width with weight 1, so in a horizontal row the child takes the free width left by its
     * fixed-width siblings.
     */
    public static LinearLayout.LayoutParams flexWidth() {
        return new LinearLayout.LayoutParams(0, WRAP, 1);
    }

    public static LinearLayout.LayoutParams weighted(float weight) {
        return new LinearLayout.LayoutParams(0, MATCH, weight);
    }

    /**
     * Each margin is converted from dp through the parent view's dp, so the same values scale with
     * that view's display density.
     */
    public static LinearLayout.LayoutParams margins(View parent, int width, int height, float leftDp, float topDp, float rightDp, float bottomDp) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.setMargins(parent.dp(leftDp), parent.dp(topDp), parent.dp(rightDp), parent.dp(bottomDp));
        return params;
    }

    /**
     * Zero width and full height, so the weight shares width; this suits children of a horizontal
     * row.
     */
    public static LinearLayout.LayoutParams weightedMargins(View parent, float weight, float leftDp, float topDp, float rightDp, float bottomDp) {
        LinearLayout.LayoutParams params = margins(parent, 0, MATCH, leftDp, topDp, rightDp, bottomDp);
        params.weight = weight;
        return params;
    }

    public static String formatDate(long epochMillis) {
        return DATE.format(Instant.ofEpochMilli(epochMillis));
    }

    public static String formatDateTime(long epochMillis) {
        return DATE_TIME.format(Instant.ofEpochMilli(epochMillis));
    }

    /**
     * A null id gives an empty string.
     */
    public static String shortId(UUID id) {
        return id == null ? "" : shortId(id.toString());
    }

    /**
     * Trims, then keeps at most the first eight characters; for a UUID string that is its first
     * group of hex digits, and shorter values are returned whole.
     */
    public static String shortId(String id) {
        String value = safe(id);
        return value.length() <= 8 ? value : value.substring(0, 8);
    }

    /**
     * Turns null into an empty string and trims anything else, so callers can test isBlank without
     * a null check.
     */
    public static String safe(String value) {
        return value == null ? "" : value.trim();
    }

    /**
     * Lowercased with Locale.ROOT; the error prefix is checked first, so "Error: not ready" gives
     * TEXT_BAD although it contains ready. "List refreshed" gives TEXT_GOOD, and any other text
     * TEXT_MUTED.
     */
    public static int statusColor(String statusMessage) {
        String status = safe(statusMessage).toLowerCase(Locale.ROOT);
        if (status.startsWith("error")) {
            return ModernUiTheme.TEXT_BAD;
        }
        boolean good = status.contains("ready") || status.contains("recorded") || status.contains("resolved") || status.contains("refreshed");
        return good ? ModernUiTheme.TEXT_GOOD : ModernUiTheme.TEXT_MUTED;
    }
}
