/*
 * Small dialog-styled screen that edits a name: the CurrentFile extra fills the text field, OK
 * stores the field's text in the CurrentFile preferences and returns it as the CurrentFile extra
 * with RESULT_OK, and Cancel returns RESULT_CANCELED.
 */
package com.velrovo.adminarchivos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public class ChangeName_dialog extends Activity {
    public void Cancel_Click(View view) {
        // The pressed button is turned black before the screen closes.
        view.setBackgroundResource(android.R.color.black);

        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    public void Ok_Click(View view) {
        view.setBackgroundResource(android.R.color.black);

        SharedPreferences CurrentName= getSharedPreferences("CurrentFile",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit= CurrentName.edit();
        edit.putString("CurrentFile", ((EditText) findViewById(R.id.editText1)).getText().toString());
        // commit writes synchronously, so the value is stored before the result goes back; an
        // empty field is stored and returned as an empty string.
        edit.commit();

        Intent i= new Intent();
        i.putExtra("CurrentFile", ((EditText) findViewById(R.id.editText1)).getText().toString());

        setResult(Activity.RESULT_OK,i);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout is inflated with the dialog theme.
        setTheme(android.R.style.Theme_Holo_Dialog);
        setContentView(R.layout.activity_change_name);

        Intent i=getIntent();

        String s= i.getStringExtra("CurrentFile");
        ((EditText)findViewById(R.id.editText1)).setText(s);
    }
}
