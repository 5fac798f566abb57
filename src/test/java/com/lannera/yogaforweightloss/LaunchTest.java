/*
 * Starts the splash activity and checks that it runs under the manifest's application class and
 * hands a new user on to sign-up.
 */
package com.lannera.yogaforweightloss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lannera.yogaforweightloss.allOther.AppiCraneMeditataionBalbina;
import com.lannera.yogaforweightloss.allOther.SplashHardikSecurityBaptiste;
import com.lannera.yogaforweightloss.yoga.ActivitySignUpProcessBalbina;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends ServerTestBase
{
    @Test
    public void launcherStartsUnderTheManifestsApplication()
    {
        SplashHardikSecurityBaptiste splash = Robolectric.buildActivity(SplashHardikSecurityBaptiste.class).setup().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppiCraneMeditataionBalbina);
        // With nothing stored yet, the splash is expected to lead to sign-up rather than to the
        // main tabs.
        Intent next = waitForNextActivity(splash);
        assertEquals(ActivitySignUpProcessBalbina.class.getName(), next.getComponent().getClassName());
    }
}
