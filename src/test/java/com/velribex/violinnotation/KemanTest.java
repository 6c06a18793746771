/*
 * Runs the Keman activity under Robolectric through its real lifecycle, taps its views and checks
 * the shadows of MediaPlayer, MediaRecorder and Toast along with the stub ad SDK. Each test gets a
 * fresh activity from setUp. Interstitials are counted from the log lines the InterstitialAd stub
 * writes. Two nested shadows make MediaRecorder.start or stop throw, so that the error paths can
 * be reached.
 */
package com.velribex.violinnotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class KemanTest {
	private ActivityController<Keman> controller;
	private Keman keman;

	@Before
	public void setUp() {
		// The host's media: every sound plays for 100 ms.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new MediaInfo(100, 0));
		// setup() takes the activity through create, start and resume, so the banner and the
		// recorder buttons are in their resumed state before any test touches them.
		controller = Robolectric.buildActivity(Keman.class).setup();
		keman = controller.get();
	}

	private void tap(int id) {
		keman.findViewById(id).performClick();
	}

	private int interstitialsShown() {
		// The stub InterstitialAd logs under this tag only when show() finds a loaded ad, so the
		// count is of ads actually shown, and it covers the whole test.
		return ShadowLog.getLogsForTag("InterstitialAd").size();
	}

	@Test
	public void startsFullScreenWithBannerAndRecorderReady() {
		assertTrue(keman.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((keman.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(((LinearLayout) keman.findViewById(R.id.reklam)).getChildAt(0) instanceof AdView);
		assertTrue(keman.findViewById(R.id.btnStart).isEnabled());
		assertFalse(keman.findViewById(R.id.btnStop).isEnabled());
	}

	@Test
	public void trackButtonsPlayOneTrackAtATime() {
		int[] buttons = {R.id.button2, R.id.button3, R.id.button4, R.id.button1, R.id.Button01};
		int[] tracks = {R.raw.rt1, R.raw.rt2, R.raw.rt3, R.raw.rt4, R.raw.rt5};
		MediaPlayer previous = null;
		for (int k = 0; k < buttons.length; k++) {
			tap(buttons[k]);
			// Each tap replaces keman.mp, so the shadow of the new player tells which raw resource
			// it was built from.
			assertEquals(tracks[k], shadowOf(keman.mp).getSourceResId());
			assertTrue(keman.mp.isPlaying());
			if (previous != null) {
				// Starting a track must release the one before it, and END is the shadow state
				// after release().
				assertEquals(State.END, shadowOf(previous).getState());
			}
			previous = keman.mp;
		}
		// Destroying the activity must release the last track as well.
		controller.pause().stop().destroy();
		assertEquals(State.END, shadowOf(previous).getState());
	}

	@Test
	public void stopButtonStopsTrackAndShowsInterstitialEveryTapWithoutCountingIt() {
		tap(R.id.button5); // with no track playing
		// The stop button shows an interstitial even when nothing is playing, so the count starts
		// at 1.
		int shown = 1;
		assertEquals(shown, interstitialsShown());
		// Each button gets taps at every place of the 1st, 4th, 7th… rule.
		int[] buttons = {R.id.button2, R.id.button3, R.id.button4, R.id.button1, R.id.Button01};
		for (int k = 0; k < 15; k++) {
			tap(buttons[k % 5]);
			// Only track taps k = 0, 3, 6, 9 and 12 add one. The stop taps in between add their
			// own without moving this rule, so the rule depends on k alone: k = 0 gives 2, and k =
			// 1 gives none.
			if (k % 3 == 0) {
				shown++;
			}
			assertEquals("track tap " + (k + 1), shown, interstitialsShown());
			// Stops come at k = 1, 5, 9 and 13. Each shows one interstitial, sets keman.mp to null
			// and releases the player that was playing.
			if (k % 4 == 1) {
				MediaPlayer playing = keman.mp;
				tap(R.id.button5);
				assertEquals(++shown, interstitialsShown());
				assertNull(keman.mp);
				assertEquals(State.END, shadowOf(playing).getState());
			}
		}
	}

	@Test
	public void noteLabelsPlayOverlappingNotesReleasedOnCompletion() {
		int[] notes = {R.raw.a, R.raw.a1, R.raw.a2, R.raw.a3, R.raw.a4, R.raw.a5, R.raw.a6, R.raw.a7,
				R.raw.a8, R.raw.b, R.raw.b1, R.raw.b2, R.raw.b3, R.raw.b4, R.raw.b5, R.raw.b6, R.raw.b7,
				R.raw.b8};
		MediaPlayer previous = null;
		for (int k = 0; k < notes.length; k++) {
			// Note labels are looked up by name, TextView01 to TextView18. For example, k = 0
			// gives TextView01, which plays R.raw.a, and k = 17 gives TextView18, which plays
			// R.raw.b8.
			int id = keman.getResources().getIdentifier(String.format("TextView%02d", k + 1), "id",
					keman.getPackageName());
			tap(id);
			assertEquals(notes[k], shadowOf(keman.ses).getSourceResId());
			assertTrue(keman.ses.isPlaying());
			if (previous != null) {
				// Unlike tracks, a new note leaves the earlier one still sounding.
				assertTrue(previous.isPlaying());
			}
			previous = keman.ses;
		}
		// Each note lasts 100 ms under the MediaInfo set in setUp, so idling the main looper for
		// 200 ms fires the completion callback, which must release the player.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(State.END, shadowOf(previous).getState());
	}

	@Test
	public void recorderRecordsToMp4FileAndStops() {
		tap(R.id.btnStart);
		assertEquals("Kay\ufffdt ba\ufffdlad\ufffd", ShadowToast.getTextOfLatestToast());
		assertFalse(keman.findViewById(R.id.btnStart).isEnabled());
		assertTrue(keman.findViewById(R.id.btnStop).isEnabled());
		// recorder is private, so it is read by reflection.
		MediaRecorder recorder = ReflectionHelpers.getField(keman, "recorder");
		ShadowMediaRecorder shadow = shadowOf(recorder);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
		assertEquals(MediaRecorder.AudioSource.MIC, shadow.getAudioSource());
		assertEquals(MediaRecorder.OutputFormat.MPEG_4, shadow.getOutputFormat());
		assertEquals(MediaRecorder.AudioEncoder.AMR_NB, shadow.getAudioEncoder());
		File folder = new File(Environment.getExternalStorageDirectory(), "AudioRecorder");
		assertTrue(folder.isDirectory());
		// The output must be a file named with digits only plus .mp4 inside the AudioRecorder
		// folder, for example AudioRecorder/1234.mp4.
		assertTrue(shadow.getOutputPath().matches(folder.getAbsolutePath() + "/\\d+\\.mp4"));

		tap(R.id.btnStop);
		// Start showed one toast, so stopping must show two more.
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals("Kay\ufffdd sd karta kaydedildi", ShadowToast.getTextOfLatestToast());
		assertTrue(keman.findViewById(R.id.btnStart).isEnabled());
		assertFalse(keman.findViewById(R.id.btnStop).isEnabled());
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
		assertNull(ReflectionHelpers.getField(keman, "recorder"));

		// A recording still running at destroy must be released by the lifecycle.
		tap(R.id.btnStart);
		recorder = ReflectionHelpers.getField(keman, "recorder");
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
	}

	/** A microphone that another app holds. */
	@Implements(MediaRecorder.class)
	public static class BusyMicrophone extends ShadowMediaRecorder {
		@Implementation
		protected void start() {
			// The exception's message ends up in the "Error: ..." toast that the test checks.
			throw new RuntimeException("start failed.");
		}
	}

	/** A recording stopped before any audio came in. */
	@Implements(MediaRecorder.class)
	public static class NoAudioCaptured extends ShadowMediaRecorder {
		@Implementation
		protected void stop() {
			throw new RuntimeException("stop failed.");
		}
	}

	@Test
	@Config(shadows = BusyMicrophone.class)
	public void recorderThatFailsToStartIsDroppedAndReported() {
		// A failed start puts the buttons back as before and leaves the field null, so the next
		// tap builds a new recorder.
		tap(R.id.btnStart);
		assertEquals("Error: start failed.", ShadowToast.getTextOfLatestToast());
		assertTrue(keman.findViewById(R.id.btnStart).isEnabled());
		assertFalse(keman.findViewById(R.id.btnStop).isEnabled());
		assertNull(ReflectionHelpers.getField(keman, "recorder"));
	}

	@Test
	@Config(shadows = NoAudioCaptured.class)
	public void recorderStoppedWithNoAudioIsReleasedAndReported() {
		tap(R.id.btnStart);
		MediaRecorder recorder = ReflectionHelpers.getField(keman, "recorder");
		tap(R.id.btnStop);
		// Even when stop throws, the recorder is still released and the field cleared.
		assertEquals("Error: stop failed.", ShadowToast.getTextOfLatestToast());
		assertTrue(keman.findViewById(R.id.btnStart).isEnabled());
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
		assertNull(ReflectionHelpers.getField(keman, "recorder"));
	}

	@Test
	public void backStopsTrackAndFinishes() {
		tap(R.id.button2);
		MediaPlayer playing = keman.mp;
		// Back must stop the track before the activity finishes. The controller then runs the rest
		// of the lifecycle.
		keman.onBackPressed();
		assertEquals(State.END, shadowOf(playing).getState());
		assertTrue(keman.isFinishing());
		controller.pause().stop().destroy();
	}
}
