/*
 * Common parent type for the app's view models, adding nothing to ViewModel.
 */
package app.base

import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel()
