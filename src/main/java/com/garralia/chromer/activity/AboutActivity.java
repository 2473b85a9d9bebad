/*
 * About screen that shows a fixed version string and opens a page in CommonWebActivity when
 * tv_protocol is tapped.
 */
package com.garralia.chromer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garralia.chromer.fragment.BaseActivity;
import com.parallel.privacybrowser.arm32.R;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_protocol) {
            Intent intent = new Intent(this, CommonWebActivity.class);
            // key_url is the extra CommonWebActivity reads in its initViews as the address to
            // load.
            intent.putExtra("key_url", "https://sites.google.com/view/example-app/%E9%A6%96%E9%A1%B5");
            startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TextView tvAppVersion = findViewById(R.id.tv_appversion);
        tvAppVersion.setText("1.4.0");
        findViewById(R.id.tv_protocol).setOnClickListener(this);
    }
}
