/*
 * Binds a list of products to cells in a RecyclerView, sizing each cell's image from the active
 * theme name and the shared image arrangement setting. Cell size and scale type are fixed once
 * when a holder is created, while title, vendor, price, image and sold-out label are refreshed on
 * every bind. Theme settings are read from the default Realm when the adapter and each holder are
 * built. A tap opens the product detail screen with the ids of every loaded product when the
 * product is stored locally; otherwise the product is fetched from the network first. Once any
 * loaded product is found missing, every later tap takes the fetching path.
 */
package com.belrito.theme2.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import network.ApiClient;

import com.belrito.BelritoApplication;
import com.belrito.base.adapter.BaseListAdapter;
import com.belrito.base.fragment.BaseListFragment;
import com.belrito.base.util.CommonUtils;
import com.belrito.base.util.ProductCache;
import com.belrito.base.view.BelritoTextView;

import storage.RealmQueries;

import app.R;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import common.FontUtils;

import helper.TextResourceHelper;

import activityResultLauncher.LoadOption;

import imageloader.ImageLoader;
import imageloader.ImageRequest;

import models.Product;

public class Theme2ItemListAdapter extends BaseListAdapter{
    public Context context;
    public ArrayList<Product> products;
    public String cacheKey;
    /**
     * Read once, at construction. onBindViewHolder treats null the same as false, so the sold-out
     * label then stays hidden.
     */
    public Boolean showSoldOutLabel = RealmQueries.themeConfig(Realm.getDefaultInstance()).isSoldOutLabelEnabled();
    /**
     * Set by appendProducts or setProducts when any incoming product is absent from the local
     * Realm store. The adapter never clears it, so from then on every tap goes through the network
     * fetch in onClick.
     */
    public boolean hasMissingProduct = false;
    /**
     * Each holder reads this in its constructor, so changing it later does not affect holders
     * already created.
     */
    public boolean showVendor = false;

    public Theme2ItemListAdapter(Context context, ArrayList<Product> products, String cacheKey){
        this.context = context;
        this.products = products;
        this.cacheKey = cacheKey;
        this.showVendor = RealmQueries.themeConfig(Realm.getDefaultInstance()).isVendorEnabled();
    }

