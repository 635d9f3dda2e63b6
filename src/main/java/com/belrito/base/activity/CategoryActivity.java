/*
 * Passes its intent extras unchanged to a new BaseListFragment as arguments, so a "categoryId"
 * extra chooses the category.
 */
package com.belrito.base.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belrito.base.fragment.BaseListFragment;

/** The launcher: shows a category through BaseListFragment, the shop's first by default. */
public class CategoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // it, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            BaseListFragment fragment = new BaseListFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
