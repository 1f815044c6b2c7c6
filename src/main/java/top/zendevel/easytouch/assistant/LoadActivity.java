/*
 * Splash screen that runs a five-second countdown and lights five buttons one by one by swapping
 * their backgrounds. When the countdown ends it opens MainActivity, finishes itself and asks the
 * base class to show an interstitial. Leaving early cancels the countdown in onDestroy, so the
 * switch to MainActivity does not happen.
 */
package top.zendevel.easytouch.assistant;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.widget.Button;

public class LoadActivity extends BaseActivity {

    Button button1, button2, button3, button4, button5;
    CountDownTimer countDownTimer;
    int countdownSeconds = 5;
    /**
     * Field initialisers run in order, so this is 5 * 1000 = 5000 ms, computed once from
     * countdownSeconds.
     */
    long countdownMillis = countdownSeconds * 1000;
    long secondsLeft;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.load_activity);
        getSupportActionBar().hide();
        button1 = (Button) findViewById(R.id.bt1);
        button2 = (Button) findViewById(R.id.bt2);
        button3 = (Button) findViewById(R.id.bt3);
        button4 = (Button) findViewById(R.id.bt4);
        button5 = (Button) findViewById(R.id.bt5);
        // Ticks every 1000 ms. If the countdown length changes, the tick branches below must
        // change with it.
        countDownTimer = new CountDownTimer(countdownMillis, 1000) {
            @Override
            public void onFinish() {
                // The fifth button is lit only here, once the countdown has finished.
                button5.setBackgroundResource(R.drawable.load_den);
                countDownTimer.cancel();
                Intent intent = new Intent(LoadActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                // This runs after finish() has been called. It posts to this activity's UI thread,
                // and any exception it throws is only printed.
                try {
                    showInterstitial();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so a first tick at 4998 ms gives 4 and the branch
                // for 5 runs only on a tick at exactly 5000 ms. Both 5 and 4 light only the first
                // button.
                secondsLeft = millisUntilFinished / 1000;
                if (secondsLeft == 5) {
                    button1.setBackgroundResource(R.drawable.load_den);
                    button2.setBackgroundResource(R.drawable.load_xam);
                    button3.setBackgroundResource(R.drawable.load_xam);
                    button4.setBackgroundResource(R.drawable.load_xam);
                    button5.setBackgroundResource(R.drawable.load_xam);
                } else if (secondsLeft == 4) {
                    button1.setBackgroundResource(R.drawable.load_den);
                    button2.setBackgroundResource(R.drawable.load_xam);
                    button3.setBackgroundResource(R.drawable.load_xam);
                    button4.setBackgroundResource(R.drawable.load_xam);
                    button5.setBackgroundResource(R.drawable.load_xam);
                } else if (secondsLeft == 3) {
                    button1.setBackgroundResource(R.drawable.load_den);
                    button2.setBackgroundResource(R.drawable.load_den);
                    button3.setBackgroundResource(R.drawable.load_xam);
                    button4.setBackgroundResource(R.drawable.load_xam);
                    button5.setBackgroundResource(R.drawable.load_xam);
                } else if (secondsLeft == 2) {
                    button1.setBackgroundResource(R.drawable.load_den);
                    button2.setBackgroundResource(R.drawable.load_den);
                    button3.setBackgroundResource(R.drawable.load_den);
                    button4.setBackgroundResource(R.drawable.load_xam);
                    button5.setBackgroundResource(R.drawable.load_xam);
                } else if (secondsLeft == 1) {
                    button1.setBackgroundResource(R.drawable.load_den);
                    button2.setBackgroundResource(R.drawable.load_den);
                    button3.setBackgroundResource(R.drawable.load_den);
                    button4.setBackgroundResource(R.drawable.load_den);
                    button5.setBackgroundResource(R.drawable.load_xam);
                }
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Leaving before the countdown ends stops it, so MainActivity does not open afterwards.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
