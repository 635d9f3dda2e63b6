/*
 * Holds one variant as Gson parses it within a product; its price stays decimal text and is read
 * through Product.number.
 */
package models;

import com.belrito.base.model.Media;

import java.util.ArrayList;
import java.util.List;

/** One purchasable variant of a product. */
public class Variant {
    public String id, price, currencyCode, extraInfo;
    public boolean available;
    /**
     * Boxed so that a variant without a count keeps null.
     */
    public Integer quantityAvailable;
    public List<SelectedOption> selectedOptions = new ArrayList<>();
    public List<Media> images = new ArrayList<>();

    public String variantId() { return id; }
    public Double price() { return Product.number(price); }
    public String currencyCode() { return currencyCode; }
    public boolean isAvailable() { return available; }
    public Integer quantityAvailable() { return quantityAvailable; }
    public String extraInfo() { return extraInfo; }
    public List<SelectedOption> selectedOptions() { return selectedOptions; }
    public List<Media> images() { return images; }
    /**
     * The first image stands for the variant; with none, the result is null.
     */
    public Media image() { return images.isEmpty() ? null : images.get(0); }
}
