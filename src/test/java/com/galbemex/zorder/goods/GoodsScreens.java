package com.galbemex.zorder.goods;

import android.content.Intent;

import com.galbemex.zorder.AppTest;
import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.CommodityAddActivity;
import com.galbemex.zorder.module.CommodityData;

import zorder.server.GoodsHandlers;
import zorder.server.TestServer;

/** What the goods screens' tests share: seeding through the app's requests, reading the stand-in. */
abstract class GoodsScreens extends AppTest {

    /** Saves a goods the way CommodityAddActivity does (kv: more keys and values); returns its id. */
    static String addGoods(String token, String name, String price, String unit, String... kv) {
        String[] base = {"login_name", token, "id", "", "goo_name", name, "goo_unit", unit, "retail_price", price,
                "goo_typeid", "0", "isSave", "false"};
        String[] all = new String[base.length + kv.length];
        System.arraycopy(base, 0, all, 0, base.length);
        System.arraycopy(kv, 0, all, base.length, kv.length);
        return TestServer.post("f_zddapp_goods_save.do", all).getAsJsonObject("info").get("id").getAsString();
    }

    /** The goods form in mode type (1 new, 2 view, 3 edit); for a goods, once its reply has filled the form. */
    static CommodityAddActivity form(int type, String goodsId) {
        Intent i = new Intent(context(), CommodityAddActivity.class).putExtra("type", type);
        if (goodsId != null) {
            CommodityData.InfoBean b = new CommodityData.InfoBean();
            b.setId(goodsId);
            i.putExtra("result", b);
        }
        CommodityAddActivity a = start(CommodityAddActivity.class, i);
        if (goodsId != null) waitFor(() -> !text(a, R.id.et_name).isEmpty());
        return a;
    }

    static GoodsHandlers.Goods goodsNamed(String phone, String name) {
        return read(phone, co -> {
            for (GoodsHandlers.Goods g : GoodsHandlers.goods(co)) if (g.goo_name.equals(name)) return g;
            return null;
        });
    }
}
