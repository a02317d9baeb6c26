/*
 * Holds the server endpoint URLs and two POST helpers that pass OkGo results to an Android
 * Handler. Every URL is built once, at class load, by appending an endpoint path to URL_HEAD.
 * Callers pick a URL constant and pass it, with a string map of parameters, to contentWeb (JSON
 * body) or contentFileWeb (form fields plus file parts). The result comes back as a Message on the
 * caller's Handler: what=1 carries the response body string and what=2 carries error text.
 * Requests are tagged with the given Context.
 */
package com.galbemex.zorder.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class OkgoUtils {
    /**
     * Base for every endpoint below. It is read from the JVM system property zorder.url_head when
     * the class initializes, and the built-in default is used when that property is absent. The
     * property must therefore be set before any member of this class is first touched. The value
     * must end with a slash, because endpoint names are appended to it directly.
     */
    public static String URL_HEAD=System.getProperty("zorder.url_head", "http://203.0.113.10:80/zdd/");
    /**
     * These are plain fields, not getters, so each concatenation runs only once, during static
     * initialization. Assigning a new value to URL_HEAD later leaves every URL already built
     * pointing at the old base unless each URL field is reassigned as well.
     */
    public static String URL_LOGIN=URL_HEAD+"f_zddapp_login.do?";
    public static String UEL_GETCODE=URL_HEAD+"f_zddapp_verify_code.do?";
    public static String URL_REGISTER=URL_HEAD+"f_zddapp_register.do?";
    public static String URL_FORGTEPWD=URL_HEAD+"f_zddapp_reset_password.do?";
    public static String URL_PERMISSION=URL_HEAD+"f_zddapp_role.do?";
    public static String URL_SETPWD=URL_HEAD+"f_zddapp_password.do?";

    /**
     * User administration endpoints. Like every endpoint in this class, each is the base plus a
     * path ending in '?'.
     */
    public static String URL_USERLIST=URL_HEAD+"f_zddapp_user_list.do?";
    public static String URL_USERDELETE=URL_HEAD+"f_zddapp_user_delete.do?";
    public static String URL_GETUSERNUM=URL_HEAD+"f_zddapp_user_count.do?";
    public static String URL_GETUSERPERMISSION=URL_HEAD+"f_zddapp_user_edit.do?";
    public static String URL_SAVEUSER=URL_HEAD+"f_zddapp_user_save.do?";
    public static String URL_GETCOMPANY=URL_HEAD+"f_zddapp_company_info.do?";
    public static String URL_SAVECOMPANY=URL_HEAD+"f_zddapp_company_cancel.do?";

    /**
     * Setup read/write and statistics endpoints.
     */
    public static String URL_GETSYSTEMUSER=URL_HEAD+"f_zddapp_use_setup_get.do?";
    public static String URL_GETSYSTEM=URL_HEAD+"f_zddapp_sys_setup_get.do?";
    public static String URL_SAVESYSTEM=URL_HEAD+"f_zddapp_sys_setup_set.do?";
    public static String URL_GETSTATISTICSLIST=URL_HEAD+"f_zddapp_statistics_get.do?";

    /**
     * Customer tag, logistics and supplier maintenance. The list/save/edit/delete naming repeats
     * for each entity.
     */
    public static String URL_GETCUSTOMERLEVEL=URL_HEAD+"f_zddapp_cutomer_tag_tree.do?";
    public static String URL_LOGISTICSLIST=URL_HEAD+"f_zddapp_logistic_list.do?";
    public static String URL_SAVELOGISTICS=URL_HEAD+"f_zddapp_logistic_save.do?";
    public static String URL_EDITLOGISTICS=URL_HEAD+"f_zddapp_logistic_edit.do?";
    public static String URL_DELETELOGISTICS=URL_HEAD+"f_zddapp_logistic_delete.do?";
    public static String URL_SUPPLIERLIST=URL_HEAD+"f_zddapp_supplier_list.do?";
    public static String URL_SAVESUPPLIER=URL_HEAD+"f_zddapp_supplier_save.do?";
    public static String URL_EDITSUPPLIER=URL_HEAD+"f_zddapp_supplier_edit.do?";
    public static String URL_DELETESUPPLIER=URL_HEAD+"f_zddapp_supplier_delete.do?";
    public static String URL_TOTOPSUPPLIER=URL_HEAD+"f_zddapp_supplier_top.do?";
    public static String URL_GETCUSTOMERTYPE=URL_HEAD+"f_zddapp_customer_tag_get.do?";
    public static String URL_GETCUSTOMERTYPELIST=URL_HEAD+"f_zddapp_customer_tag_list.do?";
    public static String URL_SAVECUSTOMERTYPELIST=URL_HEAD+"f_zddapp_customer_tag_save.do?";
    public static String URL_EDITCUSTOMERTYPELIST=URL_HEAD+"f_zddapp_customer_tag_edit.do?";
    public static String URL_DELETECUSTOMERTYPELIST=URL_HEAD+"f_zddapp_customer_tag_delete.do?";

    /**
     * Customer and goods maintenance endpoints.
     */
    public static String URL_SAVECUSTOMER=URL_HEAD+"f_zddapp_customer_save.do?";
    public static String URL_EDITCUSTOMER=URL_HEAD+"f_zddapp_customer_edit.do?";
    public static String URL_TOTOPCUSTOMER=URL_HEAD+"f_zddapp_customer_top.do?";
    public static String URL_DELETECUSTOMER=URL_HEAD+"f_zddapp_customer_delete.do?";
    public static String URL_GETCUSTOMERLIST=URL_HEAD+"f_zddapp_customer_list.do?";
    public static String URL_GETCOMMODITYLIST=URL_HEAD+"f_zddapp_goods_list.do?";
    public static String URL_DELETECOMMODITY=URL_HEAD+"f_zddapp_goods_delete.do?";
    public static String URL_SAVECOMMODITY=URL_HEAD+"f_zddapp_goods_save.do?";
    public static String URL_EDITCOMMODITY=URL_HEAD+"f_zddapp_goods_edit.do?";

    public static String URL_GETCUSTOMERMONEY=URL_HEAD+"f_zddapp_customer_tag_good_list.do?";

    /**
     * Barcode, label, unit-history and picture-upload endpoints, followed by the purchase draft
     * calls.
     */
    public static String URL_GETBARCODELIST=URL_HEAD+"f_zddapp_goods_barcode_get.do?";
    public static String URL_GETSAVEBARCODELIST=URL_HEAD+"f_zddapp_commodity_barcode_is.do?";
    public static String URL_SAVEBARCODELIST=URL_HEAD+"f_zddapp_add_commodity_barcode.do?";
    public static String URL_GETLABELLIST=URL_HEAD+"f_zddapp_goods_label_list.do?";
    public static String  URL_GETUNITHISLIST=URL_HEAD+"f_zddapp_goods_unit_his_list.do?";
    public static String URL_UPLOADPIC=URL_HEAD+"f_zddapp_picture_upload.do?";
    public static String URL_BARCODEEXIST=URL_HEAD+"f_zddapp_barcode_exist.do?";
    public static String URL_DELETEBARCODE=URL_HEAD+"f_zddapp_goods_delete_barcode.do?";
    public static String URL_COMMODITYSTORAGE=URL_HEAD+"f_zddapp_purchase_goods_get.do?";
    public static String URL_SAVECOMMODITYSTORAGE=URL_HEAD+"f_zddapp_purchase_goods_save.do?";
    public static String URL_GETPURCHASELIST=URL_HEAD+"f_zddapp_purchase_dnf.do?";
    public static String URL_DELETEPURCHASE=URL_HEAD+"f_zddapp_purchase_goods_delete.do?";
    /**
     * Same endpoint string as URL_DELETEPURCHASELISTDAMJU. They are separate fields, so editing
     * one does not update the other.
     */
    public static String URL_DELETEPURCHASELIST=URL_HEAD+"f_zddapp_purchase_delete.do?";
    public static String URL_GETCOMMODITYEND=URL_HEAD+"f_zddapp_purchase_end.do?";
    public static String URL_SAVECOMMODITYEND=URL_HEAD+"f_zddapp_purchase_save.do?";

    public static String URL_GETPURCHASELISTDAMJU=URL_HEAD+"f_zddapp_purchase_list.do?";
    public static String URL_DELETEPURCHASELISTDAMJU=URL_HEAD+"f_zddapp_purchase_delete.do?";
    public static String URL_PURCHASELISTDAMJUINFO=URL_HEAD+"f_zddapp_bill_purchase_id.do?";
    public static String URL_GETCOMMODITYDETAIL=URL_HEAD+"f_zddapp_bill_purchase_list.do?";

    /**
     * Sales order draft endpoints.
     */
    public static String URL_GETGOODSCREATLIST = URL_HEAD + "f_zddapp_order_dnf.do?";
    public static String URL_CLEANGOODSCREATLIST = URL_HEAD + "f_zddapp_order_delete.do?";
    public static String URL_SAVEGOODCREATSTORAGE = URL_HEAD + "f_zddapp_order_goods_save.do?";
    public static String URL_GETCREATEND = URL_HEAD + "f_zddapp_order_end.do?";

    public static String URL_SAVECREATEND = URL_HEAD + "f_zddapp_order_save.do?";
    /**
     * Same endpoint string as URL_CLEANGOODSCREATLIST. Both fields have to be kept in step by
     * hand.
     */
    public static String URL_DETELECREATEND = URL_HEAD + "f_zddapp_order_delete.do?";
    public static String URL_CANCLECREATEND = URL_HEAD + "f_zddapp_order_cancle.do?";

    public static String URL_DELETEGOODCREATSTORAGE = URL_HEAD + "f_zddapp_order_goods_delete.do?";
    public static String URL_SAVEGOODCREAT=URL_HEAD+"f_zddapp_order_goods_get.do?";
    public static String URL_GETGOODSORDERLIST=URL_HEAD+"f_zddapp_order_list.do?";
    public static String URL_SAVEGOODSORDER=URL_HEAD+"f_zddapp_order_addPayrecord.do?";
    public static String URL_GETORDERDETAILLIST=URL_HEAD+"f_zddapp_bill_goods_order.do?";
    public static String URL_GETORBILLLLIST=URL_HEAD+"f_zddapp_bill_order_list.do?";
    public static String URL_SAVEORBILLLLIST=URL_HEAD+"f_zddapp_examineDis.do?";
    public static String URL_UPDATADISSTATE=URL_HEAD+"f_zddapp_examineDisAll.do?";
    public static String URL_GETORDERDETAIL=URL_HEAD+"f_zddapp_bill_order_id.do?";
    public static String URL_GETORDERCOPY = URL_HEAD + "f_zddapp_order_copy.do?";
    public static String URL_GETPRINTDATA=URL_HEAD+"f_zddapp_print_templet_get.do?";
    public static String URL_SAVEPRINTDATA=URL_HEAD+"f_zddapp_print_templet_set.do?";

    public static String URL_GETMANAGERLIST=URL_HEAD+"f_zddapp_dep_list.do?";
    public static String URL_DELETEMANAGER =URL_HEAD +"f_zddapp_dep_delete.do?";
    public static String URL_EDITMANAGER =URL_HEAD +"f_zddapp_dep_edit.do?";
    public static String URL_SAVEMANAGER =URL_HEAD +"f_zddapp_dep_save.do?";
    public static String URL_COMMODITYENDPRINT=URL_HEAD +"f_zddapp_purchase_print.do?";

    /**
     * Same endpoint string as URL_PRINTBLUETOOTH.
     */
    public static String URL_GETBLUETOOTH =URL_HEAD +"f_zddapp_print_bluetooth_get.do?";
    public static String URL_CREATCOMMODITYPRINT=URL_HEAD +"f_zddapp_order_print.do?";
    public static String URL_PRINTBLUETOOTH =URL_HEAD +"f_zddapp_print_bluetooth_get.do?";

    public static String URL_SAVEPUSH_ID=URL_HEAD +"f_zddapp_user.do?";

    /**
     * Goods type tree endpoints, followed by the inventory-count calls.
     */
    public static String URL_GETGOODSTYPETREE=URL_HEAD +"f_zddapp_goods_type_tree.do?";
    public static String URl_SAVEGOODSTYPETREE=URL_HEAD +"f_zddapp_goods_type_save.do?";
    public static String URL_DELETEGOODSTYPETREE=URL_HEAD +"f_zddapp_goods_type_delete.do?";

    public static String URL_GETSECONDTYPETREE=URL_HEAD +"f_zddapp_goods_type_get.do?";
    public static String URL_INVENTORYGETGOODSLIST=URL_HEAD +"f_zddapp_inventory_get_goodsList.do?";
    public static String URL_SAVEGOODSSTOCKNUM=URL_HEAD +"f_zddapp_save_goods_stockNum.do?";
    public static String URL_GETINVENTORYLIST=URL_HEAD +"f_zddapp_getInventoryList.do?";
    public static String URL_DELETEGOODSINVENTORY=URL_HEAD +"f_zddapp_delete_goods_Inventory.do?";
    public static String URL_SAVEINVENTORY=URL_HEAD +"f_zddapp_save_Inventory.do?";

    public static String URL_GETHISTORYINVENTORY=URL_HEAD +"f_zddapp_get_history_Inventory.do?";
    public static String URL_GETHISTORYINVENTORYDETAIL=URL_HEAD +"f_zddapp_get_history_detail.do?";

    /**
     * Order update, stored-money and unaudited (cloud) order and customer endpoints.
     */
    public static String URL_ORDERUPDATA=URL_HEAD +"f_zddapp_order_update.do?";
    public static String URL_CUSTOMERSAVEMONEY=URL_HEAD +"f_zddapp_customer_save_money.do?";
    public static String URL_ORDERUNAUDITEDLIST=URL_HEAD +"f_zddapp_order_unaudited_list.do?";
    public static String URL_CLOUDORDLIST=URL_HEAD +"f_zddapp_order_unaudited_goods_save.do?";
    public static String URL_CLOUDORDSAVE=URL_HEAD +"f_zddapp_order_unaudited_save.do?";
    public static String URL_SUPPLIERARREARS=URL_HEAD +"f_zddapp_supplier_arrears_order_list.do?";
    public static String URL_SUPPLIERARREARSSAVE=URL_HEAD +"f_zddapp_purchase_addPayrecord.do?";
    public static String URL_GETCLOUDCUSTOMERLIST=URL_HEAD +"f_zddapp_unaudited_customer_list.do?";
    public static String URL_GETCLOUDCUSTOMERSAVE=URL_HEAD +"f_zddapp_unaudited_customer_save.do?";

    public static String URL_GETCUSSALESLIST=URL_HEAD +"f_zddapp_statistics_goods_by_customer.do.do?";
    public static String URL_GETCUSSALESTORECORDLIST=URL_HEAD +"f_zddapp_statistics_orders_by_customer_good.do?";
    public static String URL_GETCOMMODITYSALESLIST=URL_HEAD +"f_zddapp_statistics_customers_by_good.do?";
    public static String URL_GETSALESMANLIST=URL_HEAD +"f_zddapp_statistics_orders_by_employee.do?";
    public static String URL_GETSUPPLIERRECEIPTLIST=URL_HEAD +"f_zddapp_sup_money_statistics.do?";
    public static String URL_GETGOOSBYEMPLOYEELIST=URL_HEAD +"f_zddapp_statistics_goods_by_employee.do?";
    public static String URL_COMMODITYLATELYNAME=URL_HEAD +"f_zddapp_goods_add_names.do?";
    public static String URL_PRINTSTENCILLIST=URL_HEAD +"f_zddapp_print_stencil_List.do?";
    public static String URL_PRINTSTENCILDELETE=URL_HEAD +"f_zddapp_print_stencil_delete.do?";
    public static String URL_PRINTSTENCILDATA=URL_HEAD +"f_zddapp_print_stencil_data.do?";
    public static String URL_PRINTSAVE=URL_HEAD +"f_zddapp_print_save.do?";
    public static String URL_SAVESUPSEARCH=URL_HEAD +"f_zddapp_supplier_last_search_update.do?";

    public static String URL_SAVECUSSEARCH=URL_HEAD +"f_zddapp_customer_last_search_update.do?";
    public static String URL_ORDERPURCHASEGOODSALL=URL_HEAD +"f_zddapp_order_purchase_goods_all.do?";

    /**
     * Warehouse and allocation endpoints.
     */
    public static String URL_WAAREHOUSELIST=URL_HEAD +"f_zddapp_warehouse_list.do?";
    public static String URL_SAVEWAAREHOUSE=URL_HEAD +"f_zddapp_warehouse_add.do?";
    public static String URL_GETWAAREHOUSE=URL_HEAD +"f_zddapp_warehouse_get.do?";
    public static String URL_MODIFYWAAREHOUSE=URL_HEAD +"f_zddapp_warehouse_modify.do?";
    public static String URL_DELETEWAAREHOUSE=URL_HEAD +"f_zddapp_warehouse_delete.do?";

    public static String URL_ALLOCATIONSAVE=URL_HEAD +"f_zddapp_allocation_save.do?";
    public static String URL_ALLOCATIONLIST=URL_HEAD +"f_zddapp_allocation_list.do?";
    public static String URL_ALLOCATIONDETAIL=URL_HEAD +"f_zddapp_allocation_detail.do?";

    public static String URL_REMOTESETTING=URL_HEAD +"f_zddapp_remote_setting.do?";
    public static String URL_REMOTEPUSH=URL_HEAD +"f_zddapp_remote_push.do?";
    public static String URL_REMOTEGETTING=URL_HEAD +"f_zddapp_remote_getting.do?";
    public static String URL_REMOTEPRINTSTATUECHANGE=URL_HEAD +"f_zddapp_order_remote_print_status_change.do?";

    /**
     * Spec, spec group and spec detail endpoints. Each of the three has add, update and delete
     * variants.
     */
    public static String URL_SPECADD=URL_HEAD +"f_zddapp_spec_add.do?";
    public static String URL_SPECUPDATE=URL_HEAD +"f_zddapp_spec_update.do?";
    public static String URL_SPECDELETE=URL_HEAD +"f_zddapp_spec_delete.do?";
    public static String URL_SPECGET=URL_HEAD +"f_zddapp_spec_get.do?";
    public static String URL_SPECGROUPLIST=URL_HEAD +"f_zddapp_spec_group_list.do?";
    public static String URL_SPECGROUPADD=URL_HEAD +"f_zddapp_spec_group_add.do?";
    public static String URL_SPECGROUPUPDATE=URL_HEAD +"f_zddapp_spec_group_update.do?";
    public static String URL_SPECGROUPDELETE=URL_HEAD +"f_zddapp_spec_group_delete.do?";
    public static String URL_SPECDETAILADD=URL_HEAD +"f_zddapp_spec_detail_add.do?";
    public static String URL_SPECDETAILUPDATE=URL_HEAD +"f_zddapp_spec_detail_update.do?";
    public static String URL_SPECDETAILDETELE=URL_HEAD +"f_zddapp_spec_detail_delete.do?";
    public static String URL_SPECDETAILMOVE=URL_HEAD +"f_zddapp_spec_detail_move.do?";
    public static String URL_GETCUSTYPELIST=URL_HEAD +"f_zddapp_customer_cus_type_list.do?";

    public static String URL_ODRDNFUPDATE=URL_HEAD +"f_zddapp_order_dnf_update.do?";



    // Posts params as JSON; the handler gets what=1 with the response body or what=2 with an error text.
    public static void contentWeb(final Context context, final String url, final Map<String,String> params, final Handler handler) {
        // Builds the body from the map's entries, so every value is sent as a JSON string. For
        // example, a map holding page=1 becomes {"page":"1"}, with the number quoted.
        JSONObject requestJson = new JSONObject(params);
        // upJson sends the text as the raw request body rather than as form fields. Tagging with
        // the Context groups this request under that object in OkGo.
        OkGo.post(url).tag(context).upJson(requestJson.toString()).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Logs an empty message under this tag. The response body itself is not logged.
                Log.i("Insert requestSuccess","");
                // obtainMessage takes a pooled Message already addressed to this handler. A null
                // handler fails here, inside the callback, not when contentWeb is called.
                Message msg = handler.obtainMessage();
                msg.obj = s;
                // what=1 marks success. The raw body string is left for the receiver to parse.
                msg.what = 1;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                Message msg = handler.obtainMessage();
                msg.obj = "网络连接失败，请检查网络";
                msg.what = 2;
                handler.sendMessage(msg);
            }
        });


    }

    /**
     * Multipart variant that sends params as form fields and attaches each file as its own part.
     * It reports through the handler with the same what=1/what=2 codes as contentWeb. Unlike
     * contentWeb, its error payload is the exception's own message.
     */
    public static void contentFileWeb(final Context context, final String url, final Map<String,String> params, List<File> files, final Handler handler) {
        // params(map, true) adds the map entries as form fields and replaces any value already
        // held under the same key.
        PostRequest request = OkGo.post(url).tag(context).params(params, true);
        // Files are keyed by position, so a two-file list becomes parts file0 and file1 in list
        // order. An empty list sends only the form fields. A null list throws before any request
        // starts.
        for (int i=0;i< files.size();i++){
            request.params("file"+i,files.get(i));
        }

            // execute runs only after the loop has attached every file part.
            request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Message msg = handler.obtainMessage();
                msg.obj = s;
                msg.what = 1;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                Message msg = handler.obtainMessage();
                // getMessage can return null, in which case the handler receives what=2 with a
                // null obj.
                msg.obj = e.getMessage();
                msg.what = 2;
                handler.sendMessage(msg);
            }
        });

    }



}
