/*
 * Adds a view model to the base screen: a subclass supplies its class and binding variable id, the
 * model is created lazily from the activity's store, and it is bound after the base onCreate has
 * set up the binding.
 */
package app.base

import android.os.Bundle

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

abstract class BaseViewModelActivity<V: ViewDataBinding, VM : BaseViewModel> : BaseActivity<V>() {
    protected val viewModel: VM by lazy {
        ViewModelProvider(
            viewModelStore,
            ViewModelProvider.AndroidViewModelFactory(application)
        ).get(viewModelInit.clazz)
    }

    private val viewModelInit: ViewModelInit<VM> by lazy {
        createViewModelInit()
    }

    protected abstract fun createViewModelInit(): ViewModelInit<VM>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate so the binding exists; this line also creates the view model
        // on first access.
        binding.setVariable(viewModelInit.variableId, viewModel)
    }

    protected class ViewModelInit<VM>(val variableId: Int, val clazz: Class<VM>) {
        override fun toString(): String {
            return "ViewModelInit(variableId=$variableId, clazz=$clazz)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ViewModelInit<*>) return false

            if (variableId != other.variableId) return false
            if (clazz != other.clazz) return false

            return true
        }

        override fun hashCode(): Int {
            var result = variableId
            result = 31 * result + clazz.hashCode()
            return result
        }
    }
}
