/*
 * Wraps one boolean and one target in a Runnable that, when run, performs one of nineteen actions
 * picked by the constructor that built it. The actions include forwarding the flag to audio and
 * state listeners, restarting an idle timer, and updating basket, search-filter, sign-up,
 * filter-list and loyalty screens. Other actions post EventBus messages or notify load, session,
 * reload and refresh callbacks. Each constructor fixes type and target as a pair, and run casts
 * the target back to that constructor's class. The three fields are final, so running the same
 * instance twice repeats the same action.
 */
package app.tasks;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.async.BasketRequest;
import app.async.FilterLoadListener;
import app.async.FilterRepository;
import app.async.RefreshCallback;
import app.async.ReloadCallback;
import app.async.SessionListener;
import app.events.JsonEvent;
import app.filters.FilterItem;
import app.filters.FilterUtils;
import app.handlers.ActivityCallback;
import app.loyalty.SmileIOCallback;
import app.messages.FiltersUpdatedMessage;
import app.monitor.IdleTimer;
import app.monitor.StateRelay;
import app.R;
import app.sorting.FilterComparator;
import app.state.StateDispatcher;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.activity.CommonFiltersActivity;
import com.belrito.base.activity.CommonSearchFilterActivity;
import com.belrito.base.activity.CommonSignUpActivity;
import com.belrito.base.fragment.filters.FilterCategoriesFragment;
import com.belrito.base.fragment.filters.FilterHierarchyTypeFragment;
import com.belrito.base.fragment.loyalty.LoyaltyLionFragment;
import com.belrito.base.fragment.loyalty.SmileIOFragment;
import com.google.android.exoplayer2.audio.AudioRendererEventDispatcher;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.uxcam.internals.af;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

// Runs the action chosen by type with the stored target and result flag.
public final class CallbackRunnable implements Runnable {
    /**
     * Branches 0, 1, 3, 14 and 18 pass this flag on unchanged; the other branches use it to choose
     * what to do.
     */
    public final boolean success;
    /**
     * Cast in run to the class that its constructor accepted; for type 7 it is an Object[], which
     * may be null or empty.
     */
    public final Object target;
    /**
     * An index from 0 to 18, each value set by exactly one constructor; the switch lists 0 to 17
     * and sends 18 to default.
     */
    public final int type;

