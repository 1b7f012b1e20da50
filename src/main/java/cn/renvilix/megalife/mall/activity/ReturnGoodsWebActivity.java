package cn.renvilix.megalife.mall.activity;

import android.os.Bundle;

import cn.renvilix.megalife.mypager.activity.WebActivity;

/**
 * 退换货: the returns and exchanges page, a WebActivity with a fixed title and page.
 */
public class ReturnGoodsWebActivity extends WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", "退换货").putExtra("path", "https://app.api.example/returnGoods.html");
        super.onCreate(savedInstanceState);
    }
}
