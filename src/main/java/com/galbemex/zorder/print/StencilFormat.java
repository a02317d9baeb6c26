/*
 * Turns a print template and a bill into plain text lines for the printer or for the preview. The
 * first lines() overload only copies the server's template beans into header, column and footer
 * lists and hands them to the second. The second keeps the checked entries, sizes the page from
 * the chosen columns, then adds the header fields, a box-drawn goods table and the footer entries.
 * cell() and total() map a column or footer title to a bill value, and text() and number() turn
 * nulls and doubles into printable strings.
 */
package com.galbemex.zorder.print;

import com.galbemex.zorder.module.CommodityPrint;
import com.galbemex.zorder.module.PrintHeaderData;
import com.galbemex.zorder.module.PrintStencilData;
import com.galbemex.zorder.module.PrintWidthData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 模板打印排版: lays a bill out by a print template (header, list columns, footer) as text lines.
 * Used for the preview (WellTest, sample bill) and for printing (BluetoothLeService,
 * RemoteBluetoothLeService). Column widths are in Chinese characters (two columns each); the list
 * is a table with one border between columns and one at each side, as PrintListActivity budgets
 * it (54 = Σ(width + 1) + 1).
 */
final class StencilFormat {

    /**
     * Page width in units, used only when no column is printable; the lines are then 108
     * characters wide.
     */
    static final int UNITS = 54;

    private StencilFormat() {
    }

    /**
     * The template as the server sends it (the QR code entry is not printed).
     */
    static List<String> lines(PrintStencilData.InfoBeanX infoBeanX, CommodityPrint commodityPrint, String type) {
        // Header and footer entries keep only their title and checked flag; list entries also keep
        // their width.
        ArrayList<PrintHeaderData> header = new ArrayList<>();
        for (PrintStencilData.InfoBeanX.HeaderBean.InfoBean bean : infoBeanX.getHeader().getInfo()) {
            PrintHeaderData data = new PrintHeaderData();
            data.setTitle(bean.getTitle_name());
            data.setCheck(bean.isIs_checked());
            header.add(data);
        }
        ArrayList<PrintWidthData> columns = new ArrayList<>();
        for (PrintStencilData.InfoBeanX.ListBeanX.ListBean bean : infoBeanX.getList().getList()) {
            PrintWidthData data = new PrintWidthData();
            data.setTitle(bean.getTitle_name());
            data.setCheck(bean.isIs_checked());
            data.setNumber(bean.getTitle_width());
            columns.add(data);
        }
        ArrayList<PrintHeaderData> footer = new ArrayList<>();
        for (PrintStencilData.InfoBeanX.FooterBeanX.FooterBean bean : infoBeanX.getFooter().getFooter()) {
            PrintHeaderData data = new PrintHeaderData();
            data.setTitle(bean.getTitle_name());
            data.setCheck(bean.isIs_checked());
            footer.add(data);
        }
        return lines(header, columns, footer, commodityPrint, type);
    }

