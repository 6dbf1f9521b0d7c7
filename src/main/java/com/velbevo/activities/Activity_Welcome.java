package com.velbevo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velbevo.MainActivity;
import com.velbevo.R;
import com.velbevo.bases.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class Activity_Welcome extends BaseActivity {

    private Timer timer;

    @Override
    protected void getIntents(Bundle b) {

    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_welcome);
        YanChi();
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void initWidget() {

    }

    /**
     * Opens MainActivity after a 3000 ms delay and closes the welcome screen, unless the screen is
     * destroyed first. TimerTask.run executes on the Timer's background thread, not the UI thread.
     */
    private void YanChi() {
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(Activity_Welcome.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        };
        // The delay starts here, when setContent runs.
        timer.schedule(task, 3 * 1000);
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void widgetClick(View v) {

    }
}
