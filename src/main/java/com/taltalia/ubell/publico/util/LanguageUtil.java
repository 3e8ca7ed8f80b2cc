/*
 * Converts the default locale's language code into the language name used for message
 * notifications. Any code without a match falls back to English.
 */
package com.taltalia.ubell.publico.util;

import com.taltalia.qvlib.util.LogUtil;

import java.util.Locale;

public class LanguageUtil {

    public static String initMsgNotifyLang() {
        String language = Locale.getDefault().getLanguage();
        LogUtil.i("language:" + language);
        String notifyLang;
        switch (language) {
            case "fr":
                notifyLang = "French";
                break;
            case "pt":
                notifyLang = "Portuguese";
                break;
            case "es":
                notifyLang = "Spanish";
                break;
            case "de":
                notifyLang = "Deutsch";
                break;
            case "it":
                notifyLang = "Italian";
                break;
            case "el":
                notifyLang = "Greek";
                break;
            case "nl":
                notifyLang = "Nederlands";
                break;
            // Indonesian is matched as "in", the older ISO code that Locale reports for it, rather
            // than "id".
            case "in":
                notifyLang = "Indonesian";
                break;
            // Only the language part is checked, so every Chinese locale maps to "SimpChinese"
            // whatever its region.
            case "zh":
                notifyLang = "SimpChinese";
                break;
            // Any unmatched code, such as "ja", yields "English".
            default:
                notifyLang = "English";
                break;
        }
        return notifyLang;
    }
}
