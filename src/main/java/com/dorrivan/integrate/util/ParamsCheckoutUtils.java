/*
 * Validates pay and role parameters before the SDK uses them. Each check runs in order and stops
 * at the first bad value. refuse shows that value in a toast on the given activity and answers
 * false. notEmpty returns true for a non-empty value and otherwise returns what refuse returns, so
 * the checks chain with && and ||.
 */
package com.dorrivan.integrate.util;

import android.app.Activity;
import android.text.TextUtils;

import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;

/**
 * Checks the pay and role values the SDK later parses or sends; a bad one is named in a toast and
 * refused.
 */
public class ParamsCheckoutUtils {

    public static boolean checkoutPay(Activity activity, PayParams params) {
        // startPay parses money as an int of whole yuan.
        if (!isInt(params.getMoney()) || Integer.parseInt(params.getMoney()) <= 0) {
            // Values such as "0", "-5", "9.9" or null all end here, since isInt fails or the
            // parsed value is not above zero.
            return refuse(activity, "money 必须是大于0的整数（单位：元）");
        }
        // && stops at the first empty field, so only one toast shows and the order of this chain
        // decides which field is named.
        return notEmpty(activity, "productId", params.getProductId())
                && notEmpty(activity, "productName", params.getProductName())
                && notEmpty(activity, "serverId", params.getServerId())
                && notEmpty(activity, "roleId", params.getRoleId())
                && notEmpty(activity, "roleName", params.getRoleName())
                && notEmpty(activity, "orderId", params.getOrderId());
    }

    public static boolean checkoutSetData(Activity activity, SubmitExtraDataParams params) {
        if (!notEmpty(activity, "roleId", params.getRoleId())
                || !notEmpty(activity, "roleName", params.getRoleName())
                || !notEmpty(activity, "serverId", params.getServerId())) {
            return false;
        }
        // Only the integer form is checked, so "0" or "-3" pass.
        if (!isInt(params.getRoleLevel())) {
            return refuse(activity, "roleLevel 必须是整数");
        }
        try {
            // Must parse as a long, e.g. "1700000000"; null and blank values also throw
            // NumberFormatException and are refused.
            Long.parseLong(params.getrExInfo());
        } catch (NumberFormatException e) {
            return refuse(activity, "rExInfo 必须是角色创建时间（秒）");
        }
        return true;
    }

    private static boolean isInt(String value) {
        try {
            // Rejects null, blanks, decimals and values beyond int range, e.g. "2147483648".
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static boolean notEmpty(Activity activity, String field, String value) {
        return !TextUtils.isEmpty(value) || refuse(activity, field + " 不能为空");
    }

    private static boolean refuse(Activity activity, String msg) {
        LogUtil.toast(activity, "参数错误：" + msg);
        return false;
    }
}
