/*
 * Shows a consent prompt naming the host app, records an analytics event for its display and for
 * each button, and stores an accepted choice in the preferences held by ConsentDialogManager.
 * Accepting saves consent 1 and tells the manager the dialog is gone; the other button swaps in
 * the detailed ConsentDialog without saving anything.
 */
package com.adsdk.core;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.adsdk.android.ads.util.AppUtils;
import com.prilaren.core.R;

public class ConsentPrivacyDialog extends Dialog {

    /**
     * Stays -1 until the accept button sets it to 1.
     */
    public int selectedConsent = -1;


    @SuppressLint("StringFormatInvalid")
    public ConsentPrivacyDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AdAnalytics.trackEvent("show_sdk_consent_privacy", null);

        setContentView(R.layout.prilaren_consent_privacy_fragment);
        setCanceledOnTouchOutside(false);
        // With the line above, the prompt can only be left through its two buttons, not by back or
        // an outside touch.
        setCancelable(false);
        String defaultAppName = context.getString(R.string.prilaren_consent_privacy_app_name_default);
        String appName = AppUtils.getAppName(context);
        // Falls back to the default name when AppUtils returns null or an empty string.
        if (TextUtils.isEmpty(appName)) {
            appName = defaultAppName;
        }
        AppCompatTextView content = findViewById(R.id.prilaren_consent_privacy_content);
        content.setText(String.format(context.getString(R.string.prilaren_consent_privacy_content), appName));

        findViewById(R.id.prilaren_consent_privacy_accept)
                .setOnClickListener(v -> ConsentPrivacyDialog.this.onAcceptClicked(context, v));
        findViewById(R.id.prilaren_consent_privacy_more)
                .setOnClickListener(v -> ConsentPrivacyDialog.this.onMoreClicked(context, v));
    }

    private void onAcceptClicked(Context context, View view) {
        AdAnalytics.trackEvent("click_sdk_consent_save_accept", null);

        selectedConsent = 1;
        saveConsent(selectedConsent);
        ConsentDialogManager.getInstance(context).onDialogDismissed();
        dismiss();
    }

    private void onMoreClicked(Context context, View view) {
        AdAnalytics.trackEvent("click_sdk_consent_more", null);

        // The replacement dialog is shown before this one is dismissed; no consent value is
        // written on this path.
        ConsentDialog d = new ConsentDialog(context);
        d.show();
        dismiss();
    }


    public final void saveConsent(final int consent) {
        // Any value other than 1, including -1, is tracked as a no.
        if (consent == 1) {
            AdAnalytics.trackEvent("consent_gdpr_yes", null);
        } else {
            AdAnalytics.trackEvent("consent_gdpr_no", null);
        }
        ConsentDialogManager manager = ConsentDialogManager.getInstance(getContext());
        SharedPreferences preferences = manager.getPreferences();
        // With no preferences the value is not stored, though the analytics event above has
        // already been sent.
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        if (preferences.getInt("pref_custom_consent_string", -1) == -1 && consent == -1) {
            editor.remove("pref_custom_consent_string").apply();
        }
        // This write always runs, so the key ends up holding the given consent value.
        editor.putInt("pref_custom_consent_string", consent).apply();
    }
}
