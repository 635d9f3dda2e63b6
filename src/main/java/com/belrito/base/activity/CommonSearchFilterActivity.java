/*
 * Shows a filter list as plain text. It registers on the EventBus and asks FilterRepository to
 * load filters for "categoryId", with itself as listener. The load result is posted to the main
 * thread as a CallbackRunnable, and each FiltersUpdatedMessage redraws the text from filters.
 */
package com.belrito.base.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.async.FilterLoadListener;
import app.async.FilterRepository;
import app.filters.FilterItem;
import app.messages.FiltersUpdatedMessage;
import app.tasks.CallbackRunnable;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/** Search filters for the category "categoryId". */
public class CommonSearchFilterActivity extends AppCompatActivity implements FilterLoadListener {
    public final ArrayList<FilterItem> filters = new ArrayList<>();
    public TextView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new TextView(this);
        setContentView(list);
        // Registered before the load starts, so an update message that follows the load reaches
        // this screen.
        EventBus.getDefault().register(this);
        FilterRepository.load(getIntent().getStringExtra("categoryId"), this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered in onDestroy to match the registration made in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onLoaded(boolean loaded) {
        new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this, loaded));
    }

    @Subscribe
    public void onFiltersUpdated(FiltersUpdatedMessage message) {
        // Each filter's string form goes on its own line.
        list.setText(TextUtils.join("\n", filters));
    }
}
