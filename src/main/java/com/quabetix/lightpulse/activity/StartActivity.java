/*
 * Shows a splash screen that fades in, loads a promotional image through SplashModel, and after a
 * countdown routes the user to the first-run gallery, the main screen or the login screen. The
 * activity passes itself to the model as delegate, so the image is handled by one of the two
 * getSpashSuccess callbacks and a failure goes straight to routing. The countdown is created only
 * when the fade-in ends. Tapping a linked image cancels it, and onResume restarts it, so coming
 * back from the web page gives the full three seconds again.
 */
package com.quabetix.lightpulse.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.AppDataUtils;
import com.quabetix.lightpulse.Utils.LoginManagerUtil;
import com.quabetix.lightpulse.Utils.string.StringUtils;
import com.quabetix.lightpulse.activity.account.LoginWitesActivity;
import com.quabetix.lightpulse.model.SplashModel.ISplashModelDelegate;
import com.quabetix.lightpulse.model.SplashModel.ISplashModelDelegate2;
import com.quabetix.lightpulse.model.SplashModel.SplashModel;
import com.quabetix.lightpulse.protocol.SPLASH;
import com.quabetix.lightpulse.protocol.StartImg;
import com.quabetix.lightpulse.widget.wheelView.ScreenInfo;

import org.json.JSONObject;

public class StartActivity extends Activity implements ISplashModelDelegate, View.OnClickListener, ISplashModelDelegate2 {
    private Context context;
    private SplashModel splashModel;
    private CountDownTimer countDownTimer;
    private WebImageView img_splash;
    /**
     * Holds the image entry last chosen; onClick reads it to decide whether a tap opens a link, so
     * it stays null until a success callback sets it.
     */
    private SPLASH splash;


    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        View view = View.inflate(this, R.layout.splash, null);
        setContentView(view);
        img_splash = (WebImageView) view.findViewById(R.id.img_splash);
        img_splash.setOnClickListener(this);
        splashModel = new SplashModel();
        // Passes this activity as the delegate that receives the splash result.
        splashModel.getSplashs(this);
        // Fades the whole layout from 30% to full opacity over two seconds before the countdown
        // begins.
        AlphaAnimation screenanimation = new AlphaAnimation(0.3F, 1.0F);
        screenanimation.setDuration(2000L);
        view.setAnimation(screenanimation);
        screenanimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation paramAnonymousAnimation) {
            }

            @Override
            public void onAnimationRepeat(Animation paramAnonymousAnimation) {
            }

            @Override
            public void onAnimationEnd(Animation paramAnonymousAnimation) {
                img_splash.setVisibility(View.VISIBLE);
                // Three seconds with one-second ticks; onTick does nothing, only onFinish matters.
                countDownTimer=new CountDownTimer(3000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }
                    @Override
                    public void onFinish() {
                        redirectto();
                    }
                }.start();
            }
        });
        if (LoginManagerUtil.getInstance().isLogin()) {
            LoginManagerUtil.getInstance().checkHXlogin();
        }
    }

    /**
     * First run takes priority over login state, so a logged-in user on first run still sees the
     * gallery.
     */
    private void redirectto() {
        if (AppDataUtils.isFirstRun()) {
            startActivity(new Intent(StartActivity.this, GalleryImageWitesActivity.class));
        } else {
            if (AppDataUtils.isLogin()) {
                startActivity(new Intent(StartActivity.this, EgMainActivity.class));
            } else {
                startActivity(new Intent(StartActivity.this, LoginWitesActivity.class));
            }
        }
        // Finishing removes the splash from the back stack so Back does not return here.
        this.finish();
    }

    @Override
    public void onMessageResponseFail(String routePath, String message, int statusCode) {
        redirectto();
    }

    @Override
    public void getSpashSuccess(SPLASH splash) {
        this.splash=splash;
        img_splash.setImageWithURL(this,splash.getIndex_img());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the timer is still null, since it is only built when the fade-in
        // ends, so nothing starts here.
        startTick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_splash:
                // Only type 1 entries with a non-empty URL are treated as links; other taps are
                // ignored and the countdown keeps running.
                if(splash!=null&&splash.getIndex_type()==1&&!StringUtils.isEmpty(splash.getIndex_url())){
                    Intent intent = new Intent(this,WebViewWitesActivity.class);
                    intent.putExtra("weburl", splash.getIndex_url());
                    startActivity(intent);
                    stopTick();
                }
                break;
        }
    }
    private void stopTick(){
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }

    }
    private void startTick(){
        // CountDownTimer.start begins again from the full duration rather than resuming from where
        // it was cancelled.
        if(countDownTimer!=null){
            countDownTimer.start();
        }
    }

    @Override
    public void getSpashSuccess(StartImg spashItem) {
        ScreenInfo scrInfo=new ScreenInfo(this);
        // Height over width picks the variant: 1024x768 gives 1.33 (4:3), 1920x1080 gives 1.78
        // (16:9), and 2436x1125 gives 2.17 (the tallest variant).
        double hwscale=((double)scrInfo.getHeight())/(double)scrInfo.getWidth();
        if(hwscale<1.6){
            splash=spashItem.img_size_s_4_3;
        }else if(hwscale<1.8){
            splash=spashItem.img_size_m_16_9;
        }else{
            splash=spashItem.img_size_iphonex_195_9;
        }
        // The chosen size may be absent from the response, in which case no image is loaded and
        // taps do nothing.
        if(splash!=null) img_splash.setImageWithURL(this,splash.getIndex_img());
    }

    @Override
    public void onMessageResponseSuccess(String s, JSONObject jsonObject) {

    }

}
