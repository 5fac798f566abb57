// Stand-in for the Facebook SDK's com.facebook.internal.a.c_2$1: picks the crash report files
// (named by com.facebook.internal.a.a_2) in the report folder.
package com.facebook.internal.a;

import java.io.File;
import java.io.FilenameFilter;

public final class c_2$1 implements FilenameFilter
{
    @Override
    public boolean accept(File dir, String name)
    {
        return name.matches(a_2.a_3.CrashReport.prefix + "[0-9]+\\.json");
    }
}
