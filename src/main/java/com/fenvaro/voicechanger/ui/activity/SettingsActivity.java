/*
 * Settings screen whose rows open rating, feedback, the more-apps page, sharing, an update check
 * and the privacy page. initView looks up the six rows and the version label, initListener gives
 * all six rows the same click listener, and onViewClick picks the action by view id. Results of
 * the update check come back through onActivityResult and are handed to AppUpdater.
 */
package com.fenvaro.voicechanger.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.base.BaseActivity;

import net.fenvaro.android.xmlparser.PrivacyActivity;
import net.fenvaro.android.xmlparser.feedback.FeedbackActivity;
import net.fenvaro.android.xmlparser.gift.GiftWithGameActivity;

import tools.AppInfo;
import tools.StoreUtils;

import update.AppUpdater;

import voicechanger.voiceeffects.voicetooner.R;

public class SettingsActivity extends BaseActivity {
    /**
     * Assigned in initView; initListener dereferences all six, so it must run after initView.
     */
    public RelativeLayout rateMeLayout,feedBackLayout,moreApplicationLayout,shareAppLayout,checkForUpdateLayout,privacyPolicyLayout;
    public AppCompatTextView versionText;
    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The label shows the version name with a leading V.
        String appVersion = "V" + AppInfo.getVersionName(this);
        versionText.setText(appVersion);
    }

    @Override
    public void initListener() {
        super.initListener();
        // All six rows share one listener field; the action for a row is chosen by its id in
        // onViewClick.
        rateMeLayout.setOnClickListener(this.clickListener);
        feedBackLayout.setOnClickListener(this.clickListener);
        moreApplicationLayout.setOnClickListener(this.clickListener);
        shareAppLayout.setOnClickListener(this.clickListener);
        checkForUpdateLayout.setOnClickListener(this.clickListener);
        privacyPolicyLayout.setOnClickListener(this.clickListener);
    }

    @Override
    public void initView() {
        super.initView();
        rateMeLayout=findViewById(R.id.settings_rate_me_layout);
        feedBackLayout=findViewById(R.id.settings_feed_back_layout);
        moreApplicationLayout=findViewById(R.id.settings_more_application_layout);
        shareAppLayout=findViewById(R.id.settings_share_app_layout);
        checkForUpdateLayout=findViewById(R.id.settings_check_for_update_layout);
        privacyPolicyLayout=findViewById(R.id.settings_privacy_policy_layout);
        versionText=findViewById(R.id.settings_check_for_update_version_tv);
        // Runs only after every view field above has been assigned.
        onViewsInitialized();
    }
    @Override
    public void onViewClick(View view, int id) {
        super.onViewClick(view, id);
        // These are separate ifs rather than else-if; resource ids are distinct, so at most one
        // branch runs per click.
        if(id==R.id.settings_rate_me_layout){
            StoreUtils.rateApp(this);
        }
        if(id==R.id.settings_feed_back_layout){
            FeedbackActivity.intentToFeedback(this, 2);
        }
        if(id==R.id.settings_more_application_layout){
            Intent developersPageIntent = new Intent(this, GiftWithGameActivity.class);
            startActivity(developersPageIntent);
        }
        if(id==R.id.settings_share_app_layout){
            // The shared text is the store listing link built from the app's package id.
            String packName = "https://play.google.com/store/apps/details?id=voicechanger.voiceeffects.voicetooner";
            StoreUtils.shareApp(this,getString(R.string.app_name),packName);
        }
        if(id==R.id.settings_check_for_update_layout){
            AppUpdater.checkForUpdate(this);
        }
        if(id==R.id.settings_privacy_policy_layout){
            PrivacyActivity.start(this,"https://policy.example/privacy");
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is passed on with its request and result codes, not just results from the
        // update check.
        AppUpdater.handleActivityResult(this,requestCode,resultCode);
    }
}
