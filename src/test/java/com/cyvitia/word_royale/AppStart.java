package com.cyvitia.word_royale;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyvitia.word_royale.activities.SplashActivity;
import com.cyvitia.word_royale.helpers.GamePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.GameServerStub;

/**
 * The start command (README): starts the stand-in game server, then the app as Android does (the
 * Application, then the launcher activity through its lifecycle), prints what the screen shows
 * and saves screenshots under target/: the login choice, then the main menu after a guest start.
 * Run with: mvn -q -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        GameServerStub server = StandInServer.start(Integer.getInteger("server.port", 0));
        try {
            System.out.println("Stand-in game server at " + server.baseUrl());
            ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
            SplashActivity activity = controller.get();
            // the first start registers a guest account with the server in the background
            StandInServer.waitFor("the guest registration", () -> GamePrefs.getGuestId(activity) > 0);
            StandInServer.run(3000);
            show(activity, "start-login");

            View guest = activity.findViewById(R.id.btn_start_first);
            if (guest != null && guest.isShown()) {
                System.out.println("-- tapping the guest start");
                guest.performClick();
                StandInServer.waitFor("the main menu", () -> activity.findViewById(R.id.act_splash).isShown());
                // the menu loads the player's mini-game progress, then lifts its loading overlay
                StandInServer.waitFor("the mini-game tiles", () -> !activity.findViewById(R.id.splash_container).isShown());
                StandInServer.run(1000);
                show(activity, "start-menu");
            }
        } finally {
            server.stop();
        }
    }

    /** Prints the visible texts and buttons of the screen and saves it as target/NAME.png. */
    public static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen " + name + " (" + activity.getClass().getSimpleName() + ")");
        print(root);
        View overlay = activity.findViewById(R.id.splash_container);
        View login = activity.findViewById(R.id.act_no_logged_to_fb);
        if (overlay != null && overlay.isShown() && (login == null || !login.isShown())) {
            System.out.println("(the loading overlay splash_container is over the screen)");
        }
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getPath());
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof Button || (view instanceof TextView && view.isClickable())) {
            System.out.println("[button " + id + "] " + ((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ImageButton || (view.hasOnClickListeners() && !(view instanceof ViewGroup))) {
            System.out.println("[button " + id + "] " + view.getContentDescription());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
