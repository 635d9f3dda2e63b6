package com.belrito.base.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.async.FilterLoadListener;
import app.async.FilterRepository;
import app.filters.FilterItem;
import app.messages.FiltersUpdatedMessage;
import app.tasks.CallbackRunnable;

import com.belrito.base.adapter.TextRowAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/** The filters for searching the category named by "categoryId", loaded with its products. */
public class CommonSearchFilterActivity extends AppCompatActivity implements FilterLoadListener {
    public static int counter;
    public final ArrayList<FilterItem> filters = new ArrayList<>();
    public RecyclerView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        counter++;
        list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new TextRowAdapter(() -> filters, null));
        setContentView(list);
        EventBus.getDefault().register(this);
        FilterRepository.load(getIntent().getStringExtra("categoryId"), this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onLoaded(boolean loaded) {
        new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this, loaded));
    }

    @Subscribe
    public void onFiltersUpdated(FiltersUpdatedMessage message) {
        list.getAdapter().notifyDataSetChanged();
    }
}
