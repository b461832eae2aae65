/*
 * Exercises the login screen that launch opens when no account is saved. The tests cover sign-in
 * validation, the server check against BackendStandIn, the error when the backend is down, demo
 * sign-in with its dialog, and the registration dialog's field checks and posted body. Empty
 * fields are rejected with a toast before any request, so their toasts are counted right away;
 * outcomes that depend on the server are awaited with waitFor.
 */
package com.melberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.melberix.backend.BackendStandIn;
import com.oblabex.lib.services.LocationService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

	@Test
	public void signInNeedsBothFieldsAndVerifiedCredentials() {
		Activity login = launch();
		signIn(login, "", PASSWORD);
		signIn(login, USER, "");
		// Both empty-field attempts toasted at once and sent nothing, as the verify count below
		// confirms.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(login.getString(R.string.message_invalidlogincredentials), ShadowToast.getTextOfLatestToast());
		signIn(login, USER, "wrong");
		// The wrong password is refused by the server, so its toast only comes after the
		// background request returns.
		waitFor(() -> ShadowToast.shownToastCount() == 3);
		assertEquals(login.getString(R.string.message_invalidlogincredentials), ShadowToast.getTextOfLatestToast());
		signIn(login, USER, PASSWORD);
		waitFor(login::isFinishing);

		// Only the two non-empty attempts reached verify: the wrong password and the correct one.
		assertEquals(2, BackendStandIn.received("verify").size());
		assertEquals(USER, preferences().getString(login.getString(R.string.preference_username_key), null));
		assertEquals(PASSWORD, preferences().getString(login.getString(R.string.preference_password_key), null));
		assertTrue(next(login) instanceof MainActivity);
	}

	@Test
	public void signInWithoutBackendShowsLoginError() {
		Activity login = launch();
		// Stopped after launch, so the service starts normally and only the sign-in request fails.
		BackendStandIn.stop();
		signIn(login, USER, PASSWORD);
		waitFor(() -> ShadowToast.shownToastCount() == 1);
		assertEquals(login.getString(R.string.message_errorlogin), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void demoSignInTurnsDemoModeOnAndOpensMainAfterDialog() {
		Activity login = launch();
		signIn(login, "demo", "demo");
		// Asserted right after the click, so demo sign-in takes effect without waiting on
		// background work.
		assertEquals("demo", preferences().getString(login.getString(R.string.preference_username_key), null));
		assertTrue(LocationService.getInstance().getDemoModeActive());
		AlertDialog dialog = (AlertDialog) showing();
		assertEquals(login.getString(R.string.dialog_demomode_title), shadowOf(dialog).getTitle().toString());
		// Main is not opened until the dialog is confirmed.
		assertNull(shadowOf(login).peekNextStartedActivity());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(next(login) instanceof MainActivity);
	}

	@Test
	public void registerNeedsAllFourFieldsAndPostsRegistration() {
		Activity login = launch();
		String[] values = {"a@b.c", "Ann", "Smith", "0612345678"};
		// Each round blanks one of the four fields in turn, and each must add exactly one toast.
		for (int empty = 0; empty < values.length; empty++) {
			// Cloning leaves values intact for the final full registration.
			String[] some = values.clone();
			some[empty] = "";
			register(login, some);
			assertEquals(empty + 1, ShadowToast.shownToastCount());
		}
		assertEquals(login.getString(R.string.message_registrationincompleet), ShadowToast.getTextOfLatestToast());
		assertTrue(BackendStandIn.received("register").isEmpty());

		register(login, values);
		// Four rejections plus the success toast make five; the last shows after BackendStandIn
		// answers.
		waitFor(() -> ShadowToast.shownToastCount() == 5);
		assertEquals(login.getString(R.string.message_registrationsend), ShadowToast.getTextOfLatestToast());
		JSONObject posted = BackendStandIn.received("register").get(0);
		// The four fields are joined so that one assertion checks them all.
		assertEquals("a@b.c Ann Smith 0612345678", posted.optString("email") + " " + posted.optString("firstname")
				+ " " + posted.optString("lastname") + " " + posted.optString("phonenumber"));
	}

	private static SharedPreferences preferences() {
		return PreferenceManager.getDefaultSharedPreferences(app());
	}

	private static void signIn(Activity login, String username, String password) {
		((EditText) login.findViewById(R.id.editTextUsername)).setText(username);
		((EditText) login.findViewById(R.id.editTextPassword)).setText(password);
		click(login, R.id.buttonLogin);
	}

	private static void register(Activity login, String... values) {
		click(login, R.id.buttonRegister);
		AlertDialog dialog = (AlertDialog) showing();
		int[] fields = {R.id.editTextEmail, R.id.editTextFirstName, R.id.editTextLastName, R.id.editTextPhoneNumber};
		for (int i = 0; i < fields.length; i++) {
			((EditText) dialog.findViewById(fields[i])).setText(values[i]);
		}
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static Dialog showing() {
		// Takes the last shown dialog that is still showing, and orElseThrow fails the test when
		// there is none.
		return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).reduce((a, b) -> b).orElseThrow();
	}
}
