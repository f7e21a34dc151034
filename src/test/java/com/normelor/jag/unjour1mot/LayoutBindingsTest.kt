/*
 * Inflates each generated view binding against its layout. A binding's inflate throws when a view
 * it requires by id is missing from the layout, so this test fails as soon as a layout and the
 * code that binds it drift apart.
 */
package com.normelor.jag.unjour1mot

import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper
import com.normelor.jag.unjour1mot.databinding.FragmentHomeBinding
import com.normelor.jag.unjour1mot.databinding.FragmentListemotsBinding
import com.normelor.jag.unjour1mot.databinding.FragmentOnboardingBinding
import com.normelor.jag.unjour1mot.databinding.FragmentOtherappsBinding
import com.normelor.jag.unjour1mot.databinding.FragmentRemoveadsBinding
import com.normelor.jag.unjour1mot.databinding.FragmentSettingsBinding
import com.normelor.jag.unjour1mot.databinding.ListItemNativeAdBinding
import com.normelor.jag.unjour1mot.databinding.PrefRateButtonBinding
import com.normelor.jag.unjour1mot.databinding.WordRowBinding
import org.junit.Test

class LayoutBindingsTest : AppTest() {
    @Test
    fun eachBindingFindsItsViewsInItsLayout() {
        // The app theme must be applied so that theme attributes in the layouts resolve during
        // inflation.
        val inflater = LayoutInflater.from(ContextThemeWrapper(app, R.style.AppTheme))
        FragmentHomeBinding.inflate(inflater)
        FragmentListemotsBinding.inflate(inflater)
        FragmentOnboardingBinding.inflate(inflater)
        FragmentOtherappsBinding.inflate(inflater)
        FragmentRemoveadsBinding.inflate(inflater)
        FragmentSettingsBinding.inflate(inflater)
        ListItemNativeAdBinding.inflate(inflater)
        PrefRateButtonBinding.inflate(inflater)
        WordRowBinding.inflate(inflater)
    }
}
