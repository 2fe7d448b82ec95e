/*
 * Backs a Kotlin property with an entry in the app_prefs file, which is opened through the
 * application context on each read and write. The type of default picks the typed getter, so the
 * default also fixes which kind of entry is read. A default of any other type makes every read
 * throw IllegalArgumentException.
 */
package com.zentetec.gold.cash.maze.puzzle.trade.master.pref

import android.content.Context
import com.zentetec.gold.cash.maze.puzzle.trade.master.GameApplication
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in the app's SharedPreferences under key (String, Boolean, Int or Long).
 */
class PreferenceDelegate<T>(private val key: String, private val default: T) : ReadWriteProperty<Any?, T> {
    private val prefs
        get() = GameApplication.getAppContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = when (default) {
        is String -> prefs.getString(key, default)
        is Boolean -> prefs.getBoolean(key, default)
        is Int -> prefs.getInt(key, default)
        is Long -> prefs.getLong(key, default)
        else -> throw IllegalArgumentException("unsupported type")
    } as T

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = prefs.edit()
        // The setter is picked by the value's own type rather than the default's, so a null value
        // falls to the throwing branch.
        when (value) {
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            else -> throw IllegalArgumentException("unsupported type")
        }
        // apply writes to disk in the background, but the next read already sees the new value in
        // memory.
        editor.apply()
    }
}
