/*
 * Displays the activity_login_popupscreen layout; it adds no listeners or state of its own.
 */
package com.quarafen.vforum2019india.Login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quarafen.vforum2019india.R;

public class Login_popupscreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_popupscreen);
    }
}
