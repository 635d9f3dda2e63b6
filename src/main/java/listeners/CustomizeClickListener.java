/*
 * Opens the product's customizer in an app that can view it and waits for a result. The address is
 * the customizer integration's url setting with the product id appended.
 */
package listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belrito.theme2.activity.Theme2ProductDetailActivity;

import models.IntegrationSettings;

public class CustomizeClickListener implements View.OnClickListener {
    public final Theme2ProductDetailActivity activity;
    public final String productId;

    public CustomizeClickListener(Theme2ProductDetailActivity activity, String productId) {
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public void onClick(View v) {
        Uri customizer = Uri.parse(IntegrationSettings.getIntegrationValue("zakeke", "url") + productId);
        // The result comes back to the activity under request code 700.
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, customizer), 700);
    }
}
