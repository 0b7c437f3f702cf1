/*
 * Puts focus on an EditText and asks the input method manager to show the soft keyboard, but only
 * if the focus request succeeded. The keyboard is requested with SHOW_IMPLICIT, so it is marked as
 * an implicit request and not a direct user demand.
 */
package com.velrovo.adminarchivos;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Requests focus for a view and shows the keyboard.
 */
final class FocusKeyboardRunnable
        implements Runnable
{

    FocusKeyboardRunnable(EditText editText, Context context)
    {
        this.editText = editText;
        this.context = context;
    }


    @Override
    public void run()
    {
        boolean focused;
        InputMethodManager manager;

        focused = editText.requestFocus();
        if (focused)
        {
            manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    final EditText editText;
    final Context context;

}
