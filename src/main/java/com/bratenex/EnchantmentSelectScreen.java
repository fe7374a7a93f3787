package com.bratenex;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Full-screen grid GUI where the player toggles enchantments and sets a per-enchantment max price
 * cap. Layout geometry (header/entry height, row/section gaps) is picked from
 * {@link #LAYOUT_MODES} to adapt to the window height - the first mode that fits wins, with 20/16/12
 * px entry heights. State lives in {@link BrateNexState}; changes auto-save via
 * {@link BrateNexConfig#save()}.
 */
public class EnchantmentSelectScreen extends Screen {
    /**
     * Must equal CATEGORY_COLUMNS.size(). init() and drawSectionHeaders() call get(c) for every c
     * below this, so a shorter list throws and a longer one is never drawn, though maxColumnNeed()
     * still measures it.
     */
    private static final int COLUMNS = 4;
    private static final int MARGIN_X = 8;
    private static final int COLUMN_GAP = 6;
    /**
     * The title is drawn at y 8, so the grid starts below it.
     */
    private static final int GRID_TOP = 26;
    private static final int UTILITY_GAP = 6;
    /** Width of the per-enchantment max-price box. */
    private static final int CAP_WIDTH = 22;
    /** Gap between the toggle button and its price box. */
    private static final int CAP_GAP = 3;
    /** Highest accepted max-price cap. */
    private static final int CAP_MAX = 64;

    /**
     * Layout modes as {header height, entry height, row gap, section gap, utility height}, tried in
     * order; the first whose tallest column fits between {@code GRID_TOP} and the utility row wins
     * (see {@link #pickLayoutMode}).
     */
    private static final int[][] LAYOUT_MODES = {
            {20, 20, 4, 8,  20},
            {16, 16, 3, 6,  18},
            {12, 12, 2, 4,  14},
    };

    /** A category header: item icons flanking a centered label. */
    private record Section(String labelKey, Item leftIcon, Item rightIcon, List<EnchantmentTarget> entries) {
    }

    /** One enchantment row: the toggle button plus its max-price box. */
    private record Row(EnchantmentTarget target, Button button, EditBox priceCap) {
    }

    /** Category headers stacked per grid column in visual order. */
    private static final List<Section[]> CATEGORY_COLUMNS = buildColumns();

    /**
     * Every id here must exist in the catalog, or target() throws while this class initializes.
     * Each of the 31 catalog entries appears once; an entry left out would get no button yet still
     * be added by "Select all". Column 0 (three headers, eight rows) is the tallest and decides
     * the layout mode.
     */
    private static List<Section[]> buildColumns() {
        return List.of(
                new Section[]{
                        new Section("bratenex.screen.category.armor", Items.DIAMOND_CHESTPLATE, Items.DIAMOND_CHESTPLATE, List.of(
                                target("protection"), target("projectile_protection"),
                                target("fire_protection"), target("blast_protection"))),
                        new Section("bratenex.screen.category.helmet", Items.DIAMOND_HELMET, Items.DIAMOND_HELMET, List.of(
                                target("aqua_affinity"), target("respiration"))),
                        new Section("bratenex.screen.category.boots", Items.DIAMOND_BOOTS, Items.DIAMOND_BOOTS, List.of(
                                target("depth_strider"), target("feather_falling")))
                },
                new Section[]{
                        new Section("bratenex.screen.category.tools", Items.DIAMOND_PICKAXE, Items.DIAMOND_PICKAXE, List.of(
                                target("efficiency"), target("fortune"), target("silk_touch"))),
                        new Section("bratenex.screen.category.weapons", Items.DIAMOND_SWORD, Items.DIAMOND_AXE, List.of(
                                target("sharpness"), target("smite"), target("looting"),
                                target("fire_aspect"), target("sweeping_edge")))
                },
                new Section[]{
                        new Section("bratenex.screen.category.trident", Items.TRIDENT, Items.TRIDENT, List.of(
                                target("channeling"), target("impaling"), target("loyalty"), target("riptide"))),
                        new Section("bratenex.screen.category.bow", Items.BOW, Items.BOW, List.of(
                                target("flame"), target("power"), target("punch"), target("infinity")))
                },
                new Section[]{
                        new Section("bratenex.screen.category.crossbow", Items.CROSSBOW, Items.CROSSBOW, List.of(
                                target("multishot"), target("piercing"), target("quick_charge"))),
                        new Section("bratenex.screen.category.mace", Items.MACE, Items.MACE, List.of(
                                target("breach"), target("density"))),
                        new Section("bratenex.screen.category.everything", Items.DIAMOND, Items.DIAMOND, List.of(
                                target("unbreaking"), target("mending")))
                }
        );
    }

    /** Looks up a catalog target by its short (minecraft-namespace) id; fails fast on typos. */
    private static EnchantmentTarget target(String id) {
        // Only called during class initialization, so this linear scan runs once per layout entry.
        String fullId = "minecraft:" + id;
        for (EnchantmentTarget t : BrateNexState.ALL_ENCHANTMENTS) {
            if (t.enchantmentId().equals(fullId)) return t;
        }
        throw new IllegalStateException("Unknown enchantment id in GUI layout: " + fullId);
    }

    /**
     * init() can run again on the same screen, for example on resize, so rows are rebuilt from
     * scratch each time.
     */
    private final List<Row> enchantButtons = new ArrayList<>();
    // Layout geometry, set per init() from the active LAYOUT_MODES entry; the defaults match the
    // 20px layout so sectionHeaderY() is sane before init runs.
    private int headerH = 20;
    private int entryH = 20;
    private int rowGap = 4;
    private int sectionGap = 8;
    private int utilityH = 20;
    private int columnWidth = 100;
    private int startY = GRID_TOP;
    /**
     * Set while code writes to a price box. setValue fires the responder, and without this guard
     * that text would be reparsed, edit the ranges and save again.
     */
    private boolean updatingCapBoxes;

    public EnchantmentSelectScreen() {
        super(Component.translatable("bratenex.screen.title"));
    }

    @Override
    protected void init() {
        enchantButtons.clear();
        int[] mode = pickLayoutMode();
        headerH = mode[0];
        entryH = mode[1];
        rowGap = mode[2];
        sectionGap = mode[3];
        utilityH = mode[4];
        startY = GRID_TOP;
        // Column width takes what's left after the side margins and the gaps between columns.
        columnWidth = (this.width - MARGIN_X * 2 - COLUMN_GAP * (COLUMNS - 1)) / COLUMNS;

        // Example: width 427 gives (427 - 16 - 18) / 4 = 98 px columns at x 8, 112, 216 and 320.
        // Integer division can leave up to 3 px unused on the right.
        for (int c = 0; c < COLUMNS; c++) {
            int x = MARGIN_X + c * (columnWidth + COLUMN_GAP);
            int y = startY;

            for (Section section : CATEGORY_COLUMNS.get(c)) {
                // The rowGap added here and subtracted after the last row cancel out, so each
                // section advances y by headerH + entries * (entryH + rowGap) + sectionGap.
                // sectionHeaderY() and maxColumnNeed() assume exactly this, so change all three
                // together.
                y += headerH + rowGap; // header row, reserved for the category header's icons + label

                for (EnchantmentTarget t : section.entries()) {
                    // The price box sits flush right of the button; the button takes the rest.
                    int capX = x + columnWidth - CAP_WIDTH;
                    // With 98 px columns the button is 73 px wide and the box starts at x + 76.
                    int buttonWidth = columnWidth - CAP_WIDTH - CAP_GAP;
                    Button button = Button.builder(buildLabel(t, isSelected(t)), btn -> toggle(t))
                            .bounds(x, y, buttonWidth, entryH)
                            .build();
                    EditBox priceCap = new EditBox(this.font, capX, y, CAP_WIDTH, entryH,
                            Component.translatable("bratenex.screen.price_cap"));
                    // The box accepts at most two characters, so typed values stop at 99, which
                    // onCapChanged clamps to CAP_MAX.
                    priceCap.setMaxLength(2); // two digits cover any cap up to 64
                    priceCap.setTooltip(Tooltip.create(Component.translatable("bratenex.screen.price_cap")));
                    // The box is filled before the responder is attached, so loading stored caps
                    // does not run onCapChanged or save once per box.
                    priceCap.setValue(capTextFor(t));
                    priceCap.setResponder(text -> onCapChanged(t, priceCap, text));
                    enchantButtons.add(new Row(t, button, priceCap));
                    addRenderableWidget(button);
                    addRenderableWidget(priceCap);
                    y += entryH + rowGap;
                }
                y += sectionGap - rowGap; // extra breathing room between sections
            }
        }

        Component selectAllLabel = Component.translatable("bratenex.screen.select_all");
        Component clearAllLabel = Component.translatable("bratenex.screen.clear_all");
        Component clearCapsLabel = Component.translatable("bratenex.screen.clear_price_caps").withStyle(ChatFormatting.RED);

        // Measure each label and size its button to fit: 12 px horizontal padding (6 px per side)
        // so the text never sits hard against the border, with a 60 px floor for short labels.
        // If the three labels don't fit the window width with their gaps, tighten padding to 6 px
        // total and gaps to 3 px; if even that won't fit, distribute the available width
        // proportionally by each button's natural share so none collapse to 0 px.
        int gap = UTILITY_GAP;
        int buttonPadding = 12;
        int minButtonWidth = 60;
        int selectAllWidth = Math.max(minButtonWidth, this.font.width(selectAllLabel) + buttonPadding);
        int clearAllWidth = Math.max(minButtonWidth, this.font.width(clearAllLabel) + buttonPadding);
        int clearCapsWidth = Math.max(minButtonWidth, this.font.width(clearCapsLabel) + buttonPadding);
        int availableWidth = this.width - MARGIN_X * 2;
        // In this first pass each button is at least 60 px wide; the tighter retry drops that
        // floor.
        if (selectAllWidth + clearAllWidth + clearCapsWidth + gap * 2 > availableWidth) {
            gap = 3;
            buttonPadding = 6;
            selectAllWidth = this.font.width(selectAllLabel) + buttonPadding;
            clearAllWidth = this.font.width(clearAllLabel) + buttonPadding;
            clearCapsWidth = this.font.width(clearCapsLabel) + buttonPadding;
        }
        if (selectAllWidth + clearAllWidth + clearCapsWidth + gap * 2 > availableWidth) {
            // Can't even fit with tight padding + small gap. Distribute width proportionally to
            // natural sizes so all three buttons stay non-zero (min 20 px).
            int totalNatural = selectAllWidth + clearAllWidth + clearCapsWidth;
            int budget = availableWidth - gap * 2;
            // Example: 200 px available with natural widths 80, 70 and 90 leaves a 194 px budget,
            // split 64, 56 and 74. The last button takes the rounding remainder.
            selectAllWidth = Math.max(20, selectAllWidth * budget / totalNatural);
            clearAllWidth = Math.max(20, clearAllWidth * budget / totalNatural);
            clearCapsWidth = Math.max(20, budget - selectAllWidth - clearAllWidth);
        }
        // Right-aligned: "Clear price caps" packs against the right margin with "Clear all" directly
        // inside it and "Select all" to the left of that.
        int capsButtonX = this.width - MARGIN_X - clearCapsWidth;
        int clearAllButtonX = capsButtonX - gap - clearAllWidth;
        int selectAllButtonX = clearAllButtonX - gap - selectAllWidth;
        // Must match availableHeight(): the utility row's top sits utilityH + UTILITY_GAP above
        // the bottom edge.
        int utilityY = this.height - this.utilityH - UTILITY_GAP;

        addRenderableWidget(Button.builder(selectAllLabel, btn -> {
            // The list is cleared first so nothing is listed twice. It then holds the whole
            // catalog in alphabetical order.
            BrateNexState.selectedEnchantments.clear();
            BrateNexState.selectedEnchantments.addAll(BrateNexState.ALL_ENCHANTMENTS);
            refreshLabels();
            BrateNexConfig.save();
        }).bounds(selectAllButtonX, utilityY, selectAllWidth, this.utilityH).build());

        addRenderableWidget(Button.builder(clearAllLabel, btn -> {
            BrateNexState.selectedEnchantments.clear();
            refreshLabels();
            BrateNexConfig.save();
        }).bounds(clearAllButtonX, utilityY, clearAllWidth, this.utilityH).build());

        addRenderableWidget(Button.builder(clearCapsLabel, btn -> {
            // The flag stops each box's responder from running as the box is emptied; ranges are
            // then cleared and saved once.
            updatingCapBoxes = true;
            for (Row row : enchantButtons) row.priceCap().setValue("");
            updatingCapBoxes = false;
            // This also removes stored min bounds, not only caps.
            BrateNexState.clearPriceRanges();
            BrateNexConfig.save();
        }).bounds(capsButtonX, utilityY, clearCapsWidth, this.utilityH).build());
    }

    /** The first layout mode whose tallest column fits between the header strip and the utility row. */
    private int[] pickLayoutMode() {
        for (int[] mode : LAYOUT_MODES) {
            // Example: the 20 px mode needs 3 * 20 + 8 * 24 + 2 * 8 = 268 px against height - 52,
            // so it fits from a height of 320. The 16 px mode fits from 262 and the 12 px mode
            // from 202.
            if (maxColumnNeed(mode) <= availableHeight(mode)) return mode;
        }
        // Nothing fits: fall back to the most compact mode.
        return LAYOUT_MODES[LAYOUT_MODES.length - 1];
    }

    /** Height available for a mode's grid: from the grid's first row to the top of the utility row;
     * mode[4] is that row's height and it sits {@code UTILITY_GAP} px above the bottom edge. */
    private int availableHeight(int[] mode) {
        return this.height - GRID_TOP - (mode[4] + UTILITY_GAP);
    }

    /** Tallest column's content height for a mode using its header/entry/gap geometry. */
    private int maxColumnNeed(int[] mode) {
        int headerH = mode[0], entryH = mode[1], rowGap = mode[2], sectionGap = mode[3];
        int need = 0;
        for (Section[] column : CATEGORY_COLUMNS) {
            int columnNeed = 0;
            for (int i = 0; i < column.length; i++) {
                // Counting a rowGap after every entry but none after the header matches init():
                // the header's trailing gap stands in for the last entry's, so this is the bottom
                // of the last row.
                columnNeed += headerH + column[i].entries().size() * (entryH + rowGap);
                if (i < column.length - 1) columnNeed += sectionGap;
            }
            need = Math.max(need, columnNeed);
        }
        return need;
    }

    /** Top of the header row for the {@code sectionIndex}-th section of {@code column}. */
    private int sectionHeaderY(int column, int sectionIndex) {
        int y = startY;
        Section[] sections = CATEGORY_COLUMNS.get(column);
        for (int i = 0; i < sectionIndex; i++) {
            // Same per-section step as init(). It starts from startY, so before the first init()
            // the field defaults are used.
            y += headerH + sections[i].entries().size() * (entryH + rowGap) + sectionGap;
        }
        return y;
    }

    /** Draws the left-icon + label + right-icon triple centered in each category's header row. */
    private void drawSectionHeaders(GuiGraphicsExtractor context) {
        for (int c = 0; c < COLUMNS; c++) {
            int x = MARGIN_X + c * (columnWidth + COLUMN_GAP);
            Section[] sections = CATEGORY_COLUMNS.get(c);
            for (int s = 0; s < sections.length; s++) {
                int y = sectionHeaderY(c, s);
                // All-caps label reads as a section title.
                String translated = Component.translatable(sections[s].labelKey()).getString();
                // Locale.ROOT keeps the upper-casing independent of the JVM's default locale.
                Component label = Component.literal(translated.toUpperCase(Locale.ROOT));
                int labelW = this.font.width(label);
                int iconSize = 16;
                int iconTextGap = 2;
                // 16px icons with 2px gaps between icon and text. Total triple width = iconSize +
                // iconTextGap + labelW + iconTextGap + iconSize; the column centers the whole triple
                // and clamps to 0 so the left icon never slides off the column.
                int totalW = iconSize + iconTextGap + labelW + iconTextGap + iconSize;
                // When the triple is wider than the column, it starts at the column's left edge
                // and runs past the right edge.
                int startXLeft = x + Math.max(0, (columnWidth - totalW) / 2);
                int iconY = y + (headerH - iconSize) / 2;
                // Treats the label as 8 px tall. With headerH 20 the icon lands at y + 2 and the
                // text at y + 6; with headerH 12 the 16 px icon starts 2 px above the row.
                int textY = y + (headerH - 8) / 2;
                context.item(new ItemStack(sections[s].leftIcon()), startXLeft, iconY);
                context.text(this.font, label, startXLeft + iconSize + iconTextGap, textY, 0xFFFFFFFF, true);
                context.item(new ItemStack(sections[s].rightIcon()), startXLeft + iconSize + iconTextGap + labelW + iconTextGap, iconY);
            }
        }
    }

    /** Rebuilds every toggle button's label after the selection changes. */
    private void refreshLabels() {
        for (Row row : enchantButtons) {
            row.button().setMessage(buildLabel(row.target(), isSelected(row.target())));
        }
    }

    private static boolean isSelected(EnchantmentTarget t) {
        // Record equality means both id and level must match, so a same-id target at another level
        // does not count as selected.
        return BrateNexState.selectedEnchantments.contains(t);
    }

    private void toggle(EnchantmentTarget t) {
        if (isSelected(t)) {
            BrateNexState.selectedEnchantments.remove(t);
        } else {
            BrateNexState.selectedEnchantments.add(t);
        }
        refreshLabels();
        BrateNexConfig.save();
    }

    /** The stored max-price cap for an enchantment as edit-box text; empty means unset. */
    private static String capTextFor(EnchantmentTarget t) {
        PriceRange range = BrateNexState.getPriceRange(t.enchantmentId());
        // A range that has only a min bound shows as an empty box.
        return range != null && range.max() >= 0 ? String.valueOf(range.max()) : "";
    }

    /** Reacts to a price box edit: digits only, value clamped to {@link #CAP_MAX}; zero or empty clears the cap. */
    private void onCapChanged(EnchantmentTarget t, EditBox box, String text) {
        // Ignores writes made by this class itself; see updatingCapBoxes.
        if (updatingCapBoxes) return;
        String digits = text.replaceAll("\\D", "");
        while (digits.length() > 1 && digits.charAt(0) == '0') {
            digits = digits.substring(1); // strip leading zeros
        }
        // Examples: "a5" gives 5, "99" is clamped to 64 and the box is rewritten, and "0" or ""
        // removes the range and empties the box.
        int capped = digits.isEmpty() ? -1 : Math.min(Integer.parseInt(digits), CAP_MAX);
        if (capped > 0) {
            PriceRange old = BrateNexState.getPriceRange(t.enchantmentId());
            int min = old != null ? old.min() : -1;
            // Keeps any existing min bound; a new range without one gets -1.
            BrateNexState.setPriceRange(t.enchantmentId(), new PriceRange(min, capped));
        } else {
            // Removes the whole entry, so a stored min bound is lost too.
            BrateNexState.priceRanges.remove(t.enchantmentId());
        }
        String normalized = capped > 0 ? String.valueOf(capped) : "";
        // Rewrites only when the text differs, and does so under the flag so the responder does
        // not recurse.
        if (!normalized.equals(text)) {
            updatingCapBoxes = true;
            box.setValue(normalized);
            updatingCapBoxes = false;
        }
        BrateNexConfig.save();
    }

    private static Component buildLabel(EnchantmentTarget t, boolean selected) {
        ChatFormatting color = selected ? ChatFormatting.GREEN : ChatFormatting.WHITE;
        // Uses the vanilla translation key so the label renders in the player's language, then
        // appends a Roman numeral when level > 1 (e.g. "Fire Protection IV").
        Component nameComponent = Component.translatable(BrateNexState.translationKey(t.enchantmentId()));
        // Level-1 targets such as Mending get no numeral, and toRoman falls back to digits above
        // 5.
        if (t.level() > 1) {
            nameComponent = nameComponent.copy().append(" " + toRoman(t.level()));
        }
        return nameComponent.copy().withStyle(color);
    }

    private static String toRoman(int level) {
        return switch (level) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            default -> String.valueOf(level);
        };
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // Drawn first so the title, the headers and, via the final super call, the widgets render
        // on top.
        context.fill(0, 0, this.width, this.height, 0xC0101010);
        // Centered title with a drop shadow.
        int titleWidth = this.font.width(this.title);
        context.text(this.font, this.title, this.width / 2 - titleWidth / 2, 8, 0xFFFFFFFF, true);

        drawSectionHeaders(context);

        super.extractRenderState(context, mouseX, mouseY, delta);
    }

    /** Dismisses the screen with the same key that opened it. */
    @Override
    public boolean keyPressed(KeyEvent event) {
        // Checked before super.keyPressed so the key closes the screen instead of reaching a
        // focused price box.
        if (BrateNexMod.openSelectKey != null && BrateNexMod.openSelectKey.matches(event)) {
            this.onClose();
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
