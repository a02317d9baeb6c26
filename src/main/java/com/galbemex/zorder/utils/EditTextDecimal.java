package com.galbemex.zorder.utils;

import android.widget.EditText;

/**
 * Keeps a number typed into a price or quantity field to at most two decimals and at most
 * maxLength digits before the point; a leading "." becomes "0." and a leading zero is dropped
 * ("05" -> "5"). Called from the field's TextWatcher with the new text.
 */
public class EditTextDecimal {

    public static void EditTextDecimal(CharSequence s, EditText editText, int maxLength) {
        String text = s.toString();
        String sign = text.startsWith("-") ? "-" : "";
        String number = text.substring(sign.length());
        String fixed = number;
        if (fixed.startsWith(".")) {
            fixed = "0" + fixed;
        }
        if (fixed.length() > 1 && fixed.startsWith("0") && fixed.charAt(1) != '.') {
            fixed = fixed.substring(1);
        }
        int point = fixed.indexOf(".");
        String integer = point < 0 ? fixed : fixed.substring(0, point);
        String decimal = point < 0 ? "" : fixed.substring(point);
        if (decimal.length() > 3) {
            decimal = decimal.substring(0, 3);
        }
        if (integer.length() > maxLength) {
            integer = integer.substring(0, maxLength);
        }
        fixed = integer + decimal;
        if (!fixed.equals(number)) {
            editText.setText(sign + fixed);
            editText.setSelection(editText.getText().length());
        }
    }
}
