/*
 * Binds three checkboxes to their stored settings, writing each change back to GamePrefs at once,
 * and offers an exit button that ends the screen with a result.
 */
package com.cyvitia.word_royale.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.helpers.GamePrefs;

/**
 * Sound, reminder and bonus notification switches, read by SoundManager and the alarm receivers.
 * Opened for a result by SplashActivity; exit returns finishAll="true", which closes the menu.
 */
public class SettingsActivity extends HeaderActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpHeader("activity_settings", "SETTINGS");

        CheckBox sound = (CheckBox) findViewById(R.id.settings_sound);
        // Each box is checked from prefs before its listener is attached, so this first setChecked
        // does not write the value back.
        sound.setChecked(GamePrefs.isSettingsSoundEnabled(this));
        sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                GamePrefs.setSettingsSoundEnabled(SettingsActivity.this, checked);
            }
        });
        CheckBox reminder = (CheckBox) findViewById(R.id.settings_reminder);
        reminder.setChecked(GamePrefs.isSettingsReminderEnabled(this));
        reminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                GamePrefs.setSettingsReminderEnabled(SettingsActivity.this, checked);
            }
        });
        CheckBox bonus = (CheckBox) findViewById(R.id.settings_bonus);
        bonus.setChecked(GamePrefs.isBonusSettingEnabled(this));
        bonus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // The bonus box reads isBonusSettingEnabled but writes through setSettingsBonus; a
                // change to either pref key must keep the pair matched.
                GamePrefs.setSettingsBonus(SettingsActivity.this, checked);
            }
        });

        findViewById(R.id.btn_settings_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crosswordState.playClickSound();
                Intent data = new Intent();
                // The flag is the string "true", not a boolean, so the caller has to read it as a
                // string extra.
                data.putExtra("finishAll", "true");
                // The result is set before finish so it is delivered with RESULT_OK; backing out
                // without this button leaves no such result.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
