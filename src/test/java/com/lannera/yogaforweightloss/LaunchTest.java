package com.lannera.yogaforweightloss;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lannera.yogaforweightloss.allOther.AppiCraneMeditataionBalbina;
import com.lannera.yogaforweightloss.allOther.SplashHardikSecurityBaptiste;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
    @Test
    public void launcherStartsUnderTheManifestsApplication()
    {
        SplashHardikSecurityBaptiste splash = Robolectric.buildActivity(SplashHardikSecurityBaptiste.class).setup().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppiCraneMeditataionBalbina);
        assertFalse(splash.isFinishing());
    }
}
