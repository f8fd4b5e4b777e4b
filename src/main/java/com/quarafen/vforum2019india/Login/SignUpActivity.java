package com.quarafen.vforum2019india.Login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.quarafen.vforum2019india.DataBase.RegistrationDB;

import java.util.Date;
import java.util.List;

/**
 * Visitor sign-up, offered when the mobile application has visitor_registration set to "yes".
 * The app has no sign-up call of its own: a visitor signs up through the registration that is open
 * on the mobile app right now (the same rows the login screen's register button uses). With one
 * such registration it opens directly ("quarafen" in WebViewActivity at reg_url, "external" in the
 * browser at external_reg_url); with several, RegisterEventActivity lets the visitor pick the
 * event. The "mobile_application_code" extra names the app the visitor signs up for.
 */
public class SignUpActivity extends AppCompatActivity {

    String mobileApplicationCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mobileApplicationCode = getIntent().getStringExtra("mobile_application_code");
        Log.e("SignUp", "mobile_application_code " + mobileApplicationCode);

        Date now = LoginActivity.getCurrentDate();
        // The login screen's current date is used when it has one, and otherwise the device clock.
        long time = now != null ? now.getTime() : System.currentTimeMillis();
        // Both time bounds are strict: a registration that opens or closes exactly now is not
        // counted.
        List<RegistrationDB> rdbs = RegistrationDB.find(RegistrationDB.class, "on_mobile_app=? AND start_time < ?  AND end_time > ?", "yes", "" + time, "" + time);
        Log.e("SignUp", "open registrations " + rdbs.size());

        if (rdbs.size() == 1) {
            RegistrationDB regdb = rdbs.get(0);
            if ("quarafen".equals(regdb.registration)) {
                Intent web = new Intent(SignUpActivity.this, WebViewActivity.class);
                web.putExtra(WebViewActivity.EXTRA_URL, regdb.reg_url);
                startActivity(web);
            } else if ("external".equals(regdb.registration)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(regdb.external_reg_url)));
            } else {
                // This is reached when the single open registration is neither "quarafen" nor
                // "external".
                Toast.makeText(this, "Sign up is not open now.", Toast.LENGTH_LONG).show();
            }
        } else if (rdbs.size() > 1) {
            // Builds "id1,id2,..." in the form RegisterEventActivity splits on ",".
            String ids = "";
            for (RegistrationDB rdb : rdbs) {
                if (ids.isEmpty())
                    ids = rdb.eventId;
                else
                    ids = ids + "," + rdb.eventId;
            }
            Intent intent = new Intent(SignUpActivity.this, RegisterEventActivity.class);
            intent.putExtra("ids", ids);
            startActivity(intent);
        } else {
            Toast.makeText(this, "Sign up is not open now.", Toast.LENGTH_LONG).show();
        }
        // The screen has no layout and finishes on every path, so Back from the registration does
        // not return to a blank screen.
        finish();
    }
}
