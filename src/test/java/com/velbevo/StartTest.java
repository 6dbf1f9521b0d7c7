/*
 * Starts the app the way a launcher does: it resolves the package's launch intent and checks that
 * it names Activity_Welcome. It runs that activity until its timer closes it, follows it to
 * MainActivity and checks that the home fragment is visible in main_framelayout, then prints every
 * text on screen to standard out.
 */
package com.velbevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import android.support.v4.app.Fragment;

import com.velbevo.activities.Activity_Welcome;
import com.velbevo.fragments.Fragment_HomePage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The README's start command: the launcher leads to MainActivity's home tab; prints what it shows. */
public class StartTest extends AppTest {

    @Test
    public void welcomeOpensMainActivityOnHomeTab() throws Exception {
        // The launch intent comes from the manifest's launcher entry, so this also checks the
        // manifest points at the welcome screen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.velbevo");
        assertEquals(Activity_Welcome.class.getName(), launch.getComponent().getClassName());
        Activity_Welcome welcome = Robolectric.buildActivity(Activity_Welcome.class, launch).setup().get();
        waitFor(welcome::isFinishing); // its 3 s timer opens MainActivity and closes the welcome screen
        MainActivity main = follow(welcome, MainActivity.class);
        waitFor(() -> true);
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.main_framelayout);
        assertTrue(home instanceof Fragment_HomePage && home.isVisible());
        // The printed texts are for reading only; nothing asserts on them.
        for (String text : shownTexts(main.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
