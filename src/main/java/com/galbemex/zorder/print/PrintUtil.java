/*
 * Builds a thermal receipt as text lines from one bill and sends it to a Bluetooth printer. The
 * constructor fixes the characters per line from the paper size. print() turns receipt() into
 * bytes on the calling thread and hands them to BluetoothPrinter.sendInBackground, then gets the
 * outcome back on a main-thread Handler that shows a toast. receipt() reads the static pType at
 * call time, so every instance lays out whichever bill type was set last, including the ones
 * RemoteBluetoothLeService creates.
 */
package com.galbemex.zorder.print;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.galbemex.zorder.module.CommodityPrint;

import java.util.ArrayList;
import java.util.List;

/**
 * 热敏小票打印: lays the bill out as a receipt and sends it to the Bluetooth printer saved in the
 * print settings (the MAC in the bill data).
 */
public class PrintUtil {

    /**
     * 单据类型, set by the caller before print(): 0 销售单, 1 入库单.
     */
    public static int pType = 0;

    private CommodityPrint commodityPrint;
    private int lineWidth;// 每行字符数

    /**
     * paper 1 is 58 mm paper (32 characters a line), 2 is 80 mm paper (48 characters a line).
     */
    public PrintUtil(CommodityPrint commodityPrint, int paper) {
        this.commodityPrint = commodityPrint;
        // Any paper value other than 1 selects 48 characters, so 0 or 3 also lay out for 80 mm
        // paper.
        this.lineWidth = paper == 1 ? 32 : 48;
    }

    /**
     * Prints on a worker thread; the calling screen may close at once.
     */
    public void print(Activity activity) {
        // The application context outlives the activity, so the toasts still work after the screen
        // has closed.
        final Context context = activity.getApplicationContext();
        final String address = commodityPrint.getBlueToothAddress();
        // The bytes are built here, before the send starts: one page of receipt lines followed by
        // a cut.
        final byte[] data = new BluetoothPrinter().page(receipt()).cut().bytes();
        // Bound to the main looper so the toasts run on the UI thread whatever thread delivers the
        // result; what 1 means printed, 2 means failed, and any other code is ignored.
        @SuppressLint("HandlerLeak") final Handler printed = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Toast.makeText(context, "打印完成", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(context, "打印失败，请检查蓝牙打印机", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
        BluetoothPrinter.sendInBackground(address, data, printed);
    }

    /**
     * The receipt lines; the first one (the header text of the print settings) is printed large.
     */
    List<String> receipt() {
        CommodityPrint cp = commodityPrint;
        // Anything but 1 counts as a sale, so a stray pType such as 2 prints a sale receipt.
        boolean sale = pType != 1;
        int w = lineWidth;
        List<String> lines = new ArrayList<>();
        // The header is wrapped at half the width, and only its first piece is centered in w / 2,
        // the rest in w; on 58 mm paper (w = 32) the pieces hold 16 characters and the first is
        // centered in 16 columns.
        for (String s : BluetoothPrinter.wrap(StencilFormat.text(cp.getHeader()), w / 2)) {
            lines.add(BluetoothPrinter.center(s, lines.isEmpty() ? w / 2 : w));
        }
        lines.add(BluetoothPrinter.center(StencilFormat.text(cp.getTablename()), w));
        lines.add("单号：" + StencilFormat.text(sale ? cp.getOrd_id() : cp.getPur_id()));
        lines.add("日期：" + StencilFormat.text(sale ? cp.getOrd_time() : cp.getPur_time()));
        if (sale) {
            lines.add("客户：" + StencilFormat.text(cp.getCus_name()));
            lines.add("电话：" + StencilFormat.text(cp.getLinkmobile()));
            // Address and supplier may run long, so they are wrapped to the line width instead of
            // added as one line.
            lines.addAll(BluetoothPrinter.wrap("地址：" + StencilFormat.text(cp.getCus_address()), w));
        } else {
            lines.addAll(BluetoothPrinter.wrap("供应商：" + StencilFormat.text(cp.getSup_info()), w));
        }
        lines.add("制单人：" + StencilFormat.text(cp.getEmy_name()));

        // 货品: 名称一行, 数量/单价/金额一行
        int c = w / 3;
        String rule = BluetoothPrinter.repeat("-", w);
        lines.add(rule);
        lines.add("货品名称");
        // Price and amount take a third of the line each, right-aligned, and quantity gets the
        // rest: w = 32 gives 12 + 10 + 10, w = 48 gives 16 + 16 + 16.
        lines.add(BluetoothPrinter.pad("数量", w - 2 * c) + BluetoothPrinter.padLeft("单价", c) + BluetoothPrinter.padLeft("金额", c));
        lines.add(rule);
        if (cp.getInfo() != null) {
            for (CommodityPrint.InfoBean bean : cp.getInfo()) {
                // Each goods line prints its row number and name, wrapped, then a line of quantity
                // with unit, price and amount; a null info list prints the headings with no goods.
                lines.addAll(BluetoothPrinter.wrap(bean.getRow() + "." + StencilFormat.text(bean.getGoods_name()), w));
                String count = StencilFormat.text(bean.getDet_count()) + StencilFormat.text(bean.getDet_unit());
                // Sale bills format the numeric price; stock-in bills print the purchase price
                // text as it comes.
                String price = sale ? StencilFormat.number(bean.getPrice()) : StencilFormat.text(bean.getPur_real_price());
                lines.add(BluetoothPrinter.pad(count, w - 2 * c) + BluetoothPrinter.padLeft(price, c)
                        + BluetoothPrinter.padLeft(StencilFormat.number(bean.getMoney()), c));
            }
        }
        lines.add(rule);
        // The label and total count share w - c columns and the total amount takes the last c, so
        // it lines up under the amount column.
        lines.add(BluetoothPrinter.pad("合计 " + StencilFormat.number(cp.getSumunitcount()), w - c)
                + BluetoothPrinter.padLeft(StencilFormat.number(cp.getSummoney()), c));
        lines.add(rule);

        // 结算, same entries as the default templates' footers
        String[] titles = sale
                ? new String[]{"折扣", "应付", "减免", "实付", "本次欠款", "总欠款", "付款方式"}
                : new String[]{"应付", "实付", "本次欠款", "累计欠款", "付款方式"};
        List<String> items = new ArrayList<>();
        for (String title : titles) {
            // Every title in both arrays has a case in StencilFormat.total, so each entry gets a
            // value, at worst an empty one.
            items.add(title + "：" + StencilFormat.total(title, cp, sale));
        }
        lines.addAll(BluetoothPrinter.pack(items, w));
        lines.addAll(BluetoothPrinter.wrap("备注：" + StencilFormat.text(cp.getRemark()), w));
        // An empty line separates the remark from the centered footer text.
        lines.add("");
        for (String s : BluetoothPrinter.wrap(StencilFormat.text(cp.getFootert()), w)) {
            lines.add(BluetoothPrinter.center(s, w));
        }
        return lines;
    }
}
