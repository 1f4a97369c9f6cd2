/*
 * Builds the exit prompt. The JSON in res/raw/promoted_apps is read whole, and each of its three
 * arrays becomes a list of Result_A rows for one RecyclerView, sized from the screen width. Yes
 * closes the task's activities with finishAffinity, while No only finishes this screen and returns
 * to whatever started it. A missing array or field throws and ends the activity with a
 * RuntimeException.
 */
package com.syrinix.dslr.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syrinix.dslr.R;
import com.syrinix.dslr.adapter.RV_Three_Adp;
import com.syrinix.dslr.adapter.RV_Two_Adp;
import com.syrinix.dslr.adapter.RV_one_Adp;
import com.syrinix.dslr.model.Result_A;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Scanner;

/**
 * Asks whether to leave the app, under three lists of promoted apps read from res/raw/promoted_apps.
 */
public class ExitScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_screen);

        int width = getResources().getDisplayMetrics().widthPixels;
        JSONObject apps;
        try {
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // resource as one string.
            apps = new JSONObject(new Scanner(getResources().openRawResource(R.raw.promoted_apps), "UTF-8")
                    .useDelimiter("\\A").next());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        // The adapters take the height before the width.
        RecyclerView rv_One = findViewById(R.id.rv_One);
        rv_One.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // On a 1080-pixel-wide screen this row gets 360 and 270, the grid below gets 360 and 360
        // in three columns, and the vertical list gets 180 and the full 1080.
        rv_One.setAdapter(new RV_one_Adp(this, width / 3, width / 4, readApps(apps, "apps_one")));

        RecyclerView rv_Two = findViewById(R.id.rv_Two);
        rv_Two.setLayoutManager(new GridLayoutManager(this, 3));
        rv_Two.setAdapter(new RV_Two_Adp(this, width / 3, width / 3, readApps(apps, "apps_two")));

        RecyclerView rv_Three = findViewById(R.id.rv_Three);
        rv_Three.setLayoutManager(new LinearLayoutManager(this));
        rv_Three.setAdapter(new RV_Three_Adp(this, width / 6, width, readApps(apps, "apps_three")));

        findViewById(R.id.btn_Yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes every screen of the app, not only this one.
                finishAffinity();
            }
        });
        findViewById(R.id.btn_No).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Turns the array under key into Result_A objects in file order, each built from its icon,
     * application_name, application_link and account_name strings. An empty array gives an empty
     * list, while a missing key, a non-object item or a missing field throws.
     */
    private ArrayList<Result_A> readApps(JSONObject apps, String key) {
        ArrayList<Result_A> list = new ArrayList<>();
        try {
            JSONArray array = apps.getJSONArray(key);
            for (int i = 0; i < array.length(); i++) {
                JSONObject app = array.getJSONObject(i);
                list.add(new Result_A(app.getString("icon"), app.getString("application_name"),
                        app.getString("application_link"), app.getString("account_name")));
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return list;
    }
}
