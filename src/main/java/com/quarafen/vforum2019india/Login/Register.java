/*
 * Sign-up form that checks the entered email, passwords and names and reports the outcome in a
 * dialog. The signup button runs LoginActivity's static validators, then requires both passwords
 * to match, and showMessage displays the result, closing the screen only on success. The login
 * button and the toolbar back arrow both leave this screen.
 */
package com.quarafen.vforum2019india.Login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quarafen.vforum2019india.R;

public class Register extends AppCompatActivity {

    Button login, signup;
    EditText password, re_password, email, firstName, lastName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        login = (Button) findViewById(R.id.login);
        signup = (Button) findViewById(R.id.signup);
        password = (EditText) findViewById(R.id.password);
        email = (EditText) findViewById(R.id.email);
        firstName = (EditText) findViewById(R.id.firstName);
        lastName = (EditText) findViewById(R.id.lastName);
        re_password = (EditText) findViewById(R.id.re_password);


        setSupportActionBar(toolbar);

        // Going to login just finishes this screen, returning to the one beneath it.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String EMAIL = email.getText().toString();
                String PASSWORD = password.getText().toString();
                String FIRST_NAME = firstName.getText().toString();
                String LAST_NAME = lastName.getText().toString();
                String REPASSWORD = re_password.getText().toString();

                System.out.println("In Showbizz:: In register:: "+LoginActivity.isValidEmail(EMAIL)+LoginActivity.isValidPassword(PASSWORD)+LoginActivity.isValidPassword(REPASSWORD)+LoginActivity.hasText(FIRST_NAME)+LoginActivity.hasText(LAST_NAME));
                // Every check must pass, including the password rule applied to both password
                // fields; any failure gives the single "Please enter all fields." message without
                // naming the field.
                if ( LoginActivity.isValidEmail(EMAIL) && LoginActivity.isValidPassword(PASSWORD) && LoginActivity.isValidPassword(REPASSWORD) && LoginActivity.hasText(FIRST_NAME) && LoginActivity.hasText(LAST_NAME))
                {
                    // Equality is checked only after both passwords pass validation, so a mismatch
                    // is reported only for otherwise complete input.
                    if (PASSWORD.equals(REPASSWORD))
                    {
                        showMessage("Success", "Account created successfully.");
                    }
                    else
                    {
                        showMessage("Error", "Please enter same password.");
                    }
                } else
                {
                    showMessage("Error", "Please enter all fields.");
                }
            }
        });

        toolbar.setNavigationIcon(R.drawable.back_icon_default);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
    }

    /**
     * Builds a cancellable dialog titled with type; OK finishes the activity only when type is
     * exactly "Success", otherwise it just dismisses so the form can be corrected. Because
     * setCancelable is true, Back also dismisses it without finishing.
     */
    public void showMessage(final String type, String Message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Register.this, R.style.AppCompatAlertDialogStyle);
        alertDialogBuilder.setTitle(type);
        alertDialogBuilder.setMessage(Message);
        alertDialogBuilder.setCancelable(true);

        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (type.equals("Success"))
                    finish();
                else
                    dialog.dismiss();
            }

        });

        alertDialogBuilder.show();
    }
}
