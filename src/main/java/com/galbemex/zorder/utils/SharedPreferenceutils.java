/*
 * Stores and reads string settings in one private Android SharedPreferences file, each under a
 * fixed key with a matching get/set pair. The constructor opens the file named by the caller and
 * creates one editor that every setter reuses. Each setter puts its value and commits straight
 * away, so a getter called afterwards reads the new value. For a key that was never set, most
 * getters fall back to "", while lastPrice, negativeStock and standards fall back to "0". All
 * values are strings, so callers parse any numbers or flags themselves.
 */
package com.galbemex.zorder.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceutils {
	/**
	 * Handle to the preferences file opened in the constructor; every getter reads through it.
	 */
	private	SharedPreferences sp;
	/**
	 * Created once and shared by all setters; because each setter commits right after its put, no
	 * uncommitted change is left waiting for a later setter.
	 */
	private SharedPreferences.Editor editor;
	/**
	 * file names the preferences file, and MODE_PRIVATE keeps it private to this app; building
	 * another instance with the same name reaches the same stored values.
	 */
	public SharedPreferenceutils(Context context,String file) {
		sp=context.getSharedPreferences(file,Context.MODE_PRIVATE);
		editor=sp.edit();
	}
	public String getAndroid_id(){
		// Returns "" when no value was ever stored, so callers check for an empty string rather
		// than null.
		return sp.getString("android_id","");
	}
	public  void setAndroid_id(String android_id){
		editor.putString("android_id",android_id);
		// commit writes to storage synchronously before returning, so the value is persisted once
		// the setter ends; the same put-then-commit step repeats in every setter below.
		editor.commit();
	}
	public String getPwd(){
		return sp.getString("pwd","");
	}
	public  void setPwd(String pwd){
		editor.putString("pwd",pwd);
		editor.commit();
	}
	public String getPhone(){
		return sp.getString("phone","");
	}
	public  void setPhone(String phone){
		editor.putString("phone",phone);
		editor.commit();
	}
	public String getCorpName(){
		return sp.getString("corp_name","");
	}
	public  void setCorpName(String corp_name){
		editor.putString("corp_name",corp_name);
		editor.commit();
	}
	public String getBilling(){
		return sp.getString("billing","");
	}
	public  void setBilling(String billing){
		editor.putString("billing",billing);
		editor.commit();
	}
	public String getStorage(){
		return sp.getString("storage","");
	}
	public  void setStorage(String storage){
		editor.putString("storage",storage);
		editor.commit();
	}
	public String getGoodsedit(){
		return sp.getString("goodsedit","");
	}
	public  void setGoodsedit(String goodsedit){
		editor.putString("goodsedit",goodsedit);
		editor.commit();
	}
	public String getSupplieredit(){
		return sp.getString("supplieredit","");
	}
	public  void setSupplieredit(String supplieredit){
		editor.putString("supplieredit",supplieredit);
		editor.commit();
	}
	public String getSupplierdelete(){
		return sp.getString("supplierdelete","");
	}
	public  void setSupplierdelete(String supplierdelete){
		editor.putString("supplierdelete",supplierdelete);
		editor.commit();
	}
	public String getPurchaseedit(){
		return sp.getString("purchaseedit","");
	}
	public  void setPurchaseedit(String purchaseedit){
		editor.putString("purchaseedit",purchaseedit);
		editor.commit();
	}
	public String getLibraryMoney(){
		return sp.getString("libraryMoney","");
	}
	public  void setLibraryMoney(String libraryMoney){
		editor.putString("libraryMoney",libraryMoney);
		editor.commit();
	}
	public String getLibrary(){
		return sp.getString("library","");
	}
	public  void setLibrary(String library){
		editor.putString("library",library);
		editor.commit();
	}

	public String getPurchasedelete(){
		return sp.getString("purchasedelete","");
	}
	public  void setPurchasedelete(String purchasedelete){
		editor.putString("purchasedelete",purchasedelete);
		editor.commit();
	}
	public String getPurchasedeleteAnybody(){
		// The key is all lowercase although the method name is mixed case; keys are
		// case-sensitive, so any other code reading this file directly must use
		// "purchasedeleteanybody" exactly.
		return sp.getString("purchasedeleteanybody","");
	}
	public  void setPurchasedeleteAnybody(String purchasedeleteanybody){
		editor.putString("purchasedeleteanybody",purchasedeleteanybody);
		editor.commit();
	}
	public String getPurchaseview(){
		return sp.getString("purchaseview","");
	}
	public  void setPurchaseview(String purchaseview){
		editor.putString("purchaseview",purchaseview);
		editor.commit();
	}
	public String getCustomeredit(){
		return sp.getString("customeredit","");
	}
	public  void setCustomeredit(String customeredit){
		editor.putString("customeredit",customeredit);
		editor.commit();
	}
	public String getCustomerdelete(){
		return sp.getString("customerdelete","");
	}
	public  void setCustomerdelete(String customerdelete){
		editor.putString("customerdelete",customerdelete);
		editor.commit();
	}
	public String getMoney(){
		return sp.getString("money","");
	}
	public  void setMoney(String money){
		editor.putString("money",money);
		editor.commit();
	}
	public String getMoneyedit(){
		return sp.getString("moneyedit","");
	}
	public  void setMoneyedit(String moneyedit){
		editor.putString("moneyedit",moneyedit);
		editor.commit();
	}
	public String getMoneydelete(){
		return sp.getString("moneydelete","");
	}
	public  void setMoneydelete(String moneydelete){
		editor.putString("moneydelete",moneydelete);
		editor.commit();
	}
	public String getOrdersedit(){
		return sp.getString("ordersedit","");
	}
	public  void setOrdersedit(String ordersedit){
		editor.putString("ordersedit",ordersedit);
		editor.commit();
	}
	public String getOrdersdelete(){
		return sp.getString("ordersdelete","");
	}
	public  void setOrdersdelete(String ordersdelete){
		editor.putString("ordersdelete",ordersdelete);
		editor.commit();
	}
	public String getOrdersdeleteAnybody(){
		// Same lowercase key style as purchasedeleteanybody; the stored key is
		// "ordersdeleteanybody".
		return sp.getString("ordersdeleteanybody","");
	}
	public  void setOrdersdeleteAnybody(String ordersdeleteanybody){
		editor.putString("ordersdeleteanybody",ordersdeleteanybody);
		editor.commit();
	}
	public String getOrdCloud(){
		// This key keeps its mixed case, so "ordCloud" and "ordcloud" would be two different
		// entries.
		return sp.getString("ordCloud","");
	}
	public  void setOrdCloud(String ordCloud){
		editor.putString("ordCloud",ordCloud);
		editor.commit();
	}
	public String getSelectOther(){
		return sp.getString("selectOther","");
	}
	public  void setSelectOther(String selectOther){
		editor.putString("selectOther",selectOther);
		editor.commit();
	}

	public String getOrdersdistribution(){
		return sp.getString("ordersdistribution","");
	}
	public  void setOrdersdistribution(String ordersdistribution){
		editor.putString("ordersdistribution",ordersdistribution);
		editor.commit();
	}
	public String getGoodsdelete(){
		return sp.getString("goodsdelete","");
	}
	public  void setGoodsdelete(String goodsdelete){
		editor.putString("goodsdelete",goodsdelete);
		editor.commit();
	}
	public String getStatistics(){
		return sp.getString("statistics","");
	}
	public  void setStatistics(String statistics){
		editor.putString("statistics",statistics);
		editor.commit();
	}
	public String getCostSel(){
		return sp.getString("costSel","");
	}
	public  void setCostSel(String costSel){
		editor.putString("costSel",costSel);
		editor.commit();
	}

	public String getUser(){
		return sp.getString("user","");
	}
	public  void setUser(String user){
		editor.putString("user",user);
		editor.commit();
	}

	public String getLastPrice(){
		// Unlike most keys here the fallback is "0": on a fresh file getLastPrice() returns "0"
		// while getUser() returns "".
		return sp.getString("lastPrice","0");
	}
	public  void setLastPrice(String lastPrice){
		editor.putString("lastPrice",lastPrice);
		editor.commit();
	}

	public String getNegativeStock(){
		// Defaults to "0" when unset, like lastPrice.
		return sp.getString("negativeStock","0");
	}
	/**
	 * The argument is stored under the negativeStock key; lastPrice is only the parameter's name
	 * and does not touch the lastPrice entry.
	 */
	public  void setNegativeStock(String lastPrice){
		editor.putString("negativeStock",lastPrice);
		editor.commit();
	}


	public String getStandards(){
		// Defaults to "0" when unset, the third key here that does not fall back to "".
		return sp.getString("standards","0");
	}
	public  void setStandards(String standards){
		editor.putString("standards",standards);
		editor.commit();
	}


}
