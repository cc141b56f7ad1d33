/*
 * Plays Unity by hand. It launches GameActivity under Robolectric and streams all logs to standard
 * output. It then sends one SendActivity.CallMethodByCmd per non-blank line of the calls file,
 * whose lines each hold a command number, a space and the JSON string. Finally it prints whether
 * the game is finishing and takes the activity down.
 */
package com.pp51.dsmjjuyou;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;

/** Plays Unity, making the calls in the file named by -Dcalls; run alone, as the README says. */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
		// Without -Dcalls, calls.txt is read from the working directory. A missing file makes
		// readAllLines throw and fails the run.
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "calls.txt")))) {
			if (!line.isBlank()) {
				// The limit of 2 keeps spaces inside the JSON, so "2 {\"a\": 1}" splits into "2"
				// and the whole JSON. A line with no space leaves call[1] out of range and throws.
				String[] call = line.split(" ", 2);
				SendActivity.CallMethodByCmd(call[1], Integer.parseInt(call[0]));
			}
		}
		System.out.println("GameActivity finishing: " + game.get().isFinishing());
		game.pause().stop().destroy();
	}
}
