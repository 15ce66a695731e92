package com.obnolio.schoolpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import backend.SchoolPanelBackend;

/** Shared steps of the tests: the backend stand-in, the stored account, replies and list rows. */
final class AppTestSupport {
    private static final AtomicInteger pending = new AtomicInteger();
    private static volatile String lastUrl;
    /** Counts the app's requests that are queued and not yet finished, and keeps the address of the last one. */
    private static final RequestQueue.RequestEventListener counter = (request, event) -> {
        if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
            pending.incrementAndGet();
            lastUrl = request.getUrl();
        } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
            pending.decrementAndGet();
        }
    };

    private AppTestSupport() {
    }

    static List<String> seed() throws IOException {
        return new ArrayList<>(Files.readAllLines(Paths.get("stubs/backend/seed.txt")));
    }

    /** Starts the stand-in on the seed data and points the app's requests at it. */
    static SchoolPanelBackend startBackend() throws IOException {
        return startBackend(seed());
    }

    /** Starts the stand-in on these seed records, on a free loopback port, and points the app at it. */
    static SchoolPanelBackend startBackend(List<String> seed) throws IOException {
        Path file = Files.createTempFile("seed", ".txt");
        Files.write(file, seed);
        SchoolPanelBackend backend = SchoolPanelBackend.start(0, file);
        Files.delete(file);
        System.setProperty("schoolpanel.backend", "http://127.0.0.1:" + backend.port());
        try {
            Field field = MySingleton.class.getDeclaredField("requestQueue");
            field.setAccessible(true);
            RequestQueue queue = (RequestQueue) field.get(MySingleton.getmInstance(RuntimeEnvironment.getApplication()));
            queue.removeRequestEventListener(counter);
            queue.addRequestEventListener(counter);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        pending.set(0);
        return backend;
    }

    /** The requests sent and not yet finished. */
    static int pending() {
        return pending.get();
    }

    /** The address that the app named for its last request, before any rewrite to the stand-in. */
    static String lastUrl() {
        return lastUrl;
    }

    /** Runs the main looper until every request sent so far has had its reply handled. */
    static void awaitReplies() {
        idleUntil(() -> pending.get() <= 0);
    }

    /**
     * Finds the app's threads started since that snapshot that sleep in a run method, the timeouts of
     * the loading dialogs, and checks that each ends once its 20 seconds are over.
     */
    static void assertTimeoutsEnd(Set<Thread> before, int expected) throws InterruptedException {
        List<Thread> timeouts = new ArrayList<>();
        Thread.getAllStackTraces().forEach((thread, stack) -> {
            if (!before.contains(thread) && stack.length > 0 && stack[0].getMethodName().startsWith("sleep")
                    && Arrays.stream(stack).anyMatch(frame -> frame.getMethodName().equals("run")
                    && frame.getClassName().startsWith("com.obnolio.schoolpanel."))) {
                timeouts.add(thread);
            }
        });
        assertEquals("loading timeouts", expected, timeouts.size());
        long end = System.currentTimeMillis() + 25_000;
        for (Thread timeout : timeouts) {
            timeout.join(Math.max(1, end - System.currentTimeMillis()));
            assertFalse("a timeout still runs after its 20 seconds", timeout.isAlive());
        }
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The short class name of the screen an intent opens. */
    static String target(Intent intent) {
        return intent.getComponent().getShortClassName().replaceFirst("^\\.", "");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static void storeAccount(String column0, String phone) {
        new DatabaseHelper(RuntimeEnvironment.getApplication()).addData(column0, phone);
    }

    /** Runs the main looper until the condition holds: Volley answers from its own threads. */
    static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("no reply in time", condition.getAsBoolean());
    }

    /** Every row of a list, created and bound through the list's own adapter. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static List<View> rows(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }
}
