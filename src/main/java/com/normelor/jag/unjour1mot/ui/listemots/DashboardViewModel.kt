/*
 * Keeps one fixed text in a private MutableLiveData, set once at construction, and exposes it only
 * as read-only LiveData.
 */
package com.normelor.jag.unjour1mot.ui.listemots

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class DashboardViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply {
        value = "This is dashboard Fragment"
    }
    val text: LiveData<String> = _text
}
