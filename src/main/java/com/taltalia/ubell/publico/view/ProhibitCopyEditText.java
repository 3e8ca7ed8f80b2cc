package com.taltalia.ubell.publico.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An edit field whose text cannot be cut, copied or pasted (used for passwords): no long-press
 * selection, and the clipboard menu items do nothing.
 */
public class ProhibitCopyEditText extends AppCompatEditText {

    public ProhibitCopyEditText(Context context) {
        this(context, null);
    }

    public ProhibitCopyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLongClickable(false);
        setTextIsSelectable(false);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.cut || id == android.R.id.copy || id == android.R.id.paste
                || id == android.R.id.pasteAsPlainText) {
            return false;
        }
        return super.onTextContextMenuItem(id);
    }
}
