/*
 * Turns each server request the app makes into a map of named String fields and hands it off in
 * one step. Each static method copies its arguments into a new HashMap under fixed key names, adds
 * any fixed values, and passes the map, one OkgoUtils endpoint constant and the caller's Handler
 * to OkgoUtils.contentWeb. No method keeps state or returns a value, so calls are independent and
 * can be made in any order. The Handler is passed through untouched, and it is the only object
 * these methods supply for a result. The request is tied to its fields by the key strings, not the
 * Java parameter names, so keys must keep their exact spelling.
 */
package com.galbemex.zorder.utils;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Holds only static methods and no fields. Each call builds its own map, so two calls running at
 * once share nothing inside this class. Apart from Context, Handler and the JSONObject in
 * savePrint, every parameter is a String, so the compiler cannot catch two arguments given in the
 * wrong order. The Context is likewise passed straight to contentWeb and is not read here.
 */
public class Api {

    /**
     * Sends three fields under the keys login_name, password and android_id. The android_id string
     * is supplied by the caller; nothing here reads it from the device.
     */
    public static void Login(Context context, String login_name, String password, String android_id, Handler handler) {
        // A fresh map is made on every call and never reused, so a field set for one request
        // cannot carry over into the next. The same pattern repeats in every method below.
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("password", password);
        data.put("android_id", android_id);
        // The map built above goes to contentWeb as the same object, and this method does nothing
        // with it after the call returns. Changing the endpoint constant here changes where the
        // request goes without touching any call site.
        OkgoUtils.contentWeb(context, OkgoUtils.URL_LOGIN, data, handler);
    }