    @Override
    public final void run() {
        int kind = this.type;
        // Used only by case 9; it stays null unless the reloaded list holds an item with the
        // current id.
        FilterItem match = null;
        switch (kind) {
            case 0:
                boolean skipSilence = this.success;
                AudioRendererEventDispatcher dispatcher = (AudioRendererEventDispatcher) this.target;
                AudioRendererEventListener audioListener = dispatcher.listener;
                // The flag reaches the dispatcher's listener as the new skip-silence setting.
                audioListener.onSkipSilenceEnabledChanged(skipSilence);
                return;
            case 1:
                ((StateRelay) this.target).listener.onStateChanged(this.success);
                return;
            case 2:
                IdleTimer.StateListener stateListener = (IdleTimer.StateListener) this.target;
                boolean active = this.success;
                IdleTimer idleTimer = stateListener.outer;
                // The flag is stored even when the timer is not running; only a running timer is
                // rearmed below.
                idleTimer.active = active;
                if (idleTimer.running) {
                    // Clears every pending callback and message on the timer's handler, so the
                    // countdown restarts rather than stacking a second timeout.
                    idleTimer.handler.removeCallbacksAndMessages(null);
                    if (idleTimer.active) {
                        // 300000 ms is five minutes; when the timer is inactive nothing is posted
                        // again, so the cleared timeout stays cancelled.
                        idleTimer.handler.postDelayed(idleTimer.timeoutTask, 300000L);
                        return;
                    }
                    return;
                }
                return;
            case 3:
                ((StateDispatcher) this.target).listener.onStateChanged(this.success);
                return;
            case 4:
                CommonBasketActivity commonBasketActivity = (CommonBasketActivity) this.target;
                boolean basketLoaded = this.success;
                RelativeLayout relativeLayout = commonBasketActivity.progressLayout;
                if (relativeLayout != null) {
                    // The progress layout hides on both outcomes.
                    relativeLayout.setVisibility(View.GONE);
                }
                if (basketLoaded) {
                    // On success the basket is set up first and then filled; on failure it is
                    // requested again, with a callback built from the activity and the value 3.
                    commonBasketActivity.setupBasket();
                    commonBasketActivity.updateBasket();
                    return;
                }
                new BasketRequest(commonBasketActivity).execute(new ActivityCallback(commonBasketActivity, 3));
                return;
            case 5:
                CommonSearchFilterActivity commonSearchFilterActivity = (CommonSearchFilterActivity) this.target;
                boolean filtersLoaded = this.success;
                Objects.requireNonNull(commonSearchFilterActivity);
                if (filtersLoaded) {
                    ArrayList<FilterItem> filterList = commonSearchFilterActivity.filters;
                    Realm realm = Realm.getDefaultInstance();
                    // Opens the default Realm just for this read and closes it after appending,
                    // then sorts the whole list with FilterComparator, including any items already
                    // there.
                    filterList.addAll(FilterRepository.getFilters(realm));
                    realm.close();
                    Collections.sort(commonSearchFilterActivity.filters, FilterComparator.INSTANCE);
                }
                // Posted on both outcomes, so subscribers are notified even when no filters were
                // added.
                EventBus.getDefault().post(new FiltersUpdatedMessage());
                return;
            case 6:
                CommonSignUpActivity commonSignUpActivity = (CommonSignUpActivity) this.target;
                boolean signedUp = this.success;
                // The loading view hides on both outcomes; on failure the activity stays open and
                // no result is set.
                commonSignUpActivity.loadingView.setVisibility(View.GONE);
                if (signedUp) {
                    // Set before finishing so the caller receives it.
                    commonSignUpActivity.setResult(Activity.RESULT_OK);
                    commonSignUpActivity.finish();
                    return;
                }
                return;
            case 7:
                boolean received = this.success;
                Object[] args = (Object[]) this.target;
                // Posts only when the flag is true and the first element is a JSONObject; a null
                // or empty array, another type in slot 0, and any later elements are ignored.
                if (received && args != null && args.length > 0 && (args[0] instanceof JSONObject)) {
                    EventBus eventBus = EventBus.getDefault();
                    JsonEvent jsonEvent = new JsonEvent();
                    jsonEvent.data = (JSONObject) args[0];
                    eventBus.post(jsonEvent);
                    return;
                }
                return;
            case 8:
                FilterCategoriesFragment.FilterListener categoriesListener = (FilterCategoriesFragment.FilterListener) this.target;
                boolean categoriesLoaded = this.success;
                // The count text becomes visible on both outcomes, the empty view only on failure.
                categoriesListener.outer.progressView.setVisibility(View.GONE);
                categoriesListener.outer.countText.setVisibility(View.VISIBLE);
                if (categoriesLoaded) {
                    FilterCategoriesFragment filterCategoriesFragment = categoriesListener.outer;
                    filterCategoriesFragment.recyclerView.getAdapter().notifyDataSetChanged();
                    TextView textView = filterCategoriesFragment.countText;
                    // The label is the selected-filter count, then a space, then the string
                    // resource; a count of 3 gives text starting with "3 ".
                    textView.setText(FilterUtils.count(((CommonFiltersActivity) filterCategoriesFragment.getActivity()).selectedFilters) + " "
                            + filterCategoriesFragment.getString(R.string.search_filter_text_items));
                    return;
                }
                categoriesListener.outer.emptyView.setVisibility(View.VISIBLE);
                return;
            case 9:
                FilterHierarchyTypeFragment.HierarchyListener hierarchyListener = (FilterHierarchyTypeFragment.HierarchyListener) this.target;
                boolean hierarchyLoaded = this.success;
                // The progress view hides on both outcomes; on failure nothing else changes.
                hierarchyListener.outer.progressView.setVisibility(View.GONE);
                if (hierarchyLoaded) {
                    FilterHierarchyTypeFragment filterHierarchyTypeFragment = hierarchyListener.outer;
                    ArrayList<FilterItem> filterItems = ((CommonFiltersActivity) filterHierarchyTypeFragment.getActivity()).filterItems;
                    String currentId = hierarchyListener.outer.filterItem.id;
                    // Searches the activity's list by id and stops at the first equal id;
                    // currentId must be non-null, or equals throws.
                    Iterator<FilterItem> it = filterItems.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        FilterItem next = it.next();
                        if (currentId.equals(next.id)) {
                            match = next;
                            break;
                        }
                    }
                    // An item that the reloaded list no longer holds has no options left either.
                    if (match == null) {
                        hierarchyListener.outer.getActivity().onBackPressed();
                        return;
                    }
                    // The found item replaces the old one before values are rebuilt, so
                    // buildValues sees the reloaded options together with the activity's selected
                    // values and count.
                    filterHierarchyTypeFragment.filterItem = match;
                    FilterHierarchyTypeFragment hierarchyFragment = hierarchyListener.outer;
                    hierarchyFragment.values = FilterUtils.buildValues(hierarchyFragment.filterItem, ((CommonFiltersActivity) hierarchyFragment.getActivity()).selectedValues, FilterUtils.count(((CommonFiltersActivity) hierarchyListener.outer.getActivity()).selectedFilters));
                    hierarchyListener.outer.recyclerView.getAdapter().notifyDataSetChanged();
                    // An item found in the list still closes the screen if it has no options after
                    // the reload.
                    if (hierarchyListener.outer.filterItem.options.size() < 1) {
                        hierarchyListener.outer.getActivity().onBackPressed();
                        return;
                    }
                    return;
                }
                return;
            case 10:
                LoyaltyLionFragment loyaltyLionFragment = (LoyaltyLionFragment) this.target;
                boolean loyaltyReady = this.success;
                Objects.requireNonNull(loyaltyLionFragment);
                if (loyaltyReady) {
                    // Cases 10 to 13 load the page only on true and do nothing on false. Case 10
                    // calls loadPage on the fragment itself, cases 11 and 13 on the listener's
                    // outer fragment, and case 12 on the callback's fragment.
                    loyaltyLionFragment.loadPage();
                    return;
                }
                return;
            case 11:
                LoyaltyLionFragment.LoadListener loyaltyLoadListener = (LoyaltyLionFragment.LoadListener) this.target;
                boolean loyaltyLoaded = this.success;
                Objects.requireNonNull(loyaltyLoadListener);
                if (loyaltyLoaded) {
                    LoyaltyLionFragment loyaltyFragment = loyaltyLoadListener.outer;
                    loyaltyFragment.loadPage();
                    return;
                }
                return;
            case 12:
                SmileIOCallback smileCallback = (SmileIOCallback) this.target;
                boolean smileReady = this.success;
                Objects.requireNonNull(smileCallback);
                if (smileReady) {
                    SmileIOFragment smileIOFragment = smileCallback.fragment;
                    smileIOFragment.loadPage();
                    return;
                }
                return;
            case 13:
                SmileIOFragment.LoadListener smileLoadListener = (SmileIOFragment.LoadListener) this.target;
                boolean smileLoaded = this.success;
                Objects.requireNonNull(smileLoadListener);
                if (smileLoaded) {
                    SmileIOFragment smileFragment = smileLoadListener.outer;
                    smileFragment.loadPage();
                    return;
                }
                return;
            case 14:
                boolean dataLoaded = this.success;
                FilterLoadListener filterLoadListener = (FilterLoadListener) this.target;
                if (dataLoaded) {
                    BelritoApplication application = BelritoApplication.instance;
                    // The application flag is only ever set to true here; a false result leaves an
                    // earlier true in place.
                    application.dataLoaded = true;
                }
                // The listener hears both outcomes, after the application flag has been updated.
                filterLoadListener.onLoaded(dataLoaded);
                return;
            case 15:
                boolean sessionValid = this.success;
                SessionListener sessionListener = (SessionListener) this.target;
                if (sessionValid) {
                    // The session is refreshed before the listener hears true; a false result
                    // skips the refresh.
                    BelritoApplication.instance.refreshSession();
                    sessionListener.onResult(true);
                    return;
                }
                sessionListener.onResult(false);
                return;
            case 16:
                ReloadCallback reloadCallback = (ReloadCallback) this.target;
                boolean reloadNeeded = this.success;
                Objects.requireNonNull(reloadCallback);
                if (reloadNeeded) {
                    // Calls reload on the callback's target only when the flag is true.
                    reloadCallback.target.reload();
                    return;
                }
                return;
            case 17:
                RefreshCallback refreshCallback = (RefreshCallback) this.target;
                boolean refreshNeeded = this.success;
                Objects.requireNonNull(refreshCallback);
                if (refreshNeeded) {
                    // Calls refresh on the callback's target only when the flag is true.
                    refreshCallback.target.refresh();
                    return;
                }
                return;
            default:
                boolean enabled = this.success;
                Activity activity = (Activity) this.target;
                // Type 18, set only by the Activity constructor, lands here, and the activity and
                // flag are passed on unchanged.
                af.d(activity, enabled);
                return;
        }
    }

    /**
     * Java picks the most specific overload by the argument's static type, so an object whose
     * declared type matches a narrower constructor here gets that constructor's type instead of
     * 18.
     */
    public CallbackRunnable(Activity target, boolean success) {
        this.type = 18;
        this.target = target;
        this.success = success;
    }

    public CallbackRunnable(AudioRendererEventDispatcher target, boolean success) {
        this.type = 0;
        this.target = target;
        this.success = success;
    }

    public CallbackRunnable(CommonBasketActivity target, boolean success) {
        this.type = 4;
        this.target = target;
        this.success = success;
    }

    public CallbackRunnable(CommonSearchFilterActivity target, boolean success) {
        this.type = 5;
        this.target = target;
        this.success = success;
    }

    public CallbackRunnable(CommonSignUpActivity target, boolean success) {
        this.type = 6;
        this.target = target;
        this.success = success;
    }

    public CallbackRunnable(FilterCategoriesFragment.FilterListener target, boolean success) {
        this.type = 8;
        this.target = target;
        this.success = success;
    }

    public CallbackRunnable(FilterHierarchyTypeFragment.HierarchyListener target, boolean success) {
        this.type = 9;
        this.target = target;
        this.success = success;
    }

    public CallbackRunnable(LoyaltyLionFragment.LoadListener target, boolean success) {
        this.type = 11;
        this.target = target;
        this.success = success;
    }

    public CallbackRunnable(LoyaltyLionFragment target, boolean success) {
        this.type = 10;
        this.target = target;
        this.success = success;
    }

    public CallbackRunnable(SmileIOFragment.LoadListener target, boolean success) {
        this.type = 13;
        this.target = target;
        this.success = success;
    }

    public CallbackRunnable(ReloadCallback target, boolean success) {
        this.type = 16;
        this.target = target;
        this.success = success;
    }

    public CallbackRunnable(RefreshCallback target, boolean success) {
        this.type = 17;
        this.target = target;
        this.success = success;
    }

    public CallbackRunnable(StateDispatcher target, boolean success) {
        this.type = 3;
        this.target = target;
        this.success = success;
    }

    public CallbackRunnable(StateRelay target, boolean success) {
        this.type = 1;
        this.target = target;
        this.success = success;
    }

    public CallbackRunnable(IdleTimer.StateListener target, boolean success) {
        this.type = 2;
        this.target = target;
        this.success = success;
    }

    public CallbackRunnable(SmileIOCallback target, boolean success) {
        this.type = 12;
        this.target = target;
        this.success = success;
    }

    /**
     * Constructors 14, 15 and 7 take the flag first; the order of the arguments differs, but the
     * fields they set are the same.
     */
    public CallbackRunnable(boolean success, FilterLoadListener target) {
        this.type = 14;
        this.success = success;
        this.target = target;
    }

    public CallbackRunnable(boolean success, SessionListener target) {
        this.type = 15;
        this.success = success;
        this.target = target;
    }

    /**
     * Stores the array reference as given, so changes made to the array before run are seen by
     * case 7.
     */
    public CallbackRunnable(boolean success, Object[] target) {
        this.type = 7;
        this.success = success;
        this.target = target;
    }
}
