/*
 * Starts a SearchActivity search when the keyboard's Done action fires, by calling buttonSearch
 * with a null view.
 */
package com.velrovo.adminarchivos;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Listener for the search editor action.
 */
class EditorActionListener
        implements TextView.OnEditorActionListener {


    EditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onEditorAction(TextView view, int id, KeyEvent event) {
        if (id == EditorInfo.IME_ACTION_DONE) {
            activity.buttonSearch(null);
        }
        // Returns true for every action id, so the editor treats all actions as handled.
        return true;
    }

    final SearchActivity activity;

}
