package com.zallezo.japistore.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.ShoppingCartActivity;
import com.zallezo.japistore.sales.CreateSaleTest;
import com.zallezo.japistore.services.DualInputMethodServices;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Job 81: with a hardware keyboard attached the app offers its dual input method. */
public class DualInputMethodTest extends BackendTestBase {

    /**
     * The first cart tap shows the input method picker instead of the cart; the app's input
     * method, once picked, keeps the soft keyboard shown despite the hardware keyboard; the next
     * tap opens the cart.
     */
    @Test
    public void hardwareKeyboardOffersThePickerOnceAndTheImeKeepsTheSoftKeyboard() {
        Intent toDashboard = shadowOf(logInWithTerminal(0)).getNextStartedActivity();
        ActivityController<DashboardActivity> screen = Robolectric.buildActivity(DashboardActivity.class, toDashboard).setup();
        // A keyboard is plugged in: the system reports the new configuration.
        Configuration keyboard = new Configuration(screen.get().getResources().getConfiguration());
        keyboard.keyboard = Configuration.KEYBOARD_QWERTY;
        keyboard.keyboardHidden = Configuration.KEYBOARDHIDDEN_NO;
        keyboard.hardKeyboardHidden = Configuration.HARDKEYBOARDHIDDEN_NO;
        screen.configurationChange(keyboard);
        idle();
        DashboardActivity dashboard = screen.get();
        RecyclerView products = dashboard.findViewById(R.id.rviProducts);
        CreateSaleTest.row(products, "Arroz Costeño 1 kg").findViewById(R.id.mViewProduct).performClick();
        idle();

        dashboard.findViewById(R.id.mViewCarShop).performClick();
        idle();
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        DualInputMethodServices ime = Robolectric.setupService(DualInputMethodServices.class);
        assertTrue(ime.onEvaluateInputViewShown());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        dashboard.findViewById(R.id.mViewCarShop).performClick();
        idle();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ShoppingCartActivity.class.getName(), next.getComponent().getClassName());
    }
}
