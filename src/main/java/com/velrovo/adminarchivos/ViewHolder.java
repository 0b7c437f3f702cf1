/*
 * Caches one message row's views so getView looks them up once per inflated row.
 */
package com.velrovo.adminarchivos;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {

	TextView sentText;

	TextView receivedText;
	LinearLayout sentLayout;

	LinearLayout receivedLayout;
	View messageItem;
}
