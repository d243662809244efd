package com.welmero.android;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.welmero.android.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README "Start"), not a test: the surefire configuration leaves it out of
 * {@code mvn test}; run it with {@code mvn -B -q test -Dtest=Launcher}. Robolectric is the host: it starts the
 * replacement server, launches SplashActivity with the launcher's MAIN/LAUNCHER intent, follows every activity
 * the app starts (running the clock in between) and prints each screen reached. Given
 * {@code -Dlaunch.email=... -Dlaunch.password=...} it then types them into the sign-in screen, presses its
 * sign-in button and follows on to the job feed.
 */
@RunWith(AppTestRunner.class)
public class Launcher {

    @Test
    public void start() {
        AppDriver.startServer();
        Intent launcher = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        Activity screen = follow(AppDriver.launch(SplashActivity.class, launcher));

        String email = System.getProperty("launch.email");
        String password = System.getProperty("launch.password");
        if (email != null && password != null && screen.findViewById(R.id.loginText) != null) {
            System.out.println("typing " + email + " and the password into the sign-in screen and pressing its "
                    + ((TextView) screen.findViewById(R.id.loginText)).getText() + " button");
            AppDriver.type(screen, R.id.editEmail, email);
            AppDriver.type(screen, R.id.editPassword, password);
            AppDriver.click(screen, R.id.loginText);
            follow(screen);
        }
    }

    /** Lets the screen run and prints it, then does the same for each activity it starts; returns the last one. */
    private static Activity follow(Activity screen) {
        while (screen != null) {
            AppDriver.settle(screen);
            System.out.println(AppDriver.describe(screen));
            Activity next = AppDriver.followStarted(screen);
            if (next == null) {
                return screen;
            }
            screen = next;
        }
        return null;
    }
}