    /**
     * type "1" is a stock-in (purchase) bill, anything else a sale. Only checked entries are
     * printed. Header entry 0 is the page title, entry 1 labels the bill number.
     */
    static List<String> lines(List<PrintHeaderData> header, List<PrintWidthData> columns, List<PrintHeaderData> footer,
                              CommodityPrint cp, String type) {
        // Only the exact string "1" selects stock-in; null, "0" or any other type lays out a sale.
        boolean sale = !"1".equals(type);
        List<PrintWidthData> cols = new ArrayList<>();
        // Units start at 1 for the left border, and each printable column adds its width plus 1
        // for the border on its right: widths 4, 10 and 6 give 1 + 5 + 11 + 7 = 24, so w = 48
        // characters.
        int units = 1;
        if (columns != null) {
            for (PrintWidthData column : columns) {
                // A column is printable only if it is checked and has a positive width; a null or
                // zero width drops it from both the table and the width sum.
                if (column.getCheck() && column.getNumber() != null && column.getNumber() > 0) {
                    cols.add(column);
                    units += column.getNumber() + 1;
                }
            }
        }
        int w = (cols.size() == 0 ? UNITS : units) * 2;
        List<String> lines = new ArrayList<>();

        // 页眉
        List<String> fields = new ArrayList<>();
        if (header != null) {
            for (int i = 0; i < header.size(); i++) {
                PrintHeaderData data = header.get(i);
                if (!data.getCheck()) {
                    continue;
                }
                // Entry 0 is centered as the title, with the bill's table name under it unless it
                // repeats the title; i counts unchecked entries too, so an unchecked entry 0 drops
                // the title rather than promoting entry 1.
                if (i == 0) {
                    for (String s : BluetoothPrinter.wrap(data.getTitle(), w)) {
                        lines.add(BluetoothPrinter.center(s, w));
                    }
                    if (cp.getTablename() != null && !cp.getTablename().equals(data.getTitle())) {
                        lines.add(BluetoothPrinter.center(cp.getTablename(), w));
                    }
                } else if (i == 1) {
                    // Entry 1 labels the bill number, which is the order id for a sale and the
                    // purchase id for stock-in.
                    fields.add(data.getTitle() + "：" + text(sale ? cp.getOrd_id() : cp.getPur_id()));
                } else {
                    // Later entries print as their title alone, with no bill value.
                    fields.add(data.getTitle());
                }
            }
        }
        // Date and maker are added even when the header list is null or has nothing checked.
        fields.add("日期：" + text(sale ? cp.getOrd_time() : cp.getPur_time()));
        fields.add("制单人：" + text(cp.getEmy_name()));
        if (sale) {
            lines.addAll(BluetoothPrinter.pack(fields, w));
            // For a sale the customer info follows the packed fields on lines of its own; stock-in
            // instead puts supplier, phone and address among the packed fields.
            lines.addAll(BluetoothPrinter.wrap(text(cp.getCus_info()), w));
        } else {
            fields.add("供应商：" + text(cp.getSup_info()));
            fields.add("电话：" + text(cp.getPhone()));
            fields.add("地址：" + text(cp.getAddress()));
            lines.addAll(BluetoothPrinter.pack(fields, w));
        }

        // 列表
        if (cols.size() > 0) {
            lines.add(rule(cols, "┌", "┬", "┐"));
            List<String> titles = new ArrayList<>();
            for (PrintWidthData column : cols) {
                titles.add(column.getTitle());
            }
            lines.addAll(row(cols, titles));
            lines.add(rule(cols, "├", "┼", "┤"));
            if (cp.getInfo() != null) {
                for (CommodityPrint.InfoBean bean : cp.getInfo()) {
                    List<String> cells = new ArrayList<>();
                    for (PrintWidthData column : cols) {
                        cells.add(cell(column.getTitle(), bean, sale));
                    }
                    lines.addAll(row(cols, cells));
                }
            }
            lines.add(rule(cols, "├", "┼", "┤"));
            List<String> total = new ArrayList<>();
            // The total row fills only the name, quantity and amount columns; every other column
            // stays blank.
            for (PrintWidthData column : cols) {
                if (column.getTitle().equals("货品名称")) {
                    total.add("合计");
                } else if (column.getTitle().equals("数量")) {
                    total.add(number(cp.getSumunitcount()));
                } else if (column.getTitle().equals("金额")) {
                    total.add(number(cp.getSummoney()));
                } else {
                    total.add("");
                }
            }
            lines.addAll(row(cols, total));
            lines.add(rule(cols, "└", "┴", "┘"));
        }

        // 页尾
        List<String> items = new ArrayList<>();
        if (footer != null) {
            for (PrintHeaderData data : footer) {
                // Unchecked entries and null or empty titles are skipped.
                if (!data.getCheck() || data.getTitle() == null || data.getTitle().equals("")) {
                    continue;
                }
                String value = total(data.getTitle(), cp, sale);
                // Known titles print as title：value even when the value is empty; unknown titles
                // come back null and print as they are, as free text.
                items.add(value == null ? data.getTitle() : data.getTitle() + "：" + value);
            }
        }
        lines.addAll(BluetoothPrinter.pack(items, w));
        return lines;
    }

