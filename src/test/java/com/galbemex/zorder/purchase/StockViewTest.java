/*
 * Checks the stock view's total quantity and stock cost across all warehouses, then for one chosen
 * warehouse. The test seeds 10 apples at cost 2 in the default warehouse and buys 10 more at 4
 * into a second warehouse. That gives 20 units and a cost of 60 overall. The chosen warehouse is
 * valued at the moving average cost of 3, not at its purchase price.
 */
package com.galbemex.zorder.purchase;

import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.PurchaseSeeActivity;

import org.junit.Test;

/** Stock and its cost, for all warehouses and for one. */
public class StockViewTest extends PurchaseScreens {

    /** 10 apples at 2 in the default warehouse, 10 bought at 4 into 二号库: 20 at a moving average of 3. */
    @Test
    public void stockAndCostPerWarehouse() {
        login("1310004");
        String sup = supplier("甲供应商");
        // Opening stock is given as JSON of warehouse ids and amounts: 10 apples in the default
        // warehouse.
        String apple = goods("苹果", "6901", "2", "[{\"warehouse_id\":\"" + defaultWarehouse() + "\",\"number\":10}]");
        post("f_zddapp_warehouse_add.do", "warehouse_name", "二号库", "enable", "1", "default", "0", "comment", "");
        // Entry 1 of the warehouse list is the warehouse just added, after the default one.
        String second = post("f_zddapp_warehouse_list.do").getAsJsonArray("info").get(1).getAsJsonObject()
                .get("warehouse_id").getAsString();
        // The line is posted with the second warehouse's id, so the 10 units bought at 4 land
        // there instead of in the default warehouse.
        post("f_zddapp_purchase_goods_save.do", "sup_id", sup, "warehouse_id", second, "detail_id", "", "goo_id", apple,
                "goo_name", "", "price", "4", "count", "10", "summoney", "", "remark", "", "sp_unit", "个", "stock_initial", "0");
        checkout(sup, "40");

        PurchaseSeeActivity a = start(PurchaseSeeActivity.class);
        waitFor(() -> text(a, R.id.tv_all_number).equals("库存数量:20"));
        // Stock cost is 10 × 2 + 10 × 4 = 60, so the average cost per apple is 60 / 20 = 3.
        waitFor(() -> text(a, R.id.tv_all_cost).equals("库存成本:60"));

        click(a, R.id.ll_warehouse);
        PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
        // A touch is dispatched on the popup's root view before the item click. Position 2 of the
        // popup list is the entry for 二号库, as the wait on the title confirms.
        popup.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ((ListView) popup.getContentView().findViewById(R.id.listView)).performItemClick(null, 2, 0);
        waitFor(() -> text(a, R.id.tv_title).equals("二号库"));
        waitFor(() -> text(a, R.id.tv_all_number).equals("库存数量:10"));
        // 二号库 holds 10 units valued at the average cost: 10 × 3 = 30, not the 40 paid.
        waitFor(() -> text(a, R.id.tv_all_cost).equals("库存成本:30"));
    }
}
