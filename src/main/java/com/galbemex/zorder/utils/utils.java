package com.galbemex.zorder.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galbemex.zorder.activity.LoginActivity;
import com.galbemex.zorder.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Shared helpers: money arithmetic on BigDecimal, number and date text, screen units, logout.
 */
public class utils {

    // Widths (dp) of swipe-menu buttons holding two or four Chinese characters.
    public static final int Two_words = 70;
    public static final int Four_words = 100;

    // Scale of the quotient in div().
    private static final int DEF_DIV_SCALE = 10;

    public static Double add(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    public static Double sub(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    public static double mul(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    public static double div(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, DEF_DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
    }

    // Two decimals, e.g. 3 -> "3.00", 12.345 -> "12.35".
    public static String doubleToString(double num) {
        return BigDecimal.valueOf(num).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    // Rounds to two decimals.
    public static Double doubleTom2(double num) {
        return BigDecimal.valueOf(num).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    // Drops the zeros after the decimal point: "30.00" -> "30", "12.50" -> "12.5".
    public static String subNumber(String number) {
        if (number.contains("E")) {
            number = new BigDecimal(number).toPlainString();
        }
        if (number.indexOf(".") > 0) {
            number = number.replaceAll("0+?$", "");
            number = number.replaceAll("[.]$", "");
        }
        return number;
    }

    // Parses a number text and rounds it to two decimals.
    public static double subDecimalRounding(String number) {
        return new BigDecimal(number).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    // Refresh time shown under the pull-to-refresh lists.
    public static String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    // The date the given number of months from today (-1 = a month ago), as yyyy-MM-dd.
    public static String getMonthAgo(int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, month);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    // The date the given number of days from today (-7 = a week ago), as yyyy-MM-dd.
    public static String getOldDate(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, day);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    public static int dp2px(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static String fileToBase64(File file) {
        String base64 = null;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            base64 = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64;
    }

    // Hides the soft keyboard.
    public static void pickKey(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Logs out: forgets the login token (and password) of the stored account, closes every screen and
     * opens the login screen. The phone number stays so the login screen can fill it in.
     */
    public static void exit(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferenceutils sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        sharedPreferenceutils.setAndroid_id("");
        sharedPreferenceutils.setPwd("");
        AtyContainer.getInstance().finishAllActivity();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    // Back from a main tab: shows the home tab of MainActivity.
    public static void toActivity() {
        if (MainActivity.instance != null) {
            MainActivity.checkRadio(0);
        }
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes a stock in base units with the goods' larger units, largest first, e.g. 125 with
     * 箱 = 100 and 盒 = 10 gives "1箱2盒5个". units is the goods' unit JSON array (packArray or
     * unitArray): objects with "unit" and "pac_count" (base units per unit, number or text) and,
     * in packArray, "status" ("0" = unit not used). unit is the base unit's name.
     */
    public static String initStockUnit(JSONArray units, double stock, String unit) {
        final List<String> names = new ArrayList<>();
        final List<Double> counts = new ArrayList<>();
        for (int i = 0; i < units.length(); i++) {
            JSONObject jsonObject = units.optJSONObject(i);
            if (jsonObject == null || jsonObject.optString("status", "1").equals("0")) {
                continue;
            }
            String name = jsonObject.optString("unit", "");
            double count = jsonObject.optDouble("pac_count", 0);
            if (!name.equals("") && count > 1) {
                names.add(name);
                counts.add(count);
            }
        }
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            order.add(i);
        }
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return Double.compare(counts.get(b), counts.get(a));
            }
        });
        StringBuilder text = new StringBuilder();
        if (stock < 0) {
            text.append("-");
        }
        double rest = Math.abs(stock);
        for (int i : order) {
            double n = Math.floor(div(rest, counts.get(i)));
            if (n > 0) {
                text.append(subNumber(String.valueOf(n))).append(names.get(i));
                rest = sub(rest, mul(n, counts.get(i)));
            }
        }
        if (rest > 0 || text.length() == 0 || text.toString().equals("-")) {
            text.append(subNumber(doubleToString(rest))).append(unit);
        }
        return text.toString();
    }
}
