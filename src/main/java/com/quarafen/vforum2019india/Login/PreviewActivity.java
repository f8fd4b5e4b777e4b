/*
 * Entry screen where the user enters a six-character application id before event data is loaded.
 * onCreate makes the window full-screen, draws the background from an asset, prefills the id field
 * and wires both the OK button and the Enter key to proceed(), while a text watcher keeps the id
 * upper case. proceed() checks connectivity and length, stores the id as the client id in
 * SessionManager and opens FetchActivity.
 */
package com.quarafen.vforum2019india.Login;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.quarafen.vforum2019india.BCCMEvent.FetchActivity;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PreviewActivity extends AppCompatActivity {

    String AppID;
    EditText edtAppId;
    Button btn_ok;
    SessionManager sessionManager;
    InternetConnectionDetector icd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before content is set, so this precedes
        // setContentView; the flags hide the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        ImageView spashBackground;

        spashBackground = (ImageView) findViewById(R.id.splash);
        sessionManager = new SessionManager(this);
        // getAssetImage returns null if the asset cannot be read, which leaves the view without a
        // background.
        spashBackground.setBackground(getAssetImage(this.getApplicationContext()));
        icd = new InternetConnectionDetector(PreviewActivity.this);

        edtAppId = (EditText) findViewById(R.id.edtAppId);
        // The field starts with a preset id so OK can be pressed without typing.
        edtAppId.setText("PCGKDE");
        // Hides the soft keyboard only if some view already has focus; otherwise nothing happens.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceed();
            }
        });

        edtAppId.setOnKeyListener(new View.OnKeyListener()
        {
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Only key-down is handled, so one Enter press calls proceed() once rather than
                // again on key-up.
                if(event.getAction() != KeyEvent.ACTION_DOWN)
                    return false;

                if (keyCode == KeyEvent.KEYCODE_ENTER)
                {
                    proceed();
                    return true;
                }
                return false;
            }
        });

        edtAppId.addTextChangedListener(new TextWatcher() {


            @Override
            public void afterTextChanged(Editable s) {
                // Force the application id to upper case and keep the cursor at the end
                String string = s.toString();
                // setText re-enters this watcher, but the second pass finds the text already upper
                // case and skips the update, which ends the recursion; the selection call is
                // needed because setText moves the cursor to the start.
                if (!string.equals(string.toUpperCase()))
                {
                    string = string.toUpperCase();
                    edtAppId.setText(string);
                }
                edtAppId.setSelection(edtAppId.getText().toString().length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });
    }

    /**
     * Requires a connection and exactly six characters; for example "ABC12" (five) shows the
     * invalid-id toast and nothing is stored. A valid id is saved as the client id, FetchActivity
     * opens with From=Splash, and this screen finishes so Back does not return to it.
     */
    private void proceed() {
        if(icd.isConnectingToInternet()) {
            if (edtAppId.getText().toString().length() == 6) {
            AppID = edtAppId.getText().toString();
            Intent intent = new Intent(this, FetchActivity.class);
            intent.putExtra("From", "Splash");
            sessionManager.setCLIENTID(AppID);
            startActivity(intent);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "Enter Valid Application id", Toast.LENGTH_LONG).show();
            }
        }else{
            new SweetAlertDialog(PreviewActivity.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("No Internet")
                    .setContentText(getResources().getString(R.string.internet_notavailable))
                    .show();
        }

    }

    /**
     * Decodes bg_android.png from the app assets into a drawable; an IOException or any other
     * exception yields null instead of propagating.
     */
    public static Drawable getAssetImage(Context context) {
        try {
        AssetManager assets = context.getResources().getAssets();

            InputStream istr = assets.open("bg_android.png");
            Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(istr));


        return new BitmapDrawable(context.getResources(), bitmap);
        } catch (IOException e) {
            return null;
        } 
        catch (Exception e) {
            return null;
        }
    }

}
