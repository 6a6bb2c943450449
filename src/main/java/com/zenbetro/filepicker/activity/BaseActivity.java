/*
 * Shared base for the picker's activities; it adds nothing to AppCompatActivity.
 */
package com.zenbetro.filepicker.activity;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
