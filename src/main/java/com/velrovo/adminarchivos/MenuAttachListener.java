/*
 * Hides the paste and new-folder menu items while a watched view is attached to the window, and
 * shows them again, with the keyboard hidden, once it detaches. Exceptions from the menu lookups
 * are ignored.
 */
package com.velrovo.adminarchivos;

import android.view.View;

class MenuAttachListener implements View.OnAttachStateChangeListener {
	final MainActivity activity;

	MenuAttachListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	public void onViewAttachedToWindow(View view) {
		try {
			this.activity.optionsMenu.findItem(R.id.paste_file).setVisible(false);
			this.activity.optionsMenu.findItem(R.id.new_folder).setVisible(false);
		}
		catch(Exception ignored) {
		}
	}

	public void onViewDetachedFromWindow(View view) {
		try {
			this.activity.optionsMenu.findItem(R.id.paste_file).setVisible(true);
			this.activity.optionsMenu.findItem(R.id.new_folder).setVisible(true);
			InputMethodUtil.hideKeyboard(this.activity.context, view);
		}
		catch(Exception ignored) {
		}
	}
}