    /**
     * Each column gets getNumber() copies of ─ plus the joint after it, while row() pads the same
     * column to getNumber() * 2; a width of 5 gives 5 box characters against 10 padded characters.
     */
    private static String rule(List<PrintWidthData> cols, String left, String middle, String right) {
        StringBuilder sb = new StringBuilder(left);
        for (int i = 0; i < cols.size(); i++) {
            sb.append(BluetoothPrinter.repeat("─", cols.get(i).getNumber()));
            sb.append(i == cols.size() - 1 ? right : middle);
        }
        return sb.toString();
    }

    // 一行表格; 超宽的格子折行
    private static List<String> row(List<PrintWidthData> cols, List<String> cells) {
        // Each cell is wrapped to twice its column width, and the row is as tall as its tallest
        // cell: a name wrapped into three pieces makes three lines, with the other cells blank on
        // the last two.
        List<List<String>> wrapped = new ArrayList<>();
        int height = 1;
        for (int i = 0; i < cols.size(); i++) {
            List<String> parts = BluetoothPrinter.wrap(cells.get(i), cols.get(i).getNumber() * 2);
            wrapped.add(parts);
            height = Math.max(height, parts.size());
        }
        List<String> lines = new ArrayList<>();
        for (int h = 0; h < height; h++) {
            StringBuilder sb = new StringBuilder("│");
            for (int i = 0; i < cols.size(); i++) {
                List<String> parts = wrapped.get(i);
                sb.append(BluetoothPrinter.pad(h < parts.size() ? parts.get(h) : "", cols.get(i).getNumber() * 2));
                sb.append("│");
            }
            lines.add(sb.toString());
        }
        return lines;
    }

    /**
     * The value of one list column for one goods line.
     */
    static String cell(String title, CommodityPrint.InfoBean bean, boolean sale) {
        // Unknown titles give an empty cell rather than failing; 规格 and 备注 read different fields
        // for a sale and for stock-in.
        switch (title) {
            case "序":
                return String.valueOf(bean.getRow());
            case "条码":
                return text(bean.getGoo_barcode());
            case "货品名称":
                return text(bean.getGoods_name());
            case "规格":
                return text(sale ? bean.getGoo_intr() : bean.getGoo_spacount());
            case "数量":
                return text(bean.getDet_count());
            case "单位":
                return text(bean.getDet_unit());
            case "原价":
                return number(bean.getDet_orderprice());
            case "折扣":
                return text(bean.getDiscount());
            case "单价":
                return number(bean.getPrice());
            case "进价":
                return text(bean.getPur_real_price());
            case "金额":
                return number(bean.getMoney());
            case "包装换算":
                return text(bean.getPack_convert());
            case "备注":
                return text(sale ? bean.getDet_goodsremarks() : bean.getComment());
            case "仓库":
                return text(bean.getWarehouse_name());
            default:
                return "";
        }
    }

    /**
     * The value of one footer entry, or null when the title is free text printed as it is.
     */
    static String total(String title, CommodityPrint cp, boolean sale) {
        // Each known title returns a non-null string, since text() and number() give "" for null;
        // only the default returns null.
        switch (title) {
            case "折扣":
                return text(cp.getOrd_discount());
            case "应付":
                return number(sale ? cp.getYsMoney() : cp.getSummoney());
            case "减免":
                return text(cp.getReduce());
            case "实付":
                return sale ? number(cp.getOrd_money()) : text(cp.getPur_money());
            case "本次欠款":
                return number(cp.getAmountowed());
            case "总欠款":
            case "累计欠款":
                return text(cp.getQkMoney());
            case "付款方式":
                return text(sale ? cp.getOrd_mode() : cp.getPur_type());
            case "备注":
                return text(cp.getRemark());
            default:
                return null;
        }
    }

    static String text(String s) {
        // Keeps null fields from printing as the word null.
        return s == null ? "" : s;
    }

    // 6400.0 → "6400", 85.5 → "85.5"
    static String number(Double d) {
        if (d == null) {
            return "";
        }
        // Going through String.valueOf keeps the short decimal form of the double instead of its
        // exact binary value, and toPlainString is needed because stripTrailingZeros turns 6400
        // into 6.4E+3.
        return new BigDecimal(String.valueOf(d)).stripTrailingZeros().toPlainString();
    }
}
