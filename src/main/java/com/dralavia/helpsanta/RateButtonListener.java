package com.dralavia.helpsanta;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class RateButtonListener implements View.OnClickListener {
    final Main_menu menu;

    RateButtonListener(Main_menu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        // Click feedback comes before leaving the menu.
        menu.soundPlayer.playButton();
        // If no installed app handles the market: scheme, startActivity throws and a short toast
        // is shown instead.
        try{
        	final String appPackageName = menu.activity.getPackageName();
            menu.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        }
        catch (Exception e) {
            Toast.makeText(menu.activity.getApplicationContext(), "Cannot connect", Toast.LENGTH_SHORT).show();
        }
    }
}
