/*
 * Finds the launcher through the package manager instead of naming a class, takes it through
 * Robolectric's create-to-resume lifecycle with setup(), prints its class and title, then walks
 * the content view tree depth-first.
 */
package com.alvolor.translatorArabic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): starts the launcher activity that the manifest names, with the stand-in
 * translation service listening, and prints each view that shows text or a selection, by id.
 * Not a test: its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Service.up();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The component's class is loaded by name and must extend Activity, or asSubclass throws
        // ClassCastException.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("screen: " + launcher.getSimpleName() + " \"" + activity.getTitle() + "\"");
        print(activity.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        // Views without an id print as null; getResourceEntryName gives the bare name, such as
        // edtIn, without package or type.
        String id = view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
        // AdapterView is tested before ViewGroup because it is one: a Spinner prints once, as its
        // selection and item count, and its row views are not walked.
        if (view instanceof AdapterView) {
            System.out.println(id + ": [" + ((AdapterView<?>) view).getSelectedItem() + "] of "
                    + ((AdapterView<?>) view).getCount());
        } else if (view instanceof TextView) {
            System.out.println(id + ": \"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
