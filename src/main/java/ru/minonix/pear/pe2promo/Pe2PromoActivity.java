/*
 * Shows a promo screen with a swipeable pager and next, no and yes buttons. Each button and the
 * pager's touch and page events are handed to listener objects that receive this activity. The
 * back button does nothing, so the screen closes only through what those listeners do. openMarket
 * opens the app's store listing through the market: scheme and falls back to an https link when no
 * app handles that scheme.
 */
package ru.minonix.pear.pe2promo;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import ru.minonix.pear.R;

/**
 * Promo screen for Perfect Ear 2.
 */
public class Pe2PromoActivity extends FragmentActivity {
    ViewPager viewPager;
    View nextButton;
    View noButton;
    View yesButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.perfect_ear_2_promo);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new PromoPagerAdapter(this, getSupportFragmentManager()));
        // The touch listener and the page listener both receive this activity, so they can act on
        // its views and call openMarket.
        viewPager.setOnTouchListener(new PromoTouchListener(this));
        viewPager.setOnPageChangeListener(new PromoPageListener(this));

        nextButton = findViewById(R.id.pe2_next);
        noButton = findViewById(R.id.pe2_no);
        yesButton = findViewById(R.id.pe2_yes);

        nextButton.setOnClickListener(new NextClickListener(this));
        noButton.setOnClickListener(new NoClickListener(this));
        yesButton.setOnClickListener(new YesClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // Back press is ignored on the promo screen
    }

    @SuppressLint("InlinedApi")
    final void openMarket() {
        Intent goToMarket = new Intent(Intent.ACTION_VIEW);
        goToMarket.setData(Uri.parse("market://details?id=com.evilduck.musiciankit&referrer=utm_source%3Dpe1%26utm_medium%3Dupsale"));
        // This flag lets the opened store activity be cleared from the task when the task is
        // reset.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            goToMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.evilduck.musiciankit&referrer=utm_source%3Dpe1%26utm_medium%3Dupsale"));
            startActivity(goToMarket);
        }
    }
}