    /**
     * A null list is ignored. The scan stops at the first product not found locally, then the
     * whole batch is appended, duplicates included, and every row is rebound.
     */
    public void appendProducts(List<Product> data) {
        if(data != null) {
            for (Product product : data) {
                if (RealmQueries.findProduct(Realm.getDefaultInstance(), product.getId()) == null) {
                    this.hasMissingProduct = true;
                    break;
                }
            }
            this.products.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike appendProducts, a null list is not tolerated here because the loop iterates it
     * directly. The list is kept by reference, so later changes made by the caller show through
     * after the next notify.
     */
    public void setProducts(ArrayList<Product> products){
        for (Product product : products) {
            if (RealmQueries.findProduct(Realm.getDefaultInstance(), product.getId()) == null) {
                this.hasMissingProduct = true;
                break;
            }
        }
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount(){
        return products == null ? 0 : products.size();
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_product_theme2, parent, false);

        view.setBackground(this.context.getResources().getDrawable(R.drawable.item_product_bg));
        View imgV = view.findViewById(R.id.item_img);
        ViewGroup.LayoutParams imgLayoutParams = imgV.getLayoutParams();
        String themeName = BelritoApplication.instance.getThemeName();

        // imageArrangement is a static field shared with BaseListFragment and the holder
        // constructor. It is filled from the stored default on first need, so later reads see the
        // same value.
        if (BaseListFragment.imageArrangement == null) {
            BaseListFragment.imageArrangement = RealmQueries.getDefaultImageArrangement();
        }
        boolean isSquare = BaseListFragment.imageArrangement.equals("SQUARE");

        // Each case derives pixel sizes with integer division, so results round down at each step.
        // For a 1080 px screen at 3x density, theme3, theme5 and theme8 give (1080 - 90) / 2 = 495
        // wide and 495 / 2 * 3 = 741 high. theme4 gives (1080 - 48) / 2 = 516 and 516 / 5 * 6 =
        // 618, theme6 gives 1080 / 16 * 9 = 603, and the default gives 540 and 810.
        int imgWidth;
        int imgHeight;
        switch (themeName) {
            case "theme3":
                imgWidth = (CommonUtils.getScreenWidth(BelritoApplication.instance)
                        - (CommonUtils.dpToPx(BelritoApplication.instance, 10) * 3))
                        / 2;
                imgHeight = imgWidth / 2;
                imgHeight = imgHeight * 3;
                break;
            case "theme4":
                imgWidth = (CommonUtils.getScreenWidth(BelritoApplication.instance)
                        - (CommonUtils.dpToPx(BelritoApplication.instance, 4) * 4))
                        / 2;
                imgHeight = imgWidth / 5;
                imgHeight = imgHeight * 6;
                break;
            case "theme5":
                imgWidth = (CommonUtils.getScreenWidth(BelritoApplication.instance)
                        - (CommonUtils.dpToPx(BelritoApplication.instance, 10) * 3))
                        / 2;
                imgHeight = imgWidth / 2;
                imgHeight = imgHeight * 3;
                break;
            case "theme6":
                imgWidth = (CommonUtils.getScreenWidth(BelritoApplication.instance));
                imgHeight = imgWidth / 16;
                imgHeight = imgHeight * 9;
                break;
            // theme7 is the only case that writes a width to the layout params. With 125 dp at 3x,
            // the height is 375 px and a non-square width becomes 375 / 3 * 2 = 250. Other themes
            // leave the width to the layout file.
            case "theme7":
                imgHeight = CommonUtils.dpToPx(BelritoApplication.instance, 125);
                if (isSquare) {
                    imgWidth = imgHeight;
                } else {
                    imgWidth = imgHeight / 3;
                    imgWidth = imgWidth * 2;
                }
                // 8dp is added to both sides only when the found view's id differs from
                // R.id.item_img.
                if (imgV.getId() != R.id.item_img){
                    imgWidth = imgWidth + CommonUtils.dpToPx(imgV.getContext(), 8);
                    imgHeight = imgHeight + CommonUtils.dpToPx(imgV.getContext(), 8);
                }
                imgLayoutParams.width = imgWidth;
                break;
            case "theme8":
                imgWidth = (CommonUtils.getScreenWidth(BelritoApplication.instance)
                        - (CommonUtils.dpToPx(BelritoApplication.instance, 10) * 3))
                        / 2;
                imgHeight = imgWidth / 2;
                imgHeight = imgHeight * 3;
                break;
            default:
                imgWidth = CommonUtils.getScreenWidth(BelritoApplication.instance);
                imgWidth = imgWidth / 2;
                imgHeight = imgWidth / 2;
                imgHeight = imgHeight * 3;
                break;
        }
        // The square arrangement overrides the computed height. theme4 subtracts its four 4 dp
        // gutters again, so at 3x a 516 px width yields a 468 px height.
        if(isSquare) {
            if(themeName.equals("theme4")){
                imgHeight = (imgWidth) - (CommonUtils.dpToPx(BelritoApplication.instance, 4) * 4);
            } else {
                imgHeight = imgWidth;
            }
        }
        imgLayoutParams.height = imgHeight;
        return new ItemListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int mPosition) {
        ((ItemListHolder)holder).position = mPosition;

        ((ItemListHolder)holder).titleView.setText(this.products.get(mPosition).getTitle());

        // Vendor text, price visibility and stock visibility are set on both branches because
        // holders are recycled and would otherwise keep a previous product's state.
        if(!TextUtils.isEmpty(this.products.get(mPosition).getVendor())) {
            ((ItemListHolder) holder).vendorView.setText(this.products.get(mPosition).getVendor());
        }else{
            ((ItemListHolder) holder).vendorView.setText("");
        }
        ((ItemListHolder)holder).product = this.products.get(mPosition);
        // The placeholder and the error image are both the no-product icon. A null URL loads that
        // icon directly instead.
        if (products.get(mPosition).getImageUrl() != null) {
            ImageRequest imageRequest = ImageLoader.with(context)
                    .loadUrl(((ItemListHolder) holder).product.getImageUrl());
            imageRequest.apply(LoadOption.DEFAULT);
            imageRequest.placeholderResId = imageRequest.errorResId = R.drawable.no_product_icon;
            imageRequest.diskCacheStrategy = com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE;
            imageRequest.into(((ItemListHolder)holder).imageView);
        } else {
            ImageLoader.with(context)
                    .loadResource(R.drawable.no_product_icon)
                    .into(((ItemListHolder)holder).imageView);
        }

        ((ItemListHolder) holder).priceView.setText(CommonUtils.formatPrice(((ItemListHolder)holder).product.getPrice(),
                (((ItemListHolder)holder).product).getCompareAtPrice(), null, null, true, false));

        // The price row is hidden only when both the price and the compare-at price are empty;
        // either one alone keeps it visible.
        if(TextUtils.isEmpty(((ItemListHolder)holder).product.getPrice()) && TextUtils.isEmpty((((ItemListHolder)holder).product.getCompareAtPrice())))
            ((ItemListHolder)holder).priceView.setVisibility(View.GONE);
        else
            ((ItemListHolder)holder).priceView.setVisibility(View.VISIBLE);

        // The sold-out badge appears only for an unavailable product while the theme flag is on.
        // INVISIBLE keeps its space, so the cell layout does not shift.
        if((((ItemListHolder)holder).product).isAvailable()
                || this.showSoldOutLabel == null
                || !this.showSoldOutLabel){
            ((ItemListHolder) holder).stockView.setVisibility(View.INVISIBLE);

        }else{
            ((ItemListHolder) holder).stockView.setVisibility(View.VISIBLE);
            ((ItemListHolder) holder).stockView.setBackgroundColor(
                    this.context.getResources().getColor(R.color.color_39));
            ((ItemListHolder) holder).stockView.setTextColor(Color.WHITE);
            TextResourceHelper.setLocalizedText(BelritoApplication.instance.getResources(),
                    R.string.product_list_text_sold_out, ((ItemListHolder) holder).stockView);
        }
    }

    /**
     * Holds one cell's views plus the bound product and position, which onClick reads. All styling
     * that does not depend on the product is done once, in the constructor.
     */
    public class ItemListHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public BelritoTextView titleView;
        public BelritoTextView priceView;
        public BelritoTextView stockView;
        public BelritoTextView vendorView;
        public ImageView imageView;
        public BelritoTextView quickAddToCartView;
        public Product product;
        public View quickAddToCartLayout;
        public int position;
        public final static int defaultValue = 0;

        public ItemListHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.itemTitleTv);
            imageView = itemView.findViewById(R.id.item_img);

            if (BaseListFragment.imageArrangement == null) {
                BaseListFragment.imageArrangement = RealmQueries.getDefaultImageArrangement();
            }
            boolean isMeasured = false;
            // FILL and SQUARE crop the image to fill its fixed box; any other arrangement fits the
            // whole image inside the box.
            if(BaseListFragment.imageArrangement.equals("FILL")) {
                isMeasured = true;
            } else if(BaseListFragment.imageArrangement.equals("SQUARE")) {
                isMeasured = true;
            }
            if (isMeasured) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            itemView.findViewById(R.id.layout);
            titleView = itemView.findViewById(R.id.itemTitleTv);
            priceView = itemView.findViewById(R.id.priceTv);
            stockView = itemView.findViewById(R.id.stockTv);
            vendorView = itemView.findViewById(R.id.vendorTv);
            quickAddToCartView = itemView.findViewById(R.id.quickAddToCartTv);
            quickAddToCartLayout = itemView.findViewById(R.id.quickAddToCartView);
            // When quick add is enabled, the button shows while its layout stays INVISIBLE and
            // still takes space. When quick add is disabled, both are GONE.
            if(RealmQueries.themeConfig(Realm.getDefaultInstance()).isQuickAddToCartEnabled()){
                quickAddToCartView.setVisibility(View.VISIBLE);
                quickAddToCartLayout.setVisibility(View.INVISIBLE);
            }else{
                quickAddToCartView.setVisibility(View.GONE);
                quickAddToCartLayout.setVisibility(View.GONE);
            }
            quickAddToCartView.setTextColor(CommonUtils.getThemeColor());
            CommonUtils.setStrokeColor(context, quickAddToCartView.getBackground(),
                    CommonUtils.getThemeColor(), 1);
            CommonUtils.setViewBackgroundColor(quickAddToCartView, CommonUtils.getSecondaryThemeColor());
            FontUtils.applyFont(com.belrito.base.model.FontType.MEDIUM, context, quickAddToCartView, context);
            // The listener receives this holder, so it can read whichever product is bound at
            // click time.
            quickAddToCartView.setOnClickListener(new listeners.QuickAddToCartClickListener(this));
            if(showVendor){
                vendorView.setVisibility(View.VISIBLE);
            }else{
                vendorView.setVisibility(View.GONE);
            }
            stockView.setPadding(
                    CommonUtils.dpToPx(context, 12),
                    CommonUtils.dpToPx(context, 4),
                    CommonUtils.dpToPx(context, 12),
                    CommonUtils.dpToPx(context, 4));

            FontUtils.applyFont(com.belrito.base.model.FontType.MEDIUM, context, titleView, context);
            FontUtils.applyFont(com.belrito.base.model.FontType.DEFAULT, context, priceView, context);
            FontUtils.applyFont(com.belrito.base.model.FontType.DEFAULT, context, vendorView, context);
            stockView.applyFont(context, CommonUtils.getFontName(
                    context, com.belrito.base.model.FontType.DEFAULT.toString()));
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Looks the product up in the default Realm on every tap, because it may have been
            // stored or removed since binding.
            Product obj = (RealmQueries.findProduct(Realm.getDefaultInstance(), this.product.getId()));
            // A product missing locally, or any missing product seen earlier by the adapter,
            // triggers a network request while a loading dialog is shown. The callback receives
            // this holder and the dialog.
            if(obj == null || hasMissingProduct){
                final AlertDialog alertDialog = CommonUtils.createLoadingDialog(context);
                alertDialog.show();

                ApiClient.execute(new requests.ProductRequest(this.product.getId()), new callbacks.ProductDetailCallback(this, alertDialog));

            }else {
                // The tapped product is cached under the adapter's key before the detail activity
                // starts. The ids of every loaded product and the bound position go along as
                // extras.
                ProductCache.getInstance().put(cacheKey, this.product);
                Intent intent = new Intent(context,
                        CommonUtils.getActivityClass("productDetail", true));

                String[] mProductIDs = new String[products.size()];
                for (int index = 0; index < products.size(); index++) {
                    mProductIDs[index] = products.get(index).getId();
                }
                intent.putExtra("productIdList", mProductIDs);
                intent.putExtra("position", this.position);
                context.startActivity(intent);
            }
        }
    }

}
