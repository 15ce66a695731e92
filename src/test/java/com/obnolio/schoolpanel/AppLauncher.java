/*
 * Runs the app end to end under Robolectric and prints each screen it reaches. It starts a local
 * backend, builds the splash screen and moves the main looper clock two seconds ahead so the
 * splash starts its next screen, then builds that screen and prints it. If a link property is
 * given and the next screen is MainActivity1, it types the two comma-separated values, taps the
 * button and waits for a toast or an alert dialog. On a dialog it confirms, taps the onward button
 * and prints the screen that opens.
 */
package com.obnolio.schoolpanel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.SchoolPanelBackend;

/**
 * The start command (README), left out of the test run: starts the app from its launcher
 * MainActivity0 under Robolectric, talking to the backend stand-in on a free loopback port, lets
 * the splash route on and prints what the next screen shows. With -Dlink=PASSCODE,PHONE it links
 * the phone on that screen, as a user would, and continues to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // Also sets the system property that MySingleton reads, which the next line prints.
        SchoolPanelBackend backend = AppTestSupport.startBackend();
        try {
            System.out.println("Backend stand-in at " + System.getProperty("schoolpanel.backend"));
            MainActivity0 splash = Robolectric.buildActivity(MainActivity0.class).setup().get();
            show(splash);
            // idleFor advances the paused looper clock, so posts delayed by up to two seconds run
            // now.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Activity screen = open(shadowOf(splash).getNextStartedActivity());
            // The split expects two parts; a value with no comma makes index 1 throw.
            String link = System.getProperty("link");
            if (link != null && screen instanceof MainActivity1) {
                ((EditText) screen.findViewById(R.id.editText1)).setText(link.split(",")[0]);
                ((EditText) screen.findViewById(R.id.editText2)).setText(link.split(",")[1]);
                screen.findViewById(R.id.button).performClick();
                // Whichever comes first ends the wait; if neither appears within idleUntil's
                // limit, the run fails on its assertion.
                AppTestSupport.idleUntil(() -> ShadowToast.shownToastCount() > 0 || ShadowDialog.getLatestDialog() instanceof AlertDialog);
                // The dialog path confirms and moves on. Otherwise the same screen is printed
                // again with its toast.
                if (ShadowDialog.getLatestDialog() instanceof AlertDialog) {
                    ((AlertDialog) ShadowDialog.getLatestDialog())
                            .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                    screen.findViewById(R.id.button4).performClick();
                    screen = open(shadowOf(screen).getNextStartedActivity());
                } else {
                    show(screen);
                }
            }
        } finally {
            // In finally, so a failure in any step above still stops the backend.
            backend.stop();
        }
    }

    /** Starts the screen of the intent, lets its first replies come in and prints it. */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The class is found by name from the intent's component and built with the intent, so its
        // extras reach onCreate.
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // About 1.5 seconds of idling with real sleeps gives Volley's threads time to post replies
        // to the main looper. Nothing checks that they arrived.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        show(screen);
        return screen;
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + screen.getTitle());
        print(screen.findViewById(android.R.id.content), "  ");
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Reset after printing so the next screen shows only toasts raised since then.
        ShadowToast.reset();
        // Only a showing androidx AlertDialog is printed.
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("  dialog:");
            print(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "  ");
        }
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof RecyclerView) {
            // Rows come from binding every adapter item rather than from the laid-out children,
            // and each is prefixed with tile.
            for (View row : AppTestSupport.rows((RecyclerView) view)) {
                print(row, indent + "tile ");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        } else if (view instanceof Button) {
            System.out.println(indent + "[" + ((Button) view).getText() + "]");
        } else if (view instanceof EditText) {
            EditText field = (EditText) view;
            // An empty field prints its hint in parentheses instead.
            System.out.println(indent + "field: " + (field.length() > 0 ? field.getText() : "(" + field.getHint() + ")"));
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            // Empty text views print nothing, and line breaks become " / " so each view stays on
            // one line.
            System.out.println(indent + ((TextView) view).getText().toString().trim().replace("\n", " / "));
        }
    }
}
