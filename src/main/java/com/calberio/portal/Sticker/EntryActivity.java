package com.calberio.portal.Sticker;

import android.os.Bundle;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;

/**
 * Entry screen of the stickers, opened from the sticker banner at the foot of the community
 * lists.
 */
public class EntryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_entry);
    }
}
