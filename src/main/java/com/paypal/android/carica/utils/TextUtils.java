/*
 * Provides two helpers: one reads a raw resource into a String as UTF-8, and one validates a
 * password, returning the localized message for the first rule it breaks, or an empty string when
 * every rule passes.
 */
package com.paypal.android.carica.utils;

import android.content.Context;

import com.paypal.android.carica.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

public class TextUtils {
    /**
     * Copies the stream in 1024-char chunks; on a read error the exception is printed and whatever
     * was read so far (possibly "") is returned, so a failure looks like short content.
     */
    public static String getStringFromResources(Context context, int rawResource) {
        InputStream is = context.getResources().openRawResource(rawResource);
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String jsonString = writer.toString();
        return jsonString;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so an accepted password has 8 to
     * 20 characters, all printable ASCII. For example "abc" passes the empty and over-20 checks
     * and fails as too short, while "abcd1234" reaches the number-sequence check and fails there.
     * A null password throws at isEmpty.
     */
    public static String passwordValidation(Context context, String password) {
        StringBuilder outputStringBuffer = new StringBuilder();
        if (password.isEmpty()) {
            outputStringBuffer.append(context.getResources().getString(R.string.Error_PasswordIsEmpty));
        } else if (password.length() > 20) {
            outputStringBuffer.append(context.getResources().getString(R.string.Error_PasswordIsTooLong));
        } else if (isLengthShort(password)) {
            outputStringBuffer.append(context.getResources().getString(R.string.Error_PasswordIsShort));
        } else if (isSpecialCharacterPresent(password)) {
            outputStringBuffer.append(context.getResources().getString(R.string.Error_WrongSpecialCharacters));
        }
        else if (isLetterSequencesPresent(password)) {
             outputStringBuffer.append(context.getResources().getString(R.string.Error_PasswordIsLetterSequencesPresent));
        }
        else if (isNumberSequencesPresent(password)) {
            outputStringBuffer.append(context.getResources().getString(R.string.Error_PasswordIsNumberSequencesPresent));
        }
        else if (ifRepeatedCharactersExist(password)) {
            outputStringBuffer.append(context.getResources().getString(R.string.Error_PasswordRepeatedCharactersExistPresent));
        }
        return outputStringBuffer.toString();
    }

    /**
     * True when any character appears four times in a row, e.g. "aaaa" or "x1111"; a run of three
     * such as "aaa" passes.
     */
    private static boolean ifRepeatedCharactersExist(String password) {
        return !password.matches("^((?!(.)\\2{3}).)*$");
    }


    /**
     * Includes wrap-around runs such as 7890 and 9012; descending runs like 4321 are not matched.
     */
    private static boolean isNumberSequencesPresent(String password) {
        return !password.matches("^((?!0123|1234|2345|3456|4567|5678|6789|7890|8901|9012).)*$");
    }

    /**
     * Matches four-letter runs along keyboard letter rows in all-lowercase or all-uppercase; mixed
     * case such as "Qwer" is not matched.
     */
    private static boolean isLetterSequencesPresent(String password) {
        return !password.matches("^((?!qwer|wert|erty|rtyu|tyui|yuio|uiop|asdf|sdfg|dfgh|fghj|ghjk|hjkl|zxcv|xcvb|cvbn|vbnm|QWER|WERT|ERTY|RTYU|TYUI|YUIO|UIOP|ASDF|SDFG|DFGH|FGHJ|GHJK|HJKL|ZXCV|XCVB|CVBN|VBNM).)*$");
    }

    private static boolean isLengthShort(String password) {
        String regex = "^.{8,}$";
        return !password.matches(regex);
    }

    /**
     * True when any character falls outside U+0020 to U+007E (space to tilde), such as a tab or an
     * accented letter; ordinary symbols like ! or @ pass.
     */
    private static boolean isSpecialCharacterPresent(String password) {
        String regex = "^([\\u0020-\\u007E])+$";
        return !password.matches(regex);
    }

}
