/*
 * Shows a set of products, loaded from Realm by the IDs passed in the launching intent, in a pager
 * that the user moves through by gestures, and fills one shared detail panel for the product on
 * the visible page. The panel covers prices, description tabs, recommendations, recently viewed
 * items, the variant selector, reviews, the size chart, the customizer and the cart controls.
 * onCreate binds the views and the pager, then calls showProduct for the starting position, and
 * every page change calls showProduct again with the new product. The inner pager adapter records
 * each live page fragment in the fragments map, which the EventBus handlers use to reach the image
 * pager of a page. currentProduct, currentPosition, selectedVariant and imagePosition are shared
 * state that paging, variant events and gestures keep updating.
 */
package com.belrito.theme2.activity

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Paint
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.Nullable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import bridge.EventBridge
import clicks.MinusClickListener
import com.airbnb.lottie.LottieAnimationView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.Volley
import com.fatboyindustrial.gsonjodatime.DateTimeConverter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.GsonBuilder
import com.belrito.BelritoApplication
import com.belrito.base.CommonVariant
import com.belrito.base.activity.BaseProductDetailActivity
import com.belrito.base.activity.Theme2ShowPhotoActivity
import com.belrito.base.activity.VideoFullscreenActivity
import com.belrito.base.adapter.RecommendedProductsAdapter
import com.belrito.base.model.FontType
import com.belrito.base.util.Analytics
import com.belrito.base.util.AppState
import com.belrito.base.util.CommonUtils
import com.belrito.base.util.Utils
import com.belrito.base.view.CustomStickScrollView
import com.belrito.base.view.FixedSpeedScroller
import com.belrito.base.view.BelritoTextView
import com.belrito.base.view.NonSwipableViewPager
import com.belrito.base.view.ShopneyChatButton
import com.belrito.base.view.ShopneyFavoriteView
import com.belrito.theme2.fragment.Theme2ProductDetailFragment
import app.R.anim as BaseAnims
import app.R.id as BaseIds
import app.R.layout as BaseLayouts
import app.R.string as BaseStrings
import common.FontUtils as FontHelper
import common.SizeChartClickListener
import events.CartCallback
import events.GestureEvent
import events.ProductPositionEvent
import events.VariantDeselectEvent
import events.VariantSelectEvent
import events.VideoEvent
import fonts.ScaledFontHelper
import graphql.GraphId
import gsontypes.JodaTypes
import helpers.CartHelper
import helpers.TabContentListener
import helpers.TabMetafieldCallback
import imageloader.ImageLoader
import io.realm.Realm
import io.swagger.client.api.IntegrationEndpointsApi
import io.swagger.client.model.ThemeConfigDTO
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import listeners.ActivityClickListener
import listeners.AddToCartAnimatorListener
import listeners.CustomizeClickListener
import listeners.ProductClickListener
import listeners.ReviewSummaryListener
import listeners.SummaryLayoutListener
import me.zhanghai.android.materialratingbar.MaterialRatingBar
import models.IntegrationSettings
import models.Product
import models.ProductExtra
import models.SizeChartListType
import models.Variant
import models.VariantInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import personalization.PersonalizationProvider
import queries.GraphCallback
import queries.PageQueries
import queries.ProductQueryDefinition
import queries.RecommendationsCallback
import queries.ReviewCallback
import queries.TabQueryDefinition
import quickadd.QuickAddEvent
import recommendations.RecommendedProductsListener
import sizechart.SizeChart
import sizechartrequest.SizeChartResponseHandler
import storage.PlusClickListener
import storage.RealmQueries
import app.R.color as ThemeColors
import app.R.id as ThemeIds
import app.R.layout as ThemeLayouts
import tracking.CustomerProperties
import tracking.EventTracker
import tracking.ProductProperties
import variantrows.VariantRowBinder
import volleylisteners.ErrorResponseListener
import volleylisteners.ResponseListener

/**
 * Keeps one set of view references for the whole screen and rebinds them to a new product on every
 * page change, so every view that showProduct shows or hides for one product has to be set again
 * explicitly for the next.
 */
class Theme2ProductDetailActivity : BaseProductDetailActivity() {

    lateinit var closeImage: ImageView
    lateinit var productName: BelritoTextView
    lateinit var priceText: BelritoTextView
    lateinit var salePriceText: BelritoTextView
    lateinit var vendorText: BelritoTextView
    lateinit var shareImage: ImageView
    lateinit var feedbackImage: ImageView
    /**
     * Index into products of the visible page. onCreate sets it from the intent, showProduct
     * updates it, and onBackPressed posts it so another screen can sync its position.
     */
    var currentPosition: Int = 0
    lateinit var viewPager: NonSwipableViewPager
    lateinit var products: ArrayList<Product>
    lateinit var contextRef: Context
    lateinit var currentProduct: Product
    /**
     * Index into the current product's media list, read by the double-tap handler. Up and down
     * gestures change it, left and right gestures copy it from the neighbouring page's image
     * pager, and variant selection changes it when the variant has an image.
     */
    var imagePosition: Int = ZERO_VALUE
    lateinit var addToCartText: BelritoTextView
    lateinit var cartLayout: ViewGroup
    lateinit var variantLayout: FrameLayout
    lateinit var variantTitleText: BelritoTextView
    lateinit var productInfoTabs: LinearLayout

    /**
     * Null until a VariantSelectEvent arrives. A page change and a VariantDeselectEvent both clear
     * it, so it never refers to another product's variant.
     */
    var selectedVariant: Variant? = null
    lateinit var amountText: BelritoTextView
    lateinit var addToCartOpener: BelritoTextView
    lateinit var bottomSheetBehavior: BottomSheetBehavior<*>
    lateinit var bottomSheet: View
    lateinit var addToCartAnimation: LottieAnimationView
    lateinit var scrollView: CustomStickScrollView
    lateinit var plusImage: ImageView
    lateinit var minusImage: ImageView
    /**
     * Filled from the "productIdList" extra and dereferenced with !! in onCreate, so the launching
     * intent must carry it.
     */
    var productIds: Array<String>? = null
    lateinit var favoriteView: ShopneyFavoriteView
    lateinit var summaryLayout: ViewGroup
    lateinit var productExtra: ProductExtra
    lateinit var customizeLayout: LinearLayout
    lateinit var customizeImage: ImageView
    lateinit var customizeText: BelritoTextView
    lateinit var quantityText: BelritoTextView
    var recommendedProducts = ArrayList<Product>()
    lateinit var recommendedRecycler: RecyclerView
    lateinit var recommendedLayoutManager: LinearLayoutManager
    lateinit var recommendedAdapter: RecommendedProductsAdapter
    lateinit var toolbarBackground: View
    lateinit var toolbarDivider: View
    var addToCartAnimator: AnimatorSet? = null
    /**
     * Read once, when the activity object is built, from the theme config in the default Realm.
     * Changes to the config while the screen is open have no effect here.
     */
    var isQuantityHidden = RealmQueries.themeConfig(Realm.getDefaultInstance()).isQuantityHidden()
    /**
     * Rebuilt by every showProduct call. It records whether any variant of the current product
     * carries extra info.
     */
    var variantInfo: VariantInfo? = null
    lateinit var instalmentLayout : LinearLayout
    lateinit var instalmentTitle : BelritoTextView
    lateinit var instalmentImage : ImageView
    lateinit var variantQuantityText : BelritoTextView
    lateinit var variantQuantityImage : ImageView
    /**
     * Registered in onCreate and launched by the VideoEvent handler. Registration has to happen
     * during creation, before the activity is started.
     */
    lateinit var videoLauncher: ActivityResultLauncher<Intent>
    lateinit var commonVariant: CommonVariant

