/*
 * Limits what can be typed into an EditText. An edit whose inserted text contains <, > or a
 * newline is dropped whole, and a length filter caps the total.
 */
package com.taltalia.ubell.publico.common;

import android.text.InputFilter;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputCheckHelper {

    private static void setEditTextInputSpace(EditText editText, String regEx, int maxLength){
        // setFilters replaces any filters the view already had.
        editText.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            Pattern pattern = Pattern.compile(regEx);
            Matcher matcher = pattern.matcher(source.toString());
            // Returning "" discards the entire inserted chunk, so pasting "a<b" inserts nothing.
            // Returning null keeps the source as typed.
            if(matcher.find())  return "";
            else
                return null;
        }, new InputFilter.LengthFilter(maxLength)});

    }

    public static void setValueInputFilter(EditText editText, int maxLength){
        setEditTextInputSpace(editText, "[<>\n]", maxLength);
    }
}
