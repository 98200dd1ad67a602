/*
 * Holds the user name and level as LiveData that only this class can write, starting at "Sam" and
 * level 1.
 */
package ins.app.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class UserData : ViewModel() {
    private val _user = MutableLiveData<String>()
    val user: LiveData<String> = _user

    private val _level = MutableLiveData<Int>()
    val level: LiveData<Int> = _level

    init {
        // Set initial value if needed
        _user.value = "Sam"
        _level.value = 1
    }

    fun setUserName(name: String) {
        _user.value = name
    }

    fun addLevel() {
        // inc adds one (1 becomes 2); an unset level would stay null.
        _level.value = _level.value?.inc()
    }
}
