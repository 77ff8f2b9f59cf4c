/*
 * Checks a new user's first launch and the user protocol. A fresh host lands on LoginActivity with
 * the protocol dialog shown under the "tooltips" tag. Confirming the dialog stores protocol tag
 * "1" in preferences. Because fresh is not run again, the second launch sees that tag and shows
 * login with no dialog.
 */
package com.elrovan.into_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.elrovan.into_android.host.AppHost;
import com.elrovan.into_android.ui.login.LoginActivity;
import com.elrovan.into_android.utils.tooltips.UserProtocolFragment;
import com.elrovan.into_android.utils.user_data.PubSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new user's start, and accepting the user protocol. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppHost.fresh();
    }

    private static UserProtocolFragment protocolDialog(Activity a) {
        // Returns null when no fragment has the tag; another fragment type under that tag would
        // make the cast throw.
        return (UserProtocolFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("tooltips");
    }

    @Test
    public void newUserLandsOnLoginWithTheProtocolDialog() {
        Activity shown = AppHost.launch();
        assertTrue(shown instanceof LoginActivity);
        assertTrue(protocolDialog(shown).getDialog().isShowing());
    }

    @Test
    public void acceptingTheProtocolIsRememberedOnTheNextStart() {
        Activity first = AppHost.launch();
        protocolDialog(first).getView().findViewById(R.id.tp_confirm).performClick();
        // idle lets the confirm handler finish before the stored tag is read.
        AppHost.idle();
        assertEquals("1", PubSharedPreferences.getInstance().getProtocolTag());

        Activity next = AppHost.launch();
        assertTrue(next instanceof LoginActivity);
        assertEquals(null, protocolDialog(next));
    }
}
