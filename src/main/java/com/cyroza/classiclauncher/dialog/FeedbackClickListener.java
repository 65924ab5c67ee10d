/*
 * Starts an email draft for feedback. It is a SENDTO intent whose subject is the localized
 * feedback word plus the app name, with a prompt line as the body, shown through a chooser titled
 * with the feedback word.
 */
package com.cyroza.classiclauncher.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.cyroza.classiclauncher.R;

class FeedbackClickListener implements View.OnClickListener {
    final Context context;

    FeedbackClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.feedBack) + ": " + context.getResources().getString(R.string.app_name));
            emailIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.writeYourFeedbackHere) + "\n");
            // Setting mailto data is what limits SENDTO to email-capable apps.
            emailIntent.setData(Uri.parse("mailto:feedback@launcher.example"));
            context.startActivity(Intent.createChooser(emailIntent, context.getResources().getString(R.string.feedBack)));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, context.getResources().getString(R.string.nodefaultappfound), Toast.LENGTH_SHORT).show();
        }
    }
}
