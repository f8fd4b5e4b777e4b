/*
 * Shows a modal login dialog for one event and runs either an email and password login through a
 * background service or a social login through a separate activity, then calls the subclass's
 * checkAndProceed once a login is reported as successful. showPopUp builds the dialog and wires
 * its buttons. It shows or hides them according to the session's social status, the event's
 * registration records and the first stored mobile-app settings row. Email login goes from login
 * to LoginService, whose result comes back as a "LOGIN_ACTION" broadcast handled by LoginReceiver,
 * and the loggedIn and received flags stop one result from being handled twice. Social login goes
 * from callIntent to SocialLoginActivity and back through onActivityResult, matched by request
 * code 2 and the isSocial flag. sessionManager and event_id are read as soon as showPopUp starts,
 * so a subclass has to assign them before calling it.
 */
package com.quarafen.vforum2019india.BCCMEvent.loginpopup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener;

import com.quarafen.vforum2019india.BCCMEvent.BCCMHilightFragment;
import com.quarafen.vforum2019india.BCCMEvent.BCCMOptionsFragment;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.DataBase.MobileAppDB;
import com.quarafen.vforum2019india.DataBase.RegistrationDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserInfoDB;
import com.quarafen.vforum2019india.Login.LoginActivity;
import com.quarafen.vforum2019india.Login.LoginService;
import com.quarafen.vforum2019india.Login.SignUpActivity;
import com.quarafen.vforum2019india.Login.SocialLoginActivity;
import com.quarafen.vforum2019india.Model.LoginResponse;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.RetrofitAPI.API;
import com.quarafen.vforum2019india.generic.BaseFragment;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RestAdapter.LogLevel;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

/**
 * Subclasses supply checkAndProceed, which is the single point both login paths hand control to
 * after a successful login.
 */
public abstract class FragmentLoginPopup extends BaseFragment {
	/**
	 * Filled by showPopUp and read by login, so login only works after showPopUp has inflated the
	 * dialog.
	 */
	private EditText edt_email, edt_password;
	private InternetConnectionDetector icd;
	/**
	 * Made visible while LoginService runs, and hidden again by the failure branch of
	 * LoginReceiver and by the offline branches of the social buttons.
	 */
	public ProgressBarCircle progress;
	public SessionManager sessionManager;
	public AlertDialog dialog;
	public String event_id;
	/**
	 * login resets loggedIn and received to false before starting the service. The first broadcast
	 * then sets received, so any later broadcasts are ignored until the error dialog's confirm
	 * button clears it again.
	 */
	public boolean loggedIn = false;
	public boolean received = false;        //for login response receiver
	/**
	 * Set by callIntent and checked together with request code 2 in onActivityResult, then cleared
	 * once a social login is seen to succeed.
	 */
	public boolean isSocial=false;
	public ThemesDB t;
	/**
	 * The receiver is kept together with the Activity it was registered on, so that
	 * unregisterLoginReceiver unregisters it from that same Activity; both fields are null while
	 * nothing is registered.
	 */
	private LoginReceiver loginReceiver;
	private Activity receiverActivity;

