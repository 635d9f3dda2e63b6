/*
 * Creates a customer from the entered email and password through the storefront client and reports
 * the outcome. A sign-up counts as created only when the call succeeds and its customerUserErrors
 * array is empty. Two CallbackRunnables are posted to the main thread in order: one for the screen
 * and one carrying the answer.
 */
package com.belrito.base.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.R;
import app.tasks.CallbackRunnable;

import com.belrito.BelritoApplication;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.Storefront;

import java.util.Map;

import kotlin.Unit;

import org.json.JSONObject;

public class CommonSignUpActivity extends AppCompatActivity {
    public View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        loadingView = findViewById(R.id.loadingView);
        findViewById(R.id.signUpBtn).setOnClickListener(v -> signUp());
    }

    /** The storefront's answer also goes out as JsonEvent. */
    void signUp() {
        // Shown before the request is queued.
        loadingView.setVisibility(View.VISIBLE);
        // getText().toString() yields an empty string when nothing was typed, which is what Map.of
        // receives.
        JSONObject input = new JSONObject(Map.of("email", ((TextView) findViewById(R.id.emailEt)).getText().toString(),
                "password", ((TextView) findViewById(R.id.passwordEt)).getText().toString()));
        BelritoApplication.instance.graphClient().queryGraph(Storefront.query(this, query -> query.customerCreate(input))).enqueue(result -> {
            // Any result that is not a success gives a null answer, which counts as not created.
            JSONObject answer = result instanceof GraphCallResult.Success ? ((Storefront.QueryRoot) ((GraphCallResult.Success) result).response.data).customerCreate().json : null;
            boolean created = answer != null && answer.optJSONArray("customerUserErrors").length() == 0;
            Handler handler = new Handler(Looper.getMainLooper());
            // Both runnables go through one main-looper handler, so the screen's runnable runs
            // before the one carrying the answer.
            handler.post(new CallbackRunnable(this, created));
            handler.post(new CallbackRunnable(created, new Object[]{answer}));
            return Unit.INSTANCE;
        });
    }
}
