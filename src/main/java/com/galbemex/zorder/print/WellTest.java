package com.galbemex.zorder.print;

import com.galbemex.zorder.module.CommodityPrint;
import com.galbemex.zorder.module.PrintHeaderData;
import com.galbemex.zorder.module.PrintStencilDefaultData;
import com.galbemex.zorder.module.PrintWidthData;
import com.galbemex.zorder.utils.GsonUtil;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印预览: lays the sample bill of PrintStencilDefaultData out by the template being edited, the
 * same way the print services lay out a real bill. PrintPreviewActivity shows the lines.
 */
public class WellTest {

    private ArrayList<String> lines = new ArrayList<>();

    /**
     * type "0" previews the sample sale bill, "1" the sample stock-in bill.
     */
    public void preview(ArrayList<PrintHeaderData> header, ArrayList<PrintWidthData> list,
                        ArrayList<PrintHeaderData> footer, String type) {
        lines = new ArrayList<>();
        try {
            PrintStencilDefaultData defaultData = new PrintStencilDefaultData();
            String sample = "1".equals(type) ? defaultData.stockLocationJson.toString() : defaultData.saleLocationJson.toString();
            CommodityPrint commodityPrint = GsonUtil.parseJsonWithGson(sample, CommodityPrint.class);
            lines.addAll(StencilFormat.lines(header, list, footer, commodityPrint, type));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 预览的每一行
    public List<String> get() {
        return lines;
    }
}
