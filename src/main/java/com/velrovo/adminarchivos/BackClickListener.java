/*
 * Forwards each click on its view to the owning activity's goBack, which handles the backward
 * navigation.
 */
package com.velrovo.adminarchivos;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    private final MainActivity activity;

    BackClickListener(MainActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }

}
