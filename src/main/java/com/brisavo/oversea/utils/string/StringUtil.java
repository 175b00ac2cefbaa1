/*
 * Maps server result codes to string resource names and shows the matching text as a toast, and
 * checks and masks account, email and phone strings.
 */
package com.brisavo.oversea.utils.string;

import android.content.Context;
import android.widget.Toast;

import com.brisavo.oversea.utils.ConstantUtil;

public class StringUtil {

    /** 提示服务器返回码对应的信息 */
    public static void ToastHint(int code, Context context) {
        // Goes through resource names rather than generated ids, so each name getMsgByCode returns
        // has to exist as a string resource in the host app.
        Toast.makeText(context, ResourceUtil.getStringId(context, getMsgByCode(code)), Toast.LENGTH_SHORT).show();
    }

    /** 服务器返回码对应的字符串资源名 */
    public static String getMsgByCode(int code) {
        switch (code) {
            case ConstantUtil.REGISTER_USER_EXIST:
                return "error_101_account_exist";
            case ConstantUtil.LOGIN_ACCOUNT_PWD_WRONG:
                return "error_102_account_password_error";
            case ConstantUtil.REGISTER_ACCOUNT_PWD_FORMAT_WRONG:
                return "error_103_password_format";
            case ConstantUtil.TOKEN_NOT_EXIST:
                return "error_104_token_not_exist";
            // Codes 105 and 106 are matched by literal value; any code not listed falls to the
            // unknown-error name.
            case 105:
                return "error_105_account_inexistence";
            case 106:
                return "error_106";
            case ConstantUtil.ORDER_STATUS_DOUBLE_ORDER:
                return "error_201_double_order";
            case ConstantUtil.ORDER_STATUS_TRANSACTION_EXISTS:
                return "error_202_transaction_exists";
            case ConstantUtil.ORDER_STATUS_VERIFY_ERROR:
                return "error_203_verify_error";
            case ConstantUtil.ORDER_STATUS_PAY_CARD_USED:
                return "error_204_card_used";
            case ConstantUtil.ORDER_STATUS_PAY_CARD_INCORRECT:
                return "error_205_card_incorrect";
            case ConstantUtil.ORDER_STATUS_PROCESS:
                return "error_206_order_processing";
            default:
                return "error_000_unknown_error";
        }
    }

    /** 账号：4-50位字母、数字、下划线，或邮箱 */
    public static boolean accountFormat(String account) {
        // matches needs the whole string to fit: 4 to 50 letters, digits or underscores, e.g.
        // user_01 passes and abc fails unless it is a valid email; a null account throws.
        return account.matches("[A-Za-z0-9_]{4,50}") || emailFormat(account);
    }

    public static boolean emailFormat(String email) {
        return email.matches("[A-Za-z0-9_.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+");
    }

    /** 邮箱脱敏显示：a****@example.com */
    public static String formatEmail(String email) {
        int at = email.indexOf('@');
        return at < 1 ? email : email.charAt(0) + "****" + email.substring(at);
    }

    /** 手机号脱敏显示：138****5678 */
    public static String formatPhone(String phone) {
        // Keeps the first three and last four characters, e.g. 12345678901 becomes 123****8901;
        // input shorter than 8 characters comes back unchanged.
        return phone.length() < 8 ? phone : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