    /**
     * List query with login_name, condition, page and order. getUserlist, getSupplierList and
     * getCustomerList take the same four keys in the same parameter order and differ only in the
     * endpoint, so calling the wrong one compiles and runs but queries another list. page and
     * order are forwarded as Strings and are neither checked nor converted here.
     */
    public static void getManager(Context context, String login_name, String condition, String page, String order, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("condition", condition);
        data.put("page", page);
        data.put("order", order);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETMANAGERLIST, data, handler);
    }

    /**
     * deleteManager and editManager build identical maps (login_name and id); only the endpoint
     * constant tells them apart. The same holds for the edit/delete pairs for logistics,
     * suppliers, customer types and customers further down.
     */
    public static void deleteManager(Context context, String login_name, String id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_DELETEMANAGER, data, handler);
    }

    public static void editManager(Context context, String login_name, String id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_EDITMANAGER, data, handler);
    }

    /**
     * Unlike most methods here, the first value after context is id, not login_name. All eight
     * values are sent exactly as given, including rk_time, end_time and status, which Register
     * instead fills with literals of its own.
     */
    public static void saveManager(Context context, String id, String corp_name, String login_name, String user_count,
                                   String corp_phone, String rk_time, String end_time, String status, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("id", id);
        data.put("corp_name", corp_name);
        data.put("login_name", login_name);
        data.put("user_count", user_count);
        data.put("corp_phone", corp_phone);
        data.put("rk_time", rk_time);
        data.put("end_time", end_time);
        data.put("status", status);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_SAVEMANAGER, data, handler);
    }

    /**
     * The endpoint constant is named UEL_GETCODE in OkgoUtils, and this line must match that
     * spelling. type is forwarded unchanged and is not interpreted here.
     */
    public static void getCode(Context context, String login_name, String type, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("type", type);
        OkgoUtils.contentWeb(context, OkgoUtils.UEL_GETCODE, data, handler);
    }

    /**
     * Only corp_name, login_name and password come from the caller. rk_time, end_time and status
     * are fixed literals, so every registration sends the same three values for them. saveManager
     * is the method that lets a caller set those three.
     */
    public static void Register(Context context, String corp_name, String login_name, String password, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("corp_name", corp_name);
        data.put("login_name", login_name);
        data.put("password", password);
        data.put("rk_time", "");
        data.put("end_time", "");
        // status goes out as the String "0", not a number. Every value in these maps is a String,
        // so any numeric meaning is left to the receiving side.
        data.put("status", "0");
        OkgoUtils.contentWeb(context, OkgoUtils.URL_REGISTER, data, handler);
    }

    /**
     * Sends only login_name and password. Unlike Settpwd, it carries no current password next to
     * the new one.
     */
    public static void Forgetpwd(Context context, String login_name, String password, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("password", password);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_FORGTEPWD, data, handler);
    }

    /**
     * Sends the current password, the new one, and an enp_id that is written into the method
     * rather than taken from the caller. Every call therefore sends the same enp_id, and a caller
     * cannot choose another.
     */
    public static void Settpwd(Context context, String login_name, String password, String newpassword, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("password", password);
        data.put("newpassword", newpassword);
        data.put("enp_id", "1155");
        OkgoUtils.contentWeb(context, OkgoUtils.URL_SETPWD, data, handler);
    }

    /**
     * Needs only the login name. getUserPermission below also sends an id to a different endpoint,
     * so choosing between them decides whether a specific record is addressed.
     */
    public static void getPermission(Context context, String login_name, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_PERMISSION, data, handler);
    }

    public static void getUserlist(Context context, String login_name, String condition, String page, String order, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("condition", condition);
        data.put("page", page);
        data.put("order", order);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_USERLIST, data, handler);
    }

    /**
     * Identifies the record by emy_code rather than by an id field. Most other delete methods here
     * key on id, so the key name must match this endpoint rather than follow the others.
     */
    public static void userDelete(Context context, String login_name, String emy_code, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("emy_code", emy_code);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_USERDELETE, data, handler);
    }

    /**
     * Like the other single-field requests here (getCompany, getSystem, getPrintData,
     * getWarehouseList and more), the map holds only login_name. The endpoint constant alone
     * decides what is asked for.
     */
    public static void getUserNum(Context context, String login_name, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETUSERNUM, data, handler);
    }

    public static void getUserPermission(Context context, String login_name, String id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETUSERPERMISSION, data, handler);
    }

    public static void getCompany(Context context, String login_name, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETCOMPANY, data, handler);
    }

    /**
     * Two login names go into one map: the current one under login_name and the replacement under
     * new_login_name. Both are Strings, so swapping the two arguments still compiles and sends the
     * names the wrong way round.
     */
    public static void Company(Context context, String login_name, String new_login_name, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("new_login_name", new_login_name);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_SAVECOMPANY, data, handler);
    }

    public static void getSystemUser(Context context, String login_name, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETSYSTEMUSER, data, handler);
    }

    public static void getSystem(Context context, String login_name, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETSYSTEM, data, handler);
    }

    /**
     * The six settings are sent as given. lastPrice and negativeStock use camel case while most
     * keys here use underscores, so each key must be kept exactly as spelled. saveOrdlistPurchase
     * also sends a negativeStock key.
     */
    public static void saveSystem(Context context, String login_name, String stockedit, String distvoice, String packedit,
                                  String lastPrice, String negativeStock, String standards, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("stockedit", stockedit);
        data.put("distvoice", distvoice);
        data.put("packedit", packedit);
        data.put("lastPrice", lastPrice);
        data.put("negativeStock", negativeStock);
        data.put("standards", standards);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_SAVESYSTEM, data, handler);
    }

    /**
     * Report query with ten fields, including two keyword fields, stype, goo_type, fk_type and a
     * time range. Report queries such as this one and getCusSalesList name the range
     * beginTime/endTime, while the order and purchase list queries use datebeg/dateend. Which pair
     * is sent depends only on the method called.
     */
    public static void getStatistics(Context context, String login_name, String keyword, String page, String order, String stype,
                                     String keyword1, String goo_type, String fk_type, String beginTime, String endTime, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("keyword", keyword);
        data.put("page", page);
        data.put("order", order);
        data.put("stype", stype);
        data.put("keyword1", keyword1);
        data.put("goo_type", goo_type);
        data.put("fk_type", fk_type);
        data.put("beginTime", beginTime);
        data.put("endTime", endTime);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETSTATISTICSLIST, data, handler);
    }

    public static void getCustomerLevel(Context context, String login_name, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETCUSTOMERLEVEL, data, handler);
    }

    /**
     * Of all the queries here that send both condition and page, this is the only one with no
     * order key. The parameter list is one shorter to match.
     */
    public static void getLogisticsList(Context context, String login_name, String condition, String page, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("condition", condition);
        data.put("page", page);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_LOGISTICSLIST, data, handler);
    }

    /**
     * The id is sent as one more field next to the logistics details. This method treats no id
     * value specially, whether empty or not.
     */
    public static void saveLogistics(Context context, String login_name, String id, String logistics_name, String logistics_tel,
                                     String logistics_address, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        data.put("logistics_name", logistics_name);
        data.put("logistics_tel", logistics_tel);
        data.put("logistics_address", logistics_address);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_SAVELOGISTICS, data, handler);
    }

    public static void editLogistics(Context context, String login_name, String id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_EDITLOGISTICS, data, handler);
    }

    public static void deleteLogistics(Context context, String login_name, String id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_DELETELOGISTICS, data, handler);
    }

    public static void getSupplierList(Context context, String login_name, String condition, String page, String order, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("condition", condition);
        data.put("page", page);
        data.put("order", order);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_SUPPLIERLIST, data, handler);
    }

    /**
     * The parameter order follows the key order: id, name, district, mobile, address, remark.
     * saveeCustomer has the same layout with cus_type added before remark.
     */
    public static void savrSupplier(Context context, String login_name, String id, String sup_name, String sup_district, String sup_linkmobile,
                                    String sup_address, String remark, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        data.put("sup_name", sup_name);
        data.put("sup_district", sup_district);
        data.put("sup_linkmobile", sup_linkmobile);
        data.put("sup_address", sup_address);
        data.put("remark", remark);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_SAVESUPPLIER, data, handler);
    }

    public static void editSupplier(Context context, String login_name, String id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_EDITSUPPLIER, data, handler);
    }

    public static void deleteSupplier(Context context, String login_name, String id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_DELETESUPPLIER, data, handler);
    }

    /**
     * toTopSupplier and topCustomer have the same shape, login_name plus id, and differ in their
     * endpoint constants.
     */
    public static void toTopSupplier(Context context, String login_name, String id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_TOTOPSUPPLIER, data, handler);
    }

    /**
     * getCustomerType and getCustomerTypeList send the same two keys to different endpoints.
     * getCusTypeList near the end sends only login_name to a third endpoint.
     */
    public static void getCustomerType(Context context, String login_name, String id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETCUSTOMERTYPE, data, handler);
    }

    public static void getCustomerTypeList(Context context, String login_name, String id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETCUSTOMERTYPELIST, data, handler);
    }

    /**
     * discount goes out exactly as the caller's String. Nothing here parses or rescales it, so
     * "0.9" and "90" would be sent as written.
     */
    public static void saveCustomerType(Context context, String login_name, String id, String discount, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        data.put("discount", discount);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_SAVECUSTOMERTYPELIST, data, handler);
    }

    public static void editCustomerType(Context context, String login_name, String id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_EDITCUSTOMERTYPELIST, data, handler);
    }

    public static void deleteCustomerType(Context context, String login_name, String id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_DELETECUSTOMERTYPELIST, data, handler);
    }

    /**
     * Customer counterpart of savrSupplier, with an extra cus_type field. saveCloudCustomer uses
     * the key cus_type_id for a similar value, so the two endpoints do not share key names.
     */
    public static void saveeCustomer(Context context, String login_name, String id, String cus_name, String cus_district, String cus_linkmobile,
                                     String cus_address, String cus_type, String remark, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        data.put("cus_name", cus_name);
        data.put("cus_district", cus_district);
        data.put("cus_linkmobile", cus_linkmobile);
        data.put("cus_address", cus_address);
        data.put("cus_type", cus_type);
        data.put("remark", remark);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_SAVECUSTOMER, data, handler);
    }

    public static void topCustomer(Context context, String login_name, String id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_TOTOPCUSTOMER, data, handler);
    }

    public static void editCustomer(Context context, String login_name, String id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_EDITCUSTOMER, data, handler);
    }

    public static void deleteCustomer(Context context, String login_name, String id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_DELETECUSTOMER, data, handler);
    }

    /**
     * money is a String and is sent unchanged. Any rounding or decimal formatting has to happen
     * before the call, because nothing here formats it.
     */
    public static void customerSaveMoney(Context context, String login_name, String cus_id, String money, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("cus_id", cus_id);
        data.put("money", money);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_CUSTOMERSAVEMONEY, data, handler);
    }

    public static void getCustomerList(Context context, String login_name, String condition, String page, String order, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("condition", condition);
        data.put("page", page);
        data.put("order", order);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETCUSTOMERLIST, data, handler);
    }

    /**
     * Seven fields. warehouse_id and goo_type_id come before condition, and type comes after
     * order. Every argument is a String, so the parameter positions are the only guard against
     * mixing them up.
     */
    public static void getCommodityList(Context context, String login_name, String warehouse_id, String goo_type_id, String condition,
                                        String page, String order, String type, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("warehouse_id", warehouse_id);
        data.put("goo_type_id", goo_type_id);
        data.put("condition", condition);
        data.put("page", page);
        data.put("order", order);
        data.put("type", type);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETCOMMODITYLIST, data, handler);
    }

    public static void editCommodity(Context context, String login_name, String id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_EDITCOMMODITY, data, handler);
    }

    public static void deleteCommodity(Context context, String login_name, String id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_DELETECOMMODITY, data, handler);
    }

    /**
     * The key here is good_id, while the barcode and stock methods use goo_id. Each spelling
     * belongs to its own endpoint and must stay as written.
     */
    public static void getCustomerMoney(Context context, String login_name, String good_id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("good_id", good_id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETCUSTOMERMONEY, data, handler);
    }

    /**
     * Sends four separate unit fields plus updateunit. The method does not relate them to each
     * other; each is forwarded as its own String.
     */
    public static void getBarcodeList(Context context, String login_name, String goo_id, String unit_a, String unit_b, String unit_c,
                                      String unit_d, String updateunit, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("goo_id", goo_id);
        data.put("unit_a", unit_a);
        data.put("unit_b", unit_b);
        data.put("unit_c", unit_c);
        data.put("unit_d", unit_d);
        data.put("updateunit", updateunit);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETBARCODELIST, data, handler);
    }

    /**
     * getsaveBarcode and saveBarcode both send login_name, goo_id and goo_barcode. saveBarcode
     * adds goo_unit and uses URL_SAVEBARCODELIST instead of URL_GETSAVEBARCODELIST.
     */
    public static void getsaveBarcode(Context context, String login_name, String goo_id, String goo_barcode, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("goo_id", goo_id);
        data.put("goo_barcode", goo_barcode);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETSAVEBARCODELIST, data, handler);
    }

    public static void saveBarcode(Context context, String login_name, String goo_id, String goo_barcode, String goo_unit, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("goo_id", goo_id);
        data.put("goo_barcode", goo_barcode);
        data.put("goo_unit", goo_unit);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_SAVEBARCODELIST, data, handler);
    }

    public static void getLabelList(Context context, String login_name, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETLABELLIST, data, handler);
    }

    public static void getUnitHisList(Context context, String login_name, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETUNITHISLIST, data, handler);
    }

    /**
     * The file content travels as the String file_str in the same flat String map as the other
     * fields. No encoding happens here, so the caller must pass it already in text form.
     */
    public static void upLoadPic(Context context, String login_name, String attachmentForeign, String attachmentName,
                                 String attachmentKzm, String file_str, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("attachmentForeign", attachmentForeign);
        data.put("attachmentName", attachmentName);
        data.put("attachmentKzm", attachmentKzm);
        data.put("file_str", file_str);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_UPLOADPIC, data, handler);
    }

    /**
     * The key is barcode, not goo_barcode as in the barcode save methods above. Each endpoint
     * expects its own spelling.
     */
    public static void checkBarCodeExist(Context context, String login_name, String barcode, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("barcode", barcode);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_BARCODEEXIST, data, handler);
    }

    public static void deleteBarCode(Context context, String login_name, String id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_DELETEBARCODE, data, handler);
    }

    /**
     * Looks up stock data by supplier, detail, goods and unit. The unit goes under unit_id here,
     * while saveCommodityStorage sends its unit as sp_unit.
     */
    public static void getCommodityStorage(Context context, String login_name, String sup_id, String detail_id, String goo_id,
                                           String unit_id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("sup_id", sup_id);
        data.put("detail_id", detail_id);
        data.put("goo_id", goo_id);
        data.put("unit_id", unit_id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_COMMODITYSTORAGE, data, handler);
    }

    /**
     * price, count and summoney are independent Strings, and nothing here multiplies them. With
     * price "2.5" and count "4", the caller must pass "10" itself if summoney is to agree.
     * stock_initial is forwarded in the same way.
     */
    public static void saveCommodityStorage(Context context, String login_name, String sup_id, String warehouse_id, String detail_id, String goo_id,
                                            String goo_name, String price, String count, String summoney, String remark,
                                            String sp_unit, String stock_initial, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("sup_id", sup_id);
        data.put("warehouse_id", warehouse_id);
        data.put("detail_id", detail_id);
        data.put("goo_id", goo_id);
        data.put("goo_name", goo_name);
        data.put("price", price);
        data.put("count", count);
        data.put("summoney", summoney);
        data.put("remark", remark);
        data.put("sp_unit", sp_unit);
        data.put("stock_initial", stock_initial);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_SAVECOMMODITYSTORAGE, data, handler);
    }

    public static void getPurchsaeList(Context context, String login_name, String id, String pur_id, String order, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        data.put("pur_id", pur_id);
        data.put("order", order);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETPURCHASELIST, data, handler);
    }

    /**
     * deletePurchsae sends only id. deletePurchsaeList below also sends sup_id and goes to
     * URL_DELETEPURCHASELIST.
     */
    public static void deletePurchsae(Context context, String login_name, String id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_DELETEPURCHASE, data, handler);
    }

    public static void deletePurchsaeList(Context context, String login_name, String id, String sup_id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        data.put("sup_id", sup_id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_DELETEPURCHASELIST, data, handler);
    }

    public static void getCommodityEnd(Context context, String login_name, String id, String pur_id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        data.put("pur_id", pur_id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETCOMMODITYEND, data, handler);
    }

    /**
     * info carries a whole block of data as one String. The map is flat String to String, so any
     * structured content must be serialized by the caller first. summoney, sumcount and pur_money
     * are taken as given, with no arithmetic between them.
     */
    public static void saveCommodityEnd(Context context, String login_name, String pay_type, String summoney, String sumcount,
                                        String pur_money, String remark, String id, String sup_id, String sup_name, String info, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("pay_type", pay_type);
        data.put("summoney", summoney);
        data.put("sumcount", sumcount);
        data.put("pur_money", pur_money);
        data.put("remark", remark);
        data.put("id", id);
        data.put("sup_id", sup_id);
        data.put("sup_name", sup_name);
        data.put("info", info);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_SAVECOMMODITYEND, data, handler);
    }

    /**
     * Same parameter list, in the same order, as getOrderDetailList. Only the endpoint
     * (URL_GETPURCHASELISTDAMJU) differs, so the two are easy to swap by mistake.
     */
    public static void getPurchaseListData(Context context, String login_name, String condition, String datebeg, String dateend,
                                           String arrears, String page, String order, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("condition", condition);
        data.put("datebeg", datebeg);
        data.put("dateend", dateend);
        data.put("arrears", arrears);
        data.put("page", page);
        data.put("order", order);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETPURCHASELISTDAMJU, data, handler);
    }

    /**
     * Builds the same map as deletePurchsaeList (login_name, id, sup_id) but sends it to
     * URL_DELETEPURCHASELISTDAMJU. The method name is the only thing choosing between them.
     */
    public static void deletePurchaseListData(Context context, String login_name, String id, String sup_id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        data.put("sup_id", sup_id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_DELETEPURCHASELISTDAMJU, data, handler);
    }

    public static void PurchaseListDataInfo(Context context, String login_name, String id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_PURCHASELISTDAMJUINFO, data, handler);
    }

    public static void getCommodityDetail(Context context, String login_name, String id, String order, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        data.put("order", order);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETCOMMODITYDETAIL, data, handler);
    }

    /**
     * Counterpart of getPurchsaeList with ord_id in place of pur_id. Both send an id and an order
     * value next to it.
     */
    public static void getCreatList(Context context, String login_name, String id, String ord_id, String order, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        data.put("ord_id", ord_id);
        data.put("order", order);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETGOODSCREATLIST, data, handler);
    }

    /**
     * The request goes to URL_SAVEGOODCREAT, while saveCreatStorage uses URL_SAVEGOODCREATSTORAGE.
     * This method also sends cus_type_id, which getCommodityStorage has no equivalent for.
     */
    public static void getCreatStorage(Context context, String login_name, String cus_id, String detail_id, String goo_id,
                                       String unit_id, String cus_type_id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("cus_id", cus_id);
        data.put("detail_id", detail_id);
        data.put("goo_id", goo_id);
        data.put("unit_id", unit_id);
        data.put("cus_type_id", cus_type_id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_SAVEGOODCREAT, data, handler);
    }

    /**
     * Seventeen String fields ending with cus_type_id. price, discount, count, summoney and
     * goo_cost are forwarded independently, and no total or discounted price is computed here.
     */
    public static void saveCreatStorage(Context context, String login_name, String warehouse_id, String cus_id, String detail_id, String goo_id,
                                        String goo_barcode, String goo_code, String goo_name, String price, String discount,
                                        String count, String summoney, String remark, String sp_unit, String stock_initial,
                                        String goo_cost, String cus_type_id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("warehouse_id", warehouse_id);
        data.put("cus_id", cus_id);
        data.put("detail_id", detail_id);
        data.put("goo_id", goo_id);
        data.put("goo_barcode", goo_barcode);
        data.put("goo_code", goo_code);
        data.put("goo_name", goo_name);
        data.put("price", price);
        data.put("discount", discount);
        data.put("count", count);
        data.put("summoney", summoney);
        data.put("remark", remark);
        data.put("sp_unit", sp_unit);
        data.put("stock_initial", stock_initial);
        data.put("goo_cost", goo_cost);
        data.put("cus_type_id", cus_type_id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_SAVEGOODCREATSTORAGE, data, handler);
    }

    /**
     * Takes the same number of String arguments as saveCreatStorage, but ord_id comes second and
     * cus_type_id is absent. Moving a call from one method to the other still compiles while
     * shifting every field: warehouse_id would land under ord_id, cus_id under warehouse_id, and
     * so on.
     */
    public static void saveCloudCreatStorage(Context context, String login_name, String ord_id, String warehouse_id, String cus_id,
                                             String detail_id, String goo_id, String goo_barcode, String goo_code, String goo_name,
                                             String price, String discount, String count, String summoney, String remark, String sp_unit,
                                             String stock_initial, String goo_cost, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("ord_id", ord_id);
        data.put("warehouse_id", warehouse_id);
        data.put("cus_id", cus_id);
        data.put("detail_id", detail_id);
        data.put("goo_id", goo_id);
        data.put("goo_barcode", goo_barcode);
        data.put("goo_code", goo_code);
        data.put("goo_name", goo_name);
        data.put("price", price);
        data.put("discount", discount);
        data.put("count", count);
        data.put("summoney", summoney);
        data.put("remark", remark);
        data.put("sp_unit", sp_unit);
        data.put("stock_initial", stock_initial);
        data.put("goo_cost", goo_cost);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_CLOUDORDLIST, data, handler);
    }

    public static void deleteCreatStorage(Context context, String login_name, String id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_DELETEGOODCREATSTORAGE, data, handler);
    }

    /**
     * cleanCreatList, deleteCreatEnd and cancleCreatEnd all send login_name, id and cus_id. Only
     * the endpoint constant differs, so the method name alone selects the action.
     */
    public static void cleanCreatList(Context context, String login_name, String id, String cus_id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        data.put("cus_id", cus_id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_CLEANGOODSCREATLIST, data, handler);
    }

    /**
     * Same two identifiers as getCommodityEnd's pattern, with ord_id instead of pur_id, sent to
     * URL_GETCREATEND.
     */
    public static void getCreatEnd(Context context, String login_name, String id, String ord_id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        data.put("ord_id", ord_id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETCREATEND, data, handler);
    }

    public static void deleteCreatEnd(Context context, String login_name, String id, String cus_id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        data.put("cus_id", cus_id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_DETELECREATEND, data, handler);
    }

    public static void cancleCreatEnd(Context context, String login_name, String id, String cus_id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        data.put("cus_id", cus_id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_CANCLECREATEND, data, handler);
    }

    /**
     * Order-side twin of getPurchaseListData: identical keys and parameter order, with a different
     * endpoint.
     */
    public static void getOrderDetailList(Context context, String login_name, String condition, String datebeg, String dateend,
                                          String arrears, String page, String order, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("condition", condition);
        data.put("datebeg", datebeg);
        data.put("dateend", dateend);
        data.put("arrears", arrears);
        data.put("page", page);
        data.put("order", order);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETORDERDETAILLIST, data, handler);
    }

    /**
     * This shares URL_GETGOODSORDERLIST with getOrderList, but sends no cus_id, which
     * getOrderList sends. It also shares its name with the five-argument overload further
     * down, which targets a different endpoint. Every parameter is a String, so Java picks between
     * the two overloads only by argument count. Adding or dropping one argument at a call site can
     * silently switch which request is made.
     */
    public static void getOrderBillList(Context context, String login_name, String condition, String datebeg, String dateend,
                                        String payway, String distribution, String arrears, String type_return, String type_state,
                                        String page, String order, Handler handler) {
        // payway, distribution and type_state filter alongside arrears and type_return.
        // getOrderUnAuditedList accepts only the last two of these.
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("condition", condition);
        data.put("datebeg", datebeg);
        data.put("dateend", dateend);
        data.put("payway", payway);
        data.put("distribution", distribution);
        data.put("arrears", arrears);
        data.put("type_return", type_return);
        data.put("type_state", type_state);
        data.put("page", page);
        data.put("order", order);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETGOODSORDERLIST, data, handler);
    }

    /**
     * Same endpoint as the twelve-argument getOrderBillList. This variant also filters by cus_id.
     */
    public static void getOrderList(Context context, String login_name, String cus_id, String condition, String datebeg,
                                    String dateend, String payway, String distribution, String arrears, String type_return,
                                    String type_state, String page, String order, Handler handler) {
        // cus_id sits right after login_name. The remaining fields follow the same order as in the
        // longer getOrderBillList, so a call can be converted by inserting one argument in that
        // position.
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("cus_id", cus_id);
        data.put("condition", condition);
        data.put("datebeg", datebeg);
        data.put("dateend", dateend);
        data.put("payway", payway);
        data.put("distribution", distribution);
        data.put("arrears", arrears);
        data.put("type_return", type_return);
        data.put("type_state", type_state);
        data.put("page", page);
        data.put("order", order);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETGOODSORDERLIST, data, handler);
    }

    /**
     * totalMoney and saveMoney are sent as two separate Strings, and no balance between them is
     * worked out here. orderList packs all order lines into one String that the caller must build.
     */
    public static void saveOrder(Context context, String login_name, String cus_id, String cus_name, String totalMoney,
                                 String saveMoney, String pay_type, String remark, String orderList, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("cus_id", cus_id);
        data.put("cus_name", cus_name);
        data.put("totalMoney", totalMoney);
        data.put("saveMoney", saveMoney);
        data.put("pay_type", pay_type);
        data.put("remark", remark);
        data.put("orderList", orderList);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_SAVEGOODSORDER, data, handler);
    }

    /**
     * Sends only id and order to URL_GETORBILLLLIST. saveOrderBillList below addresses the same
     * kind of id with a status field.
     */
    public static void getOrderBillList(Context context, String login_name, String id, String order, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        data.put("order", order);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETORBILLLLIST, data, handler);
    }

    public static void saveOrderBillList(Context context, String login_name, String id, String status, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        data.put("status", status);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_SAVEORBILLLLIST, data, handler);
    }

    /**
     * The status value is written into this method, so it can only ever send that one status.
     * saveOrderBillList and saveRemotePrintStatue take their status from the caller instead.
     */
    public static void updataDisState(Context context, String login_name, String ord_id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("ord_id", ord_id);
        data.put("status", "wc");
        OkgoUtils.contentWeb(context, OkgoUtils.URL_UPDATADISSTATE, data, handler);
    }

    /**
     * getOrderDetail and getOrderCopy send the same login_name and id and differ only by endpoint.
     */
    public static void getOrderDetail(Context context, String login_name, String id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETORDERDETAIL, data, handler);
    }

    public static void getOrderCopy(Context context, String login_name, String id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETORDERCOPY, data, handler);
    }

    public static void getPrintData(Context context, String login_name, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETPRINTDATA, data, handler);
    }

    /**
     * Eleven print settings, all Strings, including width and isPay. The key footert must keep
     * that spelling. The Bluetooth keys use camel case, while the stencil id/name pairs use
     * underscores.
     */
    public static void savePrintData(Context context, String login_name, String width, String header, String footert,
                                     String blueToothName, String isPay, String blueToothAddress, String sale_stencil_id,
                                     String sale_stencil_name, String stock_stencil_id, String stock_stencil_name, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("width", width);
        data.put("header", header);
        data.put("footert", footert);
        data.put("blueToothName", blueToothName);
        data.put("isPay", isPay);
        data.put("blueToothAddress", blueToothAddress);
        data.put("sale_stencil_id", sale_stencil_id);
        data.put("sale_stencil_name", sale_stencil_name);
        data.put("stock_stencil_id", stock_stencil_id);
        data.put("stock_stencil_name", stock_stencil_name);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_SAVEPRINTDATA, data, handler);
    }

    public static void getBluetooth(Context context, String login_name, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETBLUETOOTH, data, handler);
    }

    /**
     * commodityPrint and creatCommodityPrint each send one id, to URL_COMMODITYENDPRINT and
     * URL_CREATCOMMODITYPRINT respectively.
     */
    public static void commodityPrint(Context context, String login_name, String id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_COMMODITYENDPRINT, data, handler);
    }

    public static void creatCommodityPrint(Context context, String login_name, String id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_CREATCOMMODITYPRINT, data, handler);
    }

    public static void printBluetooth(Context context, String login_name, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_PRINTBLUETOOTH, data, handler);
    }

    /**
     * push_id is stored against login_name by whatever the endpoint does. This method forwards
     * both values and keeps no copy.
     */
    public static void savePush_ID(Context context, String login_name, String push_id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("push_id", push_id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_SAVEPUSH_ID, data, handler);
    }

    public static void getGoodsType(Context context, String login_name, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETGOODSTYPETREE, data, handler);
    }

    /**
     * The parent is sent as goo_parent exactly as given, so the tree position is whatever the
     * caller passes. The endpoint constant is spelled URl_SAVEGOODSTYPETREE with mixed case, and
     * this line must match it.
     */
    public static void saveGoodsType(Context context, String login_name, String goo_type, String goo_parent, String id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("goo_type", goo_type);
        data.put("goo_parent", goo_parent);
        data.put("id", id);
        OkgoUtils.contentWeb(context, OkgoUtils.URl_SAVEGOODSTYPETREE, data, handler);
    }

    public static void deleteGoodsType(Context context, String login_name, String id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_DELETEGOODSTYPETREE, data, handler);
    }

    /**
     * Looks up the level below a given type by its id, using a separate endpoint from the full
     * tree fetched by getGoodsType.
     */
    public static void getSecondType(Context context, String login_name, String id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETSECONDTYPETREE, data, handler);
    }

    public static void getInventoryGoodsList(Context context, String login_name, String warehouse_id, String condition, String page,
                                             String order, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("warehouse_id", warehouse_id);
        data.put("condition", condition);
        data.put("page", page);
        data.put("order", order);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_INVENTORYGETGOODSLIST, data, handler);
    }

    /**
     * Both the earlier count and the new one are sent; no difference is computed here. A change
     * from 12 to 9 goes out as pre_stock_num "12" and stock_num "9", not as "-3".
     */
    public static void saveGoodsStockNum(Context context, String login_name, String warehouse_id, String detail_id, String goo_id,
                                         String pre_stock_num, String stock_num, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("warehouse_id", warehouse_id);
        data.put("detail_id", detail_id);
        data.put("goo_id", goo_id);
        data.put("pre_stock_num", pre_stock_num);
        data.put("stock_num", stock_num);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_SAVEGOODSSTOCKNUM, data, handler);
    }

    public static void getInventoryList(Context context, String login_name, String warehouse_id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("warehouse_id", warehouse_id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETINVENTORYLIST, data, handler);
    }

    /**
     * Removes one entry from a warehouse's inventory by detail_id, not by id. warehouse_id is also
     * sent, so both must be supplied.
     */
    public static void deleteGoodsInventory(Context context, String login_name, String warehouse_id, String detail_id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("warehouse_id", warehouse_id);
        data.put("detail_id", detail_id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_DELETEGOODSINVENTORY, data, handler);
    }

    /**
     * Sends only the warehouse. Which counted lines it covers is left to the endpoint and is not
     * listed in this request.
     */
    public static void saveInventory(Context context, String login_name, String warehouse_id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("warehouse_id", warehouse_id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_SAVEINVENTORY, data, handler);
    }

    /**
     * page comes before the two date fields in the parameter list, whereas most date-filtered
     * queries here put page near the end.
     */
    public static void getHistoryInventory(Context context, String login_name, String page, String datebeg, String dateend, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("page", page);
        data.put("datebeg", datebeg);
        data.put("dateend", dateend);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETHISTORYINVENTORY, data, handler);
    }

    public static void getHistoryInventoryDetail(Context context, String login_name, String inventory_id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("inventory_id", inventory_id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETHISTORYINVENTORYDETAIL, data, handler);
    }

    /**
     * A narrower version of the order list filters: no payway, distribution or type_state, only
     * arrears and type_return.
     */
    public static void getOrderUnAuditedList(Context context, String login_name, String condition, String datebeg, String dateend,
                                             String arrears, String type_return, String page, String order, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("condition", condition);
        data.put("datebeg", datebeg);
        data.put("dateend", dateend);
        data.put("arrears", arrears);
        data.put("type_return", type_return);
        data.put("page", page);
        data.put("order", order);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_ORDERUNAUDITEDLIST, data, handler);
    }

    /**
     * The supplier goes under the key supplier_id, while saveSupplierArrears and the purchase
     * methods use sup_id. Each endpoint needs its own spelling.
     */
    public static void getSupplierArrearsList(Context context, String login_name, String supplier_id, String condition,
                                              String datebeg, String dateend, String page, String order, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("supplier_id", supplier_id);
        data.put("condition", condition);
        data.put("datebeg", datebeg);
        data.put("dateend", dateend);
        data.put("page", page);
        data.put("order", order);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_SUPPLIERARREARS, data, handler);
    }

    /**
     * Same parameter layout as saveOrder, with sup_id and sup_name where saveOrder has cus_id and
     * cus_name. orderList again carries all lines as one caller-built String.
     */
    public static void saveSupplierArrears(Context context, String login_name, String sup_id, String sup_name, String totalMoney,
                                           String saveMoney, String pay_type, String remark, String orderList, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("sup_id", sup_id);
        data.put("sup_name", sup_name);
        data.put("totalMoney", totalMoney);
        data.put("saveMoney", saveMoney);
        data.put("pay_type", pay_type);
        data.put("remark", remark);
        data.put("orderList", orderList);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_SUPPLIERARREARSSAVE, data, handler);
    }

    /**
     * Sends a condition but no page or order, so this endpoint is queried without paging fields.
     */
    public static void getCloudCustomerList(Context context, String login_name, String condition, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("condition", condition);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETCLOUDCUSTOMERLIST, data, handler);
    }

    /**
     * Note the mixed key styles: cus_linkMan has a capital M, and contact_man is a separate field.
     * Both are forwarded as given, and the key spellings must stay exactly as written.
     */
    public static void saveCloudCustomer(Context context, String login_name, String cus_id, String cus_name,
                                         String cus_type_id, String cus_linkMan, String cus_linkmobile, String cus_address,
                                         String remark, String contact_man, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("cus_id", cus_id);
        data.put("cus_name", cus_name);
        data.put("cus_type_id", cus_type_id);
        data.put("cus_linkMan", cus_linkMan);
        data.put("cus_linkmobile", cus_linkmobile);
        data.put("cus_address", cus_address);
        data.put("remark", remark);
        data.put("contact_man", contact_man);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETCLOUDCUSTOMERSAVE, data, handler);
    }

    /**
     * Parameters run condition, cus_id, order, beginTime, endTime, page, with page last. That
     * differs from getManager-style lists, where page precedes order, so arguments cannot be
     * copied positionally between the two kinds.
     */
    public static void getCusSalesList(Context context, String login_name, String condition, String cus_id, String order,
                                       String beginTime, String endTime, String page, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("condition", condition);
        data.put("cus_id", cus_id);
        data.put("order", order);
        data.put("beginTime", beginTime);
        data.put("endTime", endTime);
        data.put("page", page);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETCUSSALESLIST, data, handler);
    }

    /**
     * The parameters take cus_id before goo_id, while the puts run in the other order. A HashMap
     * keeps no insertion order, so the order of puts has no effect on the request.
     */
    public static void getCusSalestoRecordList(Context context, String login_name, String condition, String cus_id, String goo_id,
                                               String order, String beginTime, String endTime, String page, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("condition", condition);
        data.put("goo_id", goo_id);
        data.put("cus_id", cus_id);
        data.put("order", order);
        data.put("beginTime", beginTime);
        data.put("endTime", endTime);
        data.put("page", page);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETCUSSALESTORECORDLIST, data, handler);
    }

    /**
     * Commodity-side sales report. goo_id takes the place that cus_id holds in getCusSalesList,
     * and the date keys are again beginTime/endTime.
     */
    public static void getCommoditySalesList(Context context, String login_name, String condition, String goo_id, String order,
                                             String beginTime, String endTime, String page, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("condition", condition);
        data.put("goo_id", goo_id);
        data.put("order", order);
        data.put("beginTime", beginTime);
        data.put("endTime", endTime);
        data.put("page", page);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETCOMMODITYSALESLIST, data, handler);
    }

    public static void getSalesmanList(Context context, String login_name, String condition, String order, String beginTime,
                                       String endTime, String page, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("condition", condition);
        data.put("order", order);
        data.put("beginTime", beginTime);
        data.put("endTime", endTime);
        data.put("page", page);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETSALESMANLIST, data, handler);
    }

    public static void getSupplierReceiptList(Context context, String login_name, String condition, String pay_type,
                                              String order, String beginTime, String endTime, String page, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("condition", condition);
        data.put("pay_type", pay_type);
        data.put("order", order);
        data.put("beginTime", beginTime);
        data.put("endTime", endTime);
        data.put("page", page);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETSUPPLIERRECEIPTLIST, data, handler);
    }

    /**
     * Identical parameters and keys to getSalesmanList; only the endpoint
     * URL_GETGOOSBYEMPLOYEELIST differs.
     */
    public static void getSalesmanByCommodityList(Context context, String login_name, String condition, String order,
                                                  String beginTime, String endTime, String page, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("condition", condition);
        data.put("order", order);
        data.put("beginTime", beginTime);
        data.put("endTime", endTime);
        data.put("page", page);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETGOOSBYEMPLOYEELIST, data, handler);
    }

    public static void getAddCommodityLatelyNames(Context context, String login_name, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_COMMODITYLATELYNAME, data, handler);
    }

    /**
     * type selects which stencils are listed. It is forwarded unchanged, just like the type passed
     * to savePrint.
     */
    public static void getPrintStencilList(Context context, String login_name, String type, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("type", type);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_PRINTSTENCILLIST, data, handler);
    }

    public static void deletePrintStencil(Context context, String login_name, String stencil_id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("stencil_id", stencil_id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_PRINTSTENCILDELETE, data, handler);
    }

    public static void getPrintStencilData(Context context, String login_name, String stencil_id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("stencil_id", stencil_id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_PRINTSTENCILDATA, data, handler);
    }

    /**
     * The only method whose key is not a literal: title becomes the key for the serialized JSON.
     * Later puts replace earlier ones, so a title of "stencil_id" or "type" is overwritten by
     * those fields, and a title of "login_name" replaces the login name.
     */
    public static void savePrint(Context context, String login_name, String title, JSONObject jsonObject,
                                 String stencil_id, String type, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        // toString() is called here, so a null jsonObject throws NullPointerException before any
        // map reaches contentWeb.
        data.put(title, jsonObject.toString());
        data.put("stencil_id", stencil_id);
        data.put("type", type);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_PRINTSAVE, data, handler);
    }

    /**
     * saveSupSearch and saveCusSearch build the same three-key map (login_name, id, last_search)
     * for different endpoints.
     */
    public static void saveSupSearch(Context context, String login_name, String id, String last_search, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        data.put("last_search", last_search);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_SAVESUPSEARCH, data, handler);
    }

    public static void saveCusSearch(Context context, String login_name, String id, String last_search, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        data.put("last_search", last_search);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_SAVECUSSEARCH, data, handler);
    }

    /**
     * negativeStock is passed by the caller here rather than read from anything stored, so the
     * caller must supply the current setting each time.
     */
    public static void saveOrdlistPurchase(Context context, String login_name, String id, String ord_id, String negativeStock,
                                           Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("id", id);
        data.put("ord_id", ord_id);
        data.put("negativeStock", negativeStock);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_ORDERPURCHASEGOODSALL, data, handler);
    }

    public static void getWarehouseList(Context context, String login_name, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_WAAREHOUSELIST, data, handler);
    }

    /**
     * The caller's defaultWarehouse is sent under the key "default". default is a reserved word in
     * Java and cannot be a parameter name, which is why the two names differ.
     */
    public static void saveWarehouse(Context context, String login_name, String warehouse_name, String enable,
                                     String defaultWarehouse, String comment, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("warehouse_name", warehouse_name);
        data.put("enable", enable);
        data.put("default", defaultWarehouse);
        data.put("comment", comment);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_SAVEWAAREHOUSE, data, handler);
    }

    public static void getWarehouse(Context context, String login_name, String warehouse_id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("warehouse_id", warehouse_id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETWAAREHOUSE, data, handler);
    }

    /**
     * Same fields as saveWarehouse plus warehouse_id, which is inserted before warehouse_name in
     * the parameter list.
     */
    public static void modifyWarehouse(Context context, String login_name, String warehouse_id, String warehouse_name,
                                       String enable, String defaultWarehouse, String comment, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("warehouse_id", warehouse_id);
        data.put("warehouse_name", warehouse_name);
        data.put("enable", enable);
        data.put("default", defaultWarehouse);
        data.put("comment", comment);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_MODIFYWAAREHOUSE, data, handler);
    }

    public static void deleteWarehouse(Context context, String login_name, String warehouse_id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("warehouse_id", warehouse_id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_DELETEWAAREHOUSE, data, handler);
    }

    /**
     * Both warehouse ids are Strings, so swapping them compiles and reverses the direction of the
     * transfer. info carries the moved items as one caller-built String.
     */
    public static void saveAllocation(Context context, String login_name, String from_warehouse_id, String to_warehouse_id,
                                      String info, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("from_warehouse_id", from_warehouse_id);
        data.put("to_warehouse_id", to_warehouse_id);
        data.put("info", info);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_ALLOCATIONSAVE, data, handler);
    }

    public static void getListAllocation(Context context, String login_name, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_ALLOCATIONLIST, data, handler);
    }

    public static void getDetailAllocation(Context context, String login_name, String allocation_id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("allocation_id", allocation_id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_ALLOCATIONDETAIL, data, handler);
    }

    public static void getRemoteSetting(Context context, String login_name, String state, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("state", state);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_REMOTESETTING, data, handler);
    }

    /**
     * Sends one order id to URL_REMOTEPUSH. saveRemotePrintStatue below sends the same ord_id key
     * together with a caller-given status.
     */
    public static void remotePush(Context context, String login_name, String ord_id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("ord_id", ord_id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_REMOTEPUSH, data, handler);
    }

    public static void getRemoteGetting(Context context, String login_name, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_REMOTEGETTING, data, handler);
    }

    public static void saveRemotePrintStatue(Context context, String login_name, String ord_id, String status, Handler handler) {
        HashMap<String , String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("ord_id", ord_id);
        data.put("status", status);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_REMOTEPRINTSTATUECHANGE, data, handler);
    }

    /**
     * The Standards methods work on three levels addressed by dimension_id, group_id and
     * detail_id. Each add call sends the parent's id plus a name, except this top-level add, which
     * sends only a name.
     */
    public static void StandardsAdd(Context context, String login_name, String dimension_name, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("dimension_name", dimension_name);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_SPECADD, data, handler);
    }

    /**
     * Here the id comes before the name, but StandardsGroupUpdate and StandardsDetailUpdate take
     * the name first. Since all are Strings, a mismatched order compiles and swaps name and id.
     */
    public static void StandardsUpdate(Context context, String login_name, String dimension_id, String dimension_name, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("dimension_id", dimension_id);
        data.put("dimension_name", dimension_name);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_SPECUPDATE, data, handler);
    }

    public static void StandardsDelete(Context context, String login_name, String dimension_id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("dimension_id", dimension_id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_SPECDELETE, data, handler);
    }

    public static void StandardsGet(Context context, String login_name, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_SPECGET, data, handler);
    }

    public static void StandardsGroupGet(Context context, String login_name, String dimension_id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("dimension_id", dimension_id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_SPECGROUPLIST, data, handler);
    }

    public static void StandardsGroupAdd(Context context, String login_name, String dimension_id, String group_name, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("dimension_id", dimension_id);
        data.put("group_name", group_name);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_SPECGROUPADD, data, handler);
    }

    public static void StandardsGroupUpdate(Context context, String login_name, String group_name, String group_id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("group_name", group_name);
        data.put("group_id", group_id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_SPECGROUPUPDATE, data, handler);
    }

    public static void StandardsGroupDelete(Context context, String login_name, String group_id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("group_id", group_id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_SPECGROUPDELETE, data, handler);
    }

    public static void StandardsDetailAdd(Context context, String login_name, String group_id, String detail_name, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("group_id", group_id);
        data.put("detail_name", detail_name);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_SPECDETAILADD, data, handler);
    }

    public static void StandardsDetailUpdate(Context context, String login_name, String detail_name, String detail_id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("detail_name", detail_name);
        data.put("detail_id", detail_id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_SPECDETAILUPDATE, data, handler);
    }

    /**
     * The parameter named groud_id is sent under the key group_id, so the server sees the same key
     * as in the other group methods.
     */
    public static void StandardsDetailDetele(Context context, String login_name, String groud_id, String detail_id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("group_id", groud_id);
        data.put("detail_id", detail_id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_SPECDETAILDETELE, data, handler);
    }

    /**
     * from and to are forwarded as Strings, with no check that they differ or lie in any range.
     */
    public static void StandardsDetailMove(Context context, String login_name, String group_id, String detail_id, String from, String to, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("group_id", group_id);
        data.put("detail_id", detail_id);
        data.put("from", from);
        data.put("to", to);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_SPECDETAILMOVE, data, handler);
    }

    public static void getCusTypeList(Context context, String login_name, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_GETCUSTYPELIST, data, handler);
    }

    /**
     * Sends a customer id and a customer type id together to URL_ODRDNFUPDATE. Both are plain
     * Strings, in that order.
     */
    public static void OdrUpdate(Context context, String login_name, String cus_id, String cus_type_id, Handler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("login_name", login_name);
        data.put("cus_id", cus_id);
        data.put("cus_type_id", cus_type_id);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_ODRDNFUPDATE, data, handler);
    }
}
