package com.rallerex.vyprvpn.stubs.shadows;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a build of the app shipped with other boolean resources (its build flags, such as
 * end_of_life or no_external_browser): a test sets a flag with {@link #set}; every other boolean
 * reads as the resources say. Flags go back to the resources' values when the next run's
 * application starts (HostApplication).
 */
@Implements(Resources.class)
public class ShadowBuildFlags extends ShadowResources {
    private static final Map<Integer, Boolean> flags = new HashMap<Integer, Boolean>();

    @RealObject
    private Resources realResources;

    public static void set(int id, boolean value) {
        flags.put(id, value);
    }

    @Implementation
    protected boolean getBoolean(int id) {
        // A flag that has been set is returned for every Resources object, even for an id the
        // resources lack, where Android's getBoolean throws Resources.NotFoundException.
        Boolean flag = flags.get(id);
        return flag != null ? flag : reflector(ResourcesReflector.class, realResources).getBoolean(id);
    }

    public static void reset() {
        flags.clear();
    }

    @ForType(Resources.class)
    interface ResourcesReflector {
        @Direct
        boolean getBoolean(int id);
    }
}
