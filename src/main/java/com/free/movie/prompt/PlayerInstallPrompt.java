/*
 * Shows a dialog that offers to open the store page of the given package. The install button opens
 * that page with an ACTION_VIEW intent and dismisses the dialog, while the close view only
 * dismisses it. An exception while building or showing the dialog is swallowed, so no dialog
 * appears.
 */
package com.free.movie.prompt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import hd.movies.free.online.watch.R;

public class PlayerInstallPrompt {
    public void show(final Activity activity, String packageName) {
        try{
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // With cancel disabled, back presses and outside taps do not close the dialog; only
            // the two buttons do.
            dialog.setCancelable(false);
            // The package name is appended unencoded, e.g. "com.example.player" gives
            // ...details?id=com.example.player.
            final String url = "https://play.google.com/store/apps/details?id=" + packageName;
            dialog.setContentView(R.layout.ck);
            TextView close =dialog.findViewById(R.id.ao);
            Button install = dialog.findViewById(R.id.b0);
            install.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                    try{dialog.dismiss();}catch (Exception e){}
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{dialog.dismiss();}catch (Exception e){}
                }
            });
            dialog.show();
        }catch(Exception e){}
    }
}
