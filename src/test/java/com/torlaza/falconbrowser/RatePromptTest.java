/*
 * Checks the rating prompt across relaunches, relying on preferences persisting for the whole
 * test: the fifth launch prompts, later resets the count, and rate or never stop the prompt for
 * good.
 */
package com.torlaza.falconbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RatePromptTest extends BrowserTestBase {

	/** Launches the app up to the given count; true when a dialog showed on the last launch only. */
	private boolean promptOnLaunch(int launches) {
		int shown = ShadowDialog.getShownDialogs().size();
		// Together with the launch in the base class's setup, promptOnLaunch(4) makes three quiet
		// launches and then a fifth launch overall.
		for (int i = 1; i < launches; i++)
			launch(launcherIntent());
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		launch(launcherIntent());
		return ShadowDialog.getShownDialogs().size() > shown;
	}

	private void press(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		settle();
	}

	@Test
	public void fifthLaunchAsksLaterAsksAgainAndRateOpensTheMarketOnce() {
		assertTrue(promptOnLaunch(4));
		press(DialogInterface.BUTTON_NEUTRAL);
		// After later the count is zero, so five fresh launches are needed before the prompt
		// returns.
		assertTrue(promptOnLaunch(5));
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.torlaza.falconbrowser",
				shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(promptOnLaunch(6));
	}

	@Test
	public void noThanksNeverAsksAgain() {
		assertTrue(promptOnLaunch(4));
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(promptOnLaunch(6));
	}
}
