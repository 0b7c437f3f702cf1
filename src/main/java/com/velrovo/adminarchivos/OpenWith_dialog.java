/*
 * Shows a choice of how to open a file and returns the choice to the caller as a result code. A
 * tap on one of the four option layouts colours it green, then ends the activity. Result codes: 11
 * image, 12 video, 13 text, 14 hex. Back returns 15.
 */
package com.velrovo.adminarchivos;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public class OpenWith_dialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_with);

    }

    public void Ok_Click(View v) {
        // A view whose id matches no option still finishes the activity, with code 10.
        int Result = 10;
        switch (v.getId()) {
            case R.id.buttonImg:
                LinearLayout layout1 = (LinearLayout) findViewById(R.id.buttonImg);
                layout1.setBackgroundColor(Color.GREEN);
                Result = 11;
                break;
            case R.id.buttonVideo:
                LinearLayout layout2 = (LinearLayout) findViewById(R.id.buttonVideo);
                layout2.setBackgroundColor(Color.GREEN);
                Result = 12;
                break;
            case R.id.buttonTexto:
                LinearLayout layout3 = (LinearLayout) findViewById(R.id.buttonTexto);
                layout3.setBackgroundColor(Color.GREEN);
                Result = 13;
                break;
            case R.id.buttonHex:
                LinearLayout layout4 = (LinearLayout) findViewById(R.id.buttonHex);
                layout4.setBackgroundColor(Color.GREEN);
                Result = 14;
                break;
        }
        setResult(Result);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed, which finishes the activity.
        setResult(15);
        super.onBackPressed();
    }

}
