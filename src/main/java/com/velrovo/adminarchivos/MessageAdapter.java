/*
 * Feeds a list view with chat messages that the store loads when the adapter is built. addMessage
 * saves to the store first and appends to the list only when the save succeeds, taking the new id
 * from store.lastRowId. getView reuses rows through a ViewHolder and shows either the sent or the
 * received bubble. It also enables and link-formats the text according to TCPIP_Activity.enabled.
 */
package com.velrovo.adminarchivos;

import android.content.Context;
import android.graphics.Color;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {
	Context context;
	/**
	 * The field is static, so every new adapter replaces the inflater all instances use.
	 */
	private static LayoutInflater inflater;
	ArrayList<Message> messages = new ArrayList<Message>();
	ChatDatabaseHelper store;
	int selection = 0;


	public MessageAdapter(Context context) {

            this.context = context;
            inflater = LayoutInflater.from(this.context);
            store = new ChatDatabaseHelper(this, this.context);
            messages = store.loadMessages();

		
	}
	
	/**
	 * On a failed save the list is left as it was and false is returned.
	 */
	public boolean addMessage(String received, String sent) {
	
		if (store.saveMessage(received, sent)) {
		
		Message msg = new Message();
		msg.receivedText = received;
		msg.sentText = sent;
		// The row id is narrowed to int, so ids above Integer.MAX_VALUE wrap.
		msg.id = (int) store.lastRowId;
		messages.add(msg);
		return true;
		}
		else 
            {
            return false;
            }
	}


	@Override
	public int getCount() {

		return messages.size();
	}

	@Override
	public Message getItem(int position) {
            return messages.get(position);
	}
	
	@Override
	public long getItemId(int position) {
	
		// Every row reports 0, so this value cannot tell rows apart; the database id is kept in
		// Message.id.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {
		ViewHolder holder;
		Message msg = messages.get(position);

		// Lookups run only when a row is first inflated; reused views take the holder from their
		// tag.
		if (view == null) {
            holder = new ViewHolder();		// creamos un objeto ViewHolder
            view = inflater.inflate(R.layout.conversacion, container, false);	// se crea una nueva vista usando la plantilla XML
            holder.sentText = (TextView)view.findViewById(R.id.msg_enviado);
            holder.receivedText = (TextView)view.findViewById(R.id.msg_recibido);
            holder.sentLayout = (LinearLayout)view.findViewById(R.id.mensaje_enviado);
            holder.receivedLayout = (LinearLayout)view.findViewById(R.id.mensaje_recibido);
			holder.messageItem = view.findViewById(R.id.item_msg);
            view.setTag(holder);
		}
		else {
            holder = (ViewHolder)view.getTag();
		}
		
		// A non-null sentText wins even when receivedText is also set.
		if (msg.sentText != null) // it's a sent message
		    {
			holder.sentLayout.setVisibility(View.VISIBLE);
			holder.sentText.setVisibility(View.VISIBLE);
			holder.sentText.setText(msg.sentText);
			holder.receivedText.setText("");			
			holder.receivedText.setVisibility(View.GONE);
			holder.receivedLayout.setVisibility(View.GONE);	

		    }
		    else { // it's a received message
			holder.receivedLayout.setVisibility(View.VISIBLE);			
			holder.receivedText.setVisibility(View.VISIBLE);
			holder.receivedText.setText(msg.receivedText);			
			holder.sentText.setText("");			
			holder.sentText.setVisibility(View.GONE);
			holder.sentLayout.setVisibility(View.GONE);	
		    }


			holder.sentText.setEnabled(TCPIP_Activity.enabled);
			// The position tag is set on each bind, since a reused view still carries its previous
			// row's position.
			holder.sentText.setTag(Integer.valueOf(position));
			holder.sentText.setOnLongClickListener(new CopySentTextListener(this));

			holder.receivedText.setEnabled(TCPIP_Activity.enabled);
			holder.receivedText.setClickable(true);
			holder.receivedText.setTag(Integer.valueOf(position));
			holder.receivedText.setOnLongClickListener(new CopyReceivedTextListener(this));

		// A mask of 0 turns off link detection when TCPIP_Activity.enabled is false.
		if (!TCPIP_Activity.enabled) {
			holder.sentText.setAutoLinkMask(0);
			holder.receivedText.setAutoLinkMask(0);
		} else {
			holder.sentText.setAutoLinkMask(Linkify.WEB_URLS);
			holder.receivedText.setAutoLinkMask(Linkify.WEB_URLS);
		}
		// set again, since the mask takes effect only on the next setText
		holder.sentText.setText(holder.sentText.getText().toString());
		holder.receivedText.setText(holder.receivedText.getText().toString());

		// The background and the selection bar are set in both branches because recycled views
		// keep the previous row's colour and bar.
		if(msg.highlighted)
		{
			view.setBackgroundColor(Color.LTGRAY);
			holder.messageItem.setVisibility(View.VISIBLE);
		}
		else
		{
			view.setBackgroundColor(Color.WHITE);
			holder.messageItem.setVisibility(View.GONE);
		}

		return view;
	}
}
