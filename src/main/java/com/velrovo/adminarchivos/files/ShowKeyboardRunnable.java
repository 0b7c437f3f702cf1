/*
 * Focuses a text field when run and asks the input method to show the soft keyboard for it.
 */
package com.velrovo.adminarchivos.files;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class ShowKeyboardRunnable implements Runnable {

    final EditText text;

    final Context context;

    ShowKeyboardRunnable(EditText text, Context context) {
        this.text = text;
        this.context = context;
    }

    public void run() {
        // Only a field that accepted focus gets the keyboard; SHOW_IMPLICIT marks the request as
        // not made directly by the user.
        if (text.requestFocus()) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(text, InputMethodManager.SHOW_IMPLICIT);
        }
    }

}