    lateinit var pagerAdapter: ProductPagerAdapter

    /**
     * Created in onCreate before the pager adapter is attached. The adapter and the event handlers
     * dereference it with !!, so that order must be kept.
     */
    var fragments: MutableMap<Int, Fragment>? = null

    @SuppressLint("ResourceType")
    public override fun onCreate(@Nullable savedInstanceState: Bundle?) {
        // Slides in from the top. onBackPressed plays the reverse, fading in and sliding out
        // downwards.
        overridePendingTransition(BaseAnims.slide_in_top, BaseAnims.fade_out)
        super.onCreate(savedInstanceState)
        setContentView(ThemeLayouts.activity_product_detail_theme2)
        Utils.setStatusBarColor(
            this,
            resources.getString(BaseStrings.base_white)
        )
        contextRef = this@Theme2ProductDetailActivity
        RealmQueries.themeConfig(Realm.getDefaultInstance()).isProgressBarEnabled()
        quantityText = findViewById(ThemeIds.quantity_tv)
        val quantityRoot: ViewGroup = findViewById(ThemeIds.quantityRoot)
        // When the theme config hides the quantity control, its row and its divider are both
        // removed from layout with GONE.
        if (isQuantityHidden) {
            quantityRoot.visibility = View.GONE
            findViewById<View>(ThemeIds.quantityDivider).visibility = View.GONE
        }
        quantityText.applyFont(this, CommonUtils.getFontName(contextRef, FontType.LIGHT.toString()))
        toolbarBackground = findViewById(ThemeIds.toolbarBgV)
        // The toolbar background starts fully transparent.
        toolbarBackground.alpha = 0f
        val toolbarLy: ViewGroup = findViewById(ThemeIds.toolbarLy)
        favoriteView = findViewById(ThemeIds.favoriteLv)
        // Loads the "favorite.json" animation asset. showProduct later sets the favourite state
        // and cancels any animation still running from the previous product.
        favoriteView.setAnimation("favorite.json")

        feedbackImage = findViewById(ThemeIds.feedback)
        ShopneyChatButton.setImageDrawableByType(contextRef, feedbackImage)
        amountText = findViewById(ThemeIds.amount)
        shareImage = findViewById(ThemeIds.share)
        plusImage = findViewById(ThemeIds.plus)
        minusImage = findViewById(ThemeIds.minus)
        addToCartAnimation = findViewById(ThemeIds.addToCartAnimation)
        productName = findViewById(ThemeIds.product_name)
        ScaledFontHelper.applyFont(FontType.MEDIUM, contextRef, productName, contextRef, 0.05f)
        vendorText = findViewById(ThemeIds.vendorTv)
        FontHelper.applyFont(FontType.DEFAULT, contextRef, vendorText, contextRef)
        addToCartOpener = findViewById(ThemeIds.addToCartOpenerView)
        CommonUtils.setViewBackgroundColor(
            addToCartOpener,
            CommonUtils.getThemeColor()
        )
        addToCartOpener.setTextColor(Utils.primaryTextColor())
        FontHelper.applyFont(FontType.DEFAULT, contextRef, addToCartOpener, contextRef)
        productInfoTabs = findViewById(ThemeIds.product_info_tabs)
        variantLayout = findViewById(ThemeIds.variant_layout)
        productIds = intent.getStringArrayExtra("productIdList")
        products = ArrayList()
        // Each ID is looked up in the default Realm, and IDs without a stored product are skipped.
        // The intent's position therefore indexes the filtered list: with IDs [a, b, c] and b not
        // stored, products is [a, c].
        for (productId in productIds!!) {
            if (RealmQueries.findProduct(Realm.getDefaultInstance(), productId) != null) {
                products.add(
                    RealmQueries.findProduct(Realm.getDefaultInstance(), productId)
                )
            }
        }
        // finish() only schedules the close, so execution goes on. The second size check before
        // the pager is wired returns early.
        if (products.size < 1) {
            finish()
        }
        // Locks the screen to portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        closeImage = findViewById(ThemeIds.closeIv)

        addToCartText = findViewById(ThemeIds.addtoCart)
        cartLayout = findViewById(ThemeIds.cart_layout)
        priceText = findViewById(ThemeIds.price)
        salePriceText = findViewById(ThemeIds.salePrice)
        salePriceText = findViewById(ThemeIds.salePrice)
        FontHelper.applyFont(FontType.DEFAULT, contextRef, salePriceText, contextRef)
        FontHelper.applyFont(FontType.DEFAULT, contextRef, priceText, contextRef)
        FontHelper.applyFont(FontType.MEDIUM, contextRef, amountText, contextRef)

        // The close button uses ActivityClickListener with code 1, and the add-to-cart opener uses
        // code 0.
        closeImage.setOnClickListener(ActivityClickListener(this, 1))
        addToCartText = findViewById(ThemeIds.addtoCart)
        addToCartText.setBackgroundColor(CommonUtils.getThemeColor())
        addToCartText.setTextColor(Utils.primaryTextColor())

        instalmentLayout = findViewById(ThemeIds.instalment_layout)
        instalmentTitle = findViewById(ThemeIds.instalment_title)
        instalmentImage = findViewById(ThemeIds.instalment_image)

        // SummaryLayoutListener is attached once here. showProduct attaches its own one-shot
        // listener to the same view on each call.
        findViewById<View>(ThemeIds.summaryLy).viewTreeObserver
            .addOnGlobalLayoutListener(SummaryLayoutListener(this))

        // Maps pager position to fragment. instantiateItem fills it and destroyItem removes entries.
        // Variant selection and gesture handling read from it.
        if (fragments == null) {
            fragments = HashMap()
        }

        //initialize  the viewPager
        viewPager = findViewById(ThemeIds.viewPager)
        // On recreation currentPosition keeps its default of 0. Only a fresh launch reads the
        // "position" extra, which also defaults to 0.
        if (savedInstanceState != null) {
        } else {
            currentPosition =
                intent.getIntExtra("position", 0)
        }
        // set the velocit of the viewpager
        try {
            // Uses reflection to replace ViewPager's private mScroller field with a
            // FixedSpeedScroller built with the value 750. Any reflection failure is caught and
            // ignored, and the pager then keeps its normal scroller.
            val viewpager = ViewPager::class.java
            val scroller = viewpager.getDeclaredField("mScroller")
            scroller.isAccessible = true
            scroller[viewPager] = FixedSpeedScroller(
                viewPager.context,
                750
            )
        } catch (e: NoSuchFieldException) {
        } catch (e: IllegalArgumentException) {
        } catch (e: IllegalAccessException) {
        }

        // The adapter holds the same list instance as products, so both always agree on the count
        // and the order.
        pagerAdapter = ProductPagerAdapter(
            supportFragmentManager,
            products
        )
        if (products.size < 1) {
            finish()
            return
        }

        // Must come after the early return, because indexing an empty list would throw.
        currentProduct = products[currentPosition]

        viewPager.adapter = pagerAdapter
        // Keeps one page on each side alive. Left and right gestures read the neighbouring
        // fragment from the fragments map, and that fragment is there only while it is within this
        // limit.
        viewPager.offscreenPageLimit = 1
        // The current item is set before the page listener is added, so onPageSelected does not
        // fire for the first page. That is why showProduct is called directly below.
        viewPager.currentItem = currentPosition

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Order matters here: the stale variant is cleared and currentProduct switched
                // before showProduct rebuilds the panel. A running add-to-cart animation from the
                // old product is then cancelled.
                selectedVariant = null
                currentProduct = products[position]
                showProduct(this@Theme2ProductDetailActivity, products[position], position)
                if (addToCartAnimator != null && (addToCartAnimator!!.isRunning)) {
                    addToCartAnimator!!.cancel()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }
        })

        showProduct(activityContext(), currentProduct, currentPosition)
        addToCartOpener.setOnClickListener(ActivityClickListener(this, 0))
        // The result callback only reads the returned data when the result is RESULT_OK.
        videoLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, @Nullable data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When request code 700 returns RESULT_OK, the amount field goes back to "1", the same
        // value showProduct sets.
        if (requestCode == 700
            && resultCode == Activity.RESULT_OK
        ) {
            amountText.text = "1"
        }
    }

    /**
     * Rebinds every shared view to p: it fires analytics, sets the title, favourite state and
     * prices, builds the tabs, recommendations, recently viewed list, variant selector, reviews,
     * size chart, customizer and click listeners, and adjusts the bottom sheet once layout is
     * done. p must be non-null: the analytics block is skipped for null, but the title assignment
     * right after dereferences it with !!. Most sections start asynchronous work whose callbacks
     * fill views later.
     */
    fun showProduct(context: Context, p: Product?, position: Int) {
        currentPosition = position
        AppState.getInstance()
        // Fallback amount used for the Facebook content-view event when the price is null, and for
        // instalments when the price is null or not positive.
        val defaultPrice = 0.0
        if (p != null) {
            // The screen name is the PRODUCT_DETAIL screen value, a slash and the product title.
            Analytics.getInstance().trackScreen(
                this,
                Analytics.Screen.PRODUCT_DETAIL.toString() + "/" + p.title()
            )
            val analytics = Analytics.getInstance()
            val analyticsContext = analytics.context
            analyticsContext.setProductName(p.title())
            analytics.updateContext(analyticsContext)

            // send an event to the facebook - fb_mobile_content_view -
            val facebookAnalytics = Analytics.getInstance()
            // The numeric ID is decoded from the product's GraphId. The same decoding is used for
            // the personalization event, the size-chart URL and the customizer.
            val contentId = Utils.decodeId(GraphId(p.id())).toString()
            val currency = p.currencyCode()
            val price = p.price()
            // The Facebook logger gets the event name, the price (or 0.0 when the price is null)
            // as the value, and a bundle with the content ID and currency.
            if (facebookAnalytics.facebookEnabled) {
                val bundle = Bundle()
                bundle.putString("fb_content_id", contentId)
                bundle.putString("fb_currency", currency)
                facebookAnalytics.facebookLogger.loggerImpl.logEvent(
                    "fb_mobile_content_view",
                    price ?: defaultPrice,
                    bundle
                )
            }

            if (IntegrationSettings.isEventTrackingActive()) {
                // If building the event throws, properties is set to null, and that null is what
                // gets encoded and sent.
                var properties: JSONObject? = null
                try {
                    properties = EventTracker.createEvent("Product Viewed")
                    properties?.put(
                        "properties",
                        EventTracker.toJson(ProductProperties(p))
                    )
                    properties?.put("customer_properties", EventTracker.toJson(CustomerProperties()))
                } catch (e: Exception) {
                    properties = null
                }
                EventTracker.send(EventTracker.encode(properties))
            }

            Analytics.getInstance()
            if (IntegrationSettings.isProductAnalyticsActive()) {
                // A compare-at price counts only if it is present and non-zero. With compare-at
                // 120 and price 90, the event sends price 120 and discountedPrice 90. With no
                // compare-at price, it sends price 90 and discountedPrice null.
                val hasCompareAtPrice = p.compareAtPrice() != null && p.compareAtPrice().toDouble() != 0.0
                val client = PersonalizationProvider.getClient()
                val id = "" + Utils.decodeId(GraphId(p.id()))
                val viewPrice: Double = if (hasCompareAtPrice) p.compareAtPrice() else p.price()
                val discountedPrice: Double? = if (hasCompareAtPrice) p.price() else null
                val currencyCode = p.currencyCode()
                val params = HashMap<String, Any?>()
                params["entity"] = "products"
                params["id"] = id
                params["variant"] = null
                params["price"] = viewPrice
                params["discountedPrice"] = discountedPrice
                params["currency"] = currencyCode
                params["supplierId"] = null
                params["path"] = null
                (client.channel as EventBridge).sendEvent("productDetail", params)
            }
        }

        productName.text = p!!.title()

        if (favoriteView.isAnimating) {
            favoriteView.cancelAnimation()
        }
        favoriteView.setFavorite(p.isFavorite())
        favoriteView.setOnClickListener(
            ProductClickListener(
                this,
                p,
                1
            )
        )

        // A compare-at price is shown struck through, and the sale price is coloured with
        // base_dark_pink. Without one, the struck price is hidden and the sale price uses
        // color_69. Both branches set the colour, because the view is reused across products.
        if (!TextUtils.isEmpty(p.compareAtPriceText())) {
            priceText.visibility = View.VISIBLE
            priceText.text = p.compareAtPriceText()
            priceText.paintFlags =
                priceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            salePriceText.setTextColor(
                contextRef.resources.getColor(ThemeColors.base_dark_pink)
            )
        } else {
            priceText.visibility = View.GONE
            salePriceText.setTextColor(
                contextRef.resources.getColor(ThemeColors.color_69)
            )
        }
        if (!TextUtils.isEmpty(p.priceText())) {
            salePriceText.visibility = View.VISIBLE
            salePriceText.text = p.priceText()
        } else {
            salePriceText.visibility = View.GONE
        }

        // The tab container is cleared because showProduct runs on every page change and would
        // otherwise stack the tabs of earlier products.
        productInfoTabs.removeAllViews()

        // A new WebView is created on each call and handed to whichever tab builder runs.
        val detailDescription = WebView(activityContext())
        val collection = productInfoTabs
        // In multi-tab mode, two async loads have to finish before listener.onLoaded(true) runs:
        // missing pages and missing tab contents. Each side sets its BooleanRef when done and
        // fires the listener only if the other flag is already set. The callbacks get the same
        // refs, so whichever side finishes last triggers the load.
        if (RealmQueries.themeConfig(Realm.getDefaultInstance()).isMultiTabEnabled()) {
            collection.setPadding(0, 0, 0, CommonUtils.dpToPx(this, 8))

            val listener = TabContentListener(this, p, detailDescription, collection)
            val pagesLoaded = Ref.BooleanRef()
            val metafieldsLoaded = Ref.BooleanRef()

            // pages referenced by the configured tabs that are not stored yet
            val pageIds = ArrayList<String>()
            val tabConfig = RealmQueries.themeConfig(Realm.getDefaultInstance()).productTabConfig()
            if (tabConfig != null && tabConfig.tabs() != null) {
                val configuredTabs = tabConfig.tabs()
                if (!configuredTabs.isEmpty()) {
                    val currentTabConfig = RealmQueries.themeConfig(Realm.getDefaultInstance()).productTabConfig()
                    if (currentTabConfig != null) {
                        val tabs = currentTabConfig.tabs()
                        if (tabs != null) {
                            for (tab in tabs) {
                                if ("PAGEID" == tab.type()) {
                                    // PAGEID tabs point at a Storefront page by its numeric ID.
                                    // The global ID is built by prefixing that number, and only
                                    // pages not yet stored in Realm are queued.
                                    val pageId = "gid://shopify/Page/" + tab.source().pageId().toString()
                                    if (RealmQueries.findPage(pageId) == null) {
                                        pageIds.add(pageId)
                                    }
                                    // A PAGEID tab is fully handled above, so the metafield check
                                    // is skipped for it.
                                    continue
                                }
                                if ("PAGEREF_METAFIELD" == tab.type()) {
                                    val namespace = tab.source().namespace()
                                    val key = tab.source().key()
                                    // PAGEREF_METAFIELD tabs read the page ID from the product
                                    // metafield named by the tab's namespace and key. An empty
                                    // result is skipped.
                                    val pageId = pageIdFromMetafield(p, namespace, key)
                                    if (!TextUtils.isEmpty(pageId) && RealmQueries.findPage(pageId) == null) {
                                        pageIds.add(pageId)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (pageIds.isNotEmpty()) {
                // The wrapped listener receives both flags, so it can mark pages as loaded and
                // fire onLoaded when the metafield side has already finished.
                PageQueries.fetchPages(pageIds, TabContentListener(this, pagesLoaded, metafieldsLoaded, listener))
            } else {
                pagesLoaded.element = true
                if (metafieldsLoaded.element) {
                    listener.onLoaded(true)
                }
            }

            // tab contents are referenced by tags of the form "...__tab...:<id>"
            val tabIds = ArrayList<String>()
            for (tag in p.tags()) {
                if (tag.contains("__tab") && tag.contains(":")) {
                    // Takes the second segment after splitting on ':'. "size__tab:42" gives "42",
                    // and "a__tab:42:x" gives "42" as well.
                    val tabId = tag.split(":")[1]
                    if (RealmQueries.findTabContent(tabId) == null) {
                        tabIds.add(tabId)
                    }
                }
            }
            if (tabIds.isNotEmpty()) {
                // All tab queries share one counter, seeded with the number of queries, along with
                // both flags. The callbacks use them to tell when every tab query has answered.
                val remaining = Ref.ObjectRef<AtomicInteger>()
                remaining.element = AtomicInteger(tabIds.size)
                for (tabId in tabIds) {
                    val callback = TabMetafieldCallback(this, remaining, metafieldsLoaded, pagesLoaded, listener)
                    val query = com.shopify.buy3.Storefront.query(
                        Utils.storefrontContext(),
                        TabQueryDefinition(tabId, 5)
                    )
                    val call = BelritoApplication.instance.graphClient().queryGraph(query)
                    // GraphCallback is created with the code 2 to wrap the tab callback for this
                    // query.
                    call.enqueue(GraphCallback(callback, 2))
                }
            } else {
                metafieldsLoaded.element = true
                if (pagesLoaded.element) {
                    listener.onLoaded(true)
                }
            }
        } else {
            showDescriptionTabs(
                p,
                detailDescription,
                collection
            )
        }

        // Instalments start from the product price, or 0.0 when the price is null, zero or
        // negative. Selecting a variant recalculates them from that variant's price.
        showInstalments(
            instalmentLayout,
            if (p.price() != null && p.price() > 0.0) p.price() else defaultPrice,
            p.currencyCode(), instalmentTitle, instalmentImage
        )

        if (RealmQueries.themeConfig(Realm.getDefaultInstance()).isRecommendationsEnabled()) {
//              Fetch recommended products.
            if (p.id() != null) {
                // The recommendations query is built from the product's GraphId with
                // ProductQueryDefinition code 2. RecommendationsCallback hands the result to
                // RecommendedProductsListener for this activity.
                val productId = GraphId(p.id())
                val recommendedPayload =
                    RecommendedProductsListener(this)
                val query =
                    com.shopify.buy3.Storefront.query(
                        Utils.storefrontContext(),
                        ProductQueryDefinition(productId, 2)
                    )
                val call = BelritoApplication.instance.graphClient().queryGraph(query)
                val productRecommendationsTask =
                    RecommendationsCallback(query, recommendedPayload)
                call.enqueue(
                    productRecommendationsTask
                )
            }
        } else {
            findViewById<View>(ThemeIds.recommendedLy).visibility =
                View.GONE
        }

        //Recently Viewed Products Recycler View
        if (RealmQueries.appConfig(Realm.getDefaultInstance()).isRecentlyViewedEnabled()) {
            val list = BelritoApplication.instance.recentlyViewedProducts()
            // The section shows when the app list has any entry, even if that entry is only the
            // current product. In that case only the title is hidden.
            if (list.size > 0) {
                val recentlyViewedRecycler = findViewById<RecyclerView>(
                    ThemeIds.recentlyViewedRecycler
                )
                recentlyViewedRecycler.layoutManager = LinearLayoutManager(
                    this,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                val recentlyViewedTitle = findViewById<BelritoTextView>(
                    ThemeIds.recentlyViewedRecyclerTitle
                )
                recentlyViewedTitle.applyFont(
                    this,
                    CommonUtils.getFontName(
                        this, FontType.MEDIUM.toString()
                    )
                )

                findViewById<View>(ThemeIds.recentlyViewedLy).visibility = View.VISIBLE
                findViewById<View>(recentlyViewedRecycler.id).visibility = View.VISIBLE

                // Fetch the list of recently viewed products
                var productList =
                    ArrayList(BelritoApplication.instance.recentlyViewedProducts())

                //remove the current product
                if (productList.contains(p)) {
                    productList.remove(p)
                }
                if (productList.size > 0) {
                    recentlyViewedTitle.visibility = View.VISIBLE
                } else {
                    recentlyViewedTitle.visibility = View.GONE
                }

                // Only the first 20 entries are kept: a list of 25 is cut to its first 20.
                if (productList.size > 20) {
                    productList = ArrayList(
                        productList.subList(
                            0,
                            20
                        )
                    )
                }
                recentlyViewedRecycler.adapter = RecommendedProductsAdapter(this, productList)
            } else {
                findViewById<View>(ThemeIds.recentlyViewedLy).visibility = View.GONE
            }
        } else {
            findViewById<View>(ThemeIds.recentlyViewedLy).visibility = View.GONE
        }

        // Check the product quantity
        val variants = p.variants()
        val variantInfo = VariantInfo()

        RealmQueries.themeConfig(Realm.getDefaultInstance()).isInventoryTracked()
        // Only extraInfo affects the result. variantInfo.hasExtraInfo becomes true as soon as any
        // variant has a non-empty extraInfo and is passed to CommonVariant below.
        for (item_i in variants) {
            if (item_i.quantityAvailable() != null) {
                item_i.quantityAvailable().toInt()
            }
            if (!TextUtils.isEmpty(item_i.extraInfo())) {
                variantInfo.hasExtraInfo = true
            }
        }
        this.variantInfo = variantInfo
        val variantQuantityLayout =
            findViewById<ViewGroup>(ThemeIds.variant_quantity_layout)
        val noVariantStockLayout =
            findViewById<ViewGroup>(ThemeIds.no_variant_stock_layout)
        variantQuantityLayout.visibility = View.GONE
        noVariantStockLayout.visibility = View.GONE

        // a single variant with an empty option value, or a product without variants
        if (p.variants().size == 1 && p.variants().get(0).selectedOptions() != null
            && p.variants().get(0).selectedOptions().size > 0 && TextUtils.isEmpty(
                p.variants().get(0).selectedOptions().get(0).value()
            )
            || Utils.isNoVariantProduct(p)
        ) {
            // Both stock layouts contain views with the same IDs. The lookup is scoped to the
            // visible layout, so variantQuantityText and variantQuantityImage point into that one.
            noVariantStockLayout.visibility = View.VISIBLE
            variantQuantityText =
                noVariantStockLayout.findViewById(ThemeIds.variantQuantityTv)
            variantQuantityImage = noVariantStockLayout.findViewById(ThemeIds.variantQuantityIv)
        } else {
            variantQuantityLayout.visibility = View.VISIBLE
            variantQuantityText = variantQuantityLayout.findViewById(ThemeIds.variantQuantityTv)
            variantQuantityImage = variantQuantityLayout.findViewById(ThemeIds.variantQuantityIv)
        }
        variantQuantityText.applyFont(
            this,
            CommonUtils.getFontName(
                this,
                FontType.DEFAULT.toString()
            )
        )
        variantLayout.removeAllViews()
        // A new CommonVariant is made for each product and given the shared price, stock, vendor
        // and cart views, which it updates as selections change.
        commonVariant = CommonVariant(activityContext(), p)
        commonVariant.addToCartButton = addToCartText
        commonVariant.addToCartOpener = addToCartOpener
        commonVariant.salePriceText = salePriceText
        commonVariant.priceText = priceText
        commonVariant.quantityText = variantQuantityText
        commonVariant.quantityImage = variantQuantityImage
        commonVariant.vendorText = vendorText
        commonVariant.hasExtraInfo = variantInfo.hasExtraInfo
        // a single variant with an empty option value, or a product without variants
        if (p.variants().size == 1
            && p.variants()
                .get(0)
                .selectedOptions() != null && p.variants()
                .get(0)
                .selectedOptions().size > 0 && TextUtils.isEmpty(
                p.variants().get(0).selectedOptions()
                    .get(0).value()
            )
            || Utils.isNoVariantProduct(p)
        ) {
            commonVariant.stockLayout = findViewById<View>(noVariantStockLayout.id)
        } else {
            commonVariant.stockLayout = findViewById<View>(variantQuantityLayout.id)
        }

        val variant = commonVariant
        val rootVariantLayout = variantLayout
        val selectorType = RealmQueries.themeConfig(Realm.getDefaultInstance()).variantSelectorType()
        // The BLOCK selector builds a vertical column: first a divider with a 10 dp bottom margin,
        // then one inflated row per variant type. Each row's RecyclerView is bound 200 ms later on
        // the main looper by VariantRowBinder, and refreshSelection runs right away, before those
        // delayed binds.
        if (selectorType == ThemeConfigDTO.VariantSelectorTypeEnum.BLOCK.value) {
            variant.selectorType = "type1"
            val rootLinearLayout = LinearLayout(variant.context)
            rootLinearLayout.orientation = LinearLayout.VERTICAL
            rootLinearLayout.gravity = Gravity.CENTER
            val divider = LayoutInflater.from(variant.context)
                .inflate(BaseLayouts.layout_divider, rootLinearLayout, false)
            rootVariantLayout.addView(rootLinearLayout)
            rootLinearLayout.addView(divider)
            (divider.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                CommonUtils.dpToPx(variant.context, 10)
            for (variantType in variant.product.variantTypes()) {
                val variantTypeLayout = LayoutInflater.from(variant.context)
                    .inflate(BaseLayouts.item_variant_type_1, rootLinearLayout, false) as LinearLayout
                val variantTypeTv = variantTypeLayout.findViewById<BelritoTextView>(BaseIds.variantTypeTv)
                variantTypeTv.applyFont(
                    variant.context,
                    CommonUtils.getFontName(variant.context, FontType.LIGHT.toString())
                )
                variantTypeTv.text = variantType.name()
                val variantInfoRv = variantTypeLayout.findViewById<RecyclerView>(BaseIds.variantInfoRv)
                variantInfoRv.layoutManager =
                    LinearLayoutManager(variant.context, LinearLayoutManager.HORIZONTAL, false)
                Handler(Looper.getMainLooper()).postDelayed(
                    VariantRowBinder(variantInfoRv, variant, variantType, rootLinearLayout, variantTypeLayout),
                    200L
                )
            }
            variant.refreshSelection()
        } else {
            // Any other selector type produces dropdowns inside the variant layout.
            variant.createDropdownVariants(rootVariantLayout)
        }
        // Each product starts with an amount of 1. The plus and minus listeners change it from
        // there.
        amountText.text = "1"
        plusImage.setOnClickListener(
            PlusClickListener(this)
        )

        minusImage.setOnClickListener(
            MinusClickListener(this)
        )

        val productId: String? = p.id()
        val numberTextView = findViewById<TextView>(ThemeIds.comment_number)
        val ratingLL = findViewById<LinearLayout>(ThemeIds.ratingBarLinearLayoutRB)
        val ratingBar = findViewById<MaterialRatingBar>(
            ThemeIds.rating
        )
        // The rating row is reset to hidden with zero values before the async review fetch, so a
        // slow or failed response never leaves the previous product's rating on screen.
        ratingLL.visibility = View.GONE
        ratingBar.setIsIndicator(true)
        ratingBar.isActivated = false
        ratingBar.stepSize = 0.1f
        numberTextView.text = "(0)"
        ratingBar.rating = 0f

        if (IntegrationSettings.isIntegrationActive("review")) {
            val listener: ReviewSummaryListener =
                ReviewSummaryListener(
                    this,
                    ratingLL,
                    numberTextView,
                    ratingBar,
                    productId
                )
            try {
                val sApp = BelritoApplication.instance
                val client = sApp.apiClient
                val apiInstance = IntegrationEndpointsApi(
                    client!!
                )
                client.setApiKey(sApp.apiToken)

                // A fresh request ID is put into the client's default headers and also passed to
                // ReviewCallback along with the product ID. The header stays on the shared client
                // for later calls until it is overwritten.
                val requestId = UUID.randomUUID().toString()
                apiInstance.apiClient.defaultHeaderMap["x-shopney-request-id"] = requestId

                val callback = ReviewCallback(
                    productId,
                    requestId,
                    listener
                )
                apiInstance.getReviewSummaryAsync(
                    productId,
                    callback
                )
            } catch (e: Exception) {
            }
        }

        if ((p.variants().size == 1)
            && p.variants().get(0).selectedOptions() != null
            && p.variants().get(0).selectedOptions().size > 0
            && TextUtils.isEmpty(
                p.variants()
                    .get(0).selectedOptions().get(0).value()
            )
            || Utils.isNoVariantProduct(p)
        ) {
            // Products without real variants show neither the variant selector nor the size chart.
            variantLayout.visibility = View.GONE
            findViewById<View>(ThemeIds.sizeChartLy).visibility = View.GONE
        } else {
            variantLayout.visibility = View.VISIBLE
            val sizeChartly = findViewById<ViewGroup>(ThemeIds.sizeChartLy)
            if (IntegrationSettings.isIntegrationActive("sizechart")) {
                var sizeChart: SizeChart? = null
                if (p.variants() == null || p.variants()
                        .size != 1
                    || p.variants().get(0).selectedOptions() == null
                    || p.variants().get(0).selectedOptions()
                        .size <= 0 || !TextUtils.isEmpty(
                        p.variants()
                            .get(0).selectedOptions().get(0).value()
                    )
                ) {
                    // The integration's "sizeCharts" JSON is parsed with Gson into a SizeChart
                    // list, using a Joda DateTime adapter. A parse error leaves charts null, and
                    // the size-chart row is then hidden.
                    val json =
                        IntegrationSettings.getIntegrationJson(
                            "sizechart",
                            "sizeCharts"
                        )
                    if (!TextUtils.isEmpty(json)) {
                        var charts: ArrayList<*>? = null
                        try {
                            val type = SizeChartListType().type
                            val gson = GsonBuilder()
                                .registerTypeAdapter(JodaTypes.DATE_TIME, DateTimeConverter()).create()
                            charts = gson.fromJson<Any>(
                                json,
                                type
                            ) as ArrayList<*>?
                        } catch (e: Exception) {

                        }
                        if (charts != null && charts.size != 0) {
                            // When the size-chart service is active, the first chart is used as a
                            // template. Otherwise the do-while moves forward until matchesRule
                            // accepts a chart. With charts [A (no match), B (match), C], the
                            // result is B. If nothing matches, sizeChart is null.
                            if (IntegrationSettings.isSizeChartServiceActive()) {
                                sizeChart = charts[0] as SizeChart
                            } else {
                                val iterator: Iterator<*> = charts.iterator()
                                while (true) {
                                    do {
                                        if (!iterator.hasNext()) {
                                            sizeChart = null
                                            break
                                        }
                                        val chart: SizeChart = iterator.next() as SizeChart
                                        sizeChart = chart
                                    } while (!IntegrationSettings.matchesRule(
                                            p,
                                            null,
                                            chart.ruleType(),
                                            chart.ruleValue()
                                        )
                                    )
                                    break
                                }
                            }
                        }
                    }
                }
                if (sizeChart == null) {
                    sizeChartly.visibility = View.GONE
                    sizeChartly.setOnClickListener(null)
                } else if (IntegrationSettings.isSizeChartServiceActive()) {
                    // The service URL carries the shop domain, the joined collections and tags,
                    // the decoded product ID, the vendor, the product type and a fixed source
                    // value. It is stored on the chart, and the chart's URL is then fetched with
                    // GET.
                    val shopName =
                        RealmQueries.shopConfig(Realm.getDefaultInstance())
                            .shopDomain()
                    val sizeUrl = Uri.Builder()
                        .scheme("https")
                        .authority("app.kiwisizing.com")
                        .appendPath("size")
                        .appendQueryParameter("shop", shopName)
                        .appendQueryParameter("collections", joinToParam(p.collections()))
                        .appendQueryParameter("tags", joinToParam(p.tags()))
                        .appendQueryParameter(
                            "product",
                            Utils.decodeId(GraphId(p.id())).toString()
                        )
                        .appendQueryParameter("vendor", p.vendor())
                        .appendQueryParameter("type", p.productType())
                        .appendQueryParameter("source", "shopney")
                        .build()
                        .toString()
                    val url: String = sizeUrl
                    sizeChart.setUrl(url)
                    val listener =
                        SizeChartResponseHandler(
                            this,
                            sizeChartly,
                            sizeChart
                        )
                    val sizeChartRequest: Request<String> = StringRequest(
                        Request.Method.GET,
                        sizeChart.url(),
                        ResponseListener(listener),
                        ErrorResponseListener(listener)
                    )
                    // DefaultRetryPolicy takes a 30000 ms initial timeout, one retry and the
                    // default backoff multiplier.
                    sizeChartRequest.setRetryPolicy(
                        DefaultRetryPolicy(
                            30000, 1,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                        )
                    )
                    // The queue is created once and then reused. Its HurlStack passes
                    // TranslationHelper::mapHost as the URL rewriter for every request it sends.
                    if (requestQueue == null) {
                        requestQueue = Volley.newRequestQueue(
                            activityContext(), HurlStack(app.async.TranslationHelper::mapHost)
                        )
                    }
                    requestQueue?.add(sizeChartRequest)
                } else {
                    // Without the service, the matched chart is shown directly from its own image
                    // and title.
                    showSizeChart(
                        sizeChartly,
                        sizeChart
                    )
                }
            } else {
                sizeChartly.visibility = View.GONE
            }
        }

        addToCartAnimation.setAnimation("addtocart.json")
        // Old listeners are removed first, because each showProduct call adds one and repeated
        // page changes would otherwise stack them.
        addToCartAnimation.removeAllAnimatorListeners()
        addToCartAnimation.addAnimatorListener(AddToCartAnimatorListener(this))

        // ProductClickListener takes a mode code per control: 0 for the add-to-cart button, 3 for
        // share, 2 for feedback and 1 for the favourite view.
        addToCartText.setOnClickListener(
            ProductClickListener(
                this,
                p,
                0
            )
        )
        shareImage.setOnClickListener(
            ProductClickListener(
                this,
                p,
                3
            )
        )

        if (RealmQueries.appConfig(Realm.getDefaultInstance()).isFeedbackEnabled()) {
            feedbackImage.visibility = View.VISIBLE
        } else {
            feedbackImage.visibility = View.GONE
        }
        feedbackImage.setOnClickListener(
            ProductClickListener(
                this,
                p,
                2
            )
        )

        // move the product to the end of the recently viewed list
        val app = BelritoApplication.instance
        try {
            val recentlyViewed = app.recentlyViewedList
            if (recentlyViewed != null) {
                // Removing the product and adding it again moves it to the end, so the list holds
                // no duplicates and is ordered by last view. If any step throws, the list is
                // replaced with one holding only p.
                if (recentlyViewed.contains(p)) {
                    app.recentlyViewedList.remove(p)
                }
                app.recentlyViewedList.add(p)
            }
        } catch (e: Exception) {
            app.recentlyViewedList = ArrayList()
            app.recentlyViewedList.add(p)
        }

        customizeLayout = findViewById(ThemeIds.customizeLy)
        customizeText = findViewById(ThemeIds.customizeTv)
        customizeImage = findViewById(ThemeIds.customizeIv)
        ScaledFontHelper.applyFont(FontType.MEDIUM, contextRef, customizeText, contextRef, 0.075f)
        customizeText.setTextColor(CommonUtils.getThemeColor())
        customizeImage.setColorFilter(
            CommonUtils.getThemeColor(),
            PorterDuff.Mode.SRC_IN
        )
        // The customizer shows only when its integration is active, the product has the product
        // tag but not the design tag, and the product is available. The hideAddToCart setting
        // "true" also hides both cart controls.
        if (IntegrationSettings.isCustomizerActive() && p.tagNames()
                .contains("zakeke-product-tag")
            && !p.tagNames().contains(
                "zakeke-design-tag"
            ) && p.isAvailable()
        ) {
            //if we want to hide the add to cart button
            if ("true" == IntegrationSettings.getIntegrationValue(
                    "zakeke",
                    "hideAddToCart"
                )
            ) {
                cartLayout.visibility = View.GONE
                addToCartOpener.visibility = View.GONE
            }

            customizeLayout.visibility = View.VISIBLE
            val productId1 = Utils.decodeId(GraphId(p.id())).toString()
            customizeLayout.setOnClickListener(
                CustomizeClickListener(
                    this,
                    productId1
                )
            )
        } else {
            // Both cart controls are shown again here because a previous product may have hidden
            // them.
            customizeLayout.visibility = View.GONE
            cartLayout.visibility = View.VISIBLE
            addToCartOpener.visibility = View.VISIBLE
        }

        // One-shot listener. Once layout is done it sets the bottom sheet's peek height to the
        // summary height minus the no-variant stock layout height if that layout is visible. A 400
        // px summary and a visible 60 px stock layout give a peek of 340. It then scrolls to the
        // top and removes itself.
        findViewById<View>(ThemeIds.summaryLy).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Calculate visible content height
                val variantQuantityLayout = findViewById<View>(ThemeIds.no_variant_stock_layout)
                val visibleViewHeight =
                    if (variantQuantityLayout != null && variantQuantityLayout.visibility == View.VISIBLE) variantQuantityLayout.height else ZERO_VALUE
                // Adjust bottom sheet's peek height
                bottomSheetBehavior.peekHeight = findViewById<View>(ThemeIds.summaryLy).height - visibleViewHeight
                // Scroll stick scroll view to the top
                scrollView.fullScroll(View.FOCUS_UP)
                // Remove the global layout listener
                findViewById<View>(ThemeIds.summaryLy).viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Shows the chart's image if it has a URL and otherwise hides the image view. The label is
     * underlined, and the title replaces the label text only when it is non-empty. A click opens
     * the chart through SizeChartClickListener.
     */
    fun showSizeChart(
        sizeChartly: ViewGroup,
        sizeChart: SizeChart
    ) {
        val sizeChartTv = findViewById<BelritoTextView>(ThemeIds.sizeChartTv)
        val sizeChartIv = findViewById<ImageView>(ThemeIds.sizeChartIv)
        if (!TextUtils.isEmpty(sizeChart.imageUrl())) {
            ImageLoader.with(this@Theme2ProductDetailActivity)
                .loadUrl(sizeChart.imageUrl()).into(sizeChartIv)
            sizeChartIv.visibility = View.VISIBLE
        } else {
            sizeChartIv.visibility = View.GONE
        }
        sizeChartTv.applyFont(
            this,
            CommonUtils.getFontName(
                this,
                FontType.LIGHT.toString()
            )
        )
        sizeChartTv.paintFlags = sizeChartTv.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        sizeChartly.visibility = View.VISIBLE
        if (!TextUtils.isEmpty(sizeChart.title())) {
            sizeChartTv.text = sizeChart.title()
        }
        sizeChartly.setOnClickListener(SizeChartClickListener(this, sizeChart))
    }

    @Subscribe
    fun onVariantDeselectEvent(event: VariantDeselectEvent) {
        // After deselection the customizer is shown again under the same tag and availability
        // rules showProduct applies. It is never hidden here.
        selectedVariant = null
        if (IntegrationSettings.isCustomizerActive() && currentProduct.tagNames()
                .contains("zakeke-product-tag")
            && !currentProduct.tagNames().contains(
                "zakeke-design-tag"
            ) && currentProduct.isAvailable()
        ) {
            customizeLayout.visibility = View.VISIBLE
        }
    }

    @Subscribe
    fun onVariantSelectEvent(event: VariantSelectEvent) {
        // The variant from the event replaces the selection. Instalments are recalculated from its
        // price and currency, and an unavailable variant hides the customizer.
        selectedVariant = event.variant

        currentProduct.variants().size
        showInstalments(
            instalmentLayout,
            selectedVariant!!.price(),
            selectedVariant!!.currencyCode(), instalmentTitle, instalmentImage
        )

        if (!selectedVariant!!.isAvailable()) {
            customizeLayout.visibility = View.GONE
        } else if (IntegrationSettings.isCustomizerActive() && currentProduct.tagNames()
                .contains("zakeke-product-tag")
            && !currentProduct.tagNames().contains(
                "zakeke-design-tag"
            ) && currentProduct.isAvailable()
        ) {
            customizeLayout.visibility = View.VISIBLE
        }

        if (selectedVariant!!.image() != null) {
            val variantIndex =
                BelritoApplication.instance.variantPositions()[selectedVariant!!.variantId()]
        }

        // Product Main Images
        var variantImageName = -1
        // Finds the index of the variant's first image in the product's image list by image ID.
        // With product images [i1, i2, i3] and variant image i3, the index is 2. Without a match
        // it stays -1 and nothing moves.
        if (currentProduct.images() != null && currentProduct.images().size > 0
            && selectedVariant != null && selectedVariant!!.images() != null && selectedVariant!!.images().size > 0
        ) {
            for (image in currentProduct.images()) {
                if (image.imageId() == selectedVariant!!.images()[0].imageId()) {
                    variantImageName = currentProduct.images().indexOf(image)
                    break
                }
            }
        }
        if (variantImageName != -1) {
            // The visible page's fragment is taken from the fragments map. Its image pager jumps
            // to the matched index, and imagePosition follows so that a double tap opens the same
            // image.
            val fragment = fragments!![
                viewPager.currentItem] as Theme2ProductDetailFragment?
            fragment!!.viewPager.currentItem = variantImageName
            imagePosition = variantImageName
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: QuickAddEvent) {
        // Quick add always puts one unit of the first variant of the first product in the list
        // into the cart, whatever page is showing.
        if (products != null && products.size > 0) {
            val variantId = products[0].variants()[0].variantId()
            val cartCall =
                CartHelper.cartCall(
                    1,
                    BelritoApplication.instance,
                    variantId
                )
            cartCall.enqueue(
                CartCallback()
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GestureEvent) {
        // The fragment for the page that sent the gesture. If it is not in the map, the handler
        // returns without doing anything.
        val themeProductDetailFragment =
            fragments!![event.position] as Theme2ProductDetailFragment? ?: return
        val currentItem =
            viewPager.currentItem
        val imagePager = themeProductDetailFragment.viewPager
        val mediaList = themeProductDetailFragment.mediaList

        Log.i("eventbus", "Geldi" + event.action)

        // Both "doubleTap" and "double" open the full-screen photo. This happens only when the
        // current product's media at imagePosition has a URL and is of type MediaImage, and the
        // photo screen opens with no transition.
        if ("doubleTap" == event.action || "double" == event.action) {
            if (currentProduct.media() != null && currentProduct.media().size > 0
                && currentProduct.media()[imagePosition].url() != null
                && "MediaImage" == currentProduct.media()[imagePosition].mediaType()
            ) {
                val currentMedia = currentProduct.media()[imagePosition]
                val intent = Intent(
                    contextRef,
                    Theme2ShowPhotoActivity::class.java
                )
                intent.putExtra("photoUrl", currentMedia.url())
                startActivity(intent)
                overridePendingTransition(
                    0, 0
                )
            }
        } else if ("down" == event.action) {
            // Down and up step the page's image pager by one within bounds. With 5 media items at
            // index 4, "up" does nothing, and at index 0 "down" does nothing. imagePosition is
            // updated first so it matches the new image.
            if (imagePager.currentItem > 0) {
                imagePosition = imagePager.currentItem - 1
                imagePager.currentItem = imagePager.currentItem - 1
            }
        } else if ("up" == event.action) {
            if (imagePager.currentItem < mediaList.size - 1) {
                imagePosition = imagePager.currentItem + 1
                imagePager.currentItem = imagePager.currentItem +1
            }
        } else if ("left" == event.action) {
            // Left and right move the product pager by one within bounds. imagePosition is copied
            // from the neighbouring page's image pager, which exists in the map because one
            // offscreen page is kept on each side.
            if (viewPager.currentItem > 0) {
                imagePosition =
                    (fragments!![
                            event.position - 1] as Theme2ProductDetailFragment).viewPager.currentItem
                viewPager.currentItem = currentItem - 1
            }
        } else if ("right" == event.action) {
            if (viewPager.currentItem < products.size - 1) {
                imagePosition =
                    (fragments!![
                            event.position + 1] as Theme2ProductDetailFragment).viewPager.currentItem
                viewPager.currentItem = viewPager.currentItem + 1
            }
        }
    }

    override fun onBackPressed() {
        // An expanded bottom sheet is scrolled to the top and collapsed instead of closing the
        // screen.
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            scrollView.fullScroll(View.FOCUS_UP)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            // With more than one product, the current position is posted 400 ms later through the
            // main handler, after the close has started. The activity then finishes with the
            // fade-in and slide-out-down transition.
            mainHandler()
                .postDelayed({
                    if (products != null && products.size > 1) {
                        EventBus.getDefault().post(
                            ProductPositionEvent(currentPosition)
                        )
                    }
                }, 400)
            super.onBackPressed()
            overridePendingTransition(
                BaseAnims.fade_in,
                BaseAnims.slide_out_down
            )
        }
    }

    /**
     * Creates one Theme2ProductDetailFragment per product and mirrors the live fragments into the
     * activity's fragments map, adding them on instantiate and removing them on destroy.
     */
    inner class ProductPagerAdapter(fm: FragmentManager, p: ArrayList<Product>) :
        FragmentStatePagerAdapter(fm) {

        var productList = ArrayList<Product>()

        init {
            productList = p
        }

        override fun destroyItem(collection: ViewGroup, position: Int, `object`: Any) {
            super.destroyItem(collection, position, `object`)
            // Dropping the entry keeps the map limited to live pages, so handlers get null for a
            // destroyed page rather than a stale fragment.
            fragments!!.remove(position)
        }

        override fun getCount(): Int {
            return productList.size
        }

        // Fragments restored after the activity is recreated come from here without getItem.
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as Fragment
            fragments!![position] = fragment
            return fragment
        }

        /**
         * The fragment receives only the product ID and its pager position as arguments, and it is
         * recorded in the map before being returned.
         */
        override fun getItem(position: Int): Fragment {
            val productId = productList[position].id()
            val bundle = Bundle()
            bundle.putString("productId", productId)
            bundle.putInt("position", position)
            val fragment: Fragment = Theme2ProductDetailFragment()
            fragment.arguments = bundle
            fragments!![position] = fragment
            return fragment
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoEvent) {
        // Sends the event's media and position to the full-screen video screen through the
        // launcher registered in onCreate.
        val videoIntent = Intent(activityContext(),
            VideoFullscreenActivity::class.java)
        videoIntent.putExtra(
            "media",
            event.media
        )
        videoIntent.putExtra(
            "media_position",
            event.position
        )
        videoLauncher.launch(videoIntent)
    }

    companion object {
        /**
         * Used as the start value of imagePosition and as the fallback height when the no-variant
         * stock layout is hidden.
         */
        const val ZERO_VALUE = 0

        // switches the given view between two and four lines depending on the product name's state
        @JvmStatic
        fun toggleMaxLines(activity: Theme2ProductDetailActivity, view: BelritoTextView, lines: Int) {
            if (lines == 4 && activity.productName.maxLines == 4 || lines == 3 && activity.productName.maxLines == 2) {
                if (lines == 4) {
                    view.maxLines = 2
                } else {
                    view.maxLines = 4
                }
            }
        }
    }
}
