/*
 * Runs a lucky-number screen. The Cong button starts a three-second timer that keeps redrawing
 * random numbers into Tra. When the timer ends, it stores a two-digit score, which the floating
 * button shows in a snackbar. Each draw is either 6 or 7 distinct numbers from 1 to 49, or that
 * many single digits when Base is checked. An interstitial ad is requested at startup and on every
 * eighth floating-button tap, and the listener in taiQuanCao shows it once loaded. centerit runs
 * before the click handler is set, so the screen sizes that pick the message layout are ready.
 */
package com.norvonix.percent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class MainActivity extends AppCompatActivity {
    /**
     * centerit sets ngang and cao to a fifth of the screen width and height. Comparing them tells
     * a portrait screen from a landscape one.
     */
    int ngang=0;
    int min=1;//bi nho nhat
    /**
     * Range for distinct draws: nextInt(max - min) + min gives 1 to 49. Deal has max slots, so
     * index 49 is the highest one reached.
     */
    int max=50;//bi lon nhat
    int min1=0;//bi nho nhat
    /**
     * Digit range: nextInt(10) + 0 gives 0 to 9. It is used for Base draws and for both score
     * digits.
     */
    int max1=10;//bi lon nhat
    int counter=0;
    /**
     * Counts floating-button taps. At 8 it resets to 0 and requests another interstitial.
     */
    int tickle=0;
    /**
     * Score text, rebuilt when each timer finishes from two random digits; draws of 3 and 7 give
     * "37".
     */
    String SoDui="";
    int random;
    int cao;
    Context context;
    DisplayMetrics displayMetrics;
    TextView Tra;
    EditText TenGi;
    CheckBox Seven;
    Button Cong;
    ImageView spinner;
    CheckBox Base;
    InterstitialAd QuanCao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setLogo(R.drawable.hstar);
        AdView mAdView = findViewById(R.id.AdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        QuanCao = new InterstitialAd(this);// new Quảng cáo
        QuanCao.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        taiQuanCao();

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tickle++;
                if(tickle==8){
                     tickle=0;
                        taiQuanCao();
                }
                Spanned Msg=Html.fromHtml("Score: <font color='green'><b>"+SoDui+"</b></font><br><font color='yellow'><b>HEALTH LOVE LUCK LIVE</b></font>");
                Snackbar.make(view, Msg, Snackbar.LENGTH_LONG)
                        .setAction("More", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.luckyapp.example"));startActivity(intent);//mở link
                            }
                        }).show();
            }

        });
        //TIM cac doi tuong
        Tra=findViewById(R.id.Tra);
        TenGi=findViewById(R.id.TenGi);
        Seven=findViewById(R.id.Seven);
        Cong=findViewById(R.id.Cong);
        Base=findViewById(R.id.Base);
        spinner=findViewById(R.id.imageView);
        centerit();
        spinit();
        Cong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer runs 3000 ms with a tick every 50 ms, so there are about 60 redraws.
                // Each tick builds a whole new draw, so the text keeps changing like a spin until
                // onFinish.
                new CountDownTimer(3000, 50) {
                    public void onTick(long millisUntilFinished) {
                        fab.setVisibility(View.INVISIBLE);
                        spinner.setVisibility(View.VISIBLE);
                        // Deal is refilled so that Deal[i] == i for 0 to 49. A number is still
                        // free while its slot holds its own value.
                        int n=6;int[] Deal= new int[max];
                        String Sten=TenGi.getText().toString();

                        if (Seven.isChecked()){n=7;}
                            String Stemp="";
                            for(int i = 0; i<Deal.length; i++){
                                Deal[i]=i;
                            }//sao chep sang thong ke

                            int Luck[]= new int[n];
                            // Base mode appends n digits directly, with repeats allowed, and never
                            // fills Luck.
                            if(Base.isChecked()){
                                for(int i = 0; i<Luck.length; i++){
                                    Random rand = new Random();
                                    random=rand.nextInt(max1-min1)+min1;
                                    Stemp+="  "+random;
                                }

                            } else {
                                for(int i = 0; i<Luck.length; i++) {
                                    Random rand = new Random();
                                    random = rand.nextInt(max - min) + min;
                                    // random is at least 1, so slot 0 is never drawn, and writing
                                    // 0 into a taken slot cannot clash with a free one. A taken
                                    // number fails this test, and i-- repeats that pick. With at
                                    // most 7 of 49 taken, retries stay rare.
                                    if (Deal[random] == random) {
                                        Luck[i] = random;
                                        Deal[random] = 0;

                                    } else {
                                        i--;
                                    }
                                }
                                // Scanning Deal from 1 lists the taken numbers in ascending order.
                                // Draws 23, 5, 41 print as "5 23 41", not in draw order.
                                for(int i=1; i<Deal.length; i++) {
                                    if (Deal[i]==0){
                                        Stemp+="  "+i;}
                                }
                            }
                            Spanned SBao=Html.fromHtml("<font color='yellow'><b>"+Sten+"'s</b></font><i> LUCKY COMBO: </i><b><font color='yellow'>"+Stemp);
                            // On a screen narrower than tall, the name and numbers go on separate
                            // lines; otherwise they share one line.
                            if(ngang<cao){
                                SBao=Html.fromHtml("<font color='yellow'><b>"+Sten+",</b></font><br><i>YOUR LUCKY NUMBERS: </i><br><b><font color='yellow'>"+Stemp);
                            }
                            Tra.setText(SBao);
                            counter++;
                    }

                    public void onFinish() {
                        // Brings back the floating button that each tick hid, and sets the score
                        // its snackbar shows.
                        fab.setVisibility(View.VISIBLE);
                        SoDui="";
                        int MayMan[]=new int[2];
                        for(int i = 0; i<MayMan.length; i++) {
                            Random rand = new Random();
                            random = rand.nextInt(max1 - min1) + min1;
                            SoDui+=random;
                        }
                    }
                }.start();


            }
        });

    }
    public void hienQuanCao() {

        // Shows the ad only if it has loaded; otherwise the call does nothing.
        if (QuanCao.isLoaded()) {
            QuanCao.show();
        }


    }

    public void taiQuanCao() {
        AdRequest adRequest = new AdRequest.Builder().build();
        QuanCao.loadAd(adRequest);
        // The listener shows the interstitial as soon as onAdLoaded fires. So each call here ends
        // in a displayed ad once loading succeeds.
        QuanCao.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                hienQuanCao();
            }
        });
    }
    public void spinit(){
        Animation startspin= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
        spinner.startAnimation(startspin);
    }
    public void centerit(){
        context=getApplicationContext();
        displayMetrics=new DisplayMetrics();
        WindowManager windowManager=(WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // One fifth of the screen height in pixels; 1920 gives 384. It is used for both spinner
        // sides, so the spinner stays square.
        cao=Math.round(displayMetrics.heightPixels/5);
        ngang=Math.round(displayMetrics.widthPixels/5);

        spinner.getLayoutParams().height=cao;
        spinner.getLayoutParams().width=cao;

    }
}
