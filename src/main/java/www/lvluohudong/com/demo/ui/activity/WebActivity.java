/*
 * Shows a web page whose title and URL arrive as intent extras, with JavaScript enabled and every
 * link followed inside the same WebView.
 */
package www.lvluohudong.com.demo.ui.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.model.base.BaseActivity;
import www.lvluohudong.com.demo.model.base.BasePresenter;

public class WebActivity extends BaseActivity implements View.OnClickListener{
    private WebView web;
    private RelativeLayout backR;
    private TextView next;
    private TextView title;
    private String web_title;
    private String web_url;
    @Override
    protected int getLayout() {
        return R.layout.activity_web;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        backR= (RelativeLayout) findViewById(R.id.back_it);
        next= (TextView)findViewById(R.id.next_it);
        title= (TextView) findViewById(R.id.title_it);
        web=(WebView)findViewById(R.id.web_Aw);
        //隐藏返回栏的下一步
        next.setVisibility(View.INVISIBLE);
        backR.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_it:
                finish();
                break;
        }
    }

    @Override
    protected void initData() {
        Intent intent=getIntent();
        //跳转过来的界面的标题
        web_title=intent.getStringExtra("web_title");
        //要显示的网址
        web_url=intent.getStringExtra("web_url");
        title.setText(web_title);

        //设置跳转的url,加载url
        web.loadUrl(web_url);
        //web打开，更多详情
        WebSettings webSettings = web.getSettings();
        // JavaScript is enabled so scripted pages can run in this view.
        webSettings.setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // rather than handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }
}
