/*
 * Robolectric tests of the plugin activity's screen, its label tap and the intent it hands to the
 * hub, with and without the hub package registered in the shadow package manager. Each test builds
 * a new activity through open, sometimes after calling installHub, then clicks the label and
 * checks the progress dialog, the intent that was started and whether the activity is finishing.
 * Whether the hub is installed is decided when setup runs, so installHub must be called before
 * open for it to take effect.
 */
package center.relaxation.yoga.meditation.relaxandyogacenter.plugin011resspimassagespiritual01;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class Plugin011ResSpiMassageSpiritual01Test {
	static final String HUB = "center.relaxation.yoga.meditation.relaxandyogacenterhub";
	static final ComponentName HUB_MAIN = new ComponentName(HUB, HUB + ".MainActivity");

	/**
	 * Registers HUB_MAIN with a MAIN filter that carries the custom category, so queries for that
	 * action and category find the hub; activities set up earlier keep the label they already
	 * chose.
	 */
	static void installHub() {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(HUB_MAIN);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory("android.intent.category.relaxandyogacentermain");
		pm.addIntentFilterForActivity(HUB_MAIN, filter);
	}

	/**
	 * setup() takes the activity through create, start and resume, so its views are laid out and
	 * ready for performClick.
	 */
	static ActivityController<Plugin011ResSpiMassageSpiritual01> open(Intent intent) {
		return Robolectric.buildActivity(Plugin011ResSpiMassageSpiritual01.class, intent).setup();
	}

	static TextView label(Plugin011ResSpiMassageSpiritual01 activity) {
		return activity.findViewById(R.id.textView1);
	}

	@Test
	public void opensFullscreenInLandscapeWithLabelForHub() {
		Plugin011ResSpiMassageSpiritual01 activity = open(new Intent()).get();
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertEquals(activity.getString(R.string.get_hub), label(activity).getText().toString());

		// A new activity is needed here because the first one still shows the get_hub text it
		// chose before the hub was registered.
		installHub();
		activity = open(new Intent()).get();
		assertEquals(activity.getString(R.string.action_launch), label(activity).getText().toString());
	}

	@Test
	public void tapWithoutHubShowsWaitAndOpensMarket() {
		Plugin011ResSpiMassageSpiritual01 activity = open(new Intent()).get();
		label(activity).performClick();

		assertTrue(activity.progressDialog.isShowing());
		ArrayList<View> shown = new ArrayList<>();
		// The dialog's decor view is searched for the wait text, and exactly one view must match.
		activity.progressDialog.getWindow().getDecorView()
				.findViewsWithText(shown, activity.getString(R.string.progress_wait), View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, shown.size());
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Uri.parse("market://details?id=" + HUB), market.getData());
		assertFalse(activity.isFinishing());

		// With checkActivities(true), starting an intent that nothing resolves throws
		// ActivityNotFoundException; the tap after this expects the activity to handle that
		// failure without leaving the dialog showing.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity = open(new Intent()).get();
		label(activity).performClick();
		assertFalse(activity.progressDialog.isShowing());
	}

	@Test
	public void tapWithHubHandsMediaListToHubAndFinishes() {
		installHub();
		Plugin011ResSpiMassageSpiritual01 activity = open(new Intent()).get();
		label(activity).performClick();

		assertTrue(activity.progressDialog.isShowing());
		// The hub intent is read from the application's record of started activities, unlike the
		// market intent, which is read from the activity's record.
		Intent hub = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HUB_MAIN, hub.getComponent());
		assertTrue((hub.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		String[] mp3 = hub.getStringArrayExtra("mp3_files");
		int[] durations = hub.getIntArrayExtra("mp3_files_duration");
		assertEquals(21, mp3.length);
		assertEquals(21, durations.length);
		int total = 0;
		for (int k = 0; k < mp3.length; k++) {
			// Each entry has the form package/resourceId, and the id must resolve to a raw
			// resource, for example "pkg/2131689472" gives the type name raw.
			String[] entry = mp3[k].split("/");
			assertEquals(activity.getPackageName(), entry[0]);
			assertEquals("raw", activity.getResources().getResourceTypeName(Integer.parseInt(entry[1])));
			total += durations[k];
		}
		// The 21 track durations must add up to exactly 373, while the single text entry lasts
		// 372.
		assertEquals(373, total);
		assertEquals(activity.getPackageName() + "/" + activity.getApplicationInfo().icon,
				hub.getStringExtra("application_icone"));
		assertArrayEquals(new String[] {activity.getString(R.string.relax_text1)}, hub.getStringArrayExtra("texts_plug"));
		assertArrayEquals(new int[] {372}, hub.getIntArrayExtra("texts_plug_duration"));
		assertEquals(activity.getString(R.string.app_name), hub.getStringExtra("application_name"));
		assertEquals(activity.getPackageName(), hub.getStringExtra("application_packagename"));
		assertEquals(Plugin011ResSpiMassageSpiritual01.class.getName(), hub.getStringExtra("application_classname"));
		assertEquals(0, hub.getStringArrayExtra("video_files").length);
		assertEquals(0, hub.getStringArrayExtra("img_files").length);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void waitDialogClosesAfterTenSecondsAndOnStop() {
		ActivityController<Plugin011ResSpiMassageSpiritual01> controller = open(new Intent());
		label(controller.get()).performClick();
		// After 9999 ms the dialog is still showing, and one more millisecond closes it, so the
		// timeout is exactly 10000 ms after the tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9999));
		assertTrue(controller.get().progressDialog.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertFalse(controller.get().progressDialog.isShowing());

		// The second tap opens the dialog again, and pausing then stopping must close it before
		// its timer runs out.
		label(controller.get()).performClick();
		controller.pause().stop();
		assertFalse(controller.get().progressDialog.isShowing());
	}

	@Test
	public void fromHubOnlyForTheIntOne() {
		// Only an int extra equal to 1 sets fromHub; a missing extra, the int 2 or the string "1"
		// all leave it false.
		assertTrue(open(new Intent().putExtra("from_hub", 1)).get().fromHub);
		assertFalse(open(new Intent()).get().fromHub);
		assertFalse(open(new Intent().putExtra("from_hub", 2)).get().fromHub);
		assertFalse(open(new Intent().putExtra("from_hub", "1")).get().fromHub);
	}
}
