/*
 * Drives multi-select on the message history list: starting the mode shows a menu with select all
 * among its items and turns TCPIP_Activity.enabled off until the mode ends. Each checked row sets
 * the matching Message's highlighted flag and adjusts selectedCount, which feeds the title
 * "selected/total". Delete removes highlighted rows from the chat_historial table and the adapter,
 * copy puts their text on the clipboard, and ending the mode clears every highlight.
 */
package com.velrovo.adminarchivos;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.Toast;

class HistoryActionCallback implements AbsListView.MultiChoiceModeListener {
	final TCPIP_Activity activity;
	int selectedCount;

	HistoryActionCallback(TCPIP_Activity activity) {
		super();
		this.activity = activity;
		this.selectedCount = 0;
	}

	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		int itemId = item.getItemId();
		if(itemId == R.id.delete_name) {
			int deleted = 0;
			int index;
			// Walks the adapter's messages, stepping back after a removal. Example: rows A, B, C
			// with A and B highlighted; A is removed at 0, the index returns to 0 where B now
			// sits, B is removed, then C at 0 is skipped.
			for(index = 0; index >= 0 && index < this.activity.messageAdapter.getCount(); ++index) {
				if(this.activity.messageAdapter.messages.get(index).highlighted) {
					MessageAdapter adapter = this.activity.messageAdapter;
					Message entry = adapter.messages.get(index);
					SQLiteOpenHelper dbHelper = adapter.store;
					int id = entry.id;
					// Deletes by the row's id column; the returned count is added to deleted even
					// when it is 0, and only a non-zero count removes the row from the list.
					int removed = dbHelper.getWritableDatabase().delete("chat_historial", "id=" + id, null);
					if(removed > 0) {
						adapter.messages.remove(entry);
						adapter.notifyDataSetChanged();
						// the list shifted, so look at this position again
						--index;
					}
					deleted += removed;
				}
			}

			this.activity.messageAdapter.notifyDataSetChanged();
			Toast.makeText(this.activity.context, "Total " + deleted + "; Cant " + this.selectedCount, Toast.LENGTH_LONG).show();

			mode.finish();

			// Reports success only when as many rows were deleted as selectedCount says were
			// selected.
			if(deleted == this.selectedCount) {
				return true;
			}

			return false;
		}

		if(itemId == R.id.copy_file) {
			ClipboardManager clipboard = (ClipboardManager)this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
			String copied = "";
			// Each selected row adds its sent text, or its received text when there is none, followed by
			// CRLF. With nothing selected the clip is empty.
			for(int i = 0; i >= 0 && i < this.activity.messageAdapter.getCount(); i++) {
				if(this.activity.messageAdapter.messages.get(i).highlighted) {
					copied = new StringBuilder(copied)
							.append(this.activity.messageAdapter.getItem(i).sentText != null ? this.activity.messageAdapter.getItem(i).sentText : this.activity.messageAdapter.getItem(i).receivedText)
							.append("\r\n").toString();
				}
			}

			clipboard.setPrimaryClip(ClipData.newPlainText("Copy", copied));

			mode.finish();
			return false;
		}

		if(itemId == R.id.select_all) {
			// Marks every row highlighted, so the count and title become total over total, e.g.
			// "5/5" for five rows.
			for(int x = 0; x < this.activity.listView.getCount(); ++x) {
				this.activity.messageAdapter.messages.get(x).highlighted = true;
				this.activity.messageAdapter.notifyDataSetChanged();
			}

			this.selectedCount = this.activity.listView.getCount();
			mode.setTitle(this.selectedCount + "/" + this.activity.listView.getCount());
		}

		return false;
	}

	public void onDestroyActionMode(ActionMode mode) {
		this.selectedCount = 0;
		MessageAdapter adapter = this.activity.messageAdapter;
		for(int i = 0; i < adapter.messages.size(); i++) {
			adapter.messages.get(i).highlighted = false;
		}

		adapter.notifyDataSetChanged();
		// Turns back on the flag that onCreateActionMode switched off.
		TCPIP_Activity.enabled = true;
	}

	public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
		if(checked) {
			++this.selectedCount;
		}
		else {
			--this.selectedCount;
		}

		MessageAdapter adapter = this.activity.messageAdapter;
		adapter.messages.get(position).highlighted = checked;
		adapter.notifyDataSetChanged();
		// Example: with 5 rows, checking two gives the title "2/5".
		mode.setTitle(this.selectedCount + "/" + this.activity.listView.getCount());
	}

	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		mode.getMenuInflater().inflate(R.menu.selected_main, menu);
		// Select all is forced visible, while the shared menu's send, open-as, rename and cut
		// items are hidden.
		menu.findItem(R.id.select_all).setVisible(true);
		menu.findItem(R.id.send_to).setVisible(false);
		menu.findItem(R.id.abre_como).setVisible(false);
		menu.findItem(R.id.change_name).setVisible(false);
		menu.findItem(R.id.cut_file).setVisible(false);
		TCPIP_Activity.enabled = false;
		return true;
	}

	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Resets the count whenever the mode is prepared; returning false tells the framework the
		// menu was not changed.
		this.selectedCount = 0;
		return false;
	}
}
