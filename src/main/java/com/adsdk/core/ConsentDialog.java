/*
 * Builds a title-less dialog from a vertical layout holding the consent text and two buttons. A
 * tap records two analytics events for the choice and writes it to ConsentDialogManager's
 * preferences under pref_custom_consent_string. It then tells the manager the dialog is done and
 * dismisses it.
 */
package com.adsdk.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prilaren.core.R;

/**
 * The SDK's own consent dialog, built in code. Accept stores consent 1 and Decline 0; the
 * preference listener of ConsentDialogManager pushes the stored value to the SDK.
 */
public class ConsentDialog extends Dialog {

    public ConsentDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Recorded when the dialog is built, not when it appears, so each construction counts as
        // one show.
        AdAnalytics.trackEvent("show_sdk_consent_dialog", null);

        // Only the buttons close the dialog, as in ConsentPrivacyDialog.
        setCanceledOnTouchOutside(false);
        // With both flags off, back and outside taps are ignored and a choice is the only way out.
        setCancelable(false);

        // 16 density-independent pixels in physical pixels, truncated; e.g. density 2.0 gives 32
        // px and 1.5 gives 24.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView content = new TextView(context);
        content.setTextColor(Color.BLACK);
        content.setText(R.string.prilaren_consent_dialog_content);
        root.addView(content);
        root.addView(newButton(context, R.string.prilaren_consent_dialog_accept, v -> onChoice(1)));
        root.addView(newButton(context, R.string.prilaren_consent_dialog_decline, v -> onChoice(0)));
        setContentView(root);
    }

    private static Button newButton(Context context, int text, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * consent is 1 for Accept, 0 for Decline.
     */
    private void onChoice(int consent) {
        // Any value other than 1 is treated as a decline.
        if (consent == 1) {
            AdAnalytics.trackEvent("click_sdk_consent_accept", null);
            AdAnalytics.trackEvent("consent_gdpr_yes", null);
        } else {
            AdAnalytics.trackEvent("click_sdk_consent_decline", null);
            AdAnalytics.trackEvent("consent_gdpr_no", null);
        }
        ConsentDialogManager manager = ConsentDialogManager.getInstance(getContext());
        // apply writes asynchronously; the stored int, not a return value, carries the choice
        // onward.
        manager.getPreferences().edit().putInt("pref_custom_consent_string", consent).apply();
        // The manager hears of the choice before the dialog itself goes away.
        manager.onDialogDismissed();
        dismiss();
    }
}
