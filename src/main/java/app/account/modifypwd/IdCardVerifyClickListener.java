/*
 * Checks the ID card number typed into FindTradePwdActivity before a verification code is
 * requested. A 15-digit number is first widened to 18 characters. The 18-character form must then
 * have 17 digits followed by a check character equal to the one IdCardValidator computes from
 * them. On failure the code timer is reset and a toast is shown; on success VerifyCodeLauncher is
 * shown with a SendSmsCallback.
 */
package app.account.modifypwd;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.account.IdCardValidator;
import app.verify.VerifyCodeLauncher;
import app.util.AppUtils2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import wind.deposit.bussiness.interconnect.account.activity.FindTradePwdActivity;

public class IdCardVerifyClickListener implements View.OnClickListener {
    public final FindTradePwdActivity activity;

    public IdCardVerifyClickListener(FindTradePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FindTradePwdActivity findTradePwdActivity = this.activity;
        String idCardNo = findTradePwdActivity.cardNumberEdit.getText().toString();

        // Stays false for an empty entry, a 15-digit entry with non-digits, any other length than
        // 18 after conversion, and a check-character mismatch.
        boolean isValidIdCard = false;
        if (!TextUtils.isEmpty(idCardNo)) {
            IdCardValidator idCardValidator = new IdCardValidator();
            String fullIdCardNo;
            if (idCardNo.length() == 15) {
                // a 15-digit number is converted to the 18-digit form before checking
                fullIdCardNo = null;
                if (idCardValidator.isDigits(idCardNo)) {
                    // Characters 6 to 11 are read as a yyMMdd birth date, and the century comes
                    // from how SimpleDateFormat resolves two-digit years.
                    String birthdayStr = idCardNo.substring(6, 12);
                    Date birthdate;
                    try {
                        birthdate = new SimpleDateFormat("yyMMdd").parse(birthdayStr);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        birthdate = null;
                    }

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(birthdate);
                    String yearId = String.valueOf(calendar.get(Calendar.YEAR));

                    // The 17 digits are the first 6, the 4-digit year, then everything from index
                    // 8 (month, day, last 3 digits). For example, 123456501231789 with year
                    // resolved as 1950 gives 1234561950 followed by 1231789.
                    String idCardNo17 = new StringBuilder().append(idCardNo.substring(0, 6)).append(yearId)
                            .append(idCardNo.substring(8)).toString();

                    char[] coreChars = idCardNo17.toCharArray();
                    if (coreChars != null) {
                        int[] digits = new int[idCardNo17.length()];
                        String checkCode = idCardValidator.getCheckCode(
                                idCardValidator.getPowerSum(idCardValidator.toIntArray(coreChars)));
                        if (checkCode != null) {
                            // Appending the computed check character gives 18 characters, which
                            // then go through the same check below.
                            fullIdCardNo = idCardNo17 + checkCode;
                        }
                    } else {
                        fullIdCardNo = idCardNo17;
                    }
                }
            } else {
                fullIdCardNo = idCardNo;
            }
            if (fullIdCardNo != null && fullIdCardNo.length() == 18) {
                String bodyDigits = fullIdCardNo.substring(0, 17);
                String checkChar = fullIdCardNo.substring(17, 18);
                if (idCardValidator.isDigits(bodyDigits)) {
                    char[] coreChars = bodyDigits.toCharArray();
                    if (coreChars != null) {
                        int[] digits = new int[bodyDigits.length()];
                        String checkCode = idCardValidator.getCheckCode(
                                idCardValidator.getPowerSum(idCardValidator.toIntArray(coreChars)));
                        // equalsIgnoreCase lets a lower-case letter typed as the last character
                        // match an upper-case check code.
                        if (checkCode != null && checkChar.equalsIgnoreCase(checkCode)) {
                            isValidIdCard = true;
                        }
                    } else {
                        isValidIdCard = true;
                    }
                }
            }
        }

        if (!isValidIdCard) {
            findTradePwdActivity.autoCodeTimer.reset();
            AppUtils2.showToast("身份信息有误，请核实", Toast.LENGTH_LONG);
            return;
        }

        // The callback is given the number as typed, not the 18-character form derived above.
        VerifyCodeLauncher.show(findTradePwdActivity, new SendSmsCallback(findTradePwdActivity, idCardNo));
    }
}
