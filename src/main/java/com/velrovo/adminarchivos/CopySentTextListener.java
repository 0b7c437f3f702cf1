/*
 * Copies the sentText of the long-clicked row's message to the system clipboard and confirms with
 * a short toast, using the owning MessageAdapter's context and message list.
 */
package com.velrovo.adminarchivos;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Copies the text of a sent message to the clipboard on long click.
 */
class CopySentTextListener implements View.OnLongClickListener {
    final MessageAdapter owner;

    CopySentTextListener(MessageAdapter adapter) {
        owner = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        // The view's tag must be an Integer index into owner.messages.
        Integer messagePosition = (Integer) v.getTag();
        ClipboardManager clipboard = (ClipboardManager) owner.context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", owner.messages.get(messagePosition).sentText);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(owner.context,
                owner.context.getResources().getString(R.string.coppied_text),
                Toast.LENGTH_SHORT).show();
        // True reports the long click as consumed.
        return true;
    }
}
