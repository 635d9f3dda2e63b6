/*
 * Keeps a map from option name to chosen value and derives the variant from it. A variant matches
 * when each of its selected options equals the chosen value for that option name. Each choice
 * updates the map, posts an event on the default EventBus and refreshes the views. The view fields
 * must therefore be assigned before choose or createDropdownVariants runs. Dropdowns call choose
 * only when the spinner's value differs from the map, so a repeated selection never toggles an
 * option off.
 */
package com.belrito.base;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import app.R;
import app.model.VariantOption;
import app.model.VariantOptionValue;

import com.belrito.base.view.BelritoTextView;

import events.VariantDeselectEvent;
import events.VariantSelectEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import models.Product;
import models.SelectedOption;
import models.Variant;

import org.greenrobot.eventbus.EventBus;

/** The variant selector; choosing posts VariantSelectEvent when the chosen values name a variant, else VariantDeselectEvent. */
public class CommonVariant {
    public final Context context;
    public final Product product;
    /**
     * Option name to chosen value; an absent key means that option has no choice.
     */
    public final Map<String, String> selected = new HashMap<>();
    public BelritoTextView addToCartButton, addToCartOpener, salePriceText, priceText, quantityText, vendorText;
    public ImageView quantityImage;
    public boolean hasExtraInfo;
    public View stockLayout;
    public String selectorType;

    public CommonVariant(Context context, Product product) {
        this.context = context;
        this.product = product;
    }

    /** Chooses the value for the option; null, or the value already chosen, clears the option. */
    public void choose(String option, String value) {
        // Choosing the current value again acts as a toggle: choose("Size", "M") twice leaves Size
        // unset.
        if (value == null || value.equals(selected.get(option))) {
            selected.remove(option);
        } else {
            selected.put(option, value);
        }
        Variant variant = selectedVariant();
        EventBus.getDefault().post(variant == null ? new VariantDeselectEvent() : new VariantSelectEvent(variant));
        refreshSelection();
    }

    public Variant selectedVariant() {
        // Returns the first variant in list order whose options all match. Chosen options the
        // variant lacks are ignored, and a variant with no options matches at once.
        for (Variant variant : product.variants()) {
            boolean chosen = true;
            for (SelectedOption option : variant.selectedOptions()) {
                // An unchosen option gives null, which no value equals, so any unchosen option
                // rules the variant out.
                chosen &= option.value().equals(selected.get(option.name));
            }
            if (chosen) {
                return variant;
            }
        }
        return null;
    }

    /** The vendor, and the chosen variant's price and stock (the product's stock while none is chosen). */
    public void refreshSelection() {
        vendorText.setText(product.vendor());
        Variant variant = selectedVariant();
        if (variant != null) {
            // While no variant is chosen, the sale price keeps its previous text.
            salePriceText.setText(Product.format(variant.price(), variant.currencyCode()));
        }
        // Stock falls back to the product's availability only when no variant is chosen.
        boolean available = variant == null ? product.isAvailable() : variant.isAvailable();
        quantityText.setText(available ? R.string.in_stock : R.string.product_list_text_sold_out);
        addToCartButton.setEnabled(available);
    }

    /** A spinner per option; its first entry, the option's name, chooses nothing. */
    public void createDropdownVariants(FrameLayout root) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        root.addView(column);
        for (VariantOption option : product.variantTypes()) {
            List<String> names = new ArrayList<>();
            // Entry 0 is the option's name, so value i sits at position i + 1; for example, [Size,
            // S, M] puts M at position 2.
            names.add(option.name());
            for (VariantOptionValue value : option.getValues()) {
                names.add(value.name());
            }
            Spinner spinner = new Spinner(context);
            spinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, names));
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 maps to null, which makes choose clear the option.
                    String value = position == 0 ? null : names.get(position);
                    // The spinner reports position 0 when first laid out. With nothing chosen that
                    // equals null and is skipped, so setup posts no event.
                    if (!Objects.equals(value, selected.get(option.name()))) {
                        choose(option.name(), value);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            column.addView(spinner);
        }
        refreshSelection();
    }
}
