package com.lanravo.apps.android.base.ui.quicksearch;

import android.app.Activity;
import android.os.Bundle;

import com.lanravo.apps.android.base.environment.module.DefaultStateRecordModule;

/**
 * Started by DataModule.checkClipboardSearch with the clipboard text under "searchContent". It
 * shows nothing of its own: the text goes to DefaultStateRecordModule, which looks the product up
 * on the server and opens QuickSearchUI with the first match, and this screen closes at once.
 */
public class QuickSearchDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DefaultStateRecordModule.getInstance().searchProduct(getIntent().getStringExtra("searchContent"));
        finish();
    }
}
