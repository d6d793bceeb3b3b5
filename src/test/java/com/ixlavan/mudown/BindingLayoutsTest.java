/*
 * Finds every generated view-binding class by listing the compiled databinding package as a folder
 * on the test classpath, and calls each class's static inflate(LayoutInflater) by reflection with
 * an inflater themed by AppTheme. Failures are collected instead of thrown, so one run names every
 * broken layout, and a fixed class count catches bindings that were added or dropped.
 */
package com.ixlavan.mudown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.ContextThemeWrapper;

import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Every view binding inflates its layout: each view it binds is there, with its type. */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // The classes must sit as plain files in a folder: new File(URI) throws for a URI that
        // points inside a jar.
        File dir = new File(getClass().getResource("/com/ixlavan/mudown/databinding").toURI());
        // The theme wrapper lets layouts resolve attributes from AppTheme while they inflate.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        List<String> failures = new ArrayList<>();
        int count = 0;
        for (String name : dir.list()) {
            // Skips every other file, such as nested classes, whose names do not end this way.
            if (!name.endsWith("Binding.class")) {
                continue;
            }
            count++;
            Class<?> type = Class.forName("com.ixlavan.mudown.databinding." + name.replace(".class", ""));
            try {
                // Passing null as the receiver works because inflate is static on each binding
                // class.
                ViewBinding binding = (ViewBinding) type.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
                assertNotNull(binding.getRoot());
            } catch (Exception e) {
                // Reflection wraps errors from inflate in an InvocationTargetException, so its
                // cause is the real failure; an exception without a cause is reported as itself.
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                failures.add(type.getSimpleName() + ": " + cause);
            }
        }
        // Pins the number of bindings at 97, so adding or removing a layout that has a binding
        // means changing this number.
        assertEquals(97, count);
        // Comparing against an empty list makes a failed assertion print every collected failure
        // at once.
        assertEquals(new ArrayList<String>(), failures);
    }
}
