/*
 * Shows a web page described by a WebViewConfig, with a close button, a reload menu and a share
 * button that shares the current account's share link. The config is read from the arguments under
 * "web_view_config", falls back to saved state, and is written back in onSaveInstanceState.
 * setupWebView applies JavaScript settings, the chrome and page clients, cookies, back-key
 * handling and the layer type, then calls loadUrl. The WebView follows the fragment's pause and
 * resume, and release destroys it.
 */
package com.evtebex.main.ui.fragment.me;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtebex.base.bean.webview.BaseWebViewClient;
import com.evtebex.base.util.AppStoreOpener;
import com.evtebex.base.util.SingleClickListener;
import com.evtebex.main.manager.UserManager;
import com.evtebex.main.bean.webview.WebViewConfig;
import com.evtebex.main.databinding.FragmentShareBinding;
import com.evtebex.main.ui.fragment.base.SlideBackFragment2;

import java.util.Map;

import me.peltazo.app.R;

public class ShareFragment extends SlideBackFragment2 {
    /**
     * Must be set before setupWebView runs, or that method throws.
     */
    private WebViewConfig webViewConfig;
    private FragmentShareBinding binding;

    private void initViews() {
        binding = (FragmentShareBinding) getViewDataBinding();

        //setting nav back
        setNavigation(R.drawable.selector_topbar_close, new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        //setting web reload
        setMenu(R.drawable.selector_topbar_refresh, new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Guards against a tap arriving after the binding or its progress bar is gone.
                if(binding == null || binding.progressBar == null){
                    return;
                }

                binding.progressBar.setVisibility(View.VISIBLE);
                // Starting at 10 makes the bar visible before the WebView reports its first
                // progress.
                binding.progressBar.setProgress(10);
                binding.webView.reload();
            }
        });

        binding.shareButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Shares the per-account link from UserManager, not the loaded page's address.
                AppStoreOpener.shareText(getContext(),UserManager.getInstance().getAccount().getShareLink());
            }
        });
        setupWebView();
    }

    private void setupWebView() {
        if (webViewConfig == null) {
            // Thrown when neither the arguments nor the saved state supplied a config.
            throw new IllegalArgumentException("WebViewConfig is null");
        }


        //是否清掉缓存
        binding.webView.clearCache(webViewConfig.isClearCache());

        WebSettings webSettings = binding.webView.getSettings();
        webSettings.setJavaScriptEnabled(webViewConfig.isEnableJS());                          // 启用支持Javascript
        // JavaScript may open windows whatever the config says.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);   // 设置JavaScript是否可以打开窗口


        //设置WebChromeClient(进度条, Title)
        if (webViewConfig.getChromeClient() != null) {
            // With a config-supplied chrome client, this class no longer drives the progress bar,
            // the share button or the title.
            binding.webView.setWebChromeClient(webViewConfig.getChromeClient());
        } else {
            binding.webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (binding.progressBar != null) {
                        //设置进度
                        binding.progressBar.setProgress(newProgress);
                        // The share button appears only after a page first reaches 100 and stays
                        // visible after that.
                        if (newProgress == 100) {
                            //新页面加载完成，隐藏ProgressBar
                            binding.progressBar.setVisibility(View.GONE);
                            //分享按钮显示
                            binding.shareButton.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    // An empty title keeps the current one.
                    if (!TextUtils.isEmpty(title)) {
                        setMainTitle(title);
                    }
                }
            });
        }

        //设置WebViewClient
        if (webViewConfig.getWebViewClient() != null) {
            binding.webView.setWebViewClient(webViewConfig.getWebViewClient());
        } else {
            binding.webView.setWebViewClient(new BaseWebViewClient());
        }


        // 内部链接：清除会话 cookie 后注入配置中的 cookie
        if (!webViewConfig.isExternalLinks() && webViewConfig.getCookies() != null) {
            CookieManager cookieManager = CookieManager.getInstance();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.removeSessionCookies(null);
                cookieManager.flush();
            } else {
                cookieManager.removeSessionCookie();
                CookieSyncManager.getInstance().sync();
            }

            cookieManager.setAcceptCookie(true);
            //设置格式 key=value
            for (Map.Entry<String, String> entry : webViewConfig.getCookies().entrySet()) {
                // For example, the entry token → abc is stored as "token=abc".
                cookieManager.setCookie(webViewConfig.getUrl(), entry.getKey() + "=" + entry.getValue()); //设置cookie的格式：key=value
            }
        }



        // Only ACTION_DOWN of the back key is handled. Returning true consumes it after going back
        // in page history; returning false lets the back press reach the fragment.
        binding.webView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    //binding 已经干掉了，回退了
                    if(binding == null || binding.webView == null){
                        return false;
                    }

                    //表示按返回键
                    if (binding.webView.canGoBack()) {
                        binding.webView.goBack();
                        return true;
                    }
                }
            }
            return false;
        });

        // Forces software rendering for this view when the config disables hardware acceleration.
        if (!webViewConfig.isHardwareAccelerated()) {
            binding.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        }

        //加载webView url
        loadUrl(webViewConfig.getUrl());
    }

    @Override
    public void onFirstUserVisible() {
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (binding.webView != null) {
            binding.webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (binding.webView != null) {
            binding.webView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when present, which matches the null check on restore.
        if (webViewConfig != null) {
            outState.putSerializable("web_view_config", webViewConfig);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments take priority; saved state is used only when they gave no config.
        if (getArguments() != null) {
            webViewConfig = (WebViewConfig) getArguments().getSerializable("web_view_config");
        }
        if (webViewConfig == null && savedInstanceState != null) {
            webViewConfig = (WebViewConfig) savedInstanceState.getSerializable("web_view_config");
        }
        initViews();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_share;
    }

    @Override
    @NonNull
    public String tag() {
        return "ShareFragment";
    }

    @Override
    public void release() {
        // The WebView is destroyed before the base release runs.
        if (binding != null && binding.webView != null) {
            binding.webView.destroy();
        }

        super.release();
    }

    public void loadUrl(String url) {
        // Shows the bar at 10 so a load started from outside setupWebView also gets progress
        // feedback.
        if (binding.webView != null) {
            logInfo("loadUrl -> " + url);
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.progressBar.setProgress(10);
            binding.webView.loadUrl(url); //网络地址
        }
    }
}
