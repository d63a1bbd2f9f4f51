package com.dorvalia.castrol;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** What the tests share: the saved values, opening a screen, and letting the gallery settle. */
class Screens {

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Opens a shown screen with the ratio index "pos" saved first. A calculator steps its gallery
	 * by itself unless "pos" is already its target, so tests pass that target or drive the gallery
	 * there themselves.
	 */
	static <T extends Activity> T open(Class<T> screen, int pos) {
		// Saved before the build, so the screen finds it as soon as it starts.
		Utils.setPref(app(), "pos", pos);
		return Robolectric.buildActivity(screen).setup().get();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The class name of the screen that the activity started last. */
	static String started(Activity activity) {
		// Takes the intent off Robolectric's queue, so a second call returns the next started
		// screen.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/**
	 * Runs the gallery's scroll animation, which re-posts itself until the clock has moved past its
	 * end, until the gallery rests on the given index; bounded, so a gallery that never gets there
	 * fails the test instead of hanging it.
	 */
	static void settle(Gallery gallery, int position) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// At most 2000 × 5 ms = 10 s of fake clock; after that it returns quietly and the caller's
		// assert fails.
		for (int step = 0; step < 2000; step++) {
			// Both checks are needed: an idle looper can come before the scroll starts, and the
			// index can already match mid-scroll.
			if (looper.isIdle() && gallery.getSelectedItemPosition() == position) {
				return;
			}
			// The clock moves before each task, so the animation's re-posted frame sees time pass
			// and can finish.
			ShadowSystemClock.advanceBy(Duration.ofMillis(5));
			looper.runOneTask();
		}
	}

	/** Fails if a thread that the app's code started is still running five seconds later. */
	static void appThreadsEnd() throws InterruptedException {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			// App threads are found by any stack frame in the app's package; the test's own thread
			// is skipped.
			if (thread.getKey() != Thread.currentThread()
					&& Arrays.toString(thread.getValue()).contains("com.dorvalia.castrol.")) {
				// Waits at most 5 s per thread before checking.
				thread.getKey().join(5000);
				assertFalse(thread.getKey().getName() + " still runs", thread.getKey().isAlive());
			}
		}
	}
}
