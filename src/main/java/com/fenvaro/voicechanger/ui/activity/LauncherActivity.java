/*
 * Launch screen built on the splash base class: it sets the splash duration, names MainActivity as
 * the main screen and links the privacy page. When started with the EFFECT_EDIT action and a
 * non-empty audioPath extra, it broadcasts the path and opens the sound editor on it instead of
 * the default next screen.
 */
package com.fenvaro.voicechanger.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.fenvaro.voicechanger.ui.activity.sounchedit.SoundEditActivity;

import net.fenvaro.android.xmlparser.PrivacyActivity;

import splash.BaseSplashActivity;

public class LauncherActivity extends BaseSplashActivity {
    @Override
    public Class<? extends Activity> getMainActivityClass() {
        return MainActivity.class;
    }

    @Override
    public void initSplashDuration() {
        splashDuration = 3000;
    }

    @Override
    public void startNextActivity() {
        // Only the EFFECT_EDIT action with a non-empty audioPath skips the default route; a
        // missing or empty path falls back to it.
        if(TextUtils.equals(getIntent().getAction(),"com.fenvaro.voicechanger.action.EFFECT_EDIT")){
            String path=getIntent().getStringExtra("audioPath");
            if(TextUtils.isEmpty(path)){
                super.startNextActivity();
            }else {
                Intent broadIntent = new Intent();
                broadIntent.setAction("from_sound_edit");
                broadIntent.putExtra("intent_key_path",path);
                // The broadcast goes out before the editor starts and carries the same path under
                // the same key.
                sendBroadcast(broadIntent);
                Intent intent = new Intent(this, SoundEditActivity.class);
                intent.putExtra("from_main","open");
                intent.putExtra("intent_key_path",path);
                startActivity(intent);
                overridePendingTransition(0,0);
            }

        }else {
            super.startNextActivity();
        }

    }

    @Override
    public void openPrivacyPolicy() {
        PrivacyActivity.start(this,"https://policy.example/privacy");
    }

}
