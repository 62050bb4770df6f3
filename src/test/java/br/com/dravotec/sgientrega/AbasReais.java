package br.com.dravotec.sgientrega;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's tabs as a device has them: Robolectric's own shadows of TabActivity, TabHost and
 * TabSpec only record the tabs on a TabHost of their own, so these empty shadows, listed in
 * robolectric.properties, leave the three to Android's code (the layout's TabHost, one page at a time).
 */
public final class AbasReais {

    @Implements(TabActivity.class)
    public static class Atividade extends ShadowActivityGroup {
    }

    @Implements(TabHost.class)
    public static class Abas extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Aba {
    }
}
