/*
 * Screen that only shows the activity_file_list layout; it adds no behaviour of its own beyond the
 * AppCompat base.
 */
package com.velrovo.adminarchivos;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class FileListActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_list);
	}

}
