/*
 * Checks user input and rates it. A password gets a strength score from the kinds of characters it
 * contains plus its length. A value is sorted into digit-only, letter-only or mixed alphanumeric
 * classes. A phone number's length is checked against its country calling code, and the user sees
 * a toast when it fails.
 */
package com.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.calberio.portal.R;

import java.util.regex.Pattern;

public class InputValidator {

    /**
     * Adds one point for each check that passes: lowercase, uppercase, digit, a listed ASCII or
     * full-width symbol, and length over 3. The result is 0 to 5; for example, "abC1" scores 4
     * because it has no symbol. The argument must be non-null.
     */
    public static int passwordStrength(String passWord){

        int strength = 0;

        if (Pattern.compile(".*[a-z]+.*").matcher(passWord).matches())
            strength++;

        if (Pattern.compile(".*[A-Z]+.*").matcher(passWord).matches())
            strength++;

        if (Pattern.compile(".*[0-9]+.*").matcher(passWord).matches())
            strength++;

        // Unlike the earlier checks, which match the whole string, find() succeeds if any one
        // symbol appears anywhere.
        Pattern pattern = Pattern.compile("!|！|@|◎|#|＃|(\\$)|￥|%|％|(\\^)|……|(\\&)|※|(\\*)|×|(\\()|（|(\\))|）|_|——|(\\+)|＋|(\\|)|§ ",
                Pattern.CASE_INSENSITIVE);
        if (pattern.matcher(passWord).find())
            strength++;

        if (passWord.length() > 3)
            strength++;

        return strength;
    }

    /**
     * Returns 0 for values shorter than 3, 1 for 3–20 digits only, 2 for letters only and 3 for
     * mixed letters and digits. It also returns 0 for anything longer than 20 or with other
     * characters. For example, "12345" gives 1 and "ab12" gives 3.
     */
    public static int characterClass(String value){
        if(value.length()<3)
            return 0;
        if(value.matches("^[0-9]{1,20}$"))
            return 1;
        if (value.matches("^[a-zA-Z]{1,20}$"))
            return 2;
        if (value.matches("^[0-9a-zA-Z]{1,20}$"))
            return 3;

        return 0;
    }


    /**
     * Only codes 852, 86, 853 and 886 get a length check, needing 8, 11, 8 and 10 digits. Any
     * other code accepts any non-empty number. For example, code "86" with 10 digits shows a toast
     * and returns false.
     */
    public static boolean validatePhone(Context context,String code, String phone) {
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(context, context.getString(R.string.update_input_phone), Toast.LENGTH_SHORT).show();
            return false;
        }

        //check format
        if ("852".equalsIgnoreCase(code) && phone.length() != 8) {
            //hk
            Toast.makeText(context, context.getString(R.string.update_input_phone_hk), Toast.LENGTH_SHORT).show();
            return false;

        } else if ("86".equalsIgnoreCase(code) && phone.length() != 11) {
            //china
            Toast.makeText(context, context.getString(R.string.update_input_phone_ch), Toast.LENGTH_SHORT).show();
            return false;

        } else if ("853".equalsIgnoreCase(code) && phone.length() != 8) {
            //macau
            Toast.makeText(context, context.getString(R.string.update_input_phone_ma), Toast.LENGTH_SHORT).show();
            return false;

        } else if ("886".equalsIgnoreCase(code) && phone.length() != 10) {
            //taiwan
            Toast.makeText(context, context.getString(R.string.update_input_phone_tw), Toast.LENGTH_SHORT).show();
            return false;

        }
        return true;
    }


}
