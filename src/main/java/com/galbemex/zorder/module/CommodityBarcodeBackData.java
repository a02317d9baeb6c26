package com.galbemex.zorder.module;

/**
 * Reply that carries only a state, used when checking or saving an extra barcode.
 */
public class CommodityBarcodeBackData {

    private String state;

    public String getState() {
        return state;
    }
}
