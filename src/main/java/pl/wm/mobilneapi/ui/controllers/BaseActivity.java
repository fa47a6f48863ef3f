/*
 * Base activity whose setupToolbar installs the given toolbar as the action bar and turns on its
 * up arrow.
 */
package pl.wm.mobilneapi.ui.controllers;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class BaseActivity extends AppCompatActivity {

    protected void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
