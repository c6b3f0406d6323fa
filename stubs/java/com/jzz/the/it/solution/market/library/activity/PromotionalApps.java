// Stand-in for the maker's "more apps" screen: that library is not served, so this only shows its title.
package com.jzz.the.it.solution.market.library.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class PromotionalApps extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("More apps");
        TextView title = new TextView(this);
        title.setText("More apps");
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        setContentView(title);
    }
}
