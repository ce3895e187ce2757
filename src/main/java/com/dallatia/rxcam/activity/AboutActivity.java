/*
 * Shows one bundled HTML help page in a WebView, choosing a language folder under the help-phone
 * assets from the app's locale tag. onCreate reads the page name from the launching intent, then
 * initView builds the asset URL, checks that the chosen folder exists and falls back to the
 * English folder if not, and loads it. The header's undo button finishes the activity, and a
 * separate button scrolls the page back to the top. The activity calls the application's
 * addActivity on each resume and removeActivity on destroy.
 */
package com.dallatia.rxcam.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.gc.materialdesign.views.ButtonIcon;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.util.AppUtil;

import java.io.IOException;

public class AboutActivity extends AppBaseActivity{

    private static final String TAG = AboutActivity.class.getSimpleName();
    
    /**
     * Set only in initView, so the scroll-to-top listener checks for null before using it.
     */
    private WebView mAboutDescView = null;
    /**
     * Base file name of the help page without the .html suffix, taken from the intent's "page"
     * extra; it stays null when there are no extras or no such key.
     */
    private String webPageString;

    @Override
    public void onConfigurationChanged( Configuration newConfig ) {
        super.onConfigurationChanged( newConfig );
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        setContentView( R.layout.about );
        
        // Must run before initView, because initView builds the page URL from webPageString.
        initWebPageData();

        initView();
    }

    private void initWebPageData() {
        Intent intent = getIntent();
        if ( null != intent ) {
            Bundle bundle = intent.getExtras();
            if ( null != bundle ) {
                webPageString = bundle.getString("page",null);
            }
        }
    }
    
    @Override
    public void onDestroy() {
        // Called before super.onDestroy so the application's list drops this activity while it is
        // still finishing.
        application.removeActivity(this);
        
        super.onDestroy();
    }


    @Override
    public void onResume() {
        // Paired with removeActivity in onDestroy, but addActivity runs on every resume, not once
        // per creation.
        application.addActivity(this);
        initBroadcastReceiver();

        super.onResume();
    }


    public void initView() {
        mHead = (HeadLayout) findViewById( R.id.about_head );
        mHead.setTitle( R.string.undo, R.string.title_menu_help, 0, 0 );
        mHead.mUndoBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                finish();
            }
        } );
        
        // Scrolls the WebView back to its origin rather than reloading the page.
        ButtonIcon mGotopbutton = (ButtonIcon) this.findViewById(R.id.gotopbutton);
        mGotopbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(mAboutDescView != null){
                    mAboutDescView.scrollTo(0, 0);
                }
            }
            
        });
        
        mAboutDescView = (WebView) this.findViewById(R.id.aboutdesc);

        
        String webpagePath = "file:///android_asset/help-phone/help-doc_phone_EN/"+ webPageString +".html";
        
       // Matching is on the exact language-region tag, so a tag not listed below, such as "en-US",
       // keeps the English path; both pt-PT and pt-BR share the PT folder.
       String currentLanguage = AppUtil.getLocaleLanguage();
       if(currentLanguage.equals("zh-CN")){
           webpagePath =  "file:///android_asset/help-phone/help-doc_phone_ZH/"+ webPageString +".html";
       }else if(currentLanguage.equals("de-DE")){
           webpagePath =  "file:///android_asset/help-phone/help-doc_phone_DE/"+ webPageString +".html";
       }else if(currentLanguage.equals("zh-TW")){
           webpagePath =  "file:///android_asset/help-phone/help-doc_phone_TW/"+ webPageString +".html";
       }else if(currentLanguage.equals("es-ES")){
           webpagePath =  "file:///android_asset/help-phone/help-doc_phone_ES/"+ webPageString +".html";
       }else if(currentLanguage.equals("fr-FR")){
           webpagePath =  "file:///android_asset/help-phone/help-doc_phone_FR/"+ webPageString +".html";
       }else if(currentLanguage.equals("it-IT")){
           webpagePath =  "file:///android_asset/help-phone/help-doc_phone_IT/"+ webPageString +".html";
       }else if(currentLanguage.equals("nl-NL")){
           webpagePath =  "file:///android_asset/help-phone/help-doc_phone_NL/"+ webPageString +".html";
       }else if(currentLanguage.equals("pt-PT") || currentLanguage.equals("pt-BR")){
           webpagePath =  "file:///android_asset/help-phone/help-doc_phone_PT/"+ webPageString +".html";
       }else if(currentLanguage.equals("ko-KR")){
           webpagePath =  "file:///android_asset/help-phone/help-doc_phone_KR/"+ webPageString +".html";
       }else if(currentLanguage.equals("ja-JP")){
           webpagePath =  "file:///android_asset/help-phone/help-doc_phone_JA/"+ webPageString +".html";
       }else if(currentLanguage.equals("ru-RU")){
           webpagePath =  "file:///android_asset/help-phone/help-doc_phone_RU/"+ webPageString +".html";
       }else if(currentLanguage.equals("pl-PL")){
           webpagePath =  "file:///android_asset/help-phone/help-doc_phone_PL/"+ webPageString +".html";
       }else if(currentLanguage.equals("tr-TR")){
           webpagePath =  "file:///android_asset/help-phone/help-doc_phone_TR/"+ webPageString +".html";
       }else if(currentLanguage.equals("uk-UA")){
           webpagePath =  "file:///android_asset/help-phone/help-doc_phone_UA/"+ webPageString +".html";
       }else if(currentLanguage.equals("vi-VN")){
           webpagePath =  "file:///android_asset/help-phone/help-doc_phone_VN/"+ webPageString +".html";
       }
       
       // Fall back to English when no bundled help folder matches the chosen path
       boolean isTools = false;
        // Lists the entries directly under help-phone and accepts the path if any entry name
        // appears anywhere in it as a substring. An empty listing or an IOException leaves isTools
        // false, which also forces English.
        try {
            String[] inHtmls = getAssets().list("help-phone");
            for(int j = 0; j < inHtmls.length; j++){
                if(webpagePath.contains(inHtmls[j])) {
                   isTools = true;
                   break;
                }
            }
        } catch (IOException e) {
        }
       
       // Only the folder changes here; the page name from the intent is kept, so a page missing
       // from the English folder still fails to load.
       if ( !isTools ) {
           webpagePath = "file:///android_asset/help-phone/help-doc_phone_EN/"+ webPageString +".html";
       }
       
        // Loaded once per onCreate; a configuration change handled by onConfigurationChanged does
        // not rebuild or reload the URL.
        mAboutDescView.loadUrl(webpagePath);
    }


}
