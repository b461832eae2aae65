package com.melberix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.oblabex.lib.services.HttpsPostJsonTask;
import com.oblabex.lib.services.JSONPostHelper;
import com.oblabex.lib.services.LocationService;

import org.json.JSONObject;

/**
 * Login screen. The demo credentials are handled locally; any other credentials are verified by
 * the server.
 */
public class LoginActivity extends Activity {
	private ProgressDialog mProgressDialog;
	private Handler mGuiHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginscreen);

		// GUI Elements
		final EditText editTextLogin = (EditText) findViewById(R.id.editTextUsername);
		final EditText editTextPassword = (EditText) findViewById(R.id.editTextPassword);
		Button buttonLogin = (Button) findViewById(R.id.buttonLogin);

		// Progress Dialog
		mProgressDialog = new ProgressDialog(LoginActivity.this);
		// The user can cancel the progress dialog, but a request already running is not stopped
		// and its callbacks still fire.
		mProgressDialog.setCancelable(true);

		// Handler
		mGuiHandler = new Handler();// assign login button onclick
		buttonLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields must be non-empty before any request is made.
				if(editTextLogin.getText().length() != 0 && editTextPassword.getText().length() != 0) {
					try {
						// show progressbar
						showProgressDialog(getString(R.string.label_progress_login));

						// Demo mode is entered only when the username and the password are both
						// "demo". The account is stored so that the next launch also starts in
						// demo mode.
						if(editTextLogin.getText().toString().equals("demo") && editTextPassword.getText().toString().equals("demo")) {
							saveAccount(editTextLogin.getText().toString(), editTextPassword.getText().toString());

							LocationService.getInstance().activateDemoMode();

							hideProgressDialog();


							createDemoAccountDialog();
						} else {
							// Convert to json string
							JSONObject loginData = new JSONObject();
							loginData.put("username", editTextLogin.getText().toString());
							loginData.put("password", editTextPassword.getText().toString());

							HttpsPostJsonTask httpPostLogin = new HttpsPostJsonTask(loginData) {
								@Override
								public void onFinished(String returnvalue) {
									// Hide progress dialog
									try {
										hideProgressDialog();

										// json reply from the server
										final JSONObject jsonResponse = new JSONObject(returnvalue);

										// verify credentials
										boolean verified = jsonResponse.getBoolean("success");
										if(verified) {
											// save the username and password that the server verified
											saveAccount(loginData.getString("username"), loginData.getString("password"));

											startMainActivity();
										} else {
											// Show error messages
											displayMessage(getString(R.string.message_invalidlogincredentials), Toast.LENGTH_SHORT);

											hideProgressDialog();
										}

									} catch (Exception e) {
										// display error message
										displayMessage(getString(R.string.message_errorlogin), Toast.LENGTH_SHORT);

										// hide progress dialog
										hideProgressDialog();
									}
								}

								@Override
								public void onError(String errorMessage) {
									// display error message
									displayMessage(getString(R.string.message_errorlogin), Toast.LENGTH_SHORT);

									// hide progress dialog
									hideProgressDialog();
								}
							};
							httpPostLogin.execute(getLoginURL());
						}
					} catch(Exception e) {
						// set error message
						Toast.makeText(getApplicationContext(),  getString(R.string.message_errorlogin), Toast.LENGTH_SHORT).show();

						// hide progressbar
						hideProgressDialog();
					}
				} else {
					displayMessage(getString(R.string.message_invalidlogincredentials), Toast.LENGTH_SHORT);
				}
			}
		});

		// register button
		Button buttonRegister = (Button) findViewById(R.id.buttonRegister);

		buttonRegister.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				createRegisterDialog().show();
			}
		});
	}

	/**
	 * Builds the registration dialog. Every field is required; if one is empty, only a message is
	 * shown and nothing is sent.
	 */
	@SuppressLint("InlinedApi")
	public Dialog createRegisterDialog() {
		// inflate View
		LayoutInflater factory = LayoutInflater.from(this);
		View textEntryView = factory.inflate(R.layout.dialog_register, null);
		final EditText editTextEmail = (EditText) textEntryView.findViewById(R.id.editTextEmail);
		final EditText editTextFirstname = (EditText) textEntryView.findViewById(R.id.editTextFirstName);
		final EditText editTextLastname = (EditText) textEntryView.findViewById(R.id.editTextLastName);
		final EditText editTextPhoneNumber = (EditText) textEntryView.findViewById(R.id.editTextPhoneNumber);

		// Prepare dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));

		builder.setTitle(getString(R.string.dialog_register_title));
		builder.setMessage(getString(R.string.dialog_register_body));
		builder.setPositiveButton(getString(R.string.button_register), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Check if all is filled in
				if(editTextEmail.getText().toString().isEmpty()) {
					displayMessage(getString(R.string.message_registrationincompleet), Toast.LENGTH_LONG);
				} else if(editTextFirstname.getText().toString().isEmpty()) {
					displayMessage(getString(R.string.message_registrationincompleet), Toast.LENGTH_LONG);
				} else if(editTextLastname.getText().toString().isEmpty()) {
					displayMessage(getString(R.string.message_registrationincompleet), Toast.LENGTH_LONG);
				} else if(editTextPhoneNumber.getText().toString().isEmpty()) {
					displayMessage(getString(R.string.message_registrationincompleet), Toast.LENGTH_LONG);
				} else {
					HttpsPostJsonTask httpPost = new HttpsPostJsonTask(JSONPostHelper.createRegistrationPostObject(
							editTextEmail.getText().toString(),
							editTextFirstname.getText().toString(),
							editTextLastname.getText().toString(),
							editTextPhoneNumber.getText().toString(),
							"trigion")) {
						@Override
						public void onFinished(String returnvalue) {
							displayMessage(getString(R.string.message_registrationsend), Toast.LENGTH_LONG);

						}

						// Registration errors produce no feedback to the user.
						@Override
						public void onError(String errorMessage) {
							// do nothing
						}
					};
					httpPost.execute(getRegistrationURL());
				}
			}
		});
		builder.setCancelable(false);
		builder.setView(textEntryView);
		builder.setNegativeButton(getString(R.string.button_cancel), null);

		return builder.create();
	}

	/**
	 * Both URLs are built from the default server address string resource.
	 */
	private String getRegistrationURL() {
		return getString(R.string.preference_serveraddress_defaultvalue) + getString(R.string.preference_serveraddress_pathregister);
	}

	private String getLoginURL() {
		return getString(R.string.preference_serveraddress_defaultvalue) + getString(R.string.preference_serveraddress_pathverify);
	}

	@Override
	public void onBackPressed() {
		// Close Application when back button is pressed
		stopService(new Intent(this, LocationService.class));
		finish();
		super.onBackPressed();
	}

	/**
	 * All UI helpers post to the handler made on the main thread, so they can be called from any
	 * thread, including network callbacks.
	 */
	private void displayMessage(final String message, final int duration) {
		mGuiHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), message, duration).show();
			}
		});
	}

	public void showProgressDialog(final String text) {
		mGuiHandler.post(new Runnable() {
			@Override
			public void run() {
				mProgressDialog.setMessage(text);
				mProgressDialog.show();
			}
		});
	}

	public void hideProgressDialog() {
		mGuiHandler.post(new Runnable() {
			@Override
			public void run() {
				mProgressDialog.dismiss();
			}
		});
	}

	/**
	 * commit writes synchronously, so the account is stored before the next activity starts.
	 */
	private void saveAccount(String username, String password) {
		// get sharedPreferences
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).edit();

		// store credentials
		edit.putString(getString(R.string.preference_username_key), username);
		edit.putString(getString(R.string.preference_password_key), password);

		// save to disk
		edit.commit();
	}

	private void startMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	private void createDemoAccountDialog() {
		AlertDialog.Builder builder;

		builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.dialog_demomode_title));
		builder.setMessage(getString(R.string.dialog_demomode_body));
		// Not cancelable, so the only way out is OK, which opens MainActivity.
		builder.setCancelable(false);
		builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				startMainActivity();
			}
		});

		Dialog dialog = builder.create();
		dialog.show();
	}
}
