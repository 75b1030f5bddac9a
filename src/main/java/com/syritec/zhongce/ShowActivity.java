/*
 * Shows an intro pager whose page is inflated from show_page4 and holds an enter-login button. The
 * button gets a ButtonTextFitListener on global layout and a ShowLoginClickListener for clicks.
 * The activity finishes itself in onStop, so once it leaves the screen it cannot be returned to.
 */
package com.syritec.zhongce;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class ShowActivity extends Activity {
    private ViewPager viewPager;
    private ShowPagerAdapter showAdapter;
    private View page4View;
    private Button enterLogin;
    private int currentOs = 0;
    List<View> views = new ArrayList<View>();

    public static void addLayoutListener(String textContent, Button button) {
        // The listener is called on global layout passes of the button's view tree, when the
        // button's size is known.
        ButtonTextFitListener onGlobalLayoutListener = new ButtonTextFitListener(button, textContent);
        button.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    public void initPages() {
        page4View = LayoutInflater.from(this).inflate(R.layout.show_page4, null);
        views.add(page4View);
        viewPager = (ViewPager) findViewById(R.id.vp);
        showAdapter = new ShowPagerAdapter(this);
        viewPager.setAdapter(showAdapter);
        enterLogin = (Button) page4View.findViewById(R.id.btn_enterlogin);
        addLayoutListener("", enterLogin);

        enterLogin.setOnClickListener(new ShowLoginClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, since Android rejects window features requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.showactivity);
        initPages();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }
}
