/*
 * Shows a splash layout whose button opens MainActivity, while the back key ends this screen.
 */
package com.calritia.countdownclock.Activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.calritia.countdownclock.R;

public class Splashgab extends AppCompatActivity {
    private Button gotoapp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashgab);

        gotoapp = findViewById(R.id.gotoapp);

        gotoapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts MainActivity without finishing this screen, so it stays
                // underneath on the back stack.
                Intent i = new Intent(Splashgab.this, MainActivity.class);
                startActivity(i);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // finishAndRemoveTask exists only from Lollipop on; older versions fall through to the
        // default back handling alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        }
        super.onBackPressed();
    }
}
