package com.quarafen.vforum2019india.Login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.RegistrationDB;
import com.quarafen.vforum2019india.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Opened from the login screens' register button when more than one event has registration open
 * on the mobile app. The "ids" extra holds those event ids joined with ","; the screen lists the
 * events by name and opens the chosen event's registration the same way the login screens do for
 * a single event: "quarafen" registration in WebViewActivity at reg_url, "external" registration in
 * the browser at external_reg_url.
 */
public class RegisterEventActivity extends AppCompatActivity {

    ListView listView;
    TextView default_text;
    List<RegistrationDB> registrations = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_event);
        listView = (ListView) findViewById(R.id.listView);
        default_text = (TextView) findViewById(R.id.default_text);

        String ids = getIntent().getStringExtra("ids");
        Log.e("RegisterEvent", "ids " + ids);
        List<String> names = new ArrayList<>();
        if (ids != null && !ids.isEmpty()) {
            // Event ids without a registration row are skipped for both lists. This keeps names
            // and registrations the same length and in the same order.
            for (String eventId : ids.split(",")) {
                List<RegistrationDB> rdbs = RegistrationDB.find(RegistrationDB.class, "event_id=?", eventId);
                if (rdbs.isEmpty()) {
                    continue;
                }
                // Only the first registration row of each event is used.
                registrations.add(rdbs.get(0));
                List<EventsDB> events = EventsDB.find(EventsDB.class, "p_id=?", eventId);
                if (!events.isEmpty() && events.get(0).event_name != null) {
                    names.add(events.get(0).event_name);
                } else {
                    // When the event is missing or has no name, the raw id is shown so the row is
                    // still listed.
                    names.add(eventId);
                }
            }
        }

        // An absent or empty ids extra ends here too, showing the message instead of an empty
        // list.
        if (registrations.isEmpty()) {
            default_text.setText("No events open for registration now.");
            default_text.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            return;
        }
        default_text.setVisibility(View.GONE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes registrations directly because it was filled in step with the
                // adapter's names.
                openRegistration(registrations.get(position));
            }
        });
    }

    private void openRegistration(RegistrationDB regdb) {
        // A registration with no type, or a type other than the two below, makes the tap do
        // nothing.
        if (regdb.registration == null || regdb.registration.isEmpty()) {
            return;
        }
        if (regdb.registration.equals("quarafen")) {
            Intent i = new Intent(RegisterEventActivity.this, WebViewActivity.class);
            i.putExtra(WebViewActivity.EXTRA_URL, regdb.reg_url);
            startActivity(i);
        } else if (regdb.registration.equals("external")) {
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(regdb.external_reg_url));
            startActivity(web);
        }
    }
}