	/**
	 * Builds a new dialog on every call and replaces the dialog field with it. The dialog is shown
	 * at the end of this method and resized 30 ms later by a posted Runnable.
	 */
	public void showPopUp(final Activity activity) {
		View view1;
		view1 = LayoutInflater.from(activity).inflate(R.layout.activity_login_popupscreen, null);
		dialog = new AlertDialog.Builder(activity).create();
		dialog.setView(view1);
		// A transparent window background means only the inflated layout's own background is
		// drawn.
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		edt_email = (EditText) view1.findViewById(R.id.edt_email);
		edt_password = (EditText) view1.findViewById(R.id.edt_password);
		ImageView img_cancel = (ImageView) view1.findViewById(R.id.img_corner);
		icd = new InternetConnectionDetector(activity);
		progress = (ProgressBarCircle) view1.findViewById(R.id.progress);
		Button loginGoogle = (Button) view1.findViewById(R.id.loginGoogle);
		Button loginLinkedin = (Button) view1.findViewById(R.id.loginLinkedin);
		Button loginFacebook = (Button) view1.findViewById(R.id.loginFacebook);
		Button loginTwitter = (Button) view1.findViewById(R.id.loginTwitter);
		Button loginInsta = (Button) view1.findViewById(R.id.loginInstagram);
		progress= (ProgressBarCircle) view1.findViewById(R.id.progress);

		LinearLayout social= (LinearLayout) view1.findViewById(R.id.social);
		// The comparison is exact and case-sensitive, so any status other than "active" hides the
		// whole social block.
		if (sessionManager.getSOCIALSTATUS().equals("active")){
			social.setVisibility(View.VISIBLE);
		}else{
			social.setVisibility(View.GONE);
		}

		Button btnRegister = (Button) view1.findViewById(R.id.register);
		// The register button appears only when the event has at least one RegistrationDB record,
		// and the first record configures it.
		List<RegistrationDB> list = BCCMHilightFragment.getRegistrationDBs(event_id);
		Log.e("In hilight checkRegi:-", list.size() + "");
		if (list.size() == 0) {
			btnRegister.setVisibility(View.GONE);
		} else {
			btnRegister.setVisibility(View.VISIBLE);
			BCCMHilightFragment.setButton(btnRegister, list.get(0), getActivity(), t);
		}



		final Button btnLogin = (Button) view1.findViewById(R.id.login);
		Button btnSignUp = (Button) view1.findViewById(R.id.signup);
		final TextView btn_terms = (TextView) view1.findViewById(R.id.btn_terms);
		TextView btn_privacy = (TextView) view1.findViewById(R.id.btn_privacy);
		TextView txtAgree = (TextView) view1.findViewById(R.id.txt_agree);
		LinearLayout seprator = (LinearLayout) view1.findViewById(R.id.seprator);
		btn_privacy.setVisibility(View.GONE);
		btn_terms.setVisibility(View.GONE);
		txtAgree.setVisibility(View.VISIBLE);
		seprator.setVisibility(View.GONE);
		btnLogin.setTextColor(Color.WHITE);
		// The social buttons and sign-up start hidden and are shown again below only when the
		// first MobileAppDB row allows them, so with no rows they all stay hidden.
		loginFacebook.setVisibility(View.GONE);
		loginTwitter.setVisibility(View.GONE);
		loginInsta.setVisibility(View.GONE);
		loginGoogle.setVisibility(View.GONE);
		loginLinkedin.setVisibility(View.GONE);
		btnSignUp.setVisibility(View.GONE);
		List<MobileAppDB> regInfoDBs = MobileAppDB.listAll(MobileAppDB.class);
		if (!regInfoDBs.isEmpty()){
			if(regInfoDBs.get(0).visitor_registration != null&&regInfoDBs.get(0).visitor_registration.equals("yes")){
				btnSignUp.setVisibility(View.VISIBLE);
			}else{
				btnSignUp.setVisibility(View.GONE);
			}
			String socialsAllowed=regInfoDBs.get(0).social_media_logins;
			if (socialsAllowed!=null) {
				Log.e("socialsAllowed",socialsAllowed);
				// Matching uses contains on one string, so a value such as "facebook,linked_in"
				// shows the Facebook and LinkedIn buttons only; the tokens must appear in exactly
				// this lower-case spelling.
				if (socialsAllowed.contains("facebook"))
					loginFacebook.setVisibility(View.VISIBLE);
				if (socialsAllowed.contains("twitter"))
					loginTwitter.setVisibility(View.VISIBLE);
				if (socialsAllowed.contains("instagram"))
					loginInsta.setVisibility(View.VISIBLE);
				if (socialsAllowed.contains("google_plus"))
					loginGoogle.setVisibility(View.VISIBLE);
				if (socialsAllowed.contains("linked_in"))
					loginLinkedin.setVisibility(View.VISIBLE);
			}

			final MobileAppDB data = regInfoDBs.get(0);
			Log.e("AGREE--", "" + data.agreeingTermsAndConditions);
			// The agreement text and its links are applied only when agreeingTermsAndConditions is
			// "yes" in any case. A single space is treated like an empty value for the text and
			// for the link URLs.
			if (data.agreeingTermsAndConditions.equalsIgnoreCase("yes")) {
				if (!data.userAgreementText.isEmpty() && !data.userAgreementText.equals(" "))
					txtAgree.setText(data.userAgreementText);
				// The privacy link is shown only when both its URL and its label are present.
				if (!data.urlOneLink.isEmpty() && !data.urlOneLink.equals(" ") && !data.urlOneText.isEmpty()) {
					btn_privacy.setVisibility(View.VISIBLE);
					btn_privacy.setText(data.urlOneText);
					btn_privacy.setPaintFlags(btn_privacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
					btn_privacy.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent browserIntent=new Intent(Intent.ACTION_VIEW, Uri.parse(data.urlOneLink));
							startActivity(browserIntent);
						}
					});
				}
				if (!data.urlTwoLink.isEmpty() && !data.urlTwoLink.equals(" ") && !data.urlTwoText.isEmpty()) {
					// The separator appears only when both links are visible. If the terms link is
					// the only one shown it is centred, and the else branch below centres the
					// privacy link when the second link is missing.
					seprator.setVisibility(btn_privacy.getVisibility() == View.VISIBLE?View.VISIBLE: View.GONE);
					btn_terms.setVisibility(View.VISIBLE);
					if (btn_privacy.getVisibility() == View.GONE) btn_terms.setGravity(Gravity.CENTER);
					btn_terms.setText(data.urlTwoText);
					btn_terms.setPaintFlags(btn_terms.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
					btn_terms.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent browserIntent=new Intent(Intent.ACTION_VIEW, Uri.parse(data.urlTwoLink));
							startActivity(browserIntent);
						}
					});
				} else {
					btn_privacy.setGravity(Gravity.CENTER);
				}

			}
		}
		// Each social button checks connectivity first. When offline it shows a warning and hides
		// the progress view instead of opening SocialLoginActivity. The string passed to
		// callIntent becomes the "which" extra.
		loginFacebook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (icd.isConnectingToInternet()) {
					callIntent("facebook");
				} else {
					new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
							.setTitleText(getResources()
									.getString(R.string.no_internet_connection))
							.setContentText(
									getResources().getString(
											R.string.internet_message)).show();
					progress.setVisibility(View.GONE);
				}
			}
		});
		loginGoogle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (icd.isConnectingToInternet()) {
					callIntent("google+");
				} else {
					new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
							.setTitleText(getResources()
									.getString(R.string.no_internet_connection))
							.setContentText(
									getResources().getString(
											R.string.internet_message)).show();
					progress.setVisibility(View.GONE);
				}

			}
		});
		loginLinkedin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (icd.isConnectingToInternet()) {
					callIntent("linkedin");
				} else {
					new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
							.setTitleText(getResources()
									.getString(R.string.no_internet_connection))
							.setContentText(
									getResources().getString(
											R.string.internet_message)).show();
					progress.setVisibility(View.GONE);
				}

			}
		});
		loginTwitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (icd.isConnectingToInternet()) {
					callIntent("twitter");
				} else {
					new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
							.setTitleText(getResources()
									.getString(R.string.no_internet_connection))
							.setContentText(
									getResources().getString(
											R.string.internet_message)).show();
					progress.setVisibility(View.GONE);
				}

			}
		});
		loginInsta.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (icd.isConnectingToInternet()) {
					callIntent("instagram");
				} else {
					new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
							.setTitleText(getResources()
									.getString(R.string.no_internet_connection))
							.setContentText(
									getResources().getString(
											R.string.internet_message)).show();
					progress.setVisibility(View.GONE);
				}

			}
		});
		// The cancel button only dismisses the dialog. A receiver registered by an earlier login
		// stays registered until the next login or onDestroy.
		img_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		final TextView forgotPassword = (TextView) view1.findViewById(R.id.forgotPassword);
		forgotPassword.setVisibility(View.VISIBLE);
		forgotPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The login dialog is closed before the separate forgot-password popup from
				// CommonData opens, and that popup's own views are wired below.
				dialog.dismiss();
				final AlertDialog alertDialog = CommonData.showForgotPasswordPopup(getActivity());
				ImageView img_cancel = (ImageView) alertDialog.findViewById(R.id.img_corner);
				final Button login_button = (Button) alertDialog.findViewById(R.id.login);
				final EditText edt_forgot_email = (EditText) alertDialog.findViewById(R.id.edt_email);
				final ProgressBarCircle pro = (ProgressBarCircle) alertDialog.findViewById(R.id.progress);

				img_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						alertDialog.dismiss();
					}
				});
				login_button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Hides the keyboard using the window token of whichever view currently
						// has focus, if there is one.
						View view = getActivity().getCurrentFocus();
						if (view != null) {
							InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
						}
						// The email is checked on the device first, so an invalid address never
						// reaches the server.
						if (!LoginActivity.isValidEmail(edt_forgot_email.getText().toString())) {
							new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
									.setTitleText("Error")
									.setContentText(
											getResources().getString(
													R.string.valid_email))
									.show();
						} else {
							if (icd.isConnectingToInternet()) {
								pro.setVisibility(View.VISIBLE);
								// A new RestAdapter is built for each request, pointed at the
								// base_url string resource.
								OkClient client = new OkClient();
								RestAdapter adapter = new RestAdapter.Builder()
										.setEndpoint(
												getResources().getString(
														R.string.base_url))
										.setClient(client).setLogLevel(LogLevel.NONE)
										.build();
								API fusionAuth = adapter.create(API.class);
								Log.e("FORGOT PASSWRD EVENT ID", "CLIENT ID " + sessionManager.getCLIENTID() + "\nEMAIL" + edt_forgot_email.getText().toString() + " event_id " + event_id);

								// When status equals "Success" exactly, the server's message is
								// shown under "Thank You"; any other status shows it under
								// "Error", and both cases close the popup. On failure the popup
								// stays open so the user can try again.
								fusionAuth.forgotPasswordTestWithEventId(sessionManager.getCLIENTID(), edt_forgot_email.getText().toString(), event_id,
										new Callback<LoginResponse>() {
									@Override
									public void success(LoginResponse loginResponse, Response response) {
										if(loginResponse.status.equals("Success")){
											BCCMOptionsFragment.showPopUp("Thank You",loginResponse.message,getActivity(), t);
										}else{
											BCCMOptionsFragment.showPopUp("Error",loginResponse.message,getActivity(), t);
										}
										pro.setVisibility(View.GONE);
										alertDialog.dismiss();
									}

									@Override
									public void failure(RetrofitError error) {
										pro.setVisibility(View.GONE);
										BCCMOptionsFragment.showPopUp("Error","Please try again.",getActivity(), t);
									}
								});
							} else {
								new SweetAlertDialog(getActivity(),
										SweetAlertDialog.WARNING_TYPE)
										.setTitleText(
												getResources()
														.getString(
																R.string.no_internet_connection))
										.setContentText(
												getResources().getString(
														R.string.internet_message))
										.show();
							}
						}

					}
				});
			}
		});
		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				login(activity);

			}
		});
		// The keyboard's Done action on the password field runs the same login path. It returns
		// true only for that action, so other actions keep their default handling.
		edt_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					login(activity);
					handled = true;
				}
				return handled;
			}
		});
		btnSignUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent signUpIntent = new Intent(getActivity(),
						SignUpActivity.class);
				signUpIntent.putExtra("mobile_application_code", sessionManager.getCLIENTID());
				startActivity(signUpIntent);
			}
		});

		// The posted Runnable sizes the window to the screen width minus one eighth and the height
		// minus one quarter. For example, a 1080 by 1920 display gives 1080 - 135 = 945 wide and
		// 1920 - 480 = 1440 high.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				params.copyFrom(dialog.getWindow().getAttributes());
				DisplayMetrics dm = activity.getResources().getDisplayMetrics();
				int dw = dm.widthPixels;
				int dh = dm.heightPixels;
				System.out.println("@Size ---- " + dw + " * " + dh);
				Point size = new Point();
				activity.getWindowManager().getDefaultDisplay().getSize(size);
				int width = dw;
				int height = dh;
				params.width = width - (width / 8);
				// height / 4.0 is truncated to an int, so a height of 1921 gives 480.25, then 480,
				// and a window height of 1441.
				params.height = height - Integer.valueOf(Double.valueOf(height / 4.0).intValue());
				dialog.getWindow().setAttributes(params);
			}
		}, 30);
		// Touching outside does not close the dialog, so it closes only through the cancel button
		// or the flows above.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Hides the keyboard, checks connectivity, re-registers the result receiver, validates the
	 * input and starts LoginService; the result arrives later through LoginReceiver.
	 */
	private void login(Activity activity) {

		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(edt_password.getWindowToken(), 0);

		if (icd.isConnectingToInternet()) {
			final String emailS = edt_email.getText().toString();
			final String pass = edt_password.getText().toString();
			// Any previous receiver is removed first, so repeated taps never leave more than one
			// receiver listening for "LOGIN_ACTION".
			unregisterLoginReceiver();
			LoginReceiver receiver = new LoginReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("LOGIN_ACTION");
			// From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so only
			// broadcasts from inside this app reach it.
			if (Build.VERSION.SDK_INT >= 33) {
				activity.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				activity.registerReceiver(receiver, intentFilter);
			}
			loginReceiver = receiver;
			receiverActivity = activity;
			Log.e("LOGIN", !LoginActivity.isValidEmail(emailS) + "---" + !LoginActivity.isValidPassword(pass));
			// Checks run in order: a combined message when both fields are invalid, then the
			// email, then the password, then the device token. An empty token shows a Retry dialog
			// whose confirm button closes every activity in the task through finishAffinity.
			if (!LoginActivity.isValidEmail(emailS) && !LoginActivity.isValidPassword(pass)) {
				new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
						.setTitleText("Error")
						.setContentText(
								getResources().getString(R.string.email_password))
						.show();
			} else if (!LoginActivity.isValidEmail(emailS)) {
				new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
						.setTitleText("Error")
						.setContentText(
								"Enter valid Email Id")
						.show();
			} else if (!LoginActivity.isValidPassword(pass)) {
				new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
						.setTitleText("Error")
						.setContentText(
								"Enter valid password")
						.show();
			} else if (sessionManager.getDeviceToken().isEmpty()) {
				new SweetAlertDialog(activity,
						SweetAlertDialog.WARNING_TYPE)
						.setTitleText("Retry")
						.setContentText(
								getResources().getString(
										R.string.sorry_message))
						.setConfirmClickListener(
								new OnSweetClickListener() {

									@Override
									public void onClick(SweetAlertDialog sDialog) {
										activity.finishAffinity();
									}
								}).show();
			} else {
				// The flags are reset before startService, so the broadcast that follows is
				// treated as a new result.
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						progress.setVisibility(View.VISIBLE);
						Log.e("LOGIN SERVICE", " calling .........");
						loggedIn = false;
						received = false;
						Intent i = new Intent(activity, LoginService.class);
						// The credentials go to LoginService as the "email" and "pass" extras.
						i.putExtra("email", emailS);
						i.putExtra("pass", pass);
						activity.startService(i);
					}
				});

			}
		} else {
			new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
					.setTitleText(
							getResources().getString(
									R.string.no_internet_connection))
					.setContentText(
							getResources().getString(R.string.internet_message))
					.show();
		}
	}


	/**
	 * Can be called when nothing is registered, in which case it only clears the two fields.
	 */
	private void unregisterLoginReceiver() {
		if (loginReceiver != null && receiverActivity != null) {
			receiverActivity.unregisterReceiver(loginReceiver);
		}
		loginReceiver = null;
		receiverActivity = null;
	}

	@Override
	public void onDestroy() {
		// Unregistering here keeps the receiver from staying attached to the Activity after this
		// fragment is gone.
		unregisterLoginReceiver();
		super.onDestroy();
	}

	/**
	 * Reads the first UserInfoDB row for the current user id and splits its eventIds on commas. It
	 * returns true when any entry equals event_id exactly, and false when there is no row. For
	 * example, "12,15,20" with event_id "15" gives true, but "12, 15" gives false because " 15" is
	 * not trimmed.
	 */
	public boolean hasAccess() {
		List<UserInfoDB> resultants = UserInfoDB.find(UserInfoDB.class, "user_id=?", sessionManager.getUserId());
		Boolean isRegistered = false;
		Log.e("In Convo UserId::", "" + sessionManager.getUserId());
		Log.e("In Convo Size res::", "" + resultants.size());
		if (resultants.size() > 0) {
			String EventIds = resultants.get(0).eventIds;
			Log.e("In Convo Ids::", "-- " + EventIds);
			Log.e("In Convo Event Id::", "-- " + event_id);
			String[] ids = EventIds.split(",");
			for (String id : ids) {
				if (event_id.equals(id)) {
					Log.e("In Convo::", "Has access");
					isRegistered = true;
				}
			}
		}
		return isRegistered;
	}

	/**
	 * Handles the result broadcast from LoginService. Both extra keys have the app_name string
	 * appended, so the sender and this receiver must build the keys the same way.
	 */
	public class LoginReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String loginStatus = intent.getStringExtra("loginStatus"
						+ getResources().getString(R.string.app_name));
				final String loginResponse = intent.getStringExtra("loginResponse"
						+ getResources().getString(R.string.app_name));

				Log.e("LoginReceiver:: ", "--" + loginStatus + "  "
						+ loginResponse);
				Log.e("LoginReceir received:: ", "--" + received + "--");
				// Only the first broadcast after a login attempt is handled; it also stops
				// LoginService.
				if (!received) {
					received = true;
					getActivity().stopService(new Intent(getActivity(), LoginService.class));
					if (!loggedIn) {
						loggedIn = true;
						// On success, the userId from the first UserInfoDB row whose event_id
						// matches is stored in the session, then a toast is shown and
						// checkAndProceed runs.
						if (loginStatus.equalsIgnoreCase("Success")) {
							List<UserInfoDB> userInfoDBs = UserInfoDB.find(UserInfoDB.class, "event_id = ?", "" + event_id);
							if (userInfoDBs.size() > 0) {
								sessionManager.setUserId(userInfoDBs.get(0).userId);
							}
							Toast.makeText(getActivity(), "Logged in successfully.", Toast.LENGTH_SHORT).show();
							checkAndProceed();
						} else {
							// On failure, the session's authentication token, secret key, key and
							// user id are cleared and the server's message is shown. loggedIn is
							// reset at once, but received is reset only when the user confirms the
							// dialog, so broadcasts that arrive while it is open are ignored.
							loggedIn = false;
							sessionManager.setAuthenticationToken("");
							sessionManager.setSecretKey("");
							sessionManager.setKey("");
							sessionManager.setUserId("");
							new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
									.setTitleText("Error")
									.setContentText(
											loginResponse)
									.setConfirmClickListener(
											new OnSweetClickListener() {
												@Override
												public void onClick(SweetAlertDialog sweetAlertDialog) {
													received = false;
													sweetAlertDialog.dismissWithAnimation();
												}
											})
									.show();

							progress.setVisibility(View.GONE);
						}
					}
				}
			} catch (Exception ex) {
				// Any exception, such as a missing status extra, is printed and swallowed, leaving
				// the flags as they were set before it was thrown.
				ex.printStackTrace();
			}

		}
	}

	/**
	 * Marks a social login as in progress and starts SocialLoginActivity with the "which" and
	 * "started_from" extras; request code 2 is what onActivityResult looks for.
	 */
	public void callIntent(String title) {
		isSocial=true;
		Intent i = new Intent(getActivity(), SocialLoginActivity.class);
		i.putExtra("which", title);
		i.putExtra("started_from", "BCCMOptionsFragment");
		startActivityForResult(i, 2);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("In AgendaDetail::", " Inside Result..... ");
		Log.e("In AgendaDetail::", " Inside ResultCode..... " + resultCode);
		Log.e("In AgendaDetail::", " Inside RequestCode::" + requestCode);
		Log.e("In AgendaDetail::", " Inside isSocial::" + isSocial);
		// LinkedIn and Twitter report success through session flags, which are cleared before
		// checkAndProceed runs. After that the status extra is read, and exactly "success" also
		// calls checkAndProceed, so more than one of the three checks can fire for one result.
		if (isSocial && requestCode == 2) {
			try {
				if (sessionManager.isLINKEDIN()) {
					sessionManager.setLINKEDIN(false);
					isSocial = false;
					checkAndProceed();
				}
				if (sessionManager.isTwtterLogin()) {
					sessionManager.setTwtterLogin(false);
					isSocial = false;
					checkAndProceed();
				}
				// A null data Intent or a missing status extra ends in the catch block, after the
				// session-flag checks above have already run.
				String status = data.getStringExtra("status" + getResources().getString(R.string.app_name));
				Log.e("In onActivityResult::", " Inside Status::" + status);
				if (status.equals("success")) {
					isSocial = false;
					checkAndProceed();
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Called after a successful email login from LoginReceiver, or after a successful social login
	 * from onActivityResult.
	 */
	public abstract void checkAndProceed();
}
